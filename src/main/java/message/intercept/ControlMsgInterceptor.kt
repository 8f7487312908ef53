/*
 * Handles control-command chat messages. A recall deletes the local copy, and a bosom_friend
 * update is posted on the event bus. Every ControlCommand counts as intercepted, even one with an
 * unknown or null UpdateType, while any other message type passes through.
 */
package message.intercept

import app.group.ControlMessageEvent
import app.live2.LiveLoggerHolder
import chain.intercept.Interceptor
import com.daltavia.event.EventBusManager
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.manager.MsgPopupMenuManager

/**
 * 控制命令消息
 */
class ControlMsgInterceptor : Interceptor<ChatMessage> {
    private val tag = ControlMsgInterceptor::class.java.simpleName

    override fun shouldIntercept(data: ChatMessage): Boolean {
        LiveLoggerHolder.getLogger().info(tag, "onIntercept :: type  = ${data.msgType}")
        if (data.msgType == "ControlCommand") {
            val controlMsgContent = data.controlMsgContent

            // Only logged here. The branch below is chosen by UpdateType.
            val isRetreat = controlMsgContent?.isMsgRetreat() ?: false
            LiveLoggerHolder.getLogger().info(tag, "onIntercept :: isRetreat  = $isRetreat")

            when (controlMsgContent?.UpdateType) {
                // 撤回
                "USER_RECALL_MSG" -> {
                    MsgPopupMenuManager().retreatMsgLocally(controlMsgContent?.msg_id)
                }
                "bosom_friend" -> {
                    EventBusManager.eventBus
                        .post(ControlMessageEvent(controlMsgContent))
                }
            }
            // Returns true for every ControlCommand, including ones the when ignores.
            return true
        }

        return false
    }
}
