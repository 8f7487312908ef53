/*
 * Carries one video frame's raw bytes together with its index, timestamp, size, rotation and pixel
 * format. buffer wraps that same array lazily, so it shares the bytes instead of copying them.
 */
package app.rtc.event

import app.rtc.VideoPixelFormat
import java.nio.ByteBuffer

open class VideoFrame(
    val index: Int,
    val timestamp: Long,
    val width: Int,
    val height: Int,
    val bytes: ByteArray,
    val rotation: Int,
    val format: VideoPixelFormat
) {
    val buffer by lazy { ByteBuffer.wrap(bytes) }

    override fun toString(): String {
        return "VideoFrame(index = $index, ts = $timestamp, bytes = ${bytes.size}" +
                ", size = ${width}x$height, rotation = $rotation, format = $format)"
    }
}
