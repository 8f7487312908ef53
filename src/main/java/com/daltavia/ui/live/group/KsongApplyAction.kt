/*
 * Opens the activity's K-song apply dialog only for users who belong to a small team; any other
 * user gets a toast asking them to join a team first.
 */
package com.daltavia.ui.live.group

import com.daltavia.ui.live.group.model.SyriVelUserInfo
import app.common2.ToastUtil

class KsongApplyAction(
    private val activity: LiveGroupActivity,
) : Function1<SyriVelUserInfo?, Unit> {

    override fun invoke(syriVelUserInfo: SyriVelUserInfo?) {
        showKsongApplyIfInTeam(syriVelUserInfo)
    }

    private fun showKsongApplyIfInTeam(syriVelUserInfo: SyriVelUserInfo?) {
        // A null user info falls into this branch too, so the dialog never receives null.
        if (syriVelUserInfo?.small_team_id == null) {
            ToastUtil.showText("请先加入一个小队")
        } else {
            activity.showKsongApplyDialog(syriVelUserInfo)
        }
    }
}
