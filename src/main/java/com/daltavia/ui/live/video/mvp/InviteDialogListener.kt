/*
 * Works like the cupid invite listener. Each button first checks whether the operation callback
 * reports the team for this gender as available; if so, it only shows the already-invited toast,
 * with the male string for gender 0. Otherwise it sends the invite through the room controller and
 * dismisses the presenter's invite dialog. memberIds may be null and is passed on as is.
 */
package com.daltavia.ui.live.video.mvp

import cn.iyidui.R
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import app.common2.ToastUtil
import live.callback.TeamOperationCallback

class InviteDialogListener(
    val operationCallback: TeamOperationCallback?,
    val gender: Int,
    val presenter: DialogPresenter, val memberIds: List<String>?,
    val maxCount: Int, val selectedIds: List<String>
) : CustomTextHintDialog.ClickListener {
    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
        if (operationCallback?.isTeamAvailable(gender) == true) {
            ToastUtil.showResId(
                if (gender == 0) R.string.video_invite_dialog_has_invited_male
                else R.string.video_invite_dialog_has_invited_female
            )
        } else {
            // Unlike the cupid listener, both buttons pass true. They differ only in the last
            // argument: the hook cupid type here, and 0 for the positive button.
            presenter.roomController?.sendVideoInvite(
                memberIds,
                true, gender, maxCount, selectedIds, 0, operationCallback,
                VideoRoomMsg.CupidInviteType.HOOK_CUPID_INVITE.key
            )
            DialogPresenter.getInviteDialog(presenter)?.dismiss()
        }
    }

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        if (operationCallback?.isTeamAvailable(gender) == true) {
            ToastUtil.showResId(
                if (gender == 0) R.string.video_invite_dialog_has_invited_male
                else R.string.video_invite_dialog_has_invited_female
            )
        } else {
            presenter.roomController?.sendVideoInvite(
                memberIds,
                true, gender, maxCount, selectedIds, 0, operationCallback, 0
            )
            DialogPresenter.getInviteDialog(presenter)?.dismiss()
        }
    }
}
