/*
 * Draws an ImageSpan's drawable centred vertically on the line's text rather than sitting on its
 * baseline, using the paint's font metrics.
 */
package app.util5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan : ImageSpan {
    constructor(context: Context, bitmap: Bitmap) : super(context, bitmap)
    constructor(drawableRes: Drawable) : super(drawableRes)
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val m = paint.fontMetricsInt
        // Midpoint of ascent and descent, less half the drawable's bounds.bottom: y=100,
        // ascent=-40, descent=10, bottom=30 gives 85-15=70.
        val trs = (y + m.descent + y + m.ascent) / 2 - d.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, trs.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
