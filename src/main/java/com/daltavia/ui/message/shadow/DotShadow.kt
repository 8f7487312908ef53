/*
 * Sends analytics and tracking events for the conversation screen on pause, resume and destroy. On
 * resume it records the room type and page and sends a personal message exposure event, plus a
 * second one with a source field when the conversation's source is 37. On pause it reports stay
 * duration, and on destroy it sends a default event. The values come from the host activity's
 * conversation and detail manager, and most of them may be null.
 */
package com.daltavia.ui.message.shadow

import androidx.lifecycle.LifecycleOwner
import app.analytics.Analytics
import app.analytics2.PageTracker
import app.analytics2.PrivateInfoStore
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.viewmodel.ConversationViewModel

/** 会话页的埋点 */
class DotShadow(
        activityHost: ConversationActivity2,
        viewModel: ConversationViewModel
) : ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        SensorsTracker.trackDefaultEvent()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(activityHost)
        // The event count is looked up with the same PrivateInfoStore value that onResume uses as
        // the page title.
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount(PrivateInfoStore.privateInfo))
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(activityHost)
        // track the room type.
        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.CONVERSATION
        SensorsTracker.trackEvent(PrivateInfoStore.privateInfo)
        val c = activityHost.conversation?.conversationSource
        // The extra exposure event fires only when a conversation object exists and its source
        // equals 37. A null conversation makes c null, so the event is skipped.
        if (activityHost.conversation != null && c == 37) {
            SensorsTracker.trackSensorsEvent(
                    eventName = "personal_msg_expose",
                    sensorsModel = SensorsModel
                            .build()
                            .title(PrivateInfoStore.privateInfo)
                            .personal_msg_expose_session_ID(if (activityHost.conversation != null) activityHost.conversation?.conversationId else activityHost.conversationId)
                            .personal_msg_expose_target_user_ID(activityHost.detailManager?.conversationData?.otherSideMember()?.id)
                            .message_session_ruby_source(37)
            )
        }
        // System message conversations are tracked under a fixed page name. All others, including
        // when the detail data is null, use the PrivateInfoStore value.
        if (activityHost.detailManager?.conversationData?.isSystemMsgType() == true) {
            SensorsTracker.trackPage("系统消息")
        } else {
            SensorsTracker.trackPage(PrivateInfoStore.privateInfo)
        }
        PageTracker.setCurrentPage(PageTracker.PageType.CONVERSATION.value)
        // This exposure event is sent on every resume. Its session id falls back to the activity's
        // own conversationId when the conversation object is null.
        SensorsTracker.trackSensorsEvent(
                eventName = "personal_msg_expose",
                sensorsModel = SensorsModel
                        .build()
                        .title(PrivateInfoStore.privateInfo)
                        .personal_msg_expose_session_ID(if (activityHost.conversation != null) activityHost.conversation?.conversationId else activityHost.conversationId)
                        .personal_msg_expose_target_user_ID(activityHost.detailManager?.conversationData?.otherSideMember()?.id)
                        .personal_msg_expose_refer_event(SensorsTracker.getCurrentReferEvent())
                        .personal_msg_expose_refer_page(SensorsTracker.getCurrentReferPage())
        )
    }

}
