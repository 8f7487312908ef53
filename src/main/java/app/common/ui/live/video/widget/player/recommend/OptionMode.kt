/*
 * Two-valued switch, ENABLE or DISABLE, used as an on-or-off option.
 */
package app.common.ui.live.video.widget.player.recommend

enum class OptionMode {
    ENABLE, DISABLE
}
