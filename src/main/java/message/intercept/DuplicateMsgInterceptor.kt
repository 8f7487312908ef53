/*
 * Treats a chat message as intercepted when this instance has already seen its msgId.
 */
package message.intercept

import app.live2.LiveLoggerHolder
import chain.intercept.Interceptor
import com.daltavia.ui.message.bussiness.ChatMessage

/**
 * 消息去重
 */
class DuplicateMsgInterceptor : Interceptor<ChatMessage> {
    private val tag = DuplicateMsgInterceptor::class.java.simpleName

    /**
     * Lives as long as this interceptor and is never pruned. A null msgId is stored once, so the
     * next null-id message counts as a duplicate.
     */
    private val seenMsgIds: MutableSet<String?> = LinkedHashSet()

    override fun shouldIntercept(data: ChatMessage): Boolean {
        val existed = seenMsgIds.add(data.msgId) == false
        LiveLoggerHolder.getLogger().info(tag, "onIntercept :: result=$existed")
        return existed
    }
}
