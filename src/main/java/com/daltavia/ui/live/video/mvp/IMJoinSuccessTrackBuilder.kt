/*
 * Fills an APM monitor map after a successful room join. The message is always "success", and the
 * room id falls back to "unkown" for a null room.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.video.bean.VideoRoom

class IMJoinSuccessTrackBuilder(
    private val room: VideoRoom?,
    private val presenter: IMPresenter
) : Function1<HashMap<String, String>, Unit> {
    override fun invoke(trackApmMonitor: HashMap<String, String>) {
        trackApmMonitor["msg"] = "success"
        trackApmMonitor["room_id"] = room?.room_id ?: "unkown"
        val member = presenter.currentMember
        // Reports RONG only when the current member exists with useRong true. Otherwise it reports
        // NIM.
        trackApmMonitor["sence"] = (if ((member?.useRong == true)) LiveServiceTracker.ServiceType.RONG else LiveServiceTracker.ServiceType.NIM).toString()
    }
}
