/*
 * Playback mode values: NORMAL, or AUTO_REPEAT for automatic repeating.
 */
package app.common.ui.live.video.widget.player.recommend

enum class PlayMode {
    NORMAL, AUTO_REPEAT
}
