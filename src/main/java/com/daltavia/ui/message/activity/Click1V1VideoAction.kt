/*
 * Callback that the choose-videos dialog runs for its 1v1 video option. It starts the activity's
 * video handler, then sends the same click event as the audio action, with a different element
 * label.
 */
package com.daltavia.ui.message.activity

import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel

internal class Click1V1VideoAction(private val activity: ConversationActivity2) : () -> Unit {
    override fun invoke() {
        activity.handleClick1V1Video()
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template", SensorsModel.build()
                .mutual_click_type("点击")
                .element_content("1v1视频底部弹窗")
                .mutual_object_type("member")
                .mutual_object_ID(activity.getDetailManager()?.conversationData?.otherSideMember()?.id)
        )
    }
}
