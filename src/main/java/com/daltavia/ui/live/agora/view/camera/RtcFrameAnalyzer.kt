/*
 * Turns each CameraX analysis frame into a tightly packed NV21 byte array, or substitutes a
 * caller-supplied RGBA overlay buffer, and hands the result to every registered
 * VideoFrameListener. In the camera path the three YUV planes are copied out, row padding is
 * dropped from luma, and chroma is gathered into two half-size arrays that are then interleaved
 * after the luma block. That packed array also goes to frameListener. While overlayBuffer is
 * non-null, each frame takes the overlay branch instead, using overlayWidth and overlayHeight. The
 * ImageProxy is closed after the listeners return.
 */
package com.daltavia.ui.live.agora.view.camera

import android.graphics.ImageFormat
import android.graphics.Rect
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import agora.AudioDataListener
import agora.VideoFrameListener
import com.daltavia.ui.live.agora.view.PixelFormat
import com.daltavia.ui.live.agora.view.RtcLocalView
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

class RtcFrameAnalyzer : ImageAnalysis.Analyzer {
    val tag: String = RtcFrameAnalyzer::class.java.simpleName
    /**
     * Copy-on-write list, so adding or removing listeners from another thread does not disturb an
     * iteration already under way in analyze.
     */
    val listeners = CopyOnWriteArrayList<VideoFrameListener>()
    // 接收转换后的 NV21 数据
    var frameListener: AudioDataListener? = null
    /**
     * When non-null, analyze sends this buffer as RGBA instead of camera pixels, with its size
     * taken from overlayWidth and overlayHeight.
     */
    var overlayBuffer: ByteBuffer? = null
    var overlayWidth = 0
    var overlayHeight = 0

    @Suppress("DEPRECATION")
    override fun analyze(image: ImageProxy) {
        // Read once into a local so the branch choice and the buffer sent agree even if another
        // thread changes the field during this frame.
        val overlay = overlayBuffer
        val buffer: ByteBuffer
        val width: Int
        val height: Int
        val rotation: Int
        val pixelFormat: PixelFormat
        if (overlay == null) {
            pixelFormat = PixelFormat.NV21
            width = image.width
            height = image.height
            rotation = image.imageInfo.rotationDegrees

            val x = 0
            val y = 0
            val w = 300
            val h = 300
            image.setCropRect(Rect(x, y, w, h))

            // Y
            val plane1 = image.planes[0]
            val length1 = plane1.buffer.remaining()
            val rowStride1 = plane1.rowStride
            val pixelStride1 = plane1.pixelStride
            // Each plane's remaining bytes are copied whole, including any row padding implied by
            // the strides.
            val data1 = ByteArray(length1)
            plane1.buffer.get(data1)

            // U
            val plane2 = image.planes[1]
            val length2 = plane2.buffer.remaining()
            val rowStride2 = plane2.rowStride
            val pixelStride2 = plane2.pixelStride
            val data2 = ByteArray(length2)
            plane2.buffer.get(data2)

            // V
            val plane3 = image.planes[2]
            val length3 = plane3.buffer.remaining()
            val rowStride3 = plane3.rowStride
            val pixelStride3 = plane3.pixelStride
            val data3 = ByteArray(length3)
            plane3.buffer.get(data3)

            val frameSize = width * height
            // NV21 uses 12 bits per pixel: for 640x480, frameSize is 307200 and imageSize is
            // 460800, leaving 153600 bytes of chroma.
            val imageSize = ImageFormat.getBitsPerPixel(ImageFormat.NV21) * frameSize / 8
            val data = ByteArray(imageSize)

            // Y
            for (i in 0 until height) {
                // Copies width bytes per row and skips the rest of rowStride1; with rowStride1 704
                // and width 640, 64 padding bytes per row are dropped.
                System.arraycopy(data1, i * rowStride1, data, i * width, width)
            }

            // UV
            val helfSize = imageSize - frameSize
            // Each array holds one sample per 2x2 block: 76800 bytes for 640x480, that is 320x240.
            val dataU = ByteArray(helfSize / 2)
            val dataV = ByteArray(helfSize / 2)
            val helfHeight = height / 2
            var indexU = 0
            var indexV = 0
            for (i in 0 until helfHeight) {
                // Stride 1 means planar rows that can be block-copied; stride 2 means samples
                // alternate with the other channel, so every second byte is taken. Any other
                // stride leaves both arrays zero-filled.
                when (pixelStride2) {
                    1 -> {
                        val helfWidth = width / 2
                        val pos = i * width / 2
                        val off = i * rowStride2
                        // In both stride cases, plane 1 fills dataV and plane 2 fills dataU.
                        System.arraycopy(data2, off, dataV, pos, helfWidth)
                        val offU = i * rowStride3
                        System.arraycopy(data3, offU, dataU, pos, helfWidth)
                    }
                    2 -> {
                        for (j in 0 until width / 2) {
                            dataV[indexV++] = data2[i * rowStride2 + 2 * j]
                            dataU[indexU++] = data3[i * rowStride3 + 2 * j]
                        }
                    }
                    else -> {
                    }
                }
            }
            // Pair i lands at frameSize+2i (dataU) and frameSize+2i+1 (dataV).
            for (i in 0 until helfSize / 2) {
                data[frameSize + (i shl 1)] = dataU[i]
                data[frameSize + (i shl 1) + 1] = dataV[i]
            }

            // Receives the packed array before any video listener; ByteBuffer.wrap below shares
            // that same array rather than copying it.
            frameListener?.onAudioData(width, height, data)
            buffer = ByteBuffer.wrap(data)

            if (RtcLocalView.enableFrameTrace) {
                val imageFormat = "YUV: $imageSize Y = $length1 ($rowStride1, $pixelStride1, ${rowStride1 * height}), UV1 = $length2 ($rowStride2, $pixelStride2, ${rowStride2 * height}), UV2 = $length3 ($rowStride3, $pixelStride3, ${rowStride3 * height})"
                Log.d(tag, "analyze : rotation = $rotation, size = ($width, $height), $imageFormat")
            }
        } else {
            pixelFormat = PixelFormat.RGBA
            width = overlayWidth
            height = overlayHeight
            if (RtcLocalView.enableFrameTrace) {
                Log.d(tag, "analyze : overlay : width = $overlayWidth, height = $overlayHeight")
            }
            // Overlay frames are always sent with rotation 0, whatever the camera rotation.
            rotation = 0
            buffer = overlay
        }

        for (listener in listeners) {
            listener.onVideoFrame(width, height, buffer, pixelFormat, rotation)
        }
        // Releases the frame to CameraX, which delivers no further frames to the analyzer until
        // the current one is closed.
        image.close()
    }
}
