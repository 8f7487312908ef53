/*
 * Six playback event values; their ordinals follow the listed order.
 */
package app.common.ui.live.video.widget.player.recommend

enum class PlayEvent {
    START, PLAY, PAUSE, STOP, END, RESTART
}
