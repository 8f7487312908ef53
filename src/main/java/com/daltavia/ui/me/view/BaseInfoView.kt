/*
 * Inflates a layout with a background container, an icon-and-text row and a separate image, then
 * configures it from the CustomBaseInfo styled attributes and afterwards through setters that each
 * return this for chaining. Attribute reads and setters share one rule: zero, negative, null or
 * empty values leave the inflated defaults in place. The content type decides which parts show:
 * text only, icon with text, or image only. Every setter looks its child up again with
 * findViewById, and the size setters change fields of the child's existing LayoutParams.
 */
package com.daltavia.ui.me.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import cn.iyidui.R

import com.daltavia.common.utils.StringUtils

import me.daltavia.R as MeR

class BaseInfoView : LinearLayout {

    /**
     * Holds the result of inflate. It is null only before init runs, which is why the lookups use
     * safe calls.
     */
    private var view: View? = null

    constructor(context: Context) : super(context) {

        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(attrs: AttributeSet?, defStyle: Int) {

        // Passing this as the root attaches the inflated children under this LinearLayout.
        view = inflate(context, R.layout.daltavia_view_info, this)

        // defStyle goes in as the default style attribute with no default style resource. The
        // array is recycled once the last read is done.
        val attributes = context.obtainStyledAttributes(attrs, MeR.styleable.CustomBaseInfo, defStyle, 0)

        // backgroundImage
        val backgroundImage = attributes.getDrawable(0)
        if (backgroundImage != null) {
            view?.findViewById<RelativeLayout>(MeR.id.rl_info_base)?.background = backgroundImage
        }

        // imageContentIcon
        val imageContentIcon = attributes.getDrawable(2)
        if (imageContentIcon != null) {
            view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.setImageDrawable(imageContentIcon)
        }

        // imageContentIconWidth/Height
        setInfoIconSize(
                attributes.getDimensionPixelSize(5, 0),
                attributes.getDimensionPixelSize(3, 0))

        // imageContentIconMargin
        setInfoIconMargin(
                attributes.getDimensionPixelSize(4, -1))

        // tvContentText
        setInfoText(attributes.getString(9))

        // tvContentTextSize
        setInfoTextSize(attributes.getFloat(13, 0f))

        // tvContentTextColor
        val textColor = attributes.getColor(10, 0)
        // A colour of 0 (fully transparent) counts as unset, so a transparent text colour
        // attribute is ignored.
        if (textColor != 0) {
            view?.findViewById<TextView>(MeR.id.tv_info_text)?.setTextColor(textColor)
        }

        // iconAndTextLayoutWidth
        val textLayoutWidth = attributes.getDimensionPixelSize(12, 0)
        // Width and height are applied independently here, unlike setInfoTextLayoutSize, which
        // needs both to be positive.
        if (textLayoutWidth > 0) {
            view?.findViewById<LinearLayout>(MeR.id.ll_info_icon_and_text)?.layoutParams?.width = textLayoutWidth
        }

        // iconAndTextLayoutHeight
        val textLayoutHeight = attributes.getDimensionPixelSize(11, 0)
        if (textLayoutHeight > 0) {
            view?.findViewById<LinearLayout>(MeR.id.ll_info_icon_and_text)?.layoutParams?.height = textLayoutHeight
        }

        // imageContentImage
        val imageContentImage = attributes.getDrawable(6)
        if (imageContentImage != null) {
            view?.findViewById<ImageView>(MeR.id.iv_info_image)?.setImageDrawable(imageContentImage)
        }

        // imageContentImageWidth/Height
        val imageContentWidth = attributes.getDimensionPixelSize(8, 0)
        if (imageContentWidth > 0) {
            view?.findViewById<ImageView>(MeR.id.iv_info_image)?.layoutParams?.width = imageContentWidth
        }
        val imageContentHeight = attributes.getDimensionPixelSize(7, 0)
        if (imageContentHeight > 0) {
            view?.findViewById<ImageView>(MeR.id.iv_info_image)?.layoutParams?.height = imageContentHeight
        }

        // contentType
        val infoContentType = attributes.getInt(1, TEXT_CONTENT_TYPE)
        // Text type keeps the inflated visibilities. Icon-text hides the icon when no icon
        // drawable was given. Image type hides the row and shows the image. Any other value
        // changes nothing, unlike setInfoContentType, whose else branch applies the text-only
        // layout.
        when (infoContentType) {
            TEXT_CONTENT_TYPE -> {
            }
            ICON_TEXT_CONTENT_TYPE -> {
                view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.visibility =
                        if (imageContentIcon == null) View.GONE else View.VISIBLE
            }
            IMAGE_CONTENT_TYPE -> {
                view?.findViewById<LinearLayout>(MeR.id.ll_info_icon_and_text)?.visibility = View.GONE
                view?.findViewById<ImageView>(MeR.id.iv_info_image)?.visibility = View.VISIBLE
            }
        }

        attributes.recycle()
    }

    fun setInfoBackground(@DrawableRes resId: Int): BaseInfoView {
        view?.findViewById<RelativeLayout>(MeR.id.rl_info_base)?.setBackgroundResource(resId)
        return this
    }

    /**
     * Every branch sets visibility explicitly, so switching types at runtime undoes an earlier
     * choice. The icon-text branch shows the icon even when it has no drawable.
     */
    fun setInfoContentType(contentType: Int): BaseInfoView {
        when (contentType) {
            ICON_TEXT_CONTENT_TYPE -> {
                view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(MeR.id.ll_info_icon_and_text)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(MeR.id.iv_info_image)?.visibility = View.GONE
            }
            IMAGE_CONTENT_TYPE -> {
                view?.findViewById<LinearLayout>(MeR.id.ll_info_icon_and_text)?.visibility = View.GONE
                view?.findViewById<ImageView>(MeR.id.iv_info_image)?.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(MeR.id.ll_info_icon_and_text)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(MeR.id.iv_info_image)?.visibility = View.GONE
            }
        }
        return this
    }

    fun setInfoIcon(@DrawableRes resId: Int): BaseInfoView {
        view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.setImageResource(resId)
        // A resId of 0 hides the icon; any other id shows it.
        view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.visibility = if (resId == 0) View.GONE else View.VISIBLE
        return this
    }

    fun setInfoIconMargin(margin: Int): BaseInfoView {
        // The -1 default from init fails the margin >= 0 test, so an unset attribute changes
        // nothing. Only the right margin is set, and only when the parent gave LinearLayout
        // params. For example, a margin of 8 gives the icon an 8px right margin.
        if (margin >= 0 && view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.layoutParams is LinearLayout.LayoutParams) {
            val layoutParams = view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.layoutParams as? LinearLayout.LayoutParams
            layoutParams?.setMargins(0, 0, margin, 0)
        }
        return this
    }

    fun setInfoIconSize(width: Int, height: Int): BaseInfoView {
        // Both sides must be positive. For example, (40, 0) changes nothing, which is why an XML
        // width without a height is ignored.
        if (width > 0 && height > 0) {
            view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.layoutParams?.width = width
            view?.findViewById<ImageView>(MeR.id.iv_info_icon)?.layoutParams?.height = height
        }
        return this
    }

    fun setInfoImage(@DrawableRes resId: Int): BaseInfoView {
        view?.findViewById<ImageView>(MeR.id.iv_info_image)?.setImageResource(resId)
        return this
    }

    fun setInfoImageSize(width: Int, height: Int): BaseInfoView {
        if (width > 0 && height > 0) {
            view?.findViewById<ImageView>(MeR.id.iv_info_image)?.layoutParams?.width = width
            view?.findViewById<ImageView>(MeR.id.iv_info_image)?.layoutParams?.height = height
        }
        return this
    }

    fun setInfoText(text: String?): BaseInfoView {
        // Text that StringUtils.isEmptyString rejects leaves the current text, so the text cannot
        // be cleared through this setter.
        if (!StringUtils.isEmptyString(text)) {
            view?.findViewById<TextView>(MeR.id.tv_info_text)?.text = text
        }
        return this
    }

    fun setInfoTextColor(@ColorRes resId: Int): BaseInfoView {
        // Takes a colour resource id and resolves it through ContextCompat, whereas init reads an
        // already resolved colour value.
        if (resId != 0) {
            view?.findViewById<TextView>(MeR.id.tv_info_text)?.setTextColor(
                    ContextCompat.getColor(context, resId))
        }
        return this
    }

    fun setInfoTextLayoutSize(width: Int, height: Int): BaseInfoView {
        if (width > 0 && height > 0) {
            view?.findViewById<LinearLayout>(MeR.id.ll_info_icon_and_text)?.layoutParams?.width = width
            view?.findViewById<LinearLayout>(MeR.id.ll_info_icon_and_text)?.layoutParams?.height = height
        }
        return this
    }

    fun setInfoTextSize(size: Float): BaseInfoView {
        // The Kotlin textSize setter treats the value as sp. A non-positive size, including init's
        // 0f default, keeps the layout's size.
        if (size > 0f) {
            view?.findViewById<TextView>(MeR.id.tv_info_text)?.textSize = size
        }
        return this
    }

    companion object {

        private const val TEXT_CONTENT_TYPE = 0
        private const val ICON_TEXT_CONTENT_TYPE = 1
        private const val IMAGE_CONTENT_TYPE = 2

        /**
         * These public getters expose the private constants so callers can pass them to
         * setInfoContentType.
         */
        val textContentType: Int
            get() = TEXT_CONTENT_TYPE

        val iconTextContentType: Int
            get() = ICON_TEXT_CONTENT_TYPE

        val imageContentType: Int
            get() = IMAGE_CONTENT_TYPE
    }
}
