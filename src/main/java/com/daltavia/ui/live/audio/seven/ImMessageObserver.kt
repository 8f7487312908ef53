/*
 * Dispatches each received IM message to the fragment after logging its type. Custom messages with
 * a payload go to doRoomCustomMsg, and text messages feed the queue, the chat bubble and the VIP
 * chat.
 */
package com.daltavia.ui.live.audio.seven

import app.im.ListEventCallback
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg

/**
 * @describe IM接收自定义消息/文本消息回调
 */
class ImMessageObserver(private val fragment: SevensRoomFragment) : ListEventCallback<CustomMsg> {
    override fun onEvent(bean: List<MessageBean<CustomMsg>>?) {
        bean?.let { it ->
            it.forEach {
                logWarning(fragment.TAG, "imMessageObserver :: msgType = ${it.msgType}")
                // 自定义消息
                if (it.msgType == MessageBean.MsgType.CUSTOM) {
                    val customMsg = it.payload
                    customMsg?.let { it1 -> fragment.doRoomCustomMsg(it1, it, false) }
                } else if (it.msgType == MessageBean.MsgType.TEXT && !StringUtils.isEmptyString(it.messageId)) {
                    fragment.queueManager?.enqueue(it)
                    fragment.initChatBubble(it)
                    fragment.initVipChat(it)
                }
            }
        }
    }
}
