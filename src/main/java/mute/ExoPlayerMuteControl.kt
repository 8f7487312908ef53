/*
 * Implements MuteControl by setting the ExoPlayer volume to 0 or 1; does nothing while the player
 * is null.
 */
package mute

import com.google.android.exoplayer2.SimpleExoPlayer

class ExoPlayerMuteControl(var exoPlayer: SimpleExoPlayer?): MuteControl {
    override fun setMuted(muted: Boolean) {
        exoPlayer?.volume = if (muted) 0f else 1f
    }
}
