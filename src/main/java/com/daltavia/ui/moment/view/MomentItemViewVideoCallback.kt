/*
 * Player callback for a moment's video. When the start icon is tapped and the player under the
 * item view's videoManagerKey isn't muted, it pauses the audio and stream play states. Once the
 * video is prepared, it reads the detail_player duration and turns it into whole seconds. If the
 * moment's video has a song_original_id, that id and the seconds go to SongDetailLoader.
 */
package com.daltavia.ui.moment.view

import com.daltavia.ui.base.view.SampleCoverVideo
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.common.utils.StringUtils
import common.app.feature.media.audio.state.AudioPlayState
import common.app.feature.media.stream.state.StreamPlayState
import app.song.SongDetailLoader
import app.message.VideoPlayerManager
import com.daltavia.utils.LogUtils
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack as SimpleVideoCallback
import me.daltavia.R
import kotlin.math.round

class MomentItemViewVideoCallback(
        private val momentItemView: MomentItemView, private val moment: Moment
) : SimpleVideoCallback() {

    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
        super.onClickStartIcon(url, *objects)

        // A muted video leaves other playback running; only a video with sound pauses it.
        if (!VideoPlayerManager.getManager(momentItemView.videoManagerKey).isMute()) {
            AudioPlayState.setPaused(true)
            StreamPlayState.setPaused(true)
        }
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
        super.onPrepared(url, *objects)

        LogUtils.d(momentItemView.TAG, "setContentVideo :: VideoAllCallBack -> onPrepared ::")

        val musicId = moment.moment_video?.song_original_id
        var playDurationInt: Int = 0
        // The duration falls back to 0 when the item view's view or the player is missing.
        val playDuration = momentItemView.view?.findViewById<SampleCoverVideo>(R.id.detail_player)?.duration ?: 0

        LogUtils.d(momentItemView.TAG, "setContentVideo :: VideoAllCallBack -> onPrepared :: playDuration = $playDuration, musicId = $musicId")

        // milliseconds to whole seconds
        if (playDuration > 0) {
            // For example, 12,600 ms gives 12.6 and rounds to 13. kotlin.math.round rounds halves
            // to even, so 12,500 ms gives 12.
            val f = playDuration * 1.0f / 1000L
            playDurationInt = round(f).toInt()
        } else {
            // Zero or negative durations pass through without division.
            playDurationInt = playDuration.toInt()
        }

        // When StringUtils reports the song id empty, no song detail is loaded.
        if (!StringUtils.isEmpty(musicId)) {
            SongDetailLoader.load(momentItemView.getContext(), musicId, playDurationInt, 2, null)
        }
    }
}
