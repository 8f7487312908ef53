/*
 * Makes at most three random PK invite attempts from index 0, passing 0, 1 and 2 to
 * updateSeatMode. The fourth run toasts that nobody answered and resets the counter.
 */
package com.daltavia.ui.live.pk_dalsano.view

import app.common2.ToastUtil
import app.pklive.repository.PkLiveRequests

class RandomInvitePkRunnable(private val topView: PkLiveTopView) : Runnable {

    override fun run() {
        // Incrementing first means the request gets the index minus one.
        topView.randomInviteIndex++
        if (topView.randomInviteIndex < 4) {
            PkLiveRequests(topView.context).updateSeatMode(topView.videoRoom,
                topView.randomInviteIndex - 1,
                InviteRetryAction(topView, this)
            )
        } else {
            ToastUtil.showToast("暂无人应答，请稍后再试")
            topView.randomInviteIndex = 0
        }
    }

}
