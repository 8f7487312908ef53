/*
 * Render target contract: attaches to a MediaPlayerBase, exposes its View, and takes the video
 * size, rotation in degrees and scale type used to lay out frames until release.
 */
package app.player.api

import android.view.View
import app.player2.MediaPlayerBase

interface PlayerRenderView {
    fun attachToPlayer(player: MediaPlayerBase)
    fun release()
    fun getRenderView(): View?
    fun setVideoSize(videoWidth: Int, videoHeight: Int)
    fun setVideoRotation(degree: Int)
    fun setScaleType(scaleType: Int)
}
