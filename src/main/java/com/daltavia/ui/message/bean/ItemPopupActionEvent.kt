/*
 * Popup action event: build(type) creates it, chained setters fill it, and post() sends it through
 * EventBusHelper.
 */
package com.daltavia.ui.message.bean

import app.eventbus.BaseComponent
import app.eventbus.EventBusHelper

class ItemPopupActionEvent: BaseComponent() {

    var mType: String?= null
    var mEmojiUrl: String?= null
    var mMsgId: String?= null

    fun post() {
        EventBusHelper.post(this)
    }

    /**
     * Returns this so calls can be chained, e.g. build(TYPE_COLLECT).setEmoji(url).post(). post
     * must come last, because it publishes the object as it stands at that moment.
     */
    fun setEmoji(emoji: String?): ItemPopupActionEvent {
        this.mEmojiUrl = emoji
        return this
    }

    fun setMsgId(msgId: String?): ItemPopupActionEvent {
        this.mMsgId = msgId
        return this
    }


    companion object {
        const val TYPE_COLLECT = "type_collect"
        const val TYPE_RETREAT = "type_retreat"
        const val TYPE_DELETE = "type_delete"

        fun build(type: String): ItemPopupActionEvent {
            val event = ItemPopupActionEvent()
            event.mType = type
            return event
        }
    }
}
