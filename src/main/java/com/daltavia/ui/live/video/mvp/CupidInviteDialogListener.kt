/*
 * Both buttons of the cupid invite hint dialog follow one flow. If the operation callback reports
 * the team for this gender as available, they only show the already-invited toast, with the male
 * string for gender 0 and the female string otherwise. Otherwise the room controller sends the
 * invite and the presenter's invite dialog is dismissed. The buttons differ only in the second
 * argument to sendVideoInvite: true for negative, false for positive.
 */
package com.daltavia.ui.live.video.mvp

import cn.iyidui.R
import com.daltavia.ui.base.view.CustomTextHintDialog
import app.common2.ToastUtil
import live.callback.TeamOperationCallback

class CupidInviteDialogListener(
    val operationCallback: TeamOperationCallback?,
    val gender: Int,
    val presenter: DialogPresenter, val memberIds: List<String>,
    val maxCount: Int, val selectedIds: List<String>, val inviteType: Int?
) : CustomTextHintDialog.ClickListener {
    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
        if (operationCallback?.isTeamAvailable(gender) == true) {
            ToastUtil.showResId(
                if (gender == 0) R.string.video_invite_dialog_has_invited_male
                else R.string.video_invite_dialog_has_invited_female
            )
        } else {
            // A null inviteType is sent as 0. The sixth argument is always 0.
            presenter.roomController?.sendVideoInvite(memberIds, true, gender, maxCount, selectedIds, 0, operationCallback, inviteType
                    ?: 0)
            DialogPresenter.getInviteDialog(presenter)?.dismiss()
        }

    }

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        if (operationCallback?.isTeamAvailable(gender) == true) {
            ToastUtil.showResId(if (gender == 0) R.string.video_invite_dialog_has_invited_male else R.string.video_invite_dialog_has_invited_female)
        } else {
            presenter.roomController?.sendVideoInvite(memberIds, false, gender, maxCount, selectedIds, 0, operationCallback, inviteType
                    ?: 0)
            DialogPresenter.getInviteDialog(presenter)?.dismiss()
        }
    }
}
