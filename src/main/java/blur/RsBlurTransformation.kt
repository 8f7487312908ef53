/*
 * Blurs bitmaps for Glide with RenderScript's intrinsic blur. When the requested radius is above
 * 25, the blur radius is clamped to 25 and the image is shrunk by 25/radius first, so the result
 * is smaller than the input. `transform` draws the scaled source into a pooled bitmap, blurs it
 * through an input and an output allocation, and copies the result back. One RenderScript context
 * is made in the constructor and shared by every transform call. `equals`, `hashCode` and
 * `updateDiskCacheKey` connect an instance to Glide's memory and disk caches.
 */
package blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import imageloader.ImageLoaderLogs
import java.security.MessageDigest
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * RenderScript版模糊转换
 * blur模糊效果的实现
 */
class RsBlurTransformation(context: Context, radius: Float) : BitmapTransformation() {
    /**
     * Fixed string; the disk cache key also adds radius and scale to it.
     */
    private val cacheKey = "me.daltavia.glide.RsBlur"
    private val tag = "RsBlur"

    /**
     * Created once per instance and reused by each transform call.
     */
    private val renderScript = RenderScript.create(context)
    private val scale: Float
    private val radius: Float

    /**
     * For radius 50, scale becomes 0.5 and the blur radius 25; for radius 10, scale stays 1 and
     * the radius stays 10.
     */
    init {
        // 模糊半径最大为 25，超出时通过缩小图片来补偿
        this.scale =
            if (radius <= 25f) 1f else (25f / radius)
        this.radius =
            if (radius <= 25f) radius else 25f
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int,
    ): Bitmap {
        // Start timestamp; the debug log subtracts it to report the cost.
        val costTime = SystemClock.elapsedRealtime()
        // The result size comes from scale alone, and outWidth and outHeight are not used; a 101px
        // width at scale 0.5 truncates to 50.
        val srcWidth = (scale * toTransform.width).toInt()
        val srcHeight = (scale * toTransform.height).toInt()
        // Takes a bitmap from Glide's pool with the source config; it becomes both the blur input
        // and the returned result.
        val bmp = pool.get(srcWidth, srcHeight, toTransform.config)
        val canvas = Canvas(bmp)
        val src =
            Rect(0, 0, toTransform.width, toTransform.height)
        val dest = Rect(0, 0, srcWidth, srcHeight)
        // The src and dest rects scale the whole source into the smaller bitmap.
        canvas.drawBitmap(toTransform, src, dest, null)
        val allocIn = Allocation.createFromBitmap(renderScript, bmp)
        // Same type as the input, so the blur writes to its own buffer instead of the one it
        // reads.
        val allocOut = Allocation.createTyped(renderScript, allocIn.type)
        // Uses 8-bit four-channel elements, one per pixel.
        val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blur.setRadius(radius)
        blur.setInput(allocIn)
        blur.forEach(allocOut)
        // Writes the blurred pixels back into bmp; this must happen before the allocations are
        // destroyed.
        allocOut.copyTo(bmp)
        allocIn.destroy()
        allocOut.destroy()
        blur.destroy()
        ImageLoaderLogs.imageLoaderLogger.debug(
            tag, "transform :: input = ${toTransform.width}x${toTransform.height}"
                    + ", blur-size = ${bmp.width}x${bmp.height}"
                    + ", cost = ${SystemClock.elapsedRealtime() - costTime}ms"
        )
        return bmp
    }

    private fun cacheKeyBytes(): ByteArray {
        return cacheKey.toByteArray(Key.CHARSET)
    }

    override fun equals(other: Any?): Boolean {
        if (other is RsBlurTransformation) {
            // Equality compares radius and scale, while hashCode ignores
            // both.
            return other.radius == radius && other.scale == scale
        }
        return false
    }

    override fun hashCode(): Int {
        // Built from the fixed key only, so every instance has the same hash, and instances that
        // are equal still hash alike.
        return cacheKeyBytes().contentHashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius 25 and scale 0.5 append "25.0" and "0.5" to the fixed key, so different settings
        // produce different disk keys.
        messageDigest.update((cacheKey + radius + scale).toByteArray(Key.CHARSET))
    }
}
