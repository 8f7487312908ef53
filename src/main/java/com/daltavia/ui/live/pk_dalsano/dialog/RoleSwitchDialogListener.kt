/*
 * Confirming the role-switch prompt toggles the target's role: it sends -1 for a current admin and
 * 1 otherwise. A null room counts as not admin, and cancelling does nothing.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.ui.base.view.CustomTextHintDialog
import app.pklive.room.isAdminOfRoom

/**
 * 角色切换对话框点击事件监听器
 */
class RoleSwitchDialogListener(private val dialog: PkLiveMemberInfoDialog) : CustomTextHintDialog.DialogClickListener {

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        dialog.setRole(if (dialog.videoRoom?.let { it.isAdminOfRoom(dialog.targetId) } == true) -1 else 1)
    }

    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
}
