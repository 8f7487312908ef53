/*
 * Wraps a chat room message for display, with a return-gift flag and a custom message that can be
 * set after construction.
 */
package com.daltavia.ui.live.video.bean

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.daltavia.model.live.custom.CustomMsg
import base.BaseBean

open class ChatRoomMessageBean(
    var chatRoomMsg: ChatRoomMessage?,
    var showReturnGift: Boolean = false
) : BaseBean() {
    companion object {
        /**
         * Factory that forwards to the constructor; showReturnGift defaults to false when omitted.
         */
        fun create(msg: ChatRoomMessage?, showReturnGift: Boolean = false): ChatRoomMessageBean {
            return ChatRoomMessageBean(msg, showReturnGift)
        }
    }

    var customMsg: CustomMsg? = null
    private val TAG = javaClass.simpleName
}
