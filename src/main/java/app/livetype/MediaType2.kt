package app.livetype

/**
 * This enum has only the AUDIO and VIDEO constants and carries no data.
 */
enum class MediaType2 {
    AUDIO,
    VIDEO;
}
