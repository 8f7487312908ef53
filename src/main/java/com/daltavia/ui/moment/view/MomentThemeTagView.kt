/*
 * Shows a moment's theme as a tag with an optional icon and title text. The view stays GONE from
 * construction until setView receives a theme with a non-empty title. The layout is inflated
 * lazily by initView, which each setter calls before applying a value, so the chained setters work
 * before or after setView. setView prefers a remote image URL over a drawable resource for the
 * icon, and hides the icon when neither is given. The setters return this; the text, text-size,
 * icon-size and URL-icon setters ignore empty or non-positive arguments.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.daltavia.business.moment.bean.MomentTheme

import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader
import com.daltavia.utils.LogUtils

import kotlinx.android.synthetic.main.view_moment_theme_tag.view.*

class MomentThemeTagView : LinearLayout {
    private val TAG: String = MomentThemeTagView::class.java.simpleName
    private var view: View? = null

    constructor(context: Context) : super(context) {
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
    }

    // Inflates only while view is null, so repeated calls from the setters reuse the same child
    // layout instead of adding another copy.
    private fun initView() {
        view ?: kotlin.run {
            view = View.inflate(context, cn.iyidui.R.layout.view_moment_theme_tag, this)
        }
    }

    // Takes a color resource id and resolves it, unlike setViewBgColor, which expects an already
    // resolved color int.
    fun setTextColor(@ColorRes colorInt: Int): MomentThemeTagView {
        initView()
        view?.tv_theme_tag_content?.setTextColor(ContextCompat.getColor(context, colorInt))
        return this
    }

    fun setTextSize(textSize: Float): MomentThemeTagView {
        if (textSize > 0) {
            initView()
            view?.tv_theme_tag_content?.setTextSize(textSize)
        }
        return this
    }

    fun setView(theme: MomentTheme?) {
        LogUtils.debug(TAG, "setView ::" +
                "\ntheme = $theme")

        // A null theme or a blank title hides the whole tag and skips inflation.
        if (StringUtils.isEmpty(theme?.title)) {
            visibility = View.GONE
            return
        } else {
            initView()
        }

        // Example: img set with imgRes 0 loads the URL; an empty img with a non-zero imgRes uses
        // the drawable; both empty hide the icon.
        if (!StringUtils.isEmpty(theme?.img) || (theme?.imgRes ?: 0) != 0) {
            if (!StringUtils.isEmpty(theme?.img))
                setViewIcon(theme?.img)
            else
                setViewIcon(theme?.imgRes ?: 0)

            view?.iv_theme_tag_icon?.visibility = View.VISIBLE
        } else {
            view?.iv_theme_tag_icon?.visibility = View.GONE
        }

        view?.tv_theme_tag_content?.text = theme?.title

        visibility = View.VISIBLE
    }

    fun setViewBgColor(@ColorInt colorInt: Int): MomentThemeTagView {
        initView()
        view?.ll_theme_tag_base?.setBackgroundColor(colorInt)
        return this
    }

    fun setViewBgResource(@DrawableRes resInt: Int): MomentThemeTagView {
        initView()
        view?.ll_theme_tag_base?.setBackgroundResource(resInt)
        return this
    }

    fun setViewIcon(url: String?): MomentThemeTagView {
        LogUtils.debug(TAG, "setViewIcon :: url = $url")

        if (!StringUtils.isEmpty(url)) {
            initView()
            ImageLoader.getInstance().loadUrl(context, view?.iv_theme_tag_icon, url)
        }
        return this
    }

    fun setViewIcon(@DrawableRes resInt: Int): MomentThemeTagView {
        initView()
        view?.iv_theme_tag_icon?.setImageResource(resInt)
        return this
    }

    fun setViewIconSize(width: Int, height: Int): MomentThemeTagView {
        if (width > 0 && height > 0) {
            initView()
            view?.iv_theme_tag_icon?.layoutParams?.width = width
            view?.iv_theme_tag_icon?.layoutParams?.height = height
        }
        return this
    }

    fun setViewText(text: String?): MomentThemeTagView {
        LogUtils.debug(TAG, "setViewText :: text = $text")

        if (!StringUtils.isEmpty(text)) {
            initView()
            view?.tv_theme_tag_content?.text = text
        }
        return this
    }

    fun setViewText(@StringRes resInt: Int): MomentThemeTagView {
        initView()
        view?.tv_theme_tag_content?.setText(resInt)
        return this
    }
}
