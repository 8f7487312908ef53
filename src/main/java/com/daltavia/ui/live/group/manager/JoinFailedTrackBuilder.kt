/*
 * Builds APM tracking fields for a join that failed with an error code: the given message, the
 * team id and the active IM service.
 */
package com.daltavia.ui.live.group.manager

import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.group.model.SyriVel

class JoinFailedTrackBuilder(private val message: String, private val team: SyriVel, private val manager: LiveGroupManager) : (HashMap<String, String>) -> Unit {
    override fun invoke(trackApmMonitor: HashMap<String, String>) {
        trackApmMonitor.apply {
            put("msg", message)
            put("room_id", team.small_team_id ?: "unkown")
            put("sence",
                    if (manager.currentMember?.useRong == true) {
                        LiveServiceTracker.ServiceType.RONG
                    } else {
                        LiveServiceTracker.ServiceType.NIM
                    }
                            .toString())
        }
    }
}
