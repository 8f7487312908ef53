/*
 * Handles a mute or unmute result. On success it toasts the success text that matches muteType,
 * and whether or not it succeeded it closes the dialog if that is still showing.
 */
package com.daltavia.ui.live.video.widget.view

import app.common2.ToastUtil
import cn.iyidui.R

class MuteResultHandler(private val muteType: Int, private val dialog: LiveMemberDetailDialog) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // type 0 lifts the mute
            val tips = if (muteType == 0) {
                R.string.live_group_toast_cancel_mute_success
            } else {
                R.string.live_group_toast_mute_success
            }
            ToastUtil.showResId(tips)
        }
        if (dialog.isDialogShowing()) {
            dialog.dismiss()
        }
    }
}
