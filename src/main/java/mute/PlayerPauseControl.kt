/*
 * Adapts MuteControl to a VideoPlayer2 by starting or pausing playback instead of changing volume;
 * a null player is ignored.
 */
package mute

import app.player.VideoPlayer2

class PlayerPauseControl(var player: VideoPlayer2?) : MuteControl{
    override fun setMuted(muted: Boolean) {
        if (muted) {
            player?.play()
        } else {
            player?.pause()
        }
    }
}
