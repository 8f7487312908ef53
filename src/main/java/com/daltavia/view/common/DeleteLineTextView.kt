/*
 * Draws a horizontal line across the text's vertical middle when showDeleteLine is enabled, in a
 * chosen or default color.
 */
package com.daltavia.view.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils

class DeleteLineTextView : AppCompatTextView {
    private var showLine = false
    private var color: Int? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showLine) {
            val paint = Paint()
            // A null color falls back to the default, and any other value goes to getColor, so it
            // must be a color resource id.
            paint.color = resources.getColor(if (StringUtils.isEmptyObject(color)) R.color.color_989898 else color ?: R.color.color_989898)
            paint.isAntiAlias = true
            paint.strokeWidth = 3f
            // The line spans the full width at half the height; for example, a height of 40 puts
            // it at y 20.
            canvas.drawLine(0F, height / 2f, width.toFloat(), height / 2f, paint)
        }
    }

    fun setLineColor(color: Int) {
        this.color = color
    }

    fun showDeleteLine(showLine: Boolean) {
        // onDraw reads this flag, so the change shows on the next redraw.
        this.showLine = showLine
    }
}
