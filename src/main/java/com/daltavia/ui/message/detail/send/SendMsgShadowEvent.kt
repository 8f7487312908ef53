/*
 * Carries one send request over the event bus to SendMsgShadow: create sets the action, chained
 * setters fill the payload, and post publishes it. SEND_MESSAGE uses text, message and index;
 * CHAT_ASSISTANT uses only text.
 */
package com.daltavia.ui.message.detail.send

import app.eventbus.EventBusHelper
import app.serial.JsonSerializable
import com.daltavia.ui.message.bussiness.ChatMessage

class SendMsgShadowEvent : JsonSerializable() {

    var mMessage: ChatMessage? = null
    var mIndex: Int? = null
    var mText: String? = null
    var mMsgId: String? = null
    var mAction: String? = null

    fun setIndex(index: Int): SendMsgShadowEvent {
        this.mIndex = index
        return this
    }

    fun setMessage(message: ChatMessage?): SendMsgShadowEvent {
        this.mMessage = message
        return this
    }

    fun setText(text: String): SendMsgShadowEvent {
        this.mText = text
        return this
    }

    fun setMsgId(msgId: String?): SendMsgShadowEvent {
        this.mMsgId = msgId
        return this
    }

    fun post() {
        EventBusHelper.post(this)
    }

    companion object {

        /**
         * Matched against mAction in SendMsgShadow.onReceive; any other string is dropped there.
         */
        const val SEND_MESSAGE = "SEND_MESSAGE"
        const val CHAT_ASSISTANT = "CHAT_ASSISTANT"

        fun create(action: String): SendMsgShadowEvent {
            val event = SendMsgShadowEvent()
            event.mAction = action
            return event
        }
    }
}
