/*
 * Carries a gift popup request over the event bus. create sets the action, the chained setters
 * fill the message id, gift icon URL and target id, and post publishes the event to subscribers
 * such as GiftMessageShadow.
 */
package com.daltavia.ui.message.detail.msglist.adapter.gift

import app.eventbus.EventBusHelper
import app.serial.JsonSerializable

class GiftMsgShadowEvent : JsonSerializable() {

    var mAction: String? = null
    var mMsgId: String? = null
    var mGiftIconUrl: String? = null
    var mTargetId: String? = null

    fun post() {
        EventBusHelper.post(this)
    }

    fun setMsgId(msgId: String?): GiftMsgShadowEvent {
        this.mMsgId = msgId
        return this
    }

    /**
     * Unlike the other setters, this one takes a non-null URL.
     */
    fun setGiftUrl(url: String): GiftMsgShadowEvent {
        this.mGiftIconUrl = url
        return this
    }

    fun setTargetId(id: String?): GiftMsgShadowEvent {
        this.mTargetId = id
        return this
    }

    companion object {
        /**
         * Only mAction is set here; the other fields stay null until the matching setter is
         * called.
         */
        fun create(action: String): GiftMsgShadowEvent {
            val event = GiftMsgShadowEvent()
            event.mAction = action
            return event
        }

        /**
         * Subscribers compare mAction against this constant, so senders and receivers must both
         * use it rather than the literal.
         */
        const val GIFT_SUPER_LIKE_DIALOG = "GIFT_DIALOG"

        const val GIFT_THANKS_DIALOG = "GIFT_THANKS_DIALOG"

    }
}
