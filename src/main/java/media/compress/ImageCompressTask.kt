/*
 * Compresses one image file into outputDir, limited by the configured maximum size, quality and
 * format. It returns the absolute path of the new file, or null if it fails. The caller sets the
 * public fields before calling compress. A missing input and a failed output are both logged with
 * the tag and end with null, never an exception thrown from here.
 */
package media.compress

import android.content.Context
import android.graphics.Bitmap
import compress.CompressTask
import compressor.ImageCompressBuilder
import imageloader.ImageLoaderLogs
import java.io.File
import java.util.Locale

class ImageCompressTask(context: Context): CompressTask(context) {

    var inputPath: String? = null
    var outputPath: String? = null
    var outputDir: String? = null
    /**
     * The defaults limit the output to 600 by 800 at quality 80, unless the caller changes them
     * before compress.
     */
    var maxWidth = 600
    var maxHeight = 800
    var quality = 80
    var format = "jpeg"

    private val tag = ImageCompressTask::class.java.simpleName

    override fun compress(listener: ((progress: Float) -> Unit)?): String? {
        // A null, empty or whitespace-only path fails here before any file access is tried.
        if (inputPath.isNullOrBlank()) {
            ImageLoaderLogs.imageLoaderLogger.error(tag, "compress :: error, input is null : input = $inputPath")
            return null
        }

        val inputFile = File(inputPath)
        if (!inputFile.exists()) {
            ImageLoaderLogs.imageLoaderLogger.error(tag, "compress :: error, input file not exist : input = $inputPath")
            return null
        }

        val outputFile = ImageCompressBuilder(context)
            .maxWidth(maxWidth)
            .maxHeight(maxHeight)
            .quality(quality)
            .format(
                when (format.toLowerCase(Locale.ROOT)) {
                    "jpeg", "jpg" -> Bitmap.CompressFormat.JPEG
                    "webp" -> Bitmap.CompressFormat.WEBP
                    "png" -> Bitmap.CompressFormat.PNG
                    else -> Bitmap.CompressFormat.JPEG
                }
            )
            .destination(outputDir)
            .compressToFile(inputFile)

        var path: String? = null
        // A null result and a file that does not exist on disk are treated the same way: the
        // failure is logged and null is returned.
        if (outputFile != null && outputFile.exists()) {
            path = outputFile.absolutePath
        } else {
            ImageLoaderLogs.imageLoaderLogger.error(tag, "compress :: compress failed, output file is not exist : output = ${outputFile?.absolutePath}")
        }

        return path
    }

    override fun toString(): String {
        return "VideoCompressTask(input=$inputPath, output=$outputPath, outputDir=$outputDir, maxWidth=$maxWidth, maxHeight=$maxHeight, format=$format, quality=$quality)"
    }

}
