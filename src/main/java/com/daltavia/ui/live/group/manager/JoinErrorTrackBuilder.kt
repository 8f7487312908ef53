/*
 * Builds APM tracking fields for a join that threw: the error message, the team id and which IM
 * service the current member uses.
 */
package com.daltavia.ui.live.group.manager

import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.group.model.SyriVel

class JoinErrorTrackBuilder(private val e: Throwable?, private val team: SyriVel, private val manager: LiveGroupManager) : (HashMap<String, String>) -> Unit {
    override fun invoke(trackApmMonitor: HashMap<String, String>) {
        trackApmMonitor.apply {
            // A null throwable or message is recorded as "unkown", the same spelling used for a
            // missing room id.
            put("msg", e?.message ?: "unkown")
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
