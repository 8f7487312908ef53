/*
 * Holds a chat room's descriptive data: id, name, creator, announcement, status flags and a
 * free-form extension map.
 */
package com.daltavia.core.im.bean

import app.serial.JsonSerializable

/**
 *
 * IM 聊天室信息数据
 *
 */
class ImChatRoomInfo : JsonSerializable() {

    /**
     * 房间 Id
     */
    var roomId: String? = null

    /**
     * 房间名称
     */
    var name: String? = null

    /**
     * 创建者
     */
    var creator: String? = null

    /**
     * 公告
     */
    var announcement: String? = null

    /**
     * 静音
     */
    var mute: Int? = null

    /**
     * 广播地址
     */
    var broadcastUrl: String? = null

    var queueLevel: Int? = null

    var varidFlag: Int? = null

    /**
     * 房间扩展字段
     */
    var extension: Map<String, Any>? = null

    /**
     * Unlike the nullable fields above, the online count is a non-null Int starting at 0.
     */
    var onlineUserCount: Int = 0
}
