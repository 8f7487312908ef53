/*
 * Handles the two buttons of the free add-friend dialog that VideoPresenterView shows. Both
 * buttons close the dialog and send a click event plus a mutual click event tagged with the
 * presenter view's lastInviteMemberId. Only the positive button also asks the presenter view to
 * send the free request.
 */
package com.daltavia.ui.live.video.widget.presenterView

import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.base.view.CustomTextHintDialog

class FreeAddFriendDialogListener(private val presenterView: VideoPresenterView) : CustomTextHintDialog.ClickListener {
    override fun onNegativeClick(dialog: CustomTextHintDialog) {
        dialog.dismiss()
        SensorsTracker.instance.apply {
            trackClickEvent("免费加好友", "center", "忽略")
            trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build().mutual_click_type("点击").mutual_object_type("member")
                    .mutual_click_refer_page(currentReferPage).element_content("忽略")
                    .mutual_object_ID(presenterView.lastInviteMemberId)
            )
        }
    }

    override fun onPositiveClick(dialog: CustomTextHintDialog) {
        dialog.dismiss()
        // The request starts before tracking. requestFreeAddFriend runs its own state and
        // configuration checks, so a tap here may send nothing.
        presenterView.requestFreeAddFriend()
        SensorsTracker.instance.apply {
            trackClickEvent("免费加好友", "center", "去添加")
            trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build().mutual_click_type("加好友").mutual_object_type("member")
                    .mutual_click_refer_page(currentReferPage).element_content("去添加")
                    .mutual_object_ID(presenterView.lastInviteMemberId)
            )
        }
    }
}
