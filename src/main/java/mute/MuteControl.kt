/*
 * One mute switch, implemented here for ExoPlayer, VideoPlayer2 and RTC streams.
 */
package mute

interface MuteControl {
    fun setMuted(muted: Boolean)
}
