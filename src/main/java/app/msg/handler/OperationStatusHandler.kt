/*
 * Parses the JSON content of an incoming custom message into an OperationStatusBean and posts it,
 * wrapped in EventMsgStatus, on the event bus; a message with empty content is ignored.
 */
package app.msg.handler

import app.message.SharedClientHolder
import rx.observer.SubscribeCallback
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.message.bean.v2.OperationStatusBean
import com.daltavia.ui.message.bean.v2.event.EventMsgStatus

class OperationStatusHandler : SubscribeCallback<CustomMsg> {
    override fun onSubscribe(data: CustomMsg) {
        if (!StringUtils.isEmptyString(data.content)) {
            try {
                val bean = SharedClientHolder.getInstance()
                    .fromJson(data.content, OperationStatusBean::class.java) as OperationStatusBean
                EventBusManager.post(EventMsgStatus(bean))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }
}
