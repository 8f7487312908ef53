/*
 * Takes a frame from a video file or URL as a thumbnail, shrinking it so its longer side is at
 * most 512 pixels. loadVideoThumbnail runs the extraction through ThreadUtils.runInBackgroundTask.
 * It passes the result, which may be null, to the callback through ThreadUtils.renderOnMain. Every
 * failure is logged and turns into a null bitmap.
 */
package media.thumb

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import imageloader.ImageLoaderLogs
import app.util5.ThreadUtils
import text.isNullOrBlankLiteral
import java.util.HashMap
import kotlin.math.max

object ThumbnailLoader {
    private val logTag = ThumbnailLoader::class.java.simpleName

    /**
     * 获取视频缩略图
     */
    @JvmStatic
    fun loadVideoThumbnail(url: String?, callback: (bitmap: Bitmap?) -> Unit) {
        ImageLoaderLogs.imageLoaderLogger.info(logTag, "getVideoThumbnail :: url = $url")
        ThreadUtils.runInBackgroundTask {
            val bitmap = createThumbnail(url)
            ThreadUtils.renderOnMain {
                callback(bitmap)
            }
        }
    }

    /**
     * 获取视频缩略图
     */
    private fun createThumbnail(url: String?): Bitmap? {
        // Returns before a retriever is created when the url is null or isNullOrBlankLiteral flags
        // it.
        if (url == null || url.isNullOrBlankLiteral()) {
            ImageLoaderLogs.imageLoaderLogger.error(logTag, "getVideoThumbnailInternal :: url is empty")
            return null
        }

        ImageLoaderLogs.imageLoaderLogger.info(logTag, "getVideoThumbnailInternal :: url = $url")

        var bitmap: Bitmap? = null
        val mediaMetadataRetriever = MediaMetadataRetriever()

        try {
            // Strings starting with "http" (https included) use the overload that takes request
            // headers, here an empty map. Everything else is treated as a local path.
            if (url.startsWith("http")) {
                mediaMetadataRetriever.setDataSource(url, HashMap<String, String>())
            } else {
                mediaMetadataRetriever.setDataSource(url)
            }

            // The single-argument form asks for a frame near time zero, letting the retriever pick
            // a nearby sync frame.
            bitmap = mediaMetadataRetriever.getFrameAtTime(0L)
        } catch (e: IllegalArgumentException) {
            ImageLoaderLogs.imageLoaderLogger.error(logTag, "getVideoThumbnailInternal :: IllegalArgumentException = ${e.message}")
            // The finally block still runs after these returns, so the retriever is released on
            // every path.
            return null
        } catch (e: RuntimeException) {
            ImageLoaderLogs.imageLoaderLogger.error(logTag, "getVideoThumbnailInternal :: RuntimeException = ${e.message}")
            return null
        } finally {
            try {
                mediaMetadataRetriever.release()
            } catch (e: RuntimeException) {
                // 忽略释放时的异常
            }
        }
        if (bitmap == null) {
            ImageLoaderLogs.imageLoaderLogger.error(logTag, "getVideoThumbnailInternal :: bitmap is null")
            return null
        }

        val width = bitmap.width
        val height = bitmap.height
        val maxSize = max(width, height)

        val maxLimitSize = 512

        if (maxSize > maxLimitSize) {
            ImageLoaderLogs.imageLoaderLogger.verbose(logTag, "getVideoThumbnailInternal :: scale down bitmap to $maxLimitSize")

            // For example, a 1920x1080 frame gives scale = 512/1920 ≈ 0.2667, which becomes
            // 512x288 after rounding.
            val scale: Float = maxLimitSize.toFloat() / maxSize

            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(scale * height), true)
            // Once the scaled copy exists, the full-size original is recycled. A frame already
            // within 512 on both sides is returned unchanged.
            bitmap.recycle()
            bitmap = scaledBitmap
        }

        return bitmap
    }
}
