/*
 * Builds a compound view from an inflated layout that holds a background container, an icon and a
 * caption, styled first from XML attributes and then through chainable setters. init inflates the
 * layout into this view and applies each attribute only when it is present or positive. The text
 * colour is the exception: it is always applied and defaults to white. Each setter looks its child
 * up by id on every call and returns this, so calls can be chained. getImageView and getTextView
 * expose the children for anything the setters do not cover.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.daltavia.core.uikit.R
import text.isNullOrBlankLiteral

class UiKitImageTextView : LinearLayout {
    private var view: View? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        // Inflating with this as root attaches the layout at once, and the returned view is this
        // view, with the children below it.
        view =
            inflate(context, R.layout.uikit_view_image_text, this)
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.UiKitImageTextView, defStyleAttr, 0)

        val baseBackground = a.getDrawable(R.styleable.UiKitImageTextView_uikit_itBaseBackground)
        if (baseBackground != null) {
            view?.findViewById<LinearLayout>(R.id.ll_custom_image_base)?.background = baseBackground
        }

        val iconImage = a.getDrawable(R.styleable.UiKitImageTextView_uikit_itIconImage)
        if (iconImage != null) {
            view?.findViewById<ImageView>(R.id.iv_custom_image_text_view)?.setImageDrawable(iconImage)
        }

        val iconWidth = a.getDimension(R.styleable.UiKitImageTextView_uikit_itIconWidth, 0F)
        val iconHeight = a.getDimension(R.styleable.UiKitImageTextView_uikit_itIconHeight, 0F)

        // Size changes only when both dimensions are positive, so setting just one of them keeps
        // the layout's own icon size.
        if (iconWidth > 0 && iconHeight > 0) {
            view?.findViewById<ImageView>(R.id.iv_custom_image_text_view)?.layoutParams?.width = iconWidth.toInt()
            view?.findViewById<ImageView>(R.id.iv_custom_image_text_view)?.layoutParams?.height = iconHeight.toInt()
        }

        val text = a.getText(R.styleable.UiKitImageTextView_uikit_itText)
        if (text != null) {
            view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.text = text
        }

        val textSize = a.getDimension(R.styleable.UiKitImageTextView_uikit_itTextSize, 0F)

        if (textSize > 0) {
            view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        // Unlike the other attributes, the colour is applied without a condition, and it is white
        // when the attribute is missing.
        val textColor = a.getColor(R.styleable.UiKitImageTextView_uikit_itTextColor, Color.WHITE)

        view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.setTextColor(textColor)

        val textStyle = a.getInt(R.styleable.UiKitImageTextView_uikit_itTextStyle, Typeface.NORMAL)

        // Typeface.NORMAL is 0, so only the bold, italic or bold-italic styles replace the
        // typeface.
        if (textStyle > 0) {
            view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.typeface = Typeface.defaultFromStyle(textStyle)
        }

        val textMarginTop = a.getDimension(R.styleable.UiKitImageTextView_uikit_itTextMarginTop, 0F)

        // Inside this class LayoutParams means LinearLayout.LayoutParams; if the caption's parent
        // uses another type, the safe cast gives null and the margin is skipped.
        if (textMarginTop > 0) {
            (view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.layoutParams as? LayoutParams)?.topMargin = textMarginTop.toInt()
        }

        a.recycle()
    }

    fun setBaseBackground(@DrawableRes id: Int): UiKitImageTextView {
        view?.findViewById<LinearLayout>(R.id.ll_custom_image_base)?.setBackgroundResource(id)
        return this
    }

    fun setIconImage(@DrawableRes id: Int): UiKitImageTextView {
        view?.findViewById<ImageView>(R.id.iv_custom_image_text_view)?.setImageResource(id)
        return this
    }

    fun setText(text: String?): UiKitImageTextView {
        when {
            // When the check fails, the caption is cleared and set to GONE so it takes no space; a
            // later passing value makes it visible again.
            !text.isNullOrBlankLiteral() -> {
                view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.text = text
                view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.text = ""
                view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.visibility = View.GONE
            }
        }
        return this
    }

    /**
     * Takes a colour resource id and resolves it through the context, unlike the XML attribute,
     * which supplies a colour value directly.
     */
    fun setTextColor(@ColorRes color: Int): UiKitImageTextView {
        view?.findViewById<TextView>(R.id.tv_custom_image_text_view)?.setTextColor(ContextCompat.getColor(context, color))
        return this
    }

    /**
     * Either getter returns null if the inflated layout has no view with that id.
     */
    fun getImageView() = view?.findViewById<ImageView>(R.id.iv_custom_image_text_view)

    fun getTextView() = view?.findViewById<TextView>(R.id.tv_custom_image_text_view)
}
