package common.app.feature.media.audio.state

/**
 * Whether audio playback has been paused so that another source can be heard alone.
 */
object AudioPlayState {

    @Volatile
    private var paused = false

    @JvmStatic
    fun setPaused(paused: Boolean) {
        this.paused = paused
    }
}
