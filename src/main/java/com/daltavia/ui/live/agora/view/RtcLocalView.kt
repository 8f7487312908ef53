/*
 * Shows video frames in a TextureView that acts as its own surface listener. When the surface
 * appears it starts a GL render thread bound to it and queues renderer setup, size changes queue a
 * reconfiguration, and each posted frame queues a render call. Renderer calls are always queued on
 * that thread, never run directly. Frames posted before the surface exists are dropped because the
 * thread is still null.
 */
package com.daltavia.ui.live.agora.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import java.nio.Buffer
import gl.GLRenderThread
import gl.GLRenderer
import app.logging.Logger2

/**
 * [TextureView] that renders frames on a GL thread through [GLRenderer].
 */
class RtcLocalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private val TAG = RtcLocalView::class.java.simpleName
    private var mGLThread: GLRenderThread? = null

    private val mRenderer = GLRenderer()

    init {
        Logger2.debug(TAG, "constructor ::")

        // Registering itself is what drives the surface callbacks below.
        surfaceTextureListener = this
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger2.debug(TAG, "onSurfaceTextureAvailable :: width = $width, height = $height")

        mGLThread = GLRenderThread()
        mGLThread?.setSurface(surface)
        mGLThread?.start()

        mGLThread?.enqueue(GLRenderThread.Action.Init) {
            mRenderer.initSurface(width, height)
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger2.debug(TAG, "onSurfaceTextureDestroyed ::")

        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // callback.
        mGLThread?.release()

        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Logger2.debug(TAG, "onSurfaceTextureSizeChanged :: width = $width, height = $height")

        mGLThread?.enqueue(GLRenderThread.Action.Config) {
            mRenderer.config(width, height)
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        Logger2.debug(TAG, "onSurfaceTextureUpdated ::")
    }

    fun postFrame(width: Int, height: Int, buffer: Buffer, rotation: Int, format: PixelFormat) {
        // This runs for every frame, so the log is gated by a companion flag; turning it on
        // affects every instance.
        if (enableFrameTrace) {
            Logger2.info(TAG, "postFrame :: width = $width, height = $height, format = $format")
        }
        mGLThread?.enqueue(GLRenderThread.Action.Render) {
            mRenderer.renderFrame(width, height, buffer, rotation, format)
        }
    }

    companion object {
        var enableFrameTrace = false
    }
}
