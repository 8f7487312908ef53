package com.daltavia.ui.live.agora.view

/**
 * Pixel formats of the frames passed to [RtcLocalView.postFrame].
 */
enum class PixelFormat {
    /**
     * Passed with each frame to tell the renderer how to read the buffer.
     */
    NV21, RGBA
}
