/*
 * Runs when a room reloads during a channel retry. It may re-initialise RTC, then logs the code
 * and rejoins the channel with the member's role.
 */
package com.daltavia.ui.live.video.mvp

import app.rtc.SpeakerRole
import app.util5.logForced
import com.daltavia.model.ext.getAgoraRole
import com.daltavia.ui.live.video.bean.VideoRoom
import live.callback.VideoRoomCallback

class RetryJoinCallback(
    private val needInitRtc: Boolean,
    private val presenter: AgoraPresenter,
    private val code: Int?
) : VideoRoomCallback {
    
    override fun onVideoRoomLoaded(room: VideoRoom) {
        
        if (needInitRtc) {
            // Falls back to server choice "1" when the room has no rtc_server or which value.
            presenter.initRtc(room?.rtc_server?.which ?: "1")
        }
        
        presenter.presenterName.logForced(
            "retryJoinChannel :: onRoomInfo  code = $code" + "  agoraManager = ${presenter.rtcService}"
        )
        // RTC may already have been re-initialised before this release check skips the join.
        if (presenter.roomView?.isReleaseFragment() == true) {
            return
        }
        presenter.joinAgoraChannelWithRole(
            room,
            room?.getAgoraRole(presenter.currentMember?.id) ?: SpeakerRole.AUDIENCE
        )
    }
}
