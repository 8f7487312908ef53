/*
 * Player contract covering URL and surface setup, a nullable listener, play, pause, a playing
 * query and destroy.
 */
package app.player

import android.view.SurfaceView

interface VideoPlayer2 {
    fun play(playWhenReady: Boolean = false)

    fun pause()

    fun setUrl(url: String)

    fun setSurfaceView(videoLay: SurfaceView)

    fun setListener(videoInfoListener: VideoInfoListener?)


    fun destroy()

    fun isPlaying(): Boolean
}
