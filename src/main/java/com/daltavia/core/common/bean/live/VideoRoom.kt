/*
 * Serializable description of a video room: its ids, status and mode codes, owning member, members
 * on stage, streaming settings and speaking permissions.
 */
package com.daltavia.core.common.bean.live

import app.serial.JsonSerializable
import com.daltavia.core.common.bean.member.Member
import com.daltavia.core.common.bean.member.RtcServerBean

open class VideoRoom : JsonSerializable() {
    /**
     * Unlike the other ids, channel_id starts as an empty string rather than null.
     */
    var channel_id: String? = ""
    var chat_room_id: String? = null
    var notice: String? = null
    var live_id: String? = null
    var room_id: String? = null
    var recom_id: String? = null
    var status: Int = 0
    var mode: Int = 0
    var name: String? = null
    var expId: String? = null
    var member: Member? = null
    /**
     * Members are looked up by a string key rather than kept in a list.
     */
    var live_members: Map<String, Member>? = null
    var rtc_server: RtcServerBean? = null
    var error: String? = null
    var can_speak: Array<String>? = null
    var unvisible: Boolean = false
}
