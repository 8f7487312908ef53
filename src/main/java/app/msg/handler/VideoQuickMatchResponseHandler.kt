/*
 * Posts each message's friend_onWheat bean, even when it is null, as an EventFastVideo of type 2,
 * which sets it apart from the type 1 events of the invite handler.
 */
package app.msg.handler

import rx.observer.SubscribeCallback
import app.util5.logWarning
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.message.bean.v2.event.EventFastVideo

class VideoQuickMatchResponseHandler : SubscribeCallback<CustomMsg> {
    override fun onSubscribe(data: CustomMsg) {
        logWarning("IHandler", "VideoQuickMatchResponseHandler :: " + data)
        val video = EventFastVideo()
        video.bean = data.friend_onWheat
        video.type = 2
        EventBusManager.eventBus.post(video)
    }
}
