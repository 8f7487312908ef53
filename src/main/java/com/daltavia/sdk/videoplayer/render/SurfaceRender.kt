package com.daltavia.sdk.videoplayer.render

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import app.player.api.PlayerRenderView
import app.player2.MediaPlayerBase

/**
 * Renders through a SurfaceView: the player gets the holder once the surface exists.
 */
class SurfaceRender(context: Context) : SurfaceView(context), PlayerRenderView, SurfaceHolder.Callback {

    private var player: MediaPlayerBase? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var scaleType = 0

    init {
        holder.addCallback(this)
    }

    override fun attachToPlayer(player: MediaPlayerBase) {
        this.player = player
        if (holder.surface?.isValid == true) {
            player.setDisplay(holder)
        }
    }

    override fun release() {
        holder.removeCallback(this)
        player = null
    }

    override fun getRenderView(): View = this

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth
            this.videoHeight = videoHeight
            holder.setFixedSize(videoWidth, videoHeight)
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

    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) = Unit
}
