/*
 * Chat page action event. build(action) sets mAction, each chained setter fills one field and
 * returns the same object, and post() publishes it through EventBusHelper. Only fields set before
 * post carry values; the rest keep their defaults, which are null, or 0 for mCardType.
 */
package com.daltavia.ui.message.bean

import app.eventbus.EventBusHelper
import app.serial.JsonSerializable
import com.daltavia.ui.message.bussiness.ChatMessage

/**
 * 聊天页面点击事件
 */
class MessageActionEvent : JsonSerializable() {


    /**
     * Holds one of the companion action strings when the event is made through build; a direct
     * constructor call leaves it null.
     */
    var mAction: String? = null
    var mIndex: Int? = null
    var mText: String? = null
    var mGiftIconUrl: String? = null
    var mMessage: ChatMessage? = null
    var mPosition: Int? = null
    var mReplaceSpeak: ReplaceSpeak? = null
    var mReplaceGift: ReplaceGift? = null
    var mTargetId: String? = null
    /**
     * A non-null Int that defaults to 0, unlike the nullable fields around it, so an unset card
     * type reads as 0.
     */
    var mCardType: Int = 0

    var mMsgId: String? = null

    fun post() {
        EventBusHelper.post(this)
    }

    fun setText(text: String): MessageActionEvent {
        this.mText = text
        return this
    }

    fun setIndex(index: Int): MessageActionEvent {
        this.mIndex = index
        return this
    }

    fun setGiftUrl(giftIconUrl: String): MessageActionEvent {
        this.mGiftIconUrl = giftIconUrl
        return this
    }

    fun setMessage(message: ChatMessage?): MessageActionEvent {
        this.mMessage = message
        return this
    }

    fun setPosition(position: Int?): MessageActionEvent {
        this.mPosition = position
        return this
    }

    fun setTargetId(targetId: String?): MessageActionEvent {
        this.mTargetId = targetId
        return this
    }

    fun setMsgId(msgId: String?): MessageActionEvent {
        this.mMsgId = msgId
        return this
    }

    fun setCardType(cardType: Int): MessageActionEvent {
        this.mCardType = cardType
        return this
    }

    fun setReplaceSpeak(replaceSpeak: ReplaceSpeak?): MessageActionEvent {
        this.mReplaceSpeak = replaceSpeak
        return this
    }

    fun setReplaceGift(replaceGift: ReplaceGift?): MessageActionEvent {
        this.mReplaceGift = replaceGift
        return this
    }

    companion object {
        const val GIFT_GET = "GIFT_GET"
        const val MEDAL_GET = "MEDAL_GET"
        const val CHAT_ASSISTANT = "CHAT_ASSISTANT"
        const val SEND_TO_HIM = "SEND_TO_HIM"
        const val INVITE_CALL = "INVITE_CALL"
        const val FRIEND_SHIP = "FRIEND_SHIP"
        /**
         * Its value is "GIFT_DIALOG" rather than the constant's own name, unlike the other action
         * constants.
         */
        const val GIFT_SUPER_LIKE_DIALOG = "GIFT_DIALOG"
        const val REMOVE_ITEM = "REMOVE_ITEM"

        /**
         * Sets mAction from its argument. For example,
         * build(REMOVE_ITEM).setMsgId(id).setPosition(3).post() sends an event with those three
         * fields set.
         */
        fun build(action: String): MessageActionEvent {
            val event = MessageActionEvent()
            event.mAction = action
            return event
        }
    }
}
