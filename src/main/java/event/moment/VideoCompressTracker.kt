/*
 * Collects and reports metadata about a video before and after compression. trackVideoCompress
 * logs the outcome at once, then hands reportVideoCompress to one background thread. That thread
 * reads both files through decodeVideoInfo and records one flat map under video_compress in the
 * APM cache. decodeVideoInfo takes dimensions, duration and MIME type from MediaMetadataRetriever,
 * size from the file and per-track codecs from MediaExtractor, using "unknown" or 0 for anything
 * it cannot read.
 */
package event.moment

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import app.apm.ApmSdk
import moment3.MomentPublishManager
import java.io.File
import java.util.concurrent.Executors

object VideoCompressTracker {
    private val TAG = VideoCompressTracker::class.java.simpleName
    /**
     * One worker thread runs the reports one after another in submission order, so the slow
     * metadata reads stay off the calling thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * 视频压缩跟踪
     */
    fun trackVideoCompress(
        error: String,
        originVideo: String?,
        compressedVideo: String?,
        isCompressSucceed: Boolean
    ) {
        MomentPublishManager.logger.info(
            TAG,
            "trackVideoCompress :: result = $error, originVideo = $originVideo, compressedVideo = $compressedVideo, isCompressed = $isCompressSucceed"
        )
        executor.submit {
            // The arguments are reordered here: error goes third and arrives as result.
            reportVideoCompress(
                originVideo,
                compressedVideo,
                error,
                isCompressSucceed
            )
        }
    }

    /**
     * 视频压缩解析,上报
     */
    private fun reportVideoCompress(
        originVideo: String?,
        compressedVideo: String?,
        result: String,
        isCompressed: Boolean
    ) {
        // Each file is decoded on its own terms, so a missing compressed file still yields a
        // report, with "unknown" compressed fields and size "0".
        val info = decodeVideoInfo(originVideo)
        val infoCompressed = decodeVideoInfo(compressedVideo)
        // Every value in the map is a String: a size of 1048576 bytes becomes "1048576" and the
        // success flag becomes "true" or "false".
        val data = hashMapOf(
            "width" to info.width,
            "height" to info.height,
            "size" to info.size.toString(),
            "mime" to info.mime,
            "video_codec" to info.videoCodec,
            "audio_codec" to info.audioCodec,
            "duration" to info.duration,
            "width_compressed" to infoCompressed.width,
            "height_compressed" to infoCompressed.height,
            "size_compressed" to infoCompressed.size.toString(),
            "mime_compressed" to infoCompressed.mime,
            "video_codec_compressed" to infoCompressed.videoCodec,
            "audio_codec_compressed" to infoCompressed.audioCodec,
            "duration_compressed" to infoCompressed.duration,
            "error" to result,
            "is_compressed" to isCompressed.toString()
        )
        ApmSdk.cache.record("video_compress", data)
    }

    /**
     * 解析视频信息
     */
    fun decodeVideoInfo(videoPath: String?): VideoInfo2 {
        val result = VideoInfo2()
        // A null or empty path, or a path with no file behind it, returns the default info without
        // opening either media API.
        if (videoPath.isNullOrEmpty()) {
            return result
        }
        val file = File(videoPath)
        if (!file.exists()) {
            return result
        }
        val mediaMetadataRetriever = MediaMetadataRetriever()
        val mediaExtractor = MediaExtractor()
        try {
            val start = System.currentTimeMillis()
            // 宽高、分辨率
            mediaMetadataRetriever.setDataSource(videoPath)
            // Null or blank metadata becomes "unknown"; a real value such as "1920" is kept as the
            // string.
            result.width = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.takeIf { it.isNotBlank() } ?: "unknown"
            result.height = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.takeIf { it.isNotBlank() } ?: "unknown"
            result.duration = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.takeIf { it.isNotBlank() } ?: "unknown"
            result.mime = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                ?.takeIf { it.isNotBlank() }
                ?: "unknown"
            // Existence is checked again because the file may disappear after the earlier check,
            // and a missing file gives a size of 0.
            result.size = file.takeIf { it.exists() }?.length() ?: 0

            mediaExtractor.setDataSource(videoPath)
            // When several tracks share a kind, the last one wins. For example, tracks video/avc,
            // audio/mp4a-latm and audio/opus leave audioCodec as audio/opus.
            for (i in 0 until mediaExtractor.trackCount) {
                val format = mediaExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)
                MomentPublishManager.logger.verbose(TAG, "decodeVideoInfo :: track#$i = $format")
                format?.let {
                    val formatLower = format.lowercase()
                    // The prefix test ignores case, but the stored codec keeps the track's
                    // original spelling.
                    if (formatLower.startsWith("video")) {
                        result.videoCodec = format
                    } else if (formatLower.startsWith("audio")) {
                        result.audioCodec = format
                    }
                }
            }

            MomentPublishManager.logger.verbose(TAG, "decodeVideoInfo :: cost = ${System.currentTimeMillis() - start}")
        } catch (e: Exception) {
            // A failure keeps the fields already filled and leaves the rest at their defaults, so
            // a partly readable file returns partial info.
            e.printStackTrace()
        } finally {
            // Each release is wrapped separately, so a failure releasing the retriever does not
            // skip releasing the extractor.
            runCatching { mediaMetadataRetriever.release() }
            runCatching { mediaExtractor.release() }
        }
        return result
    }

    /**
     * 视频格式
     */
    class VideoInfo2(
        var width: String = "unknown",
        var height: String = "unknown",
        aCodec: String = "unknown",
        vCodec: String = "unknown",
        var duration: String = "unknown",
        var mime: String = "unknown",
        var audioCodec: String = "unknown",
        var videoCodec: String = "unknown",
        var size: Long = 0
    )

}
