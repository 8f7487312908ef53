package app.player.api

/**
 * Playback events; most pass the controls, which may be null, and onRetry passes none.
 */
interface PlayerEventListener {
    fun onPlayStarted(controls: PlaybackControls?)
    fun onPlayPaused(controls: PlaybackControls?)
    fun onPlayResumed(controls: PlaybackControls?)
    fun onPlayStopped(controls: PlaybackControls?)
    fun onPlayCompleted(controls: PlaybackControls?)
    fun onPlayError(controls: PlaybackControls?)
    fun onBuffering(controls: PlaybackControls?)
    fun onRetry()
    fun onSeek(controls: PlaybackControls?)
}
