/*
 * Fills an APM monitor map after a room join fails with an error code. It records the
 * already-resolved error text, the room id (or "unkown") and the service scene.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.video.bean.VideoRoom

internal class IMJoinFailedTrackBuilder(
    private val msg: String,
    private val room: VideoRoom?,
    private val presenter: IMPresenter
) : Function1<HashMap<String, String>, Unit> {
    override fun invoke(trackApmMonitor: HashMap<String, String>) {
        trackApmMonitor["msg"] = msg
        // The scene below follows the same rule as the other join builders: RONG only if the
        // current member has useRong true.
        trackApmMonitor["room_id"] = room?.room_id ?: "unkown"
        val member = presenter.currentMember
        trackApmMonitor["sence"] = (if ((member?.useRong == true)) LiveServiceTracker.ServiceType.RONG else LiveServiceTracker.ServiceType.NIM).toString()
    }
}
