/*
 * Draws a pill-shaped tag: a rounded `GradientDrawable` background with a thin border, plus an
 * optional small icon to the left of bold 12sp text. XML attributes set the starting text, icon,
 * text color and border color. The public setters later change those pieces on the same child
 * views and drawable. All of this is built in `init`, so with a null context no children or
 * background are created and every setter does nothing through its null-safe call.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils

class UserTagView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Used whenever the XML color attribute is absent or 0. A fully transparent color of 0
     * therefore cannot be chosen from XML, though it can be set through the setters.
     */
    val defaultTextColor = Color.parseColor("#97958F")
    val defaultStrokeColor = Color.parseColor("#C9C6BB")
    private var contentView: TextView? = null
    private var iconView: ImageView? = null
    /**
     * The same drawable set as the background, so the color and stroke setters change the visible
     * tag without assigning a new background.
     */
    private var mBackground: GradientDrawable? = null

    fun setViewContent(contentStr: String?) {
        contentView?.text = contentStr
    }

    /**
     * A resource id of 0 hides the icon instead of clearing it, so the text moves to the left
     * edge.
     */
    fun setViewIcon(icon: Int) {
        if (icon != 0) {
            iconView?.setImageDrawable(ContextCompat.getDrawable(context, icon))
            iconView?.visibility = VISIBLE
        } else {
            iconView?.visibility = GONE
        }
    }

    fun setViewContentColor(color: Int) {
        contentView?.setTextColor(color)
    }

    fun setViewBackgroundColor(color: Int) {
        mBackground?.setColor(color)
    }

    fun clearPadding() {
        setPadding(0, 0, 0, 0)
    }

    fun setViewBackgroundStrokeColor(color: Int) {
        // Border width is fixed at 0.5dp; only the color changes.
        mBackground?.setStroke(DensityUtils.dp2px(0.5f), color)
    }

    init {
        if(context !=null) {
            // The TypedArray is recycled once its values are read.
            val attributesStyle = context.obtainStyledAttributes(attrs, me.daltavia.R.styleable.UserTagView, defStyleAttr, 0)
            // Values are read by index in the UserTagView styleable array: 0 is the border color,
            // 1 the icon, 2 the text and 3 the text color.
            val strokeColor = attributesStyle.getColor(0, 0)
            var content = attributesStyle.getText(2)
            if (content == null) content = ""
            val contentColor = attributesStyle.getColor(3, 0)
            val icon = attributesStyle.getDrawable(1)
            attributesStyle.recycle()
            mBackground = GradientDrawable()
            mBackground!!.shape = GradientDrawable.RECTANGLE
            // A 17dp corner radius rounds the short ends of the tag.
            mBackground!!.cornerRadius = DensityUtils.dp2px(17f).toFloat()
            // The fill always starts white; only setViewBackgroundColor changes it.
            mBackground!!.setColor(ContextCompat.getColor(context, R.color.white_color))
            if (strokeColor != 0) {
                mBackground!!.setStroke(DensityUtils.dp2px(0.5f), strokeColor)
            } else mBackground!!.setStroke(DensityUtils.dp2px(0.5f), defaultStrokeColor)
            background = mBackground
            gravity = Gravity.CENTER
            orientation = HORIZONTAL

            // icon
            iconView = ImageView(context)
            if (icon != null) {
                iconView!!.setImageDrawable(icon)
                iconView!!.visibility = VISIBLE
            } else {
                iconView!!.visibility = GONE
            }
            // The icon is fixed at 11x11dp, with a 2dp right margin that separates it from the
            // text.
            val iconParams = ViewGroup.MarginLayoutParams(DensityUtils.dp2px(11f), DensityUtils.dp2px(11f))
            iconParams.rightMargin = DensityUtils.dp2px(2f)
            iconView!!.layoutParams = iconParams
            addView(iconView)

            // content
            contentView = TextView(context)
            contentView!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            contentView!!.textSize = 12f
            if (contentColor != 0) {
                contentView!!.setTextColor(contentColor)
            } else contentView!!.setTextColor(defaultTextColor)
            contentView!!.text = content
            addView(contentView)
            // Horizontal padding is 8dp and vertical padding is 3dp; clearPadding removes both so
            // the tag wraps its content tightly.
            setPadding(DensityUtils.dp2px(8f), DensityUtils.dp2px(3f), DensityUtils.dp2px(8f), DensityUtils.dp2px(3f))
        }
    }
}
