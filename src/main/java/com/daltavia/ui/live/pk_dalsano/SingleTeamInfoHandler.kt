/*
 * Decides from the user's single-team info whether to prompt for joining. Members already in a
 * single group get nothing. Otherwise a cancelRequest call is made with the room mode, "1" and the
 * room id, and its result shows the join-team guide.
 */
package com.daltavia.ui.live.pk_dalsano

import com.daltavia.ui.me.bean.SingleTeamInfo
import app.pklive.repository.PkLiveRequests

internal class SingleTeamInfoHandler(
    private val fragment: PkLiveOperateFragment
) : (SingleTeamInfo) -> Unit {
    override fun invoke(singleTeamInfo: SingleTeamInfo) {
        if (singleTeamInfo.inSingleGroup()) return
        val repository = PkLiveRequests()
        repository.cancelRequest(
            fragment.videoRoom?.mode,
            "1",
            fragment.videoRoom?.room_id,
            ShowJoinTeamGuideCallback(fragment)
        )
    }
}
