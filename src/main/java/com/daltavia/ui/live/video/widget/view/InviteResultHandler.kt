/*
 * Invite-result function: a null result is ignored and any non-null result shows the sent toast.
 * The private constructor makes the companion's sharedInstance the only instance created here.
 */
package com.daltavia.ui.live.video.widget.view

import app.common2.ToastUtil
import com.daltavia.model.net.ApiResult

private class InviteResultHandler private constructor() : (ApiResult?) -> Unit {
    companion object {
        private val sharedInstance = InviteResultHandler()
    }

    override fun invoke(result: ApiResult?) {
        onInviteResult(result)
    }

    private fun onInviteResult(result: ApiResult?) {
        if (result == null) return
        ToastUtil.showText("邀请已发出，请静待佳音")
    }
}
