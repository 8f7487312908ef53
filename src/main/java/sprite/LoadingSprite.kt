/*
 * draw sizes the arc to the smaller side of the bounds and redraws whenever the level changes, so
 * the spinner turns as fast as its level is advanced. Alpha and the color filter go straight to
 * the shared paint.
 */
package sprite

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Indeterminate loading spinner: a white arc whose start angle follows the drawable's level,
 * which a ProgressBar advances while it is indeterminate.
 */
class LoadingSprite : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val arc = RectF()

    override fun draw(canvas: Canvas) {
        val size = minOf(bounds.width(), bounds.height()).toFloat()
        if (size <= 0f) return
        // The stroke is a tenth of the size, and the rect is inset by half the stroke so the line
        // stays inside the bounds; e.g. 120px gives a 12px stroke and a 108px rect.
        paint.strokeWidth = size / 10
        val inset = paint.strokeWidth / 2
        arc.set(
            bounds.exactCenterX() - size / 2 + inset, bounds.exactCenterY() - size / 2 + inset,
            bounds.exactCenterX() + size / 2 - inset, bounds.exactCenterY() + size / 2 - inset
        )
        // Level 0..10000 maps to a start angle of 0..360°, e.g. level 2500 starts at 90°; the arc
        // always sweeps 270°.
        canvas.drawArc(arc, level * 360f / MAX_LEVEL, 270f, false, paint)
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        // Returning true tells the Drawable that its appearance changed.
        return true
    }

    override fun getIntrinsicWidth() = SIZE

    override fun getIntrinsicHeight() = SIZE

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    private companion object {
        const val MAX_LEVEL = 10000
        const val SIZE = 120
    }
}
