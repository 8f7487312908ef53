/*
 * Carries an action string, a message id and a ReplaceSpeak over the app event bus. Instances are
 * built with create(), filled by chained setters and published by post(). ReplaceSpeakMsgShadow
 * subscribes to this event and reads its message id and speak fields.
 */
package com.daltavia.ui.message.detail.msglist.adapter.replacespeak

import app.eventbus.EventBusHelper
import app.serial.JsonSerializable
import com.daltavia.ui.message.bean.ReplaceSpeak

class ReplaceSpeakMsgEvent : JsonSerializable() {

    var mAction: String? = null
    var mMsgId: String? = null
    var mReplaceSpeak: ReplaceSpeak? = null

    companion object {
        const val MEDAL_GET = "MEDAL_GET"

        fun create(action: String): ReplaceSpeakMsgEvent {
            val event = ReplaceSpeakMsgEvent()
            event.mAction = action
            return event
        }
    }

    /**
     * Setters return this so the chain can end in post().
     */
    fun setMsgId(msgId: String?): ReplaceSpeakMsgEvent {
        mMsgId = msgId
        return this
    }

    fun setReplaceSpeak(replaceSpeak: ReplaceSpeak?): ReplaceSpeakMsgEvent {
        mReplaceSpeak = replaceSpeak
        return this
    }

    fun post() {
        EventBusHelper.post(this)
    }
}
