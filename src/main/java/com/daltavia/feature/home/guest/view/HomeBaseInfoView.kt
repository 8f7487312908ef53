/*
 * Builds a card-like LinearLayout from one inflated layout. The layout holds a background, an
 * icon, a text block and an image. In the init block, XML attributes are read once through setters
 * or guarded assignments. The chainable setters let code change the same parts later. Each value
 * is applied only when it passes a sentinel check, so an unset attribute or a zero argument leaves
 * the layout's own value in place. Content type decides which of icon, text block and image are
 * visible.
 */
package com.daltavia.feature.home.guest.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.daltavia.feature.home.guest.R
import com.daltavia.feature.home.guest.databinding.HomeGuestViewBaseInfoBinding

class HomeBaseInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        // 纯文本类型
        private const val TEXT_CONTENT_TYPE = 0

        // 图标文本类型
        private const val ICON_TEXT_CONTENT_TYPE = 1

        // 图片类型
        private const val IMAGE_CONTENT_TYPE = 2
    }

    /**
     * Property initializers and init blocks run in declaration order, so this must stay above
     * init, which reads it; attaching to this makes the inflated root a child of this layout.
     */
    private var view: HomeGuestViewBaseInfoBinding? =
        HomeGuestViewBaseInfoBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // defStyle is passed as the default style attribute with no default style resource; reads
        // below use 0, -1 or null defaults that the checks treat as "not set".
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.HomeBaseInfoView,
            defStyle,
            0
        )

        // 背景
        array.getDrawable(R.styleable.HomeBaseInfoView_home_infoBackground)?.let {
            view?.backgroundView?.background = it
        }

        // 图标
        val infoIcon = array.getDrawable(R.styleable.HomeBaseInfoView_home_infoIcon)
        // Kept in a local because the content-type branch below decides icon visibility from
        // whether this attribute was given.
        infoIcon?.let {
            view?.iconView?.setImageDrawable(it)
        }

        // 图标尺寸
        setInfoIconSize(
            array.getDimensionPixelSize(R.styleable.HomeBaseInfoView_home_infoIconWidth, 0),
            array.getDimensionPixelSize(R.styleable.HomeBaseInfoView_home_infoIconHeight, 0)
        )

        // 图标边距
        setInfoIconMargin(array.getDimensionPixelSize(R.styleable.HomeBaseInfoView_home_infoIconMargin, -1))

        // 文本
        setInfoText(array.getString(R.styleable.HomeBaseInfoView_home_infoText))

        // 文本字号
        setInfoTextSize(array.getFloat(R.styleable.HomeBaseInfoView_home_infoTextSize, 0f))

        // 文本颜色
        val infoTextColor = array.getColor(R.styleable.HomeBaseInfoView_home_infoTextColor, 0)
        // The default is 0, so a colour attribute set to fully transparent (0) is also ignored.
        if (infoTextColor != 0) {
            view?.contentText?.setTextColor(infoTextColor)
        }

        // 文本布局尺寸
        val infoTextLayoutWidth =
            array.getDimensionPixelSize(R.styleable.HomeBaseInfoView_home_infoTextLayoutWidth, 0)
        // Width and height are applied independently here, unlike setInfoTextLayoutSize, which
        // needs both to be positive.
        if (infoTextLayoutWidth > 0) view?.textLayout?.layoutParams?.width =
            infoTextLayoutWidth
        val infoTextLayoutHeight =
            array.getDimensionPixelSize(R.styleable.HomeBaseInfoView_home_infoTextLayoutHeight, 0)
        if (infoTextLayoutHeight > 0) view?.textLayout?.layoutParams?.height =
            infoTextLayoutHeight

        // 图片
        val infoImage = array.getDrawable(R.styleable.HomeBaseInfoView_home_infoImage)
        infoImage?.let { view?.imageView?.setImageDrawable(infoImage) }

        // 图片尺寸
        val infoImageWidth =
            array.getDimensionPixelSize(R.styleable.HomeBaseInfoView_home_infoImageWidth, 0)
        if (infoImageWidth > 0) view?.imageView?.layoutParams?.width = infoImageWidth
        val infoImageHeight =
            array.getDimensionPixelSize(R.styleable.HomeBaseInfoView_home_infoImageHeight, 0)
        if (infoImageHeight > 0) view?.imageView?.layoutParams?.height = infoImageHeight

        // The default 0 is the text type, and its branch changes nothing, so XML visibility stays
        // as laid out; values other than 0, 1 and 2 match no branch and change nothing either.
        when (array.getInt(R.styleable.HomeBaseInfoView_home_infoContentType, 0)) {
            TEXT_CONTENT_TYPE -> {
            }
            ICON_TEXT_CONTENT_TYPE -> {
                view?.iconView?.visibility = if (infoIcon == null) View.GONE else View.VISIBLE
            }
            IMAGE_CONTENT_TYPE -> {
                view?.textLayout?.visibility = View.GONE
                view?.imageView?.visibility = View.VISIBLE
            }
        }

        // Must follow the last attribute read, since a recycled TypedArray can no longer be
        // queried.
        array.recycle()
    }

    fun setInfoBackground(@DrawableRes resId: Int): HomeBaseInfoView {
        view?.backgroundView?.setBackgroundResource(resId)
        return this
    }

    /**
     * Unlike the init branch, every case sets visibility explicitly; the else covers 0 and any
     * unknown value, and the icon type shows the icon even if no drawable was set.
     */
    fun setInfoContentType(contentType: Int): HomeBaseInfoView {
        when (contentType) {
            IMAGE_CONTENT_TYPE -> {
                // 图片展示
                view?.textLayout?.visibility = View.GONE
                view?.imageView?.visibility = View.VISIBLE
            }
            ICON_TEXT_CONTENT_TYPE -> {
                // 图标文本展示
                view?.iconView?.visibility = View.VISIBLE
                view?.textLayout?.visibility = View.VISIBLE
                view?.imageView?.visibility = View.GONE
            }
            else -> {
                // 文本展示
                view?.iconView?.visibility = View.GONE
                view?.textLayout?.visibility = View.VISIBLE
                view?.imageView?.visibility = View.GONE
            }
        }
        return this
    }

    fun setInfoIcon(@DrawableRes resId: Int): HomeBaseInfoView {
        view?.iconView?.setImageResource(resId)
        // Passing 0 hides the icon, so 0 works as a way to remove it.
        view?.iconView?.visibility = if (resId == 0) View.GONE else View.VISIBLE
        return this
    }

    fun setInfoIconMargin(margin: Int): HomeBaseInfoView {
        // A negative margin, such as the -1 init default, leaves the params untouched; margin 8
        // gives (0, 0, 8, 0), so the left, top and bottom margins are reset to 0. The cast yields
        // null, and nothing changes, if the icon's params are not LinearLayout params.
        if (margin >= 0) (view?.iconView?.layoutParams as? LayoutParams)?.setMargins(
            0,
            0,
            margin,
            0
        )
        return this
    }

    fun setInfoIconSize(width: Int, height: Int): HomeBaseInfoView {
        // Both sides must be positive: (24, 0) changes nothing, and neither dimension is applied.
        if (width > 0 && height > 0) {
            view?.iconView?.layoutParams?.width = width
            view?.iconView?.layoutParams?.height = height
        }
        return this
    }

    fun setInfoImage(@DrawableRes resId: Int): HomeBaseInfoView {
        view?.imageView?.setImageResource(resId)
        return this
    }

    fun setInfoImageSize(width: Int, height: Int): HomeBaseInfoView {
        if (width > 0 && height > 0) {
            view?.imageView?.layoutParams?.width = width
            view?.imageView?.layoutParams?.height = height
        }
        return this
    }

    fun setInfoText(text: String?): HomeBaseInfoView {
        // A null or empty string leaves the current text, so this cannot clear the text.
        if (!TextUtils.isEmpty(text)) view?.contentText?.text = text
        return this
    }

    fun setInfoTextColor(@ColorRes colorResId: Int): HomeBaseInfoView {
        // Takes a colour resource id and resolves it through the context, while the XML attribute
        // supplies a colour value directly.
        if (colorResId != 0) view?.contentText?.setTextColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
        return this
    }

    fun setInfoTextLayoutSize(width: Int, height: Int): HomeBaseInfoView {
        if (width > 0 && height > 0) {
            view?.textLayout?.layoutParams?.width = width
            view?.textLayout?.layoutParams?.height = height
        }
        return this
    }

    fun setInfoTextSize(size: Float): HomeBaseInfoView {
        // The Kotlin textSize setter treats the value as sp, so 14f means 14sp; since init reads
        // the attribute with getFloat, XML gives a plain number.
        if (size > 0) view?.contentText?.textSize = size
        return this
    }

}
