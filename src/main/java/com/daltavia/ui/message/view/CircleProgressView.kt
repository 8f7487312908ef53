/*
 * Draws a stroked arc that starts at the top of the view and sweeps clockwise in proportion to a
 * progress fraction. progressColor and cap are copied into the shared Paint on every draw, so a
 * change to either shows up on the next redraw; setProgress asks for that redraw itself.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.daltavia.common.utils.DisplayUtils

class CircleProgressView : View {
    private var progress = 0f
    var progressColor: Int = Color.parseColor("#ff0000")
    var cap: Paint.Cap = Paint.Cap.ROUND
    /**
     * 4dp converted to pixels once, at creation. Property initializers run before the constructor
     * bodies, so each body can already read this value when setting up the Paint.
     */
    private var strokeWidth = DisplayUtils.dp2px(4f).toFloat()
    private var paint: Paint? = null

    constructor(context: Context?) : super(context) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint?.apply {
            color = progressColor
            strokeWidth = this@CircleProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint?.apply {
            color = progressColor
            strokeWidth = this@CircleProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
    }

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint?.apply {
            color = progressColor
            strokeWidth = this@CircleProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint?.color = progressColor
        // Replaces the ROUND cap set in the constructors with whatever cap holds now.
        paint?.strokeCap = cap
        paint?.also {
            // The oval is inset by half the stroke on every side, so the whole stroke stays inside
            // the bounds. The sweep is 360 × progress from -90° (12 o'clock): progress 0.25 draws
            // a quarter arc ending at 3 o'clock.
            canvas?.drawArc(strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2, height - strokeWidth / 2, -90f, 360 * progress, false, it)
        }
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    fun setStrokeCap(cap: Paint.Cap) {
        this.cap = cap
    }

}
