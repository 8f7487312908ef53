/*
 * Holds one chat room member's state, including online, blacklist and mute flags and a temporary
 * mute countdown.
 */
package com.daltavia.core.im.bean

import app.serial.JsonSerializable

/**
 *
 * IM 聊天室成员数据
 *
 */
class ImChatRoomMember : JsonSerializable() {

    /**
     * 所在房间id
     */
    var roomId: String? = null

    var avatar: String? = null

    /**
     * 进入房间时间
     */
    var enterTime = 0L
    var isOnline = false
    var isvarid = false
    var inBlackList = false
    var memberLevel = 0
    var updateTime = 0L
    var account: String? = null
    var type: String? = null
    var nick: String? = null
    var extension: Map<String, Any>? = null
    /**
     * Mute flags and durations default to false and 0L, so a fresh instance reads as an unmuted
     * member.
     */
    var isMuted = false
    var isTempMuted = false

    /**
     * 距离临时禁言失效的剩余时间
     */
    var tempMuteDuration = 0L
}
