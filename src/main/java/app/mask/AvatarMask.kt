/*
 * Builds a mask bitmap that combines a base image with a user avatar. loadBitmap fetches the
 * avatar through GlideImageLoader. onBitmapLoaded then decodes the base with the inherited
 * decodeBitmap, crops it to sizeRatio, paints a filled circle and draws the avatar into the square
 * around that circle's center. The result, or null on failure, goes to the callback from a
 * ThreadUtils background task.
 */
package app.mask

import core.rtc.RtcConstants.Companion.RTC_CHANNEL
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import androidx.annotation.DrawableRes
import app.image.GlideImageLoader
import com.daltavia.core.rtc.RtcService
import core.rtc.RtcConstants
import app.util5.ThreadUtils
/**
 * The file, asset and resource arguments select the base image through ResourceMask; sizeRatio is
 * width over height, and 0 or less keeps the base image's own size.
 */
class AvatarMask(
    private val avatarUrl: String,
    filePath: String = "",
    assetPath: String = "",
    @DrawableRes resId: Int = 0,
    private val sizeRatio: Float = 0f
) :
    ResourceMask(filePath, assetPath, resId) {
    private val tag2 = this::class.java.simpleName
    /**
     * The composite is built only after the avatar load calls back, and a null avatar still yields
     * the base image with its circle.
     */
    override fun loadBitmap(cb: (Bitmap?) -> Unit) {
        GlideImageLoader.loadBitmap(
            RtcService.context,
            avatarUrl,
            0,
            0,
            true
        ) {
            onBitmapLoaded(cb, it)
        }
    }

    private fun onBitmapLoaded(cb: (Bitmap?) -> Unit, avatar: Bitmap?) {
        // cb is invoked once from this task, with the composite or with null.
        ThreadUtils.runInBackgroundTask {
            var result: Bitmap? = null
            try {
                val base = decodeBitmap()
                if (base != null) {
                    val baseBitmapW = base.width
                    val baseBitmapH = base.height
                    val baseSizeW: Int
                    val baseSizeH: Int
                    // fit the canvas to sizeRatio (width / height); the base bitmap is drawn centered
                    if (sizeRatio > 0f) {
                        // This crops and never pads: a 400x300 base with sizeRatio 2.0 exceeds
                        // 400/300 and gives a 400x200 canvas with the base drawn at y = -50, while
                        // sizeRatio 1.0 gives a 300x300 canvas with the base drawn at x = -50.
                        if (sizeRatio > baseBitmapW.toFloat() / baseBitmapH.toFloat()) {
                            baseSizeW = baseBitmapW
                            baseSizeH = (baseSizeW.toFloat() / sizeRatio).toInt()
                        } else {
                            baseSizeH = baseBitmapH
                            baseSizeW = (sizeRatio * baseSizeH.toFloat()).toInt()
                        }
                    } else {
                        baseSizeW = baseBitmapW
                        baseSizeH = baseBitmapH
                    }
                    // result is set before drawing so the catch block can reset it to null if a
                    // later step throws.
                    Bitmap.createBitmap(baseSizeW, baseSizeH, Bitmap.Config.ARGB_8888).also { rt ->
                        result = rt
                        val canvas = Canvas(rt)
                        canvas.drawBitmap(
                            base,
                            ((baseSizeW - base.width) / 2f),
                            ((baseSizeH - base.height) / 2f),
                            Paint()
                        )
                        val paint = Paint()
                        val center = Point(baseSizeW / 2, baseSizeH * 96 / 248)
                        // Both radii scale with the height when the canvas is wider than tall, and
                        // with the width otherwise; for a 300x300 canvas, avatarRadius =
                        // 15000/207f ≈ 72.46 and center = (150, 116) by integer division, so the
                        // avatar rect truncates to left 77, top 43, right 222, bottom 188.
                        val avatarRadius = if (baseSizeW > baseSizeH) {
                            baseSizeH * 50 / 224f
                        } else {
                            baseSizeW * 50 / 207f
                        }
                        val bgRadius = if (baseSizeW > baseSizeH) {
                            baseSizeH * 55 / 224f
                        } else {
                            baseSizeW * 55 / 207f
                        }
                        val left = (center.x - avatarRadius).toInt()
                        val right = (center.x + avatarRadius).toInt()
                        val top = (center.y - avatarRadius).toInt()
                        val bottom = (center.y + avatarRadius).toInt()
                        // bgRadius is larger than avatarRadius, so this circle reaches past the
                        // avatar drawn over it.
                        paint.style = Paint.Style.FILL
                        paint.color = Color.parseColor("#FF50E3C2")
                        canvas.drawCircle(center.x.toFloat(), center.y.toFloat(), bgRadius, paint)

                        avatar?.let {
                            RtcConstants.RTC_CHANNEL.v(
                                tag2,
                                "getBitmap :: baseBitmap = ${base.width} x ${base.height}," +
                                        " baseSize = $baseSizeW x $baseSizeH," +
                                        " avatarSize = ${it.width} x ${it.height}, avatarRadius = $avatarRadius, lef = $left, top = $top"
                            )
                            // The whole avatar is scaled into the square rect, so a non-square
                            // avatar is stretched.
                            canvas.drawBitmap(
                                it,
                                Rect(0, 0, it.width, it.height),
                                Rect(left, top, right, bottom),
                                Paint(),
                            )
                        }
                        // base comes from a fresh decodeBitmap call and is no longer needed once
                        // it is drawn onto rt.
                        base.recycle()
                    }
                }
            } catch (e: Exception) {
                result = null
                RtcConstants.RTC_CHANNEL.exception(tag2, e, "getBitmap :: error")
            }
            cb(result)
        }
    }

    override fun toString(): String {
        return "AvatarMask(avatarUrl=$avatarUrl" +
                ",assetPath=$assetPath" +
                ")"
    }
}
