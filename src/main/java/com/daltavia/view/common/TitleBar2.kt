/*
 * A RelativeLayout title bar that inflates one layout into itself at construction, then offers
 * chained getters and setters for that layout's children: left and right images and texts, a
 * middle title, a left main title with an icon and a second styled text, a right avatar, the bar
 * background and a bottom divider. Both constructors run init, which stores the inflated root in
 * view. Most members dereference view with !!, so an init override that skips setting view makes
 * them throw. Text setters hide a child for null and show it for any other value, and image
 * setters treat resource id 0 as "keep the current image".
 */
package com.daltavia.view.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.image.GlideImageLoader
import app.util5.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.widget.ShapeableTextView
import me.daltavia.R

/**
 * Title bar whose child views come from daltavia_view_title_bar2; every setter looks its child up
 * again by id and, except setRightAvatar, returns this so calls can be chained.
 */
open class TitleBar2 : RelativeLayout {
    /**
     * init is open and runs from the superclass constructor, so a subclass override runs before
     * the subclass's own property initializers.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * View.inflate with a non-null parent attaches the layout to this and returns the parent, so
     * view ends up referring to this bar.
     */
    var view: View? = null

    open fun init() {
        view = inflate(context, cn.iyidui.R.layout.daltavia_view_title_bar2, this)
    }

    val leftImg: ImageView
        get() = view!!.findViewById<View>(R.id.leftImg) as ImageView

    /**
     * An id of 0 skips the image change but still makes the view visible, so setLeftImg(0) reveals
     * whatever image the layout already has.
     */
    fun setLeftImg(resID: Int): TitleBar2 {
        if (resID != 0) {
            view!!.findViewById<ImageView>(R.id.leftImg).setImageResource(resID)
        }
        view!!.findViewById<View>(R.id.leftImg).visibility = VISIBLE
        return this
    }

    /**
     * visibility is passed straight to View.setVisibility, so it should be VISIBLE, INVISIBLE or
     * GONE.
     */
    fun setLeftImgWithVisibility(resID: Int, visibility: Int): TitleBar2 {
        if (resID != 0) {
            view!!.findViewById<ImageView>(R.id.leftImg).setImageResource(resID)
        }
        view!!.findViewById<View>(R.id.leftImg).visibility = visibility
        return this
    }

    /**
     * null sets the text to "" and hides the view, while "" shows an empty but visible view; the
     * setters below follow the same rule.
     */
    fun setLeftText(s: CharSequence?): TitleBar2 {
        view!!.findViewById<TextView>(R.id.leftText).text = s ?: ""
        view!!.findViewById<TextView>(R.id.leftText).visibility = if (s == null) GONE else VISIBLE
        return this
    }

    fun setLeftMainTitleText(s: CharSequence?): TitleBar2 {
        view!!.findViewById<TextView>(R.id.leftMainTitleText).text = s ?: ""
        view!!.findViewById<TextView>(R.id.leftMainTitleText).visibility = if (s == null) GONE else VISIBLE
        return this
    }

    fun setLeftMainTitleSecondText(s: CharSequence?): TitleBar2 {
        view!!.findViewById<ShapeableTextView>(R.id.leftMainTitleSecondText).text = s ?: ""
        view!!.findViewById<ShapeableTextView>(R.id.leftMainTitleSecondText).visibility = if (s == null) GONE else VISIBLE
        return this
    }

    fun setLeftSubtitleText(s: CharSequence?): TitleBar2 {
        view!!.findViewById<TextView>(R.id.leftSubtitleText).text = s ?: ""
        view!!.findViewById<TextView>(R.id.leftSubtitleText).visibility = if (s == null) GONE else VISIBLE
        return this
    }


    val rightImg: ImageView
        /**
         * 右侧按钮
         */
        get() = view!!.findViewById<View>(R.id.rightImg) as ImageView

    fun setRightImg(resID: Int): TitleBar2 {
        if (resID != 0) {
            view!!.findViewById<ImageView>(R.id.rightImg).setImageResource(resID)
        }
        view!!.findViewById<View>(R.id.rightImg).visibility = VISIBLE
        return this
    }

    fun setRightImgWithVisibility(resID: Int, visibility: Int): TitleBar2 {
        if (resID != 0) {
            view!!.findViewById<ImageView>(R.id.rightImg).setImageResource(resID)
        }
        view!!.findViewById<View>(R.id.rightImg).visibility = visibility
        return this
    }

    fun setRightText(s: CharSequence?): TitleBar2 {
        view!!.findViewById<TextView>(R.id.rightText).text = s ?: ""
        view!!.findViewById<TextView>(R.id.rightText).visibility = if (s == null) GONE else VISIBLE
        return this
    }

    val rightText: TextView
        get() = view!!.findViewById<View>(R.id.rightText) as TextView

    val middleText: TextView
        /**
         * 中间按钮
         */
        get() = view!!.findViewById<View>(R.id.middleTitle) as TextView

    /**
     * textColor is a color resource id resolved through ContextCompat.getColor; 0 leaves the
     * current text color.
     */
    fun setMiddleTitle(s: CharSequence?, textColor: Int): TitleBar2 {
        view!!.findViewById<TextView>(R.id.middleTitle).text = s ?: ""
        view!!.findViewById<TextView>(R.id.middleTitle).visibility = if (s == null) GONE else VISIBLE
        if (textColor != 0) {
            view!!.findViewById<TextView>(R.id.middleTitle).setTextColor(ContextCompat.getColor(context, textColor))
        }
        return this
    }

    fun setMiddleTitle(s: CharSequence?): TitleBar2 {
        view!!.findViewById<TextView>(R.id.middleTitle).text = s ?: ""
        view!!.findViewById<TextView>(R.id.middleTitle).visibility = if (s == null) GONE else VISIBLE
        return this
    }

    /**
     * A null or empty url hides the icon; otherwise the icon is shown and loaded through
     * ImageLoader.
     */
    fun setLeftMainTitleIcon(url: String?): TitleBar2 {
        if (!StringUtils.isEmptyString(url)) {
            val imageView: ImageView? = view?.findViewById(R.id.leftMainTitleIcon)
            imageView?.visibility = VISIBLE
            ImageLoader.getInstance().loadUrl(context, view?.findViewById(R.id.leftMainTitleIcon), url)
        } else {
            val imageView: ImageView? = view?.findViewById(R.id.leftMainTitleIcon)
            imageView?.visibility = GONE
        }
        return this
    }

    val middleSubText: TextView
        get() = view!!.findViewById<View>(R.id.middleSubTitle) as TextView


    val rootLayout: LinearLayout
        get() = view!!.findViewById<View>(R.id.parentView) as LinearLayout

    /**
     * res is a color resource id, and it colors only titleLayout, not the whole bar.
     */
    fun setBarBackgroundColor(res: Int): TitleBar2 {
        view!!.findViewById<RelativeLayout>(R.id.titleLayout).setBackgroundColor(ContextCompat.getColor(context, res))
        return this
    }

    fun setBottomDivideWithVisibility(visibility: Int): TitleBar2 {
        view!!.findViewById<View>(R.id.bottomDivide).visibility = visibility
        return this
    }

    /**
     * Returns null when view is null or the layout has no status_bar child, instead of throwing
     * like the !! getters.
     */
    fun getStatusBarView(): View? {
        return view?.findViewById(R.id.status_bar)
    }

    /**
     * Shows the avatar container, loads url as a circle, and replaces any earlier click listener
     * on the container.
     */
    fun setRightAvatar(url: String?, online: Int?, onClick: (() -> Unit)?) {
        view?.apply {
            findViewById<FrameLayout>(R.id.right_layout_avatar)?.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById<ImageView>(R.id.right_avatar), url, isCircle = true)

            // Only online == 1 shows the badge; null or any other value leaves its visibility
            // unchanged, so a badge shown by an earlier call stays visible.
            online?.takeIf { it == 1 }?.let {
                findViewById<ImageView>(R.id.right_avatar_online)?.visibility = View.VISIBLE
            }

            // The caller's callback runs first, then the click is reported to the Sensors Data
            // auto-track helper.
            findViewById<FrameLayout>(R.id.right_layout_avatar)?.setOnClickListener {
                onClick?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * A null or empty string returns without changes; otherwise Color.parseColor needs a form such
     * as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for text it cannot parse.
     */
    fun setLeftMainTitleSecondTextBgColor(strColor: String?): TitleBar2 {
        if (StringUtils.isEmptyString(strColor)) {
            return this
        }
        view!!.findViewById<ShapeableTextView>(R.id.leftMainTitleSecondText).setBackgroundColor(Color.parseColor(strColor))
        return this
    }

    /**
     * Same rules as the background setter, applied to the text color.
     */
    fun setLeftMainTitleSecondTextColor(strColor: String?): TitleBar2 {
        if (StringUtils.isEmptyString(strColor)) {
            return this
        }
        view!!.findViewById<ShapeableTextView>(R.id.leftMainTitleSecondText).setTextColor(Color.parseColor(strColor))
        return this
    }
}
