/*
 * Callback that the choose-videos dialog runs for its 1v1 audio option. It calls the activity's
 * audio handler first, then logs a click event carrying the other member's id, which is null if
 * any link in that chain is missing.
 */
package com.daltavia.ui.message.activity

import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel

internal class Click1V1AudioAction(private val activity: ConversationActivity2) : () -> Unit {
    override fun invoke() {
        activity.handleClick1V1Audio()
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("点击")
                .element_content("1v1语音底部弹窗")
                .mutual_object_type("member")
                .mutual_object_ID(activity.getDetailManager()?.conversationData?.otherSideMember()?.id)
        )
    }
}
