package livemode

/**
 * The room modes of the 1v1 rooms, as the server sends them in a room's or a live status's mode.
 */
object LiveModeConstants {
    const val VIDEO_MODE = "3"
    const val VOICE_MODE = "5"
    const val PRIVATE_VIDEO_MODE = "1"
    const val PRIVATE_VOICE_MODE = "2"
    const val ELOPE_MODE = "7"

    @JvmStatic
    fun videoMode(): String = VIDEO_MODE

    @JvmStatic
    fun audioMode(): String = VOICE_MODE

    @JvmStatic
    fun isAudioMode(mode: String?): Boolean = mode == VOICE_MODE || mode == PRIVATE_VOICE_MODE
}
