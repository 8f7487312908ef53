/*
 * Handles the positive button of the female gift tip dialog by sending a TakeAlbeLix message that
 * carries the shared counter's value as text. It then closes the dialog and reports a click event
 * to analytics.
 */
package com.daltavia.ui.message.activity

import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.abtest.femaleGift.dialog.FemaleGiftTipDialog
import kotlin.jvm.internal.Ref
import app.message.send.MessageType

class FemaleGiftTipListener(
    private val activity: ConversationActivity2,
    private val value: Ref.IntRef,
) : FemaleGiftTipDialog.OnPositiveClickListener {
    override fun onPositiveClick() {
        // The IntRef is read at click time, so the value sent is the one held when the button is
        // pressed.
        activity.detailManager?.sendMessage(MessageType.TakeAlbeLix, null, value.element.toString())
        activity.femaleGiftDialog?.dismiss()
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("\u70b9\u51fb")
                .mutual_object_type("member")
                .element_content("\u514d\u8d39\u9001\u51fa\u793c\u7269")
                .mutual_object_ID(activity.detailManager?.conversationData?.otherSideMember()?.id)
        )
    }
}
