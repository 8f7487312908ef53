/*
 * setProgress clamps the angle and redraws; onDraw strokes the arc inside the view's bounds.
 */
package com.daltavia.view.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.daltavia.common.utils.DisplayUtils

/**
 * Ring drawn clockwise from twelve o'clock; the progress is the swept angle in degrees (0 to 360).
 */
class CustomProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private val strokeWidth = DisplayUtils.dp2px(3f).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = this@CustomProgressBarView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the arc's path, so insetting by half keeps it unclipped: a 100
        // px view with a 6 px stroke draws its arc on the square from 3 to 97.
        val inset = strokeWidth / 2f
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, progress, false, paint)
    }

    fun setProgress(progress: Float) {
        // 400 draws a full ring and -5 draws nothing.
        this.progress = progress.coerceIn(0f, 360f)
        invalidate()
    }
}
