/*
 * Inflates a layout with a base LinearLayout and an icon ImageView and applies background, icon
 * and sizes from styled attributes. Chained setters can change the same properties later. Each
 * size pair is applied only when both values are positive.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import cn.iyidui.R
import me.daltavia.R as DaltaviaR
import app.util5.logWarning

class CustomScaleButton : LinearLayout {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    private val TAG = CustomScaleButton::class.java.simpleName

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private lateinit var view: View

    /**
     * Attributes are read through the generated styleable index names, so the declared attribute
     * order does not matter here.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = inflate(context, R.layout.daltavia_view_custom_scale_button, this)

        // Load attributes
        val a = context.obtainStyledAttributes(
            attrs, DaltaviaR.styleable.CustomScaleButton, defStyle, 0)


        val buttonBackgroundDrawable = a.getDrawable(DaltaviaR.styleable.CustomScaleButton_buttonBackground)
        if (buttonBackgroundDrawable != null) {
            view.findViewById<LinearLayout>(DaltaviaR.id.baseLayout).background = buttonBackgroundDrawable
        }

        val buttonIcon = a.getDrawable(DaltaviaR.styleable.CustomScaleButton_buttonIcon)
        if (buttonIcon != null) {
            view.findViewById<ImageView>(DaltaviaR.id.imageView).setImageDrawable(buttonIcon)
        }

        var buttonWidth = a.getDimension(DaltaviaR.styleable.CustomScaleButton_buttonWidth, 0f)
        var buttonHeight = a.getDimension(DaltaviaR.styleable.CustomScaleButton_buttonHeight, 0f)
        // The button size and the icon size are independent and neither is clamped to the other.
        // For example, a 60x60 icon inside a 40x40 button keeps the sizes as given.
        if (buttonWidth > 0 && buttonHeight > 0) {
            view.findViewById<LinearLayout>(DaltaviaR.id.baseLayout).layoutParams.width = buttonWidth.toInt()
            view.findViewById<LinearLayout>(DaltaviaR.id.baseLayout).layoutParams.height = buttonHeight.toInt()

        }

        var buttonIconWidth = a.getDimension(DaltaviaR.styleable.CustomScaleButton_buttonIconWidth, 0f)
        var buttonIconHeight = a.getDimension(DaltaviaR.styleable.CustomScaleButton_buttonIconHeight, 0f)
        if (buttonIconWidth > 0 && buttonIconHeight > 0) {
            view.findViewById<ImageView>(DaltaviaR.id.imageView).layoutParams.width = buttonIconWidth.toInt()
            view.findViewById<ImageView>(DaltaviaR.id.imageView).layoutParams.height = buttonIconHeight.toInt()
        }
        logWarning(TAG, "init :: buttonBackgroundDrawable = $buttonBackgroundDrawable, buttonIcon = $buttonIcon" +
                ", buttonWidth = $buttonWidth, buttonHeight = $buttonHeight" +
                ", buttonIconWidth = $buttonIconWidth, buttonIconHeight = $buttonIconHeight" )

        // This must stay after the last attribute read.
        a.recycle()
    }

    // 图标控件
    fun getButtonImage(): ImageView {
        return view.findViewById(DaltaviaR.id.imageView)
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    fun setButtonBackground(@DrawableRes resId: Int) : CustomScaleButton {
        view.findViewById<LinearLayout>(DaltaviaR.id.baseLayout).setBackgroundResource(resId)
        return this
    }

    fun setButtonIcon(@DrawableRes resId: Int) : CustomScaleButton {
        view.findViewById<ImageView>(DaltaviaR.id.imageView).setImageResource(resId)
        return this
    }

    /**
     * The params are changed in place only when both values are positive. For example, (0, 30)
     * leaves the icon size as it was.
     */
    fun setButtonIconSize(width: Int, height: Int) : CustomScaleButton {
        if (width > 0 && height > 0) {
            view.findViewById<ImageView>(DaltaviaR.id.imageView).layoutParams.width = width
            view.findViewById<ImageView>(DaltaviaR.id.imageView).layoutParams.height = height
        }
        return this
    }

    /**
     * This applies to the base layout the same way: nothing changes unless both width and height
     * are positive.
     */
    fun setButtonSize(width: Int, height: Int) : CustomScaleButton {
        if (width > 0 && height > 0) {
            view.findViewById<LinearLayout>(DaltaviaR.id.baseLayout).layoutParams.width = width
            view.findViewById<LinearLayout>(DaltaviaR.id.baseLayout).layoutParams.height = height
        }
        return this
    }

}
