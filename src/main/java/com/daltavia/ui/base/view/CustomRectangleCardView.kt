/*
 * Builds a card widget from an inflated layout and lets XML attributes and chained setters restyle
 * its parts: a base and content background, an avatar, a main text, an info text with an optional
 * info image, an icon shown either as an image or as text, and a close button. Each constructor
 * passes its attributes into init. init reads the styled attributes once by numeric index, applies
 * only those that are set, recycles the array and wires the two click handlers. After that, the
 * public setters look up the same child views by id and change them at runtime, and most of them
 * return the card so calls can be chained. Clicks reach callers through the single
 * OnClickViewListener held in listener.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader

/**
 * Extends ConstraintLayout so the inflated layout's children are attached directly under this
 * view, and every child lookup below goes through findViewById on the card itself.
 */
class CustomRectangleCardView : ConstraintLayout {
    /**
     * Holds what View.inflate returned; since the card is passed as the parent, that is the card
     * itself, so the URL loaders that search through it reach the same children as the other
     * setters.
     */
    private var view: View? = null
    /**
     * Only one listener is kept, and it stays null until setOnClickViewListener is called; the
     * click handlers use safe calls, so taps before that only get tracked.
     */
    private var listener: OnClickViewListener? = null

    /**
     * All three constructors end in init, so attribute handling and click wiring live in one
     * place; with no attribute set, every attribute falls back to its default.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Inflating must come first because every later step looks up children of the inflated layout.
     * Each attribute is read by its styleable index. Dimensions are applied only when positive, so
     * a missing value, which is read as 0, keeps whatever the layout file set.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Inflate base view
        view = View.inflate(context, R.layout.custom_rectangle_card_view, this)

        // Load attributes
        val typedArray = context.obtainStyledAttributes(
            attrs,
            me.daltavia.R.styleable.CustomRectangleCardView,
            defStyle,
            0
        )

        // Rectangle card base
        typedArray.getDrawable(4)
            ?.let {
                // Replaces the background only when the drawable attribute is present; otherwise
                // the layout's own background stays.
                findViewById<ConstraintLayout>(me.daltavia.R.id.cl_rectangle_card_base)?.background = it
            }

        // Rectangle card content
        typedArray.getDrawable(10)
            ?.let {
                findViewById<RelativeLayout>(me.daltavia.R.id.ll_rectangle_card_content)?.background =
                    it
            }
        (findViewById<RelativeLayout>(me.daltavia.R.id.ll_rectangle_card_content)?.layoutParams as? ConstraintLayout.LayoutParams)
            ?.let { contentLayoutParams ->
                typedArray.getDimension(13, 0f)
                    .also {
                        // getDimension returns pixels as a Float and toInt truncates, so 12.7 px
                        // becomes a 12 px margin. Because of the safe cast, no margin is applied
                        // if the content view's params are not ConstraintLayout ones.
                        if (it > 0)
                            contentLayoutParams.marginStart = it.toInt()
                    }
                typedArray.getDimension(12, 0f)
                    .also {
                        if (it > 0)
                            contentLayoutParams.marginEnd = it.toInt()
                    }
                typedArray.getDimension(14, 0f)
                    .also {
                        if (it > 0)
                            contentLayoutParams.topMargin = it.toInt()
                    }
                typedArray.getDimension(11, 0f)
                    .also {
                        if (it > 0)
                            contentLayoutParams.bottomMargin = it.toInt()
                    }
            }

        // Image avatar
        typedArray.getDimension(3, 0f)
            .also { width ->
                typedArray.getDimension(1, 0f)
                    .also { height ->
                        if (width > 0 && height > 0) {
                            // Width and height must both be positive; if only one is given, both
                            // keep the layout's sizes. The existing params object is changed in
                            // place rather than replaced.
                            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_avatar)?.layoutParams?.width =
                                width.toInt()
                            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_avatar)?.layoutParams?.height =
                                height.toInt()
                        }
                    }
            }
        typedArray.getDrawable(0)
            ?.let {
                findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_avatar)?.background =
                    it
            }
        (findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_avatar)?.layoutParams as? RelativeLayout.LayoutParams)
            ?.let { layoutParams ->
                typedArray.getDimension(2, 0f)
                    .also {
                        if (it > 0)
                            // One dimension is used for all four sides, so 6 px gives a 6 px
                            // margin left, top, right and bottom; this only happens when the
                            // avatar's params are RelativeLayout ones.
                            layoutParams.setMargins(
                                it.toInt(),
                                it.toInt(),
                                it.toInt(),
                                it.toInt()
                            )
                    }
            }

        // Info texts
        (findViewById<LinearLayout>(me.daltavia.R.id.ll_rectangle_card_info_group)?.layoutParams as? RelativeLayout.LayoutParams)
            ?.let { layoutParams ->
                typedArray.getDimension(23, 0f)
                    .also {
                        // Only start and end margins of the info group are configurable, and only
                        // when its params are RelativeLayout ones.
                        if (it > 0) layoutParams.marginStart =
                            it.toInt()
                    }
                typedArray.getDimension(22, 0f)
                    .also {
                        if (it > 0) layoutParams.marginEnd =
                            it.toInt()
                    }
            }
        // -- Main text
        typedArray.getText(31)
            ?.also {
                // getText keeps styled text, so spans from a string resource survive; when the
                // attribute is absent, the layout's text stays.
                findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_main)?.text = it
            }
        typedArray.getDimension(33, 0F)
            .also {
                if (it > 0)
                    // getDimension already returns pixels, so the size is set in px rather than
                    // through TextView.setTextSize(Float), which reads the value as sp.
                    findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_main)?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        it
                    )
            }
        // The color is always set: without the attribute, the default color resource is used,
        // which overrides any text color given in the layout file.
        findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_main)?.setTextColor(
            typedArray.getColor(
                32,
                ContextCompat.getColor(context, R.color.dark_black_text_color)
            )
        )
        // -- Info image
        typedArray.getDrawable(24)
            ?.also {
                findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_info)?.setImageDrawable(it)
            }
        typedArray.getDimension(27, 0f)
            .also { width ->
                typedArray.getDimension(25, 0f)
                    .also { height ->
                        if (width > 0 && height > 0) {
                            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_info)?.layoutParams?.width =
                                width.toInt()
                            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_info)?.layoutParams?.height =
                                height.toInt()
                        }
                    }
            }
        // A value of 0, which is also the default, shows the info image; any other value hides it
        // with GONE, so it takes no space.
        typedArray.getInt(26, 0)
            .also { visibility ->
                if (visibility == 0)
                    findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_info)?.visibility =
                        View.VISIBLE
                else
                    findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_info)?.visibility =
                        View.GONE
            }
        // -- Info text
        typedArray.getText(28)
            ?.also {
                findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_info)?.text = it
            }
        typedArray.getDimension(30, 0F)
            .also {
                if (it > 0)
                    findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_info)?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        it
                    )
            }
        // As with the main text, a color is always applied here, falling back to the parsed
        // default when the attribute is missing.
        findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_info)?.setTextColor(
            typedArray.getColor(
                29,
                Color.parseColor("#989898")
            )
        )

        // Icon
        // -- Icon text
        typedArray.getText(17)
            ?.also {
                findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.text = it
            }
        typedArray.getDimension(19, 0F)
            .also {
                if (it > 0)
                    findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        it
                    )
            }
        findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.setTextColor(
            typedArray.getColor(
                18,
                Color.parseColor("#303030")
            )
        )
        // -- Icon image
        typedArray.getDrawable(16)
            ?.also {
                findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_icon)?.setImageDrawable(it)
            }
        typedArray.getDimension(21, 0f)
            .also { width ->
                typedArray.getDimension(15, 0f)
                    .also { height ->
                        if (width > 0 && height > 0) {
                            // One width and height pair sizes both the text icon and the image
                            // icon, so whichever one is visible keeps the same footprint.
                            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.layoutParams?.width =
                                width.toInt()
                            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.layoutParams?.height =
                                height.toInt()
                            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_icon)?.layoutParams?.width =
                                width.toInt()
                            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_icon)?.layoutParams?.height =
                                height.toInt()
                        }
                    }
            }
        // Only one icon form shows: 0 (the default) means the image, any other value means the
        // text, and the other view is set to GONE.
        typedArray.getInt(20, 0)
            .also { iconType ->
                if (iconType == 0) {
                    findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_icon)?.visibility =
                        View.VISIBLE
                    findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.visibility =
                        View.GONE
                } else {
                    findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.visibility =
                        View.VISIBLE
                    findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_icon)?.visibility =
                        View.GONE
                }
            }

        // Close
        typedArray.getDrawable(6)
            ?.also {
                findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_close)?.setImageDrawable(it)
            }
        typedArray.getDimension(9, 0f)
            .also { width ->
                typedArray.getDimension(5, 0f)
                    .also { height ->
                        if (width > 0 && height > 0) {
                            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_close)?.layoutParams?.width =
                                width.toInt()
                            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_close)?.layoutParams?.height =
                                height.toInt()
                        }
                    }
            }
        // This is padding, not margin, so the close view keeps its size while its drawable gets
        // less room; 8 px padding on a 40 px square leaves 24 px for the drawable.
        typedArray.getDimension(7, 0f)
            .also {
                if (it > 0)
                    findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_close)?.setPadding(
                        it.toInt(),
                        it.toInt(),
                        it.toInt(),
                        it.toInt()
                    )
            }
        // Unlike the info image, the default here is 1, so the close button stays hidden unless
        // the attribute is set to 0.
        typedArray.getInt(8, 1)
            .also { visibility ->
                if (visibility == 0)
                    findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_close)?.visibility =
                        View.VISIBLE
                else
                    findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_close)?.visibility =
                        View.GONE
            }

        // Load attributes done
        typedArray.recycle()

        // Set listener
        findViewById<ConstraintLayout>(me.daltavia.R.id.cl_rectangle_card_base)?.setOnClickListener {
            // The callback runs before the tracking call, so if the callback throws, the click is
            // not tracked.
            listener?.onCardClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_close)?.setOnClickListener {
            // The close image has its own click handler, so a tap on it calls onClickClose and is
            // consumed there rather than also firing onCardClick.
            listener?.onClickClose()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Sets the background drawn behind the avatar, not the avatar picture, which comes from
     * setAvatarImage.
     */
    fun setAvatarBackground(@DrawableRes resId: Int): CustomRectangleCardView {
        findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_avatar)?.setBackgroundResource(resId)
        return this
    }

    fun setAvatarImage(@DrawableRes resId: Int): CustomRectangleCardView {
        findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_avatar)?.setImageResource(resId)
        return this
    }

    fun setBaseBackground(@DrawableRes resId: Int): CustomRectangleCardView {
        findViewById<ConstraintLayout>(me.daltavia.R.id.cl_rectangle_card_base)?.setBackgroundResource(resId)
        return this
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE directly, unlike the attribute, which maps 0 to
     * visible and any other value to gone.
     */
    fun setCloseVisibility(visibility: Int): CustomRectangleCardView {
        findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_close)?.visibility = visibility
        return this
    }

    fun setContentBackground(@DrawableRes resId: Int): CustomRectangleCardView {
        findViewById<RelativeLayout>(me.daltavia.R.id.ll_rectangle_card_content)?.setBackgroundResource(
            resId
        )
        return this
    }

    fun setIconImage(@DrawableRes resId: Int): CustomRectangleCardView {
        findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_icon)?.setImageResource(resId)
        return this
    }

    /**
     * When StringUtils reports the text as empty, the text icon is cleared and hidden. Otherwise
     * it is filled and shown without hiding the image icon, so a later setIconType call decides
     * which form remains.
     */
    fun setIconText(text: String?): CustomRectangleCardView {
        if (StringUtils.isEmptyString(text)) {
            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.text = ""
            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.visibility = View.GONE
        } else {
            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.text = text
            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.visibility =
                View.VISIBLE
        }
        return this
    }

    /**
     * The argument is resolved as a color resource through ContextCompat, so passing an already
     * resolved color int here would be looked up as a resource id.
     */
    fun setIconTextBgColor(@ColorRes resId: Int): CustomRectangleCardView {
        findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                resId
            )
        )
        return this
    }

    fun setIconTextBgRes(@DrawableRes resId: Int): CustomRectangleCardView {
        findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.setBackgroundResource(resId)
        return this
    }

    fun setIconTextColor(@ColorRes resId: Int): CustomRectangleCardView {
        findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.setTextColor(
            ContextCompat.getColor(
                context,
                resId
            )
        )
        return this
    }

    /**
     * The size is read as sp, while the XML attribute path sets pixels; 12f here therefore scales
     * with the user's font size setting.
     */
    fun setIconTextSize(size: Float): CustomRectangleCardView {
        findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            size
        )
        return this
    }

    fun setIconType(type: Int): CustomRectangleCardView {
        if (type == 0) {
            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_icon)?.visibility =
                View.VISIBLE
            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.visibility =
                View.GONE
        } else {
            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_icon)?.visibility =
                View.VISIBLE
            findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_icon)?.visibility =
                View.GONE
        }
        return this
    }

    fun setInfoImage(@DrawableRes resId: Int): CustomRectangleCardView {
        findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_info)?.setImageResource(resId)
        return this
    }

    fun setInfoImageVisibility(visibility: Int): CustomRectangleCardView {
        findViewById<ImageView>(me.daltavia.R.id.iv_rectangle_card_info)?.visibility = visibility
        return this
    }

    /**
     * When StringUtils reports the text as empty, it is swapped for an empty string, so old text
     * is cleared instead of left in place; this method never hides the info text view.
     */
    fun setInfoText(text: String?): CustomRectangleCardView {
        var infoText = text
        if (StringUtils.isEmptyString(infoText))
            infoText = ""
        infoText?.also {
            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_info)?.text = it
        }
        return this
    }

    /**
     * Same emptiness rule as setInfoText, applied to the main text view.
     */
    fun setMainText(text: String?): CustomRectangleCardView {
        var mainText = text
        if (StringUtils.isEmptyString(mainText))
            mainText = ""
        mainText?.also {
            findViewById<TextView>(me.daltavia.R.id.tv_rectangle_card_main)?.text = it
        }
        return this
    }

    /**
     * Replaces any earlier listener. It returns nothing, so it ends a chain of setter calls.
     */
    fun setOnClickViewListener(listener: OnClickViewListener) {
        this.listener = listener
    }

    /**
     * An empty url falls back to the placeholder as a plain image resource and returns early.
     * Shape 1 loads a circle crop. Any other shape uses rounded corners when rounded is positive,
     * converting it from dp with DisplayUtils.dp2px, so 8f becomes dp2px(8f); otherwise the image
     * is loaded with the placeholder. The rounded-corner call is given no placeholder.
     */
    fun setAvatarImage(
        url: String?,
        shape: Int,
        rounded: Float,
        @DrawableRes placeholderResId: Int
    ): CustomRectangleCardView {
        view?.let {
            if (StringUtils.isEmptyString(url))
                return setAvatarImage(placeholderResId)
            if (shape == 1)
                ImageLoader.getInstance()
                    .loadCircle(context, it.findViewById(me.daltavia.R.id.iv_rectangle_card_avatar), url, placeholderResId)
            else {
                if (rounded > 0F)
                    ImageLoader.getInstance().loadRoundedCorners(context, it.findViewById(me.daltavia.R.id.iv_rectangle_card_avatar), url, DisplayUtils.dp2px(rounded))
                else
                    ImageLoader.getInstance().loadPlaceholder(context, it.findViewById(me.daltavia.R.id.iv_rectangle_card_avatar), url, placeholderResId)
            }
        }
        return this
    }

    /**
     * Falls back to the resource overload on an empty url; otherwise the loader fills the icon
     * image. Loading does not change visibility, so the image only shows while the icon type is 0.
     */
    fun setIconImage(url: String?, @DrawableRes placeholderResId: Int): CustomRectangleCardView {
        view?.let {
            if (StringUtils.isEmptyString(url))
                return setIconImage(placeholderResId)
            ImageLoader.getInstance()
                .loadPlaceholder(
                    context,
                    it.findViewById(me.daltavia.R.id.iv_rectangle_card_icon),
                    url,
                    placeholderResId
                )
        }
        return this
    }

    /**
     * Same flow as setIconImage with a url, targeting the info image; the info image's visibility
     * is left as it was.
     */
    fun setInfoImage(url: String?, @DrawableRes placeholderResId: Int): CustomRectangleCardView {
        view?.let {
            if (StringUtils.isEmptyString(url)) {
                return setInfoImage(placeholderResId)
            }
            ImageLoader.getInstance()
                .loadPlaceholder(
                    context,
                    it.findViewById(me.daltavia.R.id.iv_rectangle_card_info),
                    url,
                    placeholderResId
                )
        }
        return this
    }

    /**
     * Receives taps from the handlers set in init: onCardClick for the base layout and
     * onClickClose for the close image.
     */
    interface OnClickViewListener {
        fun onCardClick()
        fun onClickClose()
    }
}
