/*
 * Callback for an API result. While the fragment still has an activity, it shows the expression
 * favour dialog for the current room, configuration and member. It also posts that dialog's
 * dismissal 10000 ms later on the fragment's handler.
 */
package com.daltavia.ui.live.pk_dalsano

import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.live.pk_dalsano.dialog.PKExpressionFavorDialog

internal class ShowExpressionFavorDialog(
    private val fragment: PkLiveOperateFragment
) : (ApiResult) -> Unit {
    override fun invoke(result: ApiResult) {
        // Without an activity the dialog cannot be built, so nothing is shown.
        val act = fragment.activity ?: return
        val dialog = PKExpressionFavorDialog(
            act,
            fragment.videoRoom,
            fragment.v3Configuration,
            fragment.currentMember
        )
        dialog.show(fragment.childFragmentManager, "PKExpressionFavorDialog")
        fragment.mHandler.postDelayed({ dialog.dismiss() }, 10000L)
    }
}
