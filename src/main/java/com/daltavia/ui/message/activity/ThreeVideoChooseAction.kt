/*
 * Handles the mode chosen in the choose-videos dialog. Conversation-to-video opens the
 * invite-video button and tracks the click, and invite-three-video goes through the listener's
 * onInviteDateClick. The default type and any other value do nothing.
 */
package com.daltavia.ui.message.activity

import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.view.MsgChooseVideosDialog

internal class ThreeVideoChooseAction(
    private val activity: ConversationActivity2,
    private val listener: InputActionListener
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        // The branch values come from dialog getters. The first branch whose value matches the
        // type wins.
        when (type) {
            MsgChooseVideosDialog.getConversationToVideoType() -> {
                activity.getDetailManager()?.showInviteVideoBtnView()
                activity.getDetailManager()?.trackVideoLinkClick()
            }
            MsgChooseVideosDialog.getInviteThreeVideoType() -> listener.onInviteDateClick()
            MsgChooseVideosDialog.getDefaultType() -> {
            }
            else -> {
            }
        }

        // The click event is logged for every type, including the default and unknown ones. It
        // uses the other member's id, which may be null.
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template", SensorsModel.build()
                .mutual_click_type("点击")
                .element_content("红娘牵线底部弹窗")
                .mutual_object_type("member")
                .mutual_object_ID(activity.getDetailManager()?.conversationData?.otherSideMember()?.id)
        )
    }
}
