/*
 * On a successful API call, shows the audio mic seats for the room's mic count and applies the
 * resulting seat value through the live video manager. The result string is not read, and start,
 * error and finish do nothing.
 */
package com.daltavia.ui.live.video

import android.widget.RelativeLayout
import callback.ApiCallback
import cn.iyidui.R.id as ViewIds
import com.daltavia.model.ext.getMicCount
import com.daltavia.ui.live.video.widget.view.ThreeRoomAudioMicView
import com.daltavia.ui.live.video.widget.view.VideoBottomView
import me.daltavia.R

class SeatRefreshCallback(
    private val fragment: PrivateVideoMatchingRoomFragment
) : ApiCallback<String> {
    override fun onStart() {}
    override fun onError(errorMessage: String?) {}

    override fun onSuccess(result: String?) {
        // This is the same lookup the permission handler uses: a missing view gives a null seat
        // value, and a null room or mic count becomes 0 seats.
        val s =
            fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<VideoBottomView>(ViewIds.bottomView)
                ?.findViewById<ThreeRoomAudioMicView>(ViewIds.audioMicView)
                ?.showAudioMicSeat(fragment.videoRoom?.getMicCount() ?: 0)

        // Falls back to seat "4" when the mic view is not available
        fragment
            .liveVideoManager
            ?.let { manager ->
                s?.let { manager.applyAudioMic(it) } ?: manager.applyAudioMic("4")
            }
    }

    override fun onFinish() {}
}
