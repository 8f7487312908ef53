/*
 * Builds an action-tagged event that can carry a message id and a list position, and posts itself
 * on the EventBusHelper bus. Callers pick one of the action constants through create, chain the
 * setters they need, then call post last.
 */
package com.daltavia.ui.message.detail.msglist

import app.eventbus.EventBusHelper
import app.serial.JsonSerializable

/**
 * MsgListShadow事件
 */
class MsgListShadowEvent : JsonSerializable(){

    companion object {
        const val REMOVE_ITEM_BY_MSG_ID = "remove_item_by_msg_id"

        const val REMOVE_ITEM_BY_POSITION = "remove_item_by_position"

        const val CHANGE_LOCK_BY_MSG_ID = "change_lock_by_msg_id"

        const val REFRESH_RECYCLER = "refresh_recycler"

        const val CHANGE_ENABLE_STATE = "change_enable_state"

        /**
         * The new event has no message id or position; each stays null until its setter is called.
         */
        fun create(action: String): MsgListShadowEvent {
            val event = MsgListShadowEvent()
            event.mAction = action
            return event
        }
    }

    var mAction: String? = null

    var mMsgId: String? = null

    var mPosition: Int? = null

    fun post() {
        EventBusHelper.post(this)
    }

    /**
     * Each setter returns the same instance, so a call such as
     * create(REMOVE_ITEM_BY_POSITION).setPosition(3).post() reads as one chain.
     */
    fun setMsgId(msgId: String?):MsgListShadowEvent{
        this.mMsgId = msgId
        return this
    }

    fun setPosition(position: Int?): MsgListShadowEvent{
        this.mPosition = position
        return this
    }
}
