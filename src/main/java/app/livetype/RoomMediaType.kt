/*
 * Distinguishes whether a room carries audio only or video.
 */
package app.livetype

enum class RoomMediaType {
    AUDIO,
    VIDEO;
}
