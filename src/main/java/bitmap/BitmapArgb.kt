package bitmap

import android.graphics.Bitmap

/**
 * The bitmap's pixels as bytes, four a pixel in A, R, G, B order, row by row.
 */
fun Bitmap.toArgb(): ByteArray {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    val bytes = ByteArray(pixels.size * 4)
    pixels.forEachIndexed { index, color ->
        bytes[index * 4] = (color ushr 24).toByte()
        bytes[index * 4 + 1] = (color ushr 16).toByte()
        bytes[index * 4 + 2] = (color ushr 8).toByte()
        bytes[index * 4 + 3] = color.toByte()
    }
    return bytes
}
