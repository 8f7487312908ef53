package app.player.api

/**
 * Playback events; most pass the controls, which may be null, and onPlayIdle and onRetry pass none.
 */
interface PlayerEventListener {
    fun onPlayIdle()
    fun onPlayPreparing(controls: PlaybackControls?)
    fun onPlayPrepared(controls: PlaybackControls?)
    fun onPlayStarted(controls: PlaybackControls?)
    fun onPlayPaused(controls: PlaybackControls?)
    fun onPlayResumed(controls: PlaybackControls?)
    fun onPlayStopped(controls: PlaybackControls?)
    fun onPlayCompleted(controls: PlaybackControls?)
    fun onPlayError(controls: PlaybackControls?)
    fun onBuffering(controls: PlaybackControls?)
    fun onBuffered(controls: PlaybackControls?)
    fun onRetry()
    fun onSeek(controls: PlaybackControls?)
}
