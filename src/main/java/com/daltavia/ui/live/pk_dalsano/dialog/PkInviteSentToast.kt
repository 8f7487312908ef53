/*
 * Shows a fixed "invitation sent" toast when invoked, used as a request callback.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import app.util.ToastUtils

object PkInviteSentToast : () -> Unit {
    override fun invoke() {
        ToastUtils.show("已向对方发送挑战邀请，请稍后")
    }
}
