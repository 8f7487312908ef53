/*
 * Carries an action string, a message id and a ReplaceGift across the app event bus. Callers build
 * it with create(), fill it through chained setters and publish it with post(), and
 * ReplaceGiftMsgShadow receives it.
 */
package com.daltavia.ui.message.detail.msglist.adapter.replacegift

import app.eventbus.EventBusHelper
import app.serial.JsonSerializable
import com.daltavia.ui.message.bean.ReplaceGift

class ReplaceGiftMsgEvent : JsonSerializable() {

    var mAction: String? = null
    var mMsgId: String? = null
    var mReplaceGift: ReplaceGift? = null

    companion object {
        const val GIFT_GET = "GIFT_GET"

        fun create(action: String): ReplaceGiftMsgEvent {
            val event = ReplaceGiftMsgEvent()
            event.mAction = action
            return event
        }
    }

    /**
     * Each setter returns the same instance, so a call chain can run from create() straight to
     * post().
     */
    fun setMsgId(msgId: String?): ReplaceGiftMsgEvent {
        mMsgId = msgId
        return this
    }

    fun setReplaceGift(replaceGift: ReplaceGift?): ReplaceGiftMsgEvent {
        mReplaceGift = replaceGift
        return this
    }

    fun post() {
        EventBusHelper.post(this)
    }
}
