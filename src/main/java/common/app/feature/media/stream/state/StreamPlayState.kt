package common.app.feature.media.stream.state

/**
 * Whether stream playback has been paused so that another source can be heard alone.
 */
object StreamPlayState {

    @Volatile
    private var paused = false

    @JvmStatic
    fun setPaused(paused: Boolean) {
        this.paused = paused
    }
}
