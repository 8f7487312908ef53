/*
 * Builds a horizontal, centered tag: a rounded white background with a thin border, an optional
 * icon and bold text. The icon and text views and the background drawable are created once from
 * XML attributes in init. The public setters later change those same objects. Each setter uses a
 * safe call, so it does nothing if init did not create the views.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltavia.core.uikit.R
import com.daltavia.common.utils.DensityUtils

class UiKitUserTagView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Used when no text color attribute is set.
     */
    val defaultTextColor = Color.parseColor("#97958F")
    /**
     * Used when no background color attribute is set.
     */
    val defaultStrokeColor = Color.parseColor("#C9C6BB")
    private var mBackground: GradientDrawable? = null
    private var iconView: ImageView? = null
    private var contentView: TextView? = null

    init {
        // The constructor's defStyleRes is not forwarded here. Only attrs and defStyleAttr feed
        // the attribute lookup.
        context?.obtainStyledAttributes(
                attrs,
                R.styleable.UserTagView,
                defStyleAttr,
                0
        )?.run {
            //背景色
            val colorBackgSround = getColor(R.styleable.UserTagView_tag_backgroundColor, 0)
            //内容
            val content: CharSequence = getText(R.styleable.UserTagView_tag_text)
                    ?: ""
            //内容颜色
            val contentColor = getColor(R.styleable.UserTagView_tag_text_color, 0)
            //图标icon
            val iconDrawable = getDrawable(R.styleable.UserTagView_tag_icon)
            // Every value needed below has already been read, so the typed array can be released
            // before the views are built.
            recycle()
            //设置背景，创建圆角矩形GradientDrawable
            mBackground = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = DensityUtils.dp2px(17).toFloat()
                // The fill is always the white resource. The tag_backgroundColor attribute only
                // colors the border.
                setColor(ContextCompat.getColor(context, R.color.uikit_white))
                // A color of 0 counts as "not set", so a fully transparent border cannot be chosen
                // through the attribute.
                if (colorBackgSround != 0) {
                    setStroke(DensityUtils.dp2px(0.5), colorBackgSround)
                } else {
                    setStroke(DensityUtils.dp2px(0.5), defaultStrokeColor)
                }

            }
            // The view keeps this exact drawable, so the background setters below change what is
            // on screen.
            background = mBackground

            gravity = Gravity.CENTER
            orientation = HORIZONTAL
            //图标
            iconView = ImageView(context).also {
                // Without an icon attribute, the icon view is GONE and takes no space next to the
                // text.
                if (iconDrawable != null) {
                    it.setImageDrawable(iconDrawable)
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
                // A fixed 11 by 11 size with a 2 right margin, taken through DensityUtils.dp2px,
                // separates the icon from the text.
                it.layoutParams = ViewGroup.MarginLayoutParams(DensityUtils.dp2px(11), DensityUtils.dp2px(11)).apply {
                    rightMargin = DensityUtils.dp2px(2)
                }
            }
            // Added before the text so the icon sits on its left.
            addView(iconView)

            //文字内容
            contentView = TextView(context).apply {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // A plain float goes to TextView.setTextSize, so it is read in sp.
                textSize = 12f
                // As with the border, a text color of 0 is treated as unset and replaced by the
                // default gray.
                if (contentColor != 0) {
                    setTextColor(contentColor)
                } else {
                    setTextColor(defaultTextColor)
                }

                text = content
            }

            addView(contentView)

            // Horizontal padding of 8 and vertical padding of 3, passed through dp2px, on every
            // side of the tag.
            setPadding(DensityUtils.dp2px(8), DensityUtils.dp2px(3), DensityUtils.dp2px(8), DensityUtils.dp2px(3))
        }
    }

    /**
     * A resource id of 0 hides the icon. Any other id loads that drawable and shows the icon.
     */
    fun setViewIcon(drawable: Int) {
        if (drawable != 0) {
            iconView?.setImageDrawable(ContextCompat.getDrawable(context, drawable))
            iconView?.visibility = View.VISIBLE
        } else {
            iconView?.visibility = View.GONE
        }
    }

    /** 内容颜色 */
    fun setViewContentColor(color: Int) {
        // Replaces whichever color init chose, default or attribute.
        contentView?.setTextColor(color)
    }

    /** 改变内容 */
    fun setViewContent(content: String?) {
        // A null value shows an empty label. The view stays visible.
        contentView?.text = content
    }

    /** 改变背景颜色 */
    fun setViewBackgroundColor(color: Int) {
        // Replaces the white fill but leaves the border as it is.
        mBackground?.setColor(color)
    }

    fun setViewBackgroundStrokeColor(strokeColor: Int) {
        // The border width stays at dp2px(0.5); only its color changes.
        mBackground?.setStroke(DensityUtils.dp2px(0.5), strokeColor)
    }

}
