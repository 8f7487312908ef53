/*
 * Holds one IM message as mutable nullable fields: a payload of the caller's type T, time, id,
 * sender, display text, extras and a type tag.
 */
package com.daltavia.core.im.bean

import im.member.ImEvent
import app.selbera.UserProfile
import im.member.ChatRoomType

/**
 * 含payload的IM消息bean
 */
class MessageBean<T> {

    /**
     * New instances start as TEXT, not UNDEF.
     */
    enum class MsgType {
        UNDEF,
        TEXT,
        IMAGE,
        NOTIFICATION,
        CUSTOM
    }

    var payload: T? = null
    var timestamp: Long? = null
    var messageId: String? = null
    var sender: UserProfile? = null

    /**
     * 所属Type
     */
    var msgType: MsgType = MsgType.TEXT

    var text: String? = null

    var title: String? = null

    var description: String? = null

    var extras: Map<String, Any>? = null

    var remark: String? = null

    var userInfo: ChatRoomType? = null

    fun onSessionChanged(session: String?) {}

    fun onEventReceived(event: ImEvent?) {}
}
