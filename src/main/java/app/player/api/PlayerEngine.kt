/*
 * Engine contract around a media player: a data source with request headers, prepare, start,
 * pause, stop and release, seeking and timing as Long positions, looping, speed and per-channel
 * volume, the audio stream type, buffered percentage, and output to either a Surface or a
 * SurfaceHolder.
 */
package app.player.api

import android.view.Surface
import android.view.SurfaceHolder

interface PlayerEngine {
    fun reset2()
    fun stop()
    fun prepare()
    fun release()
    fun isPlaying(): Boolean
    fun start()
    fun pause()
    fun seekTo(position: Long)
    fun getDuration(): Long
    fun getCurrentPosition(): Long
    fun setLooping(looping: Boolean)
    fun setDataSource2(uri: String, headers: Map<String, String>)
    fun setVolume(leftVolume: Float, rightVolume: Float)
    fun setPlaybackSpeed(speed: Float)
    fun setSurface(surface: Surface)
    fun setDisplay(holder: SurfaceHolder)
    fun setAudioStreamType(streamType: Int)
    fun getBufferedPercentage(): Int
}
