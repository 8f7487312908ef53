/*
 * Builds a compound view made of a background container, an icon and a text label, styles it from
 * XML attributes and lets callers change it afterwards. Every constructor runs init. It inflates
 * the layout into this LinearLayout and then applies only the attributes that are actually set.
 * The chained setters and getters look up the same child views by id on each call and return this.
 */
package com.daltavia.ui.base.view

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
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import me.daltavia.R as DaltaviaR

class CustomImageTextView : LinearLayout {

    /**
     * Holds the value View.inflate returns with this view as parent, which is this view itself, so
     * every lookup searches the inflated children.
     */
    private var view: View? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = View.inflate(context, R.layout.custom_imag_text_view, this)
        // defStyle is passed as the default style attribute with no default style resource, so any
        // attribute missing from both XML and theme falls back to the default given at its read
        // below.
        val typedArray = context.obtainStyledAttributes(attrs, DaltaviaR.styleable.CustomImageTextView, defStyle, 0)
        // Attributes are read by their index in the CustomImageTextView styleable
        typedArray.getDrawable(0)?.let {
            view?.findViewById<LinearLayout>(DaltaviaR.id.ll_custom_image_base)?.background = it
        }
        typedArray.getDrawable(2)?.let {
            view?.findViewById<ImageView>(DaltaviaR.id.iv_custom_image_text_view)?.setImageDrawable(it)
        }

        // getDimension returns pixels as a float, which toInt truncates; the size is applied only
        // when both are positive, so width 24dp with height 0 leaves the icon's layout size
        // untouched.
        val width = typedArray.getDimension(3, 0f)
        val height = typedArray.getDimension(1, 0f)
        if (width > 0 && height > 0) {
            view?.findViewById<ImageView>(DaltaviaR.id.iv_custom_image_text_view)?.layoutParams?.width = width.toInt()
            view?.findViewById<ImageView>(DaltaviaR.id.iv_custom_image_text_view)?.layoutParams?.height = height.toInt()
        }

        typedArray.getText(4)?.let {
            view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.text = it
        }
        // The size is given in pixels because getDimension has already converted the unit; a
        // missing or zero value keeps the layout's text size.
        typedArray.getDimension(7, 0f).takeIf { it > 0 }?.let {
            view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
        // The color is always set, falling back to white when the attribute is absent, so it
        // overrides any color from the layout.
        view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.setTextColor(typedArray.getColor(5, Color.WHITE))
        // A style value such as 1 gives the bold default typeface through defaultFromStyle; 0 or
        // an absent value leaves the typeface as it is.
        typedArray.getInt(8, 0).takeIf { it > 0 }?.let {
            view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.typeface = Typeface.defaultFromStyle(it)
        }
        // The top margin is applied only when the label's layout params are LinearLayout params;
        // otherwise the cast yields null and nothing happens.
        typedArray.getDimension(6, 0f).takeIf { it > 0 }?.let {
            (view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = it.toInt()
        }
        // The TypedArray must not be read after recycle, so every attribute read comes before this
        // call.
        typedArray.recycle()
    }

    fun setBaseBackground(@DrawableRes id: Int): CustomImageTextView {
        view?.findViewById<LinearLayout>(DaltaviaR.id.ll_custom_image_base)?.setBackgroundResource(id)
        return this
    }

    fun setIconImage(@DrawableRes id: Int): CustomImageTextView {
        view?.findViewById<ImageView>(DaltaviaR.id.iv_custom_image_text_view)?.setImageResource(id)
        return this
    }

    /**
     * A null or empty message clears the label and uses GONE so it takes no space, and a later
     * non-empty message makes it visible again.
     */
    fun setText(message: String?): CustomImageTextView {
        if (StringUtils.isEmpty(message)) {
            view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.text = ""
            view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.text = message
            view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Takes a color resource id, not a color int, and resolves it against the current context
     * theme.
     */
    fun setTextColor(@ColorRes id: Int): CustomImageTextView {
        view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)?.setTextColor(ContextCompat.getColor(context, id))
        return this
    }

    fun getImageView(): ImageView? {
        return view?.findViewById<ImageView>(DaltaviaR.id.iv_custom_image_text_view)
    }

    fun getTextView(): TextView? {
        return view?.findViewById<TextView>(DaltaviaR.id.tv_custom_image_text_view)
    }
}
