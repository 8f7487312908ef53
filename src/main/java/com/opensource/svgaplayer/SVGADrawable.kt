package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Draws one frame of an svga movie, scaled to fit its bounds.
 */
class SVGADrawable(val videoItem: SVGAVideoEntity, val dynamicItem: SVGADynamicEntity) : Drawable() {

    constructor(videoItem: SVGAVideoEntity) : this(videoItem, SVGADynamicEntity())

    var cleared = true
        internal set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    var currentFrame = 0
        internal set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val sceneMatrix = Matrix()

    override fun draw(canvas: Canvas) {
        if (cleared || videoItem.videoWidth <= 0 || videoItem.videoHeight <= 0) {
            return
        }
        val bounds = bounds
        val scale = minOf(bounds.width() / videoItem.videoWidth, bounds.height() / videoItem.videoHeight).toFloat()
        sceneMatrix.reset()
        sceneMatrix.postScale(scale, scale)
        sceneMatrix.postTranslate(
            bounds.left + (bounds.width() - videoItem.videoWidth.toFloat() * scale) / 2,
            bounds.top + (bounds.height() - videoItem.videoHeight.toFloat() * scale) / 2
        )
        for (sprite in videoItem.sprites) {
            val frame = sprite.frames.getOrNull(currentFrame) ?: continue
            if (frame.alpha <= 0.0) {
                continue
            }
            val key = sprite.imageKey ?: continue
            canvas.save()
            canvas.concat(sceneMatrix)
            canvas.concat(frame.transform)
            paint.alpha = (frame.alpha * 255).toInt().coerceIn(0, 255)
            val bitmap = dynamicItem.dynamicImages[key] ?: videoItem.images[key]
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, frame.layout, paint)
            }
            val text = dynamicItem.dynamicTexts[key]
            val textPaint = dynamicItem.dynamicTextPaints[key]
            if (text != null && textPaint != null) {
                val y = frame.layout.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
                val x = frame.layout.centerX() - textPaint.measureText(text) / 2
                canvas.drawText(text, x, y, textPaint)
            }
            val layoutText = dynamicItem.dynamicStaticLayoutTexts[key]
            if (layoutText != null) {
                canvas.translate(frame.layout.centerX() - layoutText.width / 2f, frame.layout.centerY() - layoutText.height / 2f)
                layoutText.draw(canvas)
            }
            canvas.restore()
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }
}
