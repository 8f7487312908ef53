/*
 * Compresses a video with SiliCompressor into outputDir, using the configured maximum size and
 * bitrate. It passes each progress value to the optional listener. The resulting path is stored in
 * outputPath and also returned, so toString shows it once compress has run.
 */
package media.compress

import android.content.Context
import com.iceteck.silicompressorr.SiliCompressor
import compress.CompressTask
import imageloader.ImageLoaderLogs

class VideoCompressTask(context: Context): CompressTask(context) {

    var inputPath: String? = null
    var outputPath: String? = null
    var outputDir: String? = null
    var maxWidth = 600
    var maxHeight = 800
    var bitrate: Int = 0 //码率

    private val tag = VideoCompressTask::class.java.simpleName

    override fun compress(listener: ((progress: Float) -> Unit)?): String? {
        ImageLoaderLogs.imageLoaderLogger.info(tag, "compress :: start : input = $inputPath, outputDir = $outputDir, size = ${maxWidth} x ${maxHeight}")
        // Progress is forwarded only when a listener was given. Without one, the callback does
        // nothing.
        outputPath = SiliCompressor.with(context).compressVideo(inputPath, outputDir, maxWidth, maxHeight, bitrate) { progress ->
            listener?.invoke(progress)
        }

        ImageLoaderLogs.imageLoaderLogger.debug(tag, "compress :: output = $outputPath")
        return outputPath
    }

    override fun toString(): String {
        return "VideoCompressTask(input=$inputPath, output=$outputPath, outputDir=$outputDir, maxWidth=$maxWidth, maxHeight=$maxHeight)"
    }

}
