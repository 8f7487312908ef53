/*
 * Sends page exposure, page-stay and session analytics for the conversation screen. onCreate reads
 * the timing key from the intent and subscribes to the conversation stream. The first value from
 * that stream and every onResume call trackExpose. onPause reports the stay duration under the
 * same key that trackEvent used, and onDestroy ends with a default event.
 */
package com.daltavia.ui.message.detail.old

import androidx.lifecycle.LifecycleOwner
import app.analytics.Analytics
import app.analytics2.PageTracker
import app.analytics2.PrivateInfoStore
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.live2.LiveLoggerHolder
import app.message.detail.getConversation
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.viewmodel.ConversationUIBean

class DotShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
    private val tag: String = DotShadow::class.java.simpleName

    /**
     * Cleared after the first conversation value, so only that value reaches trackExpose from the
     * stream.
     */
    private var isFirstSticky = true

    /**
     * Key for trackEvent and for the onPause stay count. When it is null, both places use
     * PrivateInfoStore.privateInfo instead.
     */
    private var sensorTimeName: String? = null

    fun trackExpose() {
        LiveLoggerHolder.getLogger().info(tag, "dot :: bean == null ? = ${host.getConversation() == null}")

        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(getHostContext())

        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.CONVERSATION

        SensorsTracker.run {
            trackEvent(sensorTimeName ?: PrivateInfoStore.privateInfo)
            val conversation = host.getConversation()
            // Source 37 also reports the ruby source of the session
            if (conversation != null && conversation.conversationSource == 37) {
                trackSensorsEvent(
                    "personal_msg_expose",
                    SensorsModel.build().title(PrivateInfoStore.privateInfo)
                        .personal_msg_expose_session_ID(conversation.conversationId)
                        .personal_msg_expose_target_user_ID(conversation.otherSideMember()?.id)
                        .message_session_ruby_source(37)
                )
            }

            // A null conversation also takes the first branch, since null != true, so only a
            // system-message conversation gets the fixed page title.
            if (host.getConversation()?.isSystemMsgType() != true) {
                trackPage(PrivateInfoStore.privateInfo)
            } else {
                trackPage("系统消息")
            }

            PageTracker.setCurrentPage(PageTracker.PageType.CONVERSATION.value)
            // Sent on every call, even with no conversation, in which case the session ID falls
            // back to an empty string. With source 37, this makes a second personal_msg_expose
            // event in the same call.
            trackSensorsEvent(
                "personal_msg_expose",
                SensorsModel.build().title(PrivateInfoStore.privateInfo)
                    .personal_msg_expose_session_ID(host.getConversation()?.conversationId ?: "")
                    .personal_msg_expose_target_user_ID(host.getConversation()?.otherSideMember()?.id)
                    .personal_msg_expose_refer_event(currentReferEvent)
                    .personal_msg_expose_refer_page(currentReferPage)
            )
        }
    }

    fun observerSticky(bean: ConversationUIBean?) {
        LiveLoggerHolder.getLogger().info(tag, "observerSticky :: ")

        // Later conversation values are ignored, and the flag is set only after trackExpose
        // returns.
        if (!isFirstSticky) return

        trackExpose()
        isFirstSticky = false
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        sensorTimeName =
            host.intent?.getStringExtra("sensor_time_name")
        LiveLoggerHolder.getLogger().info(
            tag,
            "message_sensor -> onCreate :: mSensorTimeName = $sensorTimeName"
        )
        host.mViewModel?.conversationLive?.observeConditional(true, host) {
            observerSticky(it)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(host)

        // Uses the same key, with the same fallback, as trackEvent in trackExpose.
        SensorsTracker.trackScreenStayDuration(
            SensorsTracker.getEventCount(
                sensorTimeName ?: PrivateInfoStore.privateInfo
            )
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every return to the screen, so exposure is tracked again after each pause.
        trackExpose()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        SensorsTracker.trackDefaultEvent()
    }
}
