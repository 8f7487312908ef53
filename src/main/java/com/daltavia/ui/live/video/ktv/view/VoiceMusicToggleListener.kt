/*
 * Toggles the lyric view's voice-music setting on a tap debounced to 500 ms, and ignores taps
 * while audio mixing is paused.
 */
package com.daltavia.ui.live.video.ktv.view

import android.view.View
import cache.CacheStore
import com.daltavia.interfaces.NoDoubleClickListener
import live.LiveKeys

class VoiceMusicToggleListener(private val lyricView: KTVLyricView) : NoDoubleClickListener(500L) {
    override fun onNoDoubleClick(v: View?) {
        if (lyricView.currentAudioMixingStatus == KTVLyricView.AUDIO_MIXING_PAUSED) {
            return
        }
        // The flag is flipped, cached and shown on the button only if the switch reports success,
        // so a failed switch leaves all three unchanged.
        if (lyricView.switchKtvMusicType(!lyricView.currIsVoiceMusic)) {
            lyricView.currIsVoiceMusic = !lyricView.currIsVoiceMusic
            CacheStore.cache.putBoolean(LiveKeys.getVoiceMusicKey(), lyricView.currIsVoiceMusic)
            lyricView.notifyMp3ButtonOfTypeChanged()
        }
    }

}
