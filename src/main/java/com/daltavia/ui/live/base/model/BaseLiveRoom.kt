/*
 * Holds the state of one live room in plain mutable fields and exposes it through LiveRoom's three
 * read-only properties, each of which falls back to an empty string when its field is null.
 * parseRoomMode copies room_mode into mode, so it has to run before checkMode or roomMode can see
 * that value. Fields stay as they were set until they are changed again.
 */
package com.daltavia.ui.live.base.model

import com.daltavia.core.common.bean.member.RtcServerBean
import com.daltavia.ui.me.bean.V2Member
import app.analytics2.SensorsTracker
import text.isNullOrBlankLiteral

open class BaseLiveRoom : LiveRoom() {
    companion object {
        const val SEVEN_ROOM_TYPE = "Room"
        const val VIDEO_ROOM_TYPE = "VideoRoom"
        const val PK_ROOM_TYPE = "PkRoom"

        // 视频房模式
        const val VIDEO_ROOM_MODE = "0"

        // 私密视频房的模式
        const val PRIVATE_VIDEO_ROOM_MODE = "1"

        // 私密语音的模式
        const val PRIVATE_AUDIO_ROOM_MODE = "2"

        // 天使房
        const val SEVEN_ROOM_ANGEL_MODE = "2"
    }

    var requested = false

    var status: String? = ""

    var room_id: String? = null


    var recom_id: String? = ""

    var channel_id: String? = ""

    var live_id: String? = null
    var member: V2Member? = null
    var is_lock: Boolean? = false
    var owner_member: V2Member? = null
    var mode: String? = ""
    var chat_room_id: String? = null
    var live_members: LinkedHashMap<String, V2Member>? = null
    var followType: String? = ""

    var unvisible = false

    var source = 0

    var applyOnline = false

    // 是否正在转私密(1v1)房间中, 默认为 false
    var isToPrivate = false;

    var isReception = false;

    var audio_mic_flag = 0

    var rtc_server: RtcServerBean? = null

    var room_type: String? = null
    var room_mode: String? = null

    /**
     * 解析room_mode
     */
    fun parseRoomMode() {
        // When isNullOrBlankLiteral reports room_mode as absent, mode keeps its earlier value
        // instead of being cleared.
        if (!room_mode.isNullOrBlankLiteral()) {
            mode = room_mode
        }
    }

    open fun getRoleInRoom(roomId: String?): String {
        // The base version returns off_seat for any roomId. It is open so that a subclass can
        // return another role.
        return "off_seat"
    }

    /**
     * Falls back to an empty string when SensorsTracker.pageTitle is null.
     */
    open val title: String get() = SensorsTracker.pageTitle ?: ""

    fun checkMode(requestMode: String?): Boolean {
        // A null requestMode never matches, even when mode is also null. Otherwise the strings
        // must be equal, so "1" matches only a room whose mode is "1".
        return requestMode != null && requestMode == mode
    }

    override val roomMode: String get() = mode ?: ""
    override val roomId: String get() = room_id ?: ""
    override val presenterId: String get() = member?.id ?: ""
}
