/*
 * Handles a debounced click on a chat message. It first forwards the message to the adapter's
 * enter-message handling, then reports an AppClickEvent analytics event with fixed click-type and
 * element labels.
 */
package com.daltavia.ui.live.base.view.adapter

import android.view.View
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.live.custom.CustomMsg
import app.analytics2.SensorsTracker

internal class ChatMsgClickListener(
    private val adapter: LiveMessageAdapter,
    private val msg: MessageBean<CustomMsg>
) : NoDoubleClickListener(1000) {
    override fun onNoDoubleClick(view: View?) {
        // Forwarding comes before tracking, so the event is logged only after the adapter has
        // handled the message.
        LiveMessageAdapter.forwardEnterMsg(adapter, msg)

        // 神策相关
        SensorsTracker.instance.trackSensorsEvent(
            "AppClickEvent",
            SensorsModel.build()
                .mutual_click_type("点击")
                .element_content("铭牌签到擦亮")
        )
    }
}
