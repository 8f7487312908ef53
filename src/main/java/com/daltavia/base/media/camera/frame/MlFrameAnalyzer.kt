/*
 * Turns each CameraX analysis image into a VideoFrame and pushes it synchronously to every
 * registered FrameListener. Camera images in NV21 or YUV_420_888 are copied into a new NV21 byte
 * array, and any other format throws. While an overlay bitmap is set through setOverlay, the
 * camera content is ignored. In that mode each frame instead carries the stored ARGB bytes at the
 * overlay size, with rotation 0. addConsumer, setOverlay and reset change shared state that
 * analyze reads on every call.
 */
package com.daltavia.base.media.camera.frame

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import bitmap.toArgb
import camera.CameraLogHolder
import camera3.CameraFacing
import camera3.ImageFormat as ImageFormat2
import video.FrameListener
import video.VideoFrame
import java.util.concurrent.CopyOnWriteArrayList

internal class MlFrameAnalyzer(private var facing: Int) : ImageAnalysis.Analyzer {

    private val TAG = MlFrameAnalyzer::class.java.simpleName

    /**
     * Copy-on-write, so consumers can be added or cleared from another thread while analyze is
     * iterating, without a ConcurrentModificationException.
     */
    private val consumers = CopyOnWriteArrayList<FrameListener>()
    /**
     * A non-null value means overlay mode; overlayWidth and overlayHeight are read only while it
     * is set.
     */
    private var overlayBuffer: ByteArray? = null
    private var overlayWidth = 0
    private var overlayHeight = 0
    private var frameCount = 0
    override fun analyze(image: ImageProxy) {

        val data: ByteArray?
        val width: Int
        val height: Int
        val rotation: Int
        val format: ImageFormat2

        if (overlayBuffer == null) {
            format = ImageFormat2.NV21
            width = image.width
            height = image.height
            rotation = image.imageInfo.rotationDegrees
            CameraLogHolder.tag.trace(TAG, "analyze :: CAMERA : width = $width, height = $height，rotation = $rotation, facing = $facing, raw format = 0x${image.format.toString(16)}")
            when (image.format) {
                ImageFormat.NV21 -> {
                    // toNv21 appends the Y, U and V plane buffers in that order, with no row or
                    // pixel stride handling.
                    data = image.toNv21()
                }
                ImageFormat.YUV_420_888 -> {
                    // Sized for NV21: a full-resolution Y plane plus half as much again for the
                    // interleaved chroma. For example, 640x480 gives 307200 + 153600 = 460800
                    // bytes.
                    data = ByteArray(width * height * 3 / 2)
                    image.copyPlanes(data)
                }
                else -> {
                    throw RuntimeException("UnSupport Image Format 0x${image.format.toString(16)}")
                }
            }
        } else {
            // 直接使用 Overlay 数据作为帧数据，这样就避免每次图像到来时进行拷贝（占用CPU资源）
            format = ImageFormat2.ARGB32
            width = overlayWidth
            height = overlayHeight
            rotation = 0
            // The same array is handed out on every overlay frame, so consumers share it instead
            // of each getting a copy.
            data = overlayBuffer
            CameraLogHolder.tag.trace(TAG, "analyze : OVERLAY : width = $overlayWidth, height = $overlayHeight")
        }

        // Post-increment, so the first frame gets index 0; the counter also advances in overlay
        // mode.
        val index = frameCount++

        // 产生 VideoFrame，推入到下一级
        val frame = VideoFrame(
                index = index,
                timestamp = System.currentTimeMillis(),
                width = width,
                height = height,
                bytes = data ?: byteArrayOf(),
                rotation = rotation,
                facing = if (facing == CameraSelector.LENS_FACING_FRONT) CameraFacing.FRONT else CameraFacing.BACK,
                format = format,
                isOverlay = overlayBuffer != null
        )
        consumers.forEach { it.onFrame(frame) }

        // Closing hands the image back to CameraX so the next one can be delivered; in camera mode
        // the frame data has already been copied out of the planes.
        image.close()
    }

    fun addConsumer(consumer: FrameListener) {
        consumers.add(consumer)
    }

    fun reset() {
        clearConsumers()
        // overlayWidth and overlayHeight are left unchanged; they have no effect while
        // overlayBuffer is null.
        overlayBuffer = null
    }

    private fun ImageProxy.toNv21(): ByteArray? {

        val yBuffer = planes[0].buffer
        val yByteArray = ByteArray(yBuffer.remaining())
        yBuffer[yByteArray]

        val uBuffer = planes[1].buffer
        val uByteArray = ByteArray(uBuffer.remaining())
        uBuffer[uByteArray]

        val vBuffer = planes[2].buffer
        val vByteArray = ByteArray(vBuffer.remaining())
        vBuffer[vByteArray]

        return yByteArray + uByteArray + vByteArray
    }

    /**
     * Writes the cropped Y plane row by row, then the two chroma planes interleaved with V first
     * and U second, which is NV21 order. For a 640x480 crop, Y fills bytes 0..307199, V lands at
     * 307200, 307202, ... and U at 307201, 307203, .... Row and pixel padding is skipped while
     * copying.
     */
    private fun ImageProxy.copyPlanes(outputBuffer: ByteArray) {
        val crop = cropRect

        val width = crop.width()
        val height = crop.height()

        var channelOffset = 0
        var outputStride = 1

        var rowStride: Int
        var pixelStride: Int
        // Scratch row for the strided path; it is sized by the Y plane's row stride and reused for
        // the chroma planes.
        var rowData = ByteArray(planes[0].rowStride)

        planes.forEachIndexed { i, plane ->
            when (i) {
                0 -> {
                    channelOffset = 0
                    outputStride = 1
                }
                1 -> {
                    channelOffset = width * height + 1
                    outputStride = 2
                }
                2 -> {
                    channelOffset = width * height
                    outputStride = 2
                }
            }
            val buffer = plane.buffer
            rowStride = plane.rowStride
            pixelStride = plane.pixelStride

            // We have to divide the width and height by two if it's not the Y plane
            val planeCrop = if (i == 0) crop else Rect(crop.left / 2, crop.top / 2, crop.right / 2, crop.bottom / 2)
            // Chroma width and height are halved with a shift, so a 640x480 crop gives 320x240 for
            // planes 1 and 2. The crop rect above is halved the same way, turning (10,20,650,500)
            // into (5,10,325,250).
            val planeWidth = width ushr (if (i == 0) 0 else 1)
            val planeHeight = height ushr (if (i == 0) 0 else 1)

            // Finally, we start to copy the content to the buffer
            buffer.position(rowStride * planeCrop.top + pixelStride * planeCrop.left)
            for (row in 0 until planeHeight) {
                val length: Int
                if (pixelStride == 1 && outputStride == 1) {
                    length = planeWidth

                    // When there is a single stride value for pixel and output, we can just copy
                    // the entire row in a single step
                    buffer.get(outputBuffer, channelOffset, length)
                    channelOffset += length
                } else {
                    // Reads only up to the last needed sample rather than a whole rowStride, so
                    // the last row never reads past the buffer end. For example, 320 samples at
                    // pixelStride 2 need 639 bytes.
                    length = (planeWidth - 1) * pixelStride + 1

                    // When either pixel or output have a stride > 1 we must copy pixel by pixel
                    buffer.get(rowData, 0, length)

                    for (col in 0 until planeWidth) {
                        outputBuffer[channelOffset] = rowData[col * pixelStride]
                        channelOffset += outputStride
                    }
                }

                // We must forward buffer position if there are still bytes to be copied
                if (row < planeHeight - 1) {
                    // Skips the row padding to reach the start of the next row; this is not done
                    // on the last row because the buffer may end right after its last sample.
                    buffer.position(buffer.position() + rowStride - length)
                }
            }
        }
    }

    private fun clearConsumers() {
        consumers.clear()
    }

    fun setOverlay(overlay: Bitmap?) {
        if (overlay != null) {
            // The toArgb output is stored once here and reused for every frame until the overlay
            // is removed.
            overlayBuffer = overlay.toArgb()
            overlayWidth = overlay.width
            overlayHeight = overlay.height
            CameraLogHolder.tag.debug(TAG, "setOverlay :: add overlay : format = ${overlay.config}, buffer remain = ${overlayBuffer?.size}(${overlay.width * overlay.height * 4})")
            // The bitmap is recycled right after conversion, so callers must not use the bitmap
            // they passed in afterwards.
            overlay.recycle()
        } else {
            CameraLogHolder.tag.debug(TAG, "setOverlay :: remove overlay")
            overlayBuffer = null
            overlayWidth = 0
            overlayHeight = 0
        }
    }
}
