/*
 * Playback state and commands: a playing flag, a mute query, start, pause, and volume per stereo
 * channel.
 */
package app.player.api

interface PlaybackControls {
    val isPlaying: Boolean
    fun isMute(): Boolean
    fun start()
    fun pause()
    fun setVolume(left: Float, right: Float)
}
