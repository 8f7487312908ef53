/*
 * Fills an APM monitor map after joining a room throws an exception. It records the exception
 * message and the room id, and each falls back to "unkown" when null.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.video.bean.VideoRoom

class IMJoinExceptionTrackBuilder(
    private val e: Throwable?,
    private val room: VideoRoom?,
    private val presenter: IMPresenter
) : Function1<HashMap<String, String>, Unit> {
    override fun invoke(trackApmMonitor: HashMap<String, String>) {
        trackApmMonitor["msg"] = e?.message ?: "unkown"
        trackApmMonitor["room_id"] = room?.room_id ?: "unkown"
        val member = presenter.currentMember
        // The scene is RONG only when a current member exists and its useRong is true. A null
        // member or a false flag reports NIM.
        trackApmMonitor["sence"] = (if ((member?.useRong == true)) LiveServiceTracker.ServiceType.RONG else LiveServiceTracker.ServiceType.NIM).toString()
    }
}
