package com.daltavia.sdk.videoplayer.render

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import app.player.api.PlayerRenderView
import app.player2.MediaPlayerBase

/**
 * Renders through a TextureView: the player gets a Surface over the view's texture once it is
 * available, and that Surface is released with the texture.
 */
class TextureRender(context: Context) : TextureView(context), PlayerRenderView, TextureView.SurfaceTextureListener {

    private var player: MediaPlayerBase? = null
    private var surface: Surface? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var scaleType = 0

    init {
        surfaceTextureListener = this
    }

    override fun attachToPlayer(player: MediaPlayerBase) {
        this.player = player
        surface?.let { player.setSurface(it) }
    }

    override fun release() {
        surface?.release()
        surface = null
        player = null
    }

    override fun getRenderView(): View = this

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth
            this.videoHeight = videoHeight
            requestLayout()
        }
    }

    override fun setVideoRotation(degree: Int) {
        rotation = degree.toFloat()
    }

    override fun setScaleType(scaleType: Int) {
        this.scaleType = scaleType
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = measureRender(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight, scaleType)
        setMeasuredDimension(size[0], size[1])
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        val newSurface = Surface(surfaceTexture)
        surface = newSurface
        player?.setSurface(newSurface)
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
}
