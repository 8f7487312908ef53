/*
 * Logs each incoming custom message and posts only its block flag on the event bus as an
 * EventBlock.
 */
package app.msg.handler

import rx.observer.SubscribeCallback
import app.util5.logWarning
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.message.bean.v2.event.EventBlock

class VideoQuickMatchBlockHandler : SubscribeCallback<CustomMsg> {
    override fun onSubscribe(data: CustomMsg) {
        logWarning("IHandler", "VideoQuickMatchBlockingHandler :: " + data)
        val block = EventBlock()
        block.block = data.isBlock
        EventBusManager.eventBus.post(block)
    }
}
