/*
 * Text view that can paint its glyphs with a horizontal two-color gradient shader, which a later
 * solid setTextColor call removes.
 */
package com.daltavia.core.uikit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class ColorfulTextView : TextView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    //设置所需要的渐变颜色
    fun setGradientColor(startColor: Int, endColor: Int) {
        // The span runs from x 0 to text size times character count, e.g. 40px text with 5
        // characters gives 200px; CLAMP paints past it with endColor.
        val mLinearGradient = LinearGradient(0f, 0f, paint.textSize * text.length, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        paint.shader = mLinearGradient
        invalidate()
    }

    //设置纯色时把渐变颜色清除掉
    override fun setTextColor(color: Int) {
        // Clearing the shader lets the solid color show; only this Int overload clears it.
        paint.shader = null
        super.setTextColor(color)
    }
}
