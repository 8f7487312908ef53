package com.daltavia.sdk.videoplayer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * The start button: it draws a play triangle while paused and two pause bars while playing.
 */
class ENPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val path = Path()

    var isPlaying = false
        private set

    fun play() {
        if (!isPlaying) {
            isPlaying = true
            invalidate()
        }
    }

    fun pause() {
        if (isPlaying) {
            isPlaying = false
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) {
            return
        }
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2
        if (isPlaying) {
            val bar = size / 3
            canvas.drawRect(left, top, left + bar, top + size, paint)
            canvas.drawRect(left + size - bar, top, left + size, top + size, paint)
        } else {
            path.reset()
            path.moveTo(left, top)
            path.lineTo(left + size, top + size / 2)
            path.lineTo(left, top + size)
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
