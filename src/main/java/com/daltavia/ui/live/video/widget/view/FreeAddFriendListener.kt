/*
 * Handles the two buttons of a CustomTextHintDialog. Each button dismisses the dialog and sends a
 * click event and a mutual-click event. Only the positive button also asks audienceView to request
 * the free friend add.
 */
package com.daltavia.ui.live.video.widget.view

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.base.view.CustomTextHintDialog

import app.analytics2.SensorsTracker

class FreeAddFriendListener(private val audienceView: VideoAudienceView) : CustomTextHintDialog.ClickListener {
    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        customTextHintDialog.dismiss()
        audienceView.requestFreeAddFriend()
        SensorsTracker.trackClickEvent("免费加好友", "center", "去添加")
        // The member ID is read from audienceView.lastInviteMemberId at click time, so the event
        // reports whichever member the view stored last.
        SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build()
                .mutual_click_type("加好友")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())                          //前页面来源
                .element_content("去添加")
                .mutual_object_ID(audienceView.lastInviteMemberId))
    }

    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
        customTextHintDialog.dismiss()
        SensorsTracker.trackClickEvent("免费加好友", "center", "忽略")
        // This is the same event name as the positive path, but with a different click type and
        // element content, so the two choices can be told apart.
        SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build()
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())                          //前页面来源
                .element_content("忽略")
                .mutual_object_ID(audienceView.lastInviteMemberId))
    }

}
