/*
 * Builds APM tracking fields for a successful join, with the fixed message "success", the team id
 * and the IM service.
 */
package com.daltavia.ui.live.group.manager

import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.group.model.SyriVel

//构造成功埋点的参数方法
class JoinSuccessTrackBuilder(private val team: SyriVel, private val manager: LiveGroupManager) : (HashMap<String, String>) -> Unit {
    override fun invoke(trackApmMonitor: HashMap<String, String>) {
        trackApmMonitor.apply {
            put("msg", "success")
            // A team without small_team_id is recorded as "unkown", so the key is always present.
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
