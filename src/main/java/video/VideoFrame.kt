/*
 * Carries one video frame: size, timestamp, rotation, camera facing, format, pixel bytes and
 * texture details. Several fields are mutable vars, so holders can rewrite bytes, rotation, facing
 * and texture data in place. copy snapshots the current values with a separate byte array, so
 * later writes to one frame's array do not show up in the other.
 */
package video

import camera3.CameraFacing
import camera3.ImageFormat

class VideoFrame(
    val index: Int = 0,
    val timestamp: Long = 0L,
    val width: Int = 0,
    val height: Int = 0,
    var bytes: ByteArray = byteArrayOf(),
    var rotation: Int = 0,
    var facing: CameraFacing = CameraFacing.FRONT,
    val format: ImageFormat = ImageFormat.NV21,
    var textureId: Int = 0,
    var isOesTexture: Boolean = true,
    val isOverlay: Boolean = false
) {

    fun copy(): VideoFrame {
        // An empty array is replaced with a new empty one rather than shared, so the copy never
        // aliases the source array.
        val newArray = if (bytes.isNotEmpty()) {
            bytes.copyOf()
        } else {
            byteArrayOf()
        }
        // Arguments are positional and must follow the constructor's parameter order exactly.
        return VideoFrame(
            index, timestamp, width, height, newArray, rotation, facing,
            format, textureId, isOesTexture, isOverlay
        )
    }

    override fun toString(): String {
        // Leaves out the byte contents and the facing, so the text stays one short line whatever
        // the frame size.
        return "VideoFrame(" +
            "index = $index, " +
            "ts = $timestamp, " +
            "size = ${width}x$height, " +
            "rotation = $rotation, " +
            "format = $format, " +
            "texId = $textureId, " +
            "isOesTexture = $isOesTexture, " +
            "isOverlay = $isOverlay)"
    }
}
