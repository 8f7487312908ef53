/*
 * Callback for an API result. While the fragment has an activity, it shows the join-team guide
 * dialog for the current room and configuration, then dismisses it 10000 ms later through the
 * fragment's handler.
 */
package com.daltavia.ui.live.pk_dalsano

import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.live.pk_dalsano.dialog.PkJoinTeamGuideDialog

internal class ShowJoinTeamGuideCallback(
    private val fragment: PkLiveOperateFragment
) : (ApiResult) -> Unit {
    override fun invoke(result: ApiResult) {
        val act = fragment.activity ?: return
        // JoinTeamGuideCallback finds this dialog again by the tag passed to show, so the two tags
        // must stay the same.
        val dialog = PkJoinTeamGuideDialog(
            act,
            fragment.videoRoom,
            fragment.v3Configuration,
            JoinTeamGuideCallback(fragment)
        )
        dialog.show(fragment.childFragmentManager, "PkJoinTeamGuideDialog")
        fragment.mHandler.postDelayed({ dialog.dismiss() }, 10000L)
    }
}
