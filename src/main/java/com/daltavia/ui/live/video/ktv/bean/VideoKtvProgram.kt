/*
 * Holds the KTV state returned for a room and answers role, stage and singer questions about it.
 * Either a video room or a plain room may be set, and when both are, the video room decides the
 * role, scene and chat id.
 */
package com.daltavia.ui.live.video.ktv.bean

import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.group.model.SyriVelKTV
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member
import live.LiveKeys
import base.BaseBean
import app.ktv.KtvRoomState

class VideoKtvProgram: BaseBean(),KtvRoomState {
    var room: Room? = null
    var videoRoom: VideoRoom? = null
    var ktv: SyriVelKTV? = null
    var error: String? = null
    var code = 0

    var mode: String? = null

    val singer: V2Member?
        get() = ktv?.program?.member

    /**
     * Returns the role key when id is the video room's member, or, with no video room, the room's
     * presenter; otherwise it returns "". While a video room is set, a presenter match is never
     * checked.
     */
    override fun getCurrentRole(id: String): String {
        return if (videoRoom != null) {
            if (videoRoom?.member?.member_id == id)
                LiveKeys.getRoleKey()
            else
                ""
        }
        else if (room != null) {
            if (room?.presenter?.id == id)
                LiveKeys.getRoleKey()
            else
                ""
        }
        else
            ""
    }


    override fun inLiving(id: String): Boolean {
        // If the video room is missing or doesn't find the id, the room's stage members are
        // checked.
        return (videoRoom?.inVideoRoom(id) ?: room?.getStageMember(id)) != null
    }

    override fun isSinger(id: String?): Boolean {
        // A null id also matches when no singer is set, since both sides are then null.
        return ktv?.program?.member?.id==id
    }

    /**
     * The chosen room's room_id; "" when it has none or when neither room is set.
     */
    override val sceneId: String get() {
        return if (videoRoom != null) {
            videoRoom?.room_id ?: ""
        }
        else if (room != null) {
            room?.room_id ?: ""
        }
        else
            ""
    }

/**
 * Gives "" only when neither room is set; a set room with no chat id gives null.
 */
override val chatRoomId: String? get() {
    return if (videoRoom != null) {
        videoRoom?.chat_room_id
    } else if (room != null) {
        room?.chat_room_id
    } else
        ""
}

    override val currentMode: String get() = mode ?: ""

    override val currentKtv get() = ktv

    override val singerId get() = ktv?.program?.member?.id

}
