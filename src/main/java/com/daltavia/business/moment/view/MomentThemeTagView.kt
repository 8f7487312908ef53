/*
 * Topic tag view that stays hidden until setView gets a theme with a title; its moment_theme_tag
 * layout is inflated lazily by initView on first use. setView picks the icon from an image URL
 * first, then a drawable id, hides the icon when there is neither, sets the title and shows the
 * view. The other setters share the same lazy inflation and return this, so styling can be chained
 * before or after setView. Several setters ignore empty or non-positive arguments and keep the
 * current value.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.image.GlideImageLoader
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.MomentTheme
import app.moment.core.EventTracker

/**
 * 话题标签View
 */
class MomentThemeTagView : LinearLayout {

    private val TAG = MomentThemeTagView::class.java.simpleName

    /**
     * Both constructors start hidden and uninflated; nothing shows until setView succeeds.
     */
    constructor(context: Context) : super(context) {
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
    }

    /**
     * Null until initView runs; afterwards the root holding the inflated tag layout.
     */
    private var view: View? = null

    /**
     * The null check stops repeated calls from adding a second copy of the layout.
     */
    private fun initView() {
        if (view == null) {
            view = inflate(context, R.layout.moment_theme_tag, this)
        }
    }

    /**
     * Takes a colour resource id, not a colour value, resolved with ContextCompat.
     */
    fun setTextColor(@ColorRes id: Int): MomentThemeTagView {
        initView()
        view?.findViewById<TextView>(R.id.tv_theme_tag_content)?.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    id
                )
            )
        }
        return this
    }

    /**
     * The textSize property treats the value as sp, so it is scaled by the user's font scale; zero
     * or negative sizes are ignored.
     */
    fun setTextSize(sizePx: Float): MomentThemeTagView {
        if (sizePx > 0) {
            initView()
            view?.findViewById<TextView>(R.id.tv_theme_tag_content)?.apply {
                this.textSize = sizePx
            }
        }
        return this
    }


    fun setView(theme: MomentTheme?) {
        EventTracker.logger.i(TAG, "setView ::\ntheme = $theme")
        // A null theme or empty title hides the whole tag and skips inflation.
        if (TextUtils.isEmpty(theme?.title)) {
            visibility = View.GONE
            return
        }
        initView()
        // Elvis binds tighter than ==, so a null theme or imgRes counts as 0; the icon is hidden
        // only when there is neither a URL nor a drawable id.
        if (TextUtils.isEmpty(theme?.img) && theme?.imgRes ?: 0 == 0) {
            view?.findViewById<ImageView>(R.id.iv_theme_tag_icon)?.visibility = View.GONE
        } else {

            // When both are present, the URL wins over imgRes.
            if (!TextUtils.isEmpty(theme?.img)) {
                setViewIcon(theme?.img)
            } else {
                setViewIcon(theme?.imgRes ?: 0)
            }


            view?.findViewById<ImageView>(R.id.iv_theme_tag_icon)?.visibility = View.VISIBLE
        }
        view?.findViewById<TextView>(R.id.tv_theme_tag_content)?.apply {
            text = theme?.title
        }

        visibility = View.VISIBLE

    }

    fun setViewBgColor(@ColorInt color: Int): MomentThemeTagView {
        initView()
        view?.findViewById<LinearLayout>(R.id.ll_theme_tag_base)?.setBackgroundColor(color)
        return this
    }

    fun setViewBgResource(@DrawableRes id: Int): MomentThemeTagView {
        initView()
        view?.findViewById<LinearLayout>(R.id.ll_theme_tag_base)?.setBackgroundResource(id)
        return this
    }

    /**
     * An empty or null URL leaves the current icon untouched.
     */
    fun setViewIcon(url: String?): MomentThemeTagView {
        EventTracker.logger.i(TAG, "setViewIcon :: url = $url")
        if (!TextUtils.isEmpty(url)) {
            initView()
            val imageView = view?.findViewById<ImageView>(R.id.iv_theme_tag_icon)
            GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, url)


        }
        return this
    }

    fun setViewIcon(@DrawableRes id: Int): MomentThemeTagView {
        initView()
        view?.findViewById<ImageView>(R.id.iv_theme_tag_icon)?.setImageResource(id)
        return this
    }

    /**
     * Both sizes must be positive pixels; they overwrite the icon's layout params.
     */
    fun setViewIconSize(width: Int, height: Int): MomentThemeTagView {
        if (width > 0 && height > 0) {
            initView()
            view?.findViewById<ImageView>(R.id.iv_theme_tag_icon)?.layoutParams?.width = width
            view?.findViewById<ImageView>(R.id.iv_theme_tag_icon)?.layoutParams?.height = height
        }
        return this
    }

    /**
     * Empty or null text is ignored, keeping the current title.
     */
    fun setViewText(text: String?): MomentThemeTagView {
        EventTracker.logger.i(TAG, "setViewText :: text = $text")
        if (!TextUtils.isEmpty(text)) {
            initView()
            view?.findViewById<TextView>(R.id.tv_theme_tag_content)?.apply {
                this.text = text
            }
        }
        return this
    }

    fun setViewText(@StringRes id: Int): MomentThemeTagView {
        initView()
        view?.findViewById<TextView>(R.id.tv_theme_tag_content)?.setText(id)
        return this
    }

}
