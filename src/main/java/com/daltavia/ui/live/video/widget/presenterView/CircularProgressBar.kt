/*
 * Draws a white, round-capped ring arc sized to the view. setProgress clamps the value and
 * redraws; onDraw turns progress into a sweep angle.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.daltavia.common.utils.DensityUtils

/**
 * A ring that fills clockwise from the top as the progress (0 to 100) grows.
 */
class CircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0
    private val strokeWidth = DensityUtils.dp2px(3f).toFloat()
    private val bounds = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@CircularProgressBar.strokeWidth
    }

    fun setProgress(progress: Int) {
        // Out-of-range input is clamped: 150 draws a full ring, and -5 draws nothing.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the stroke keeps the thick line inside the view's edges.
        val inset = strokeWidth / 2f
        bounds.set(inset, inset, width - inset, height - inset)
        // Drawing starts at -90 degrees, the top, and positive sweeps run clockwise. Progress 25
        // gives 360 × 25 / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, paint)
    }
}
