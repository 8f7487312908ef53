/*
 * Room model for this live mode. It reports presenter, room id and mode to LiveRoom as strings,
 * using an empty string when a value is null. It can convert itself to a VideoRoom for code that
 * expects one.
 */
package com.daltavia.ui.live.love_video.bean

import com.daltavia.core.common.bean.member.RtcServerBean
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member

class MelveRenRoom : LiveRoom() {
    var room_id: String? = null

    var channel_id: String? = ""
    var chat_room_id: String? = null
    var status: String? = ""
    var notice: String? = ""
    var can_speak: Array<String>? = null
    var counts: Int = 0
    var mode: String? = ""
    var error: String? = ""
    var recom_id: String? = null
    var live_id: String? = null
    var member: V2Member? = null
    var live_members: Map<String, V2Member>? = null
    var rtc_server: RtcServerBean? = null
    var code: Int = 0
    var is_private: Boolean = false
    var expId: String? = null

    /**
     * Presenter id comes from member, so a room without a member reports an empty presenter id.
     */
    override val presenterId: String get() {
        return member?.id ?: ""
    }

    override val roomId: String get() {
        return room_id ?: ""
    }

    override val roomMode: String get() {
        return mode ?: ""
    }

    companion object {
        @JvmStatic
        fun converToVideoRoom(melveRenRoom: MelveRenRoom): VideoRoom {
            val videoRoom = VideoRoom()
            videoRoom.room_id = melveRenRoom.room_id
            videoRoom.channel_id = melveRenRoom.channel_id
            videoRoom.member = melveRenRoom.member?.toLiveMember()
            videoRoom.can_speak = melveRenRoom.can_speak
            videoRoom.rtc_server = melveRenRoom.rtc_server
            videoRoom.chat_room_id = melveRenRoom.chat_room_id
            videoRoom.room_id = melveRenRoom.room_id
            videoRoom.notice = melveRenRoom.notice
            return videoRoom
        }
    }
}
