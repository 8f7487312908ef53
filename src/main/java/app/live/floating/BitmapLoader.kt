/*
 * Extracts one frame from a video URL or file path, scales it down, and gives the Bitmap to a
 * callback. loadFrame runs a FrameExtractTask through ThreadUtils.execute2, and on completion
 * reads the task's bitmap field and routes it through deliverBitmap to notifyBitmap. If the bitmap
 * is null or there is no callback, nothing is delivered.
 */
package app.live.floating

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.daltavia.common.utils.StringUtils
import kotlin.math.roundToInt
import app.logging.Logger
import app.util5.ThreadUtils

object BitmapLoader {

    interface BitmapCallback {
        fun getBitmap(bitmap: Bitmap)
    }

    @JvmStatic
    fun loadFrame(url: String?, callback: BitmapCallback?) {
        Logger.logWarning("VideoToImageUtils", "getBitmap  start ")
        val task = FrameExtractTask(url)
        ThreadUtils.execute2(task, object : ThreadUtils.CompleteCallback {
            override fun onComplete() {
                Logger.logWarning(
                    "VideoToImageUtils",
                    "getBitmap  end  ${task.getBitmap2() == null}"
                )
                deliverBitmap(BitmapLoader, task.getBitmap2(), callback)
            }
        })
    }

    private fun deliverBitmap(loader: BitmapLoader, bitmap: Bitmap?, callback: BitmapCallback?) {
        loader.notifyBitmap(bitmap, callback)
    }

    internal class FrameExtractTask(private val url: String?) : Runnable {
        internal var bitmap: Bitmap? = null
        override fun run() {
            // A null or empty URL leaves bitmap null, so notifyBitmap returns without calling the
            // callback.
            if (!StringUtils.isEmptyString(url))
                if (url != null) bitmap = decodeFrame(url)
        }

        internal fun decodeFrame(vararg url: String): Bitmap? {
            Logger.logWarning("VideoToImageUtils", "doInBackground")
            val metadataRetriever = MediaMetadataRetriever()
            var result: Bitmap?
            try {
                if (url[0].startsWith("http")) {
                    // Strings starting with "http" (https included) use the overload that takes a
                    // header map, here with no headers; anything else is opened as a local path.
                    metadataRetriever.setDataSource(url[0], HashMap())
                } else {
                    metadataRetriever.setDataSource(url[0])
                }
                // getFrameAtTime takes microseconds, so 1000 requests the frame near 1 ms into the
                // video.
                val timeinMillis = 1000L
                result =
                    metadataRetriever.getFrameAtTime(timeinMillis)
            } catch (ex: RuntimeException) {
                // A failure in setDataSource or in frame extraction becomes a null result instead
                // of propagating.
                result = null
            } finally {
                // release is always attempted, and its own RuntimeException is swallowed so it
                // cannot replace the result.
                try {
                    metadataRetriever.release()
                } catch (ex: RuntimeException) {
                }

            }
            if (result == null) return null
            val width = result.width
            val height = result.height
            val maxSize = 512
            val max = width.coerceAtLeast(height)
            // Scale down so that the longer side is at most maxSize
            if (max > maxSize) {
                // For example, 1920x1080 gives scale 512/1920 ≈ 0.2667, which yields 512x288 and
                // keeps the aspect ratio.
                val scale = maxSize / max.toFloat()
                val w = (scale * width).roundToInt()
                val h = (scale * height).roundToInt()
                result = Bitmap.createScaledBitmap(result, w, h, true)
            }
            return result
        }

        fun getBitmap2(): Bitmap? {
            return bitmap
        }

    }

    fun notifyBitmap(bitmap: Bitmap?, callback: BitmapCallback?) {
        if (bitmap == null || callback == null) return
        callback.getBitmap(bitmap)
    }
}
