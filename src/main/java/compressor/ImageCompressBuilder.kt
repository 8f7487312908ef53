/*
 * Callers chain the setters, each returning the builder, then call compressToFile. That method
 * reads the bounds, decodes at a power-of-two sample size, scales down once more if the image is
 * still too big, and writes the file.
 */
package compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Scales an image file down to fit maxWidth x maxHeight and writes it with the given format and
 * quality into the destination directory (the cache directory unless one is given).
 */
class ImageCompressBuilder(private val context: Context) {

    private var maxWidth = 612
    private var maxHeight = 816
    private var quality = 80
    private var format = Bitmap.CompressFormat.JPEG
    private var destination: String? = null

    fun maxWidth(maxWidth: Int) = apply { this.maxWidth = maxWidth }

    fun maxHeight(maxHeight: Int) = apply { this.maxHeight = maxHeight }

    fun quality(quality: Int) = apply { this.quality = quality }

    fun format(format: Bitmap.CompressFormat) = apply { this.format = format }

    fun destination(destination: String?) = apply { this.destination = destination }

    fun compressToFile(input: File): File? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(input.absolutePath, bounds)
        // An unreadable or non-image file leaves the bounds unset and yields null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null
        }
        var sampleSize = 1
        // Doubles the sample while halving again still leaves both sides at or above the limit:
        // 3000x4000 with 612x816 gives 2, then 4, and stops before 8 since 375 < 612.
        while (bounds.outWidth / (sampleSize * 2) >= maxWidth && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2
        }
        val decoded = BitmapFactory.decodeFile(input.absolutePath, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: return null
        // Continuing, 750x1000 gives ratio min(1, 0.816, 0.816), so the output is 612x816; a
        // smaller image keeps ratio 1 and is not scaled.
        val ratio = minOf(1f, maxWidth.toFloat() / decoded.width, maxHeight.toFloat() / decoded.height)
        val scaled = if (ratio < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * ratio).toInt().coerceAtLeast(1), (decoded.height * ratio).toInt().coerceAtLeast(1), true)
        } else {
            decoded
        }
        val dir = File(destination ?: context.cacheDir.absolutePath)
        if (!dir.exists() && !dir.mkdirs()) {
            return null
        }
        val extension = when (format) {
            Bitmap.CompressFormat.PNG -> "png"
            Bitmap.CompressFormat.JPEG -> "jpg"
            else -> "webp"
        }
        // The input's base name with the format's extension, so an existing file of that name in
        // the directory is overwritten.
        val output = File(dir, input.nameWithoutExtension + "." + extension)
        FileOutputStream(output).use { scaled.compress(format, quality, it) }
        return output
    }
}
