/*
 * Routes an incoming quick video match invite: when its friend_onWheat bean asks to be shown, the
 * accept dialog is opened through the router, and otherwise the bean is posted on the event bus as
 * an EventFastVideo of type 1.
 */
package app.msg.handler

import app.AppDelegate
import app.InviteDialogGuard
import app.param.ParameterType
import router.Router
import rx.observer.SubscribeCallback
import app.util5.logWarning
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.message.activity.FastVideoAcceptInviteDialogActivity
import com.daltavia.ui.message.bean.v2.event.EventFastVideo

class VideoQuickMatchHandler : SubscribeCallback<CustomMsg> {
    fun dispatch(msg: CustomMsg) {
        // A message without that bean is dropped.
        val bean = msg.friend_onWheat ?: return
        if (bean.is_show) {
            // Skip when the accept dialog is already showing
            if (InviteDialogGuard.inActivity(AppDelegate.requireApplication(), FastVideoAcceptInviteDialogActivity::class.java)) {
                return
            }

            // The bean reaches the dialog as the "data" parameter, serialized by the router.
            Router.build2("/message/fast_video_accept_dialog")
                .addParameterWithSerializer("data", bean, ParameterType.AUTO)
                .execute()
        } else {
            val video = EventFastVideo()
            video.bean = bean
            video.type = 1
            EventBusManager.eventBus.post(video)
        }
    }

    override fun onSubscribe(data: CustomMsg) {
        logWarning("Subscriber", "VideoQuickMatchHandler :: " + data)
        dispatch(data)
    }
}
