package app.live.seven

import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.model.BaseLiveRoom

/**
 * Turns an audio (seven seat) room into the common room form, the reverse of toSevenRoom.
 */
object SevenRoomConverter {

    @JvmStatic
    fun toBaseLiveRoom(room: Room?): BaseLiveRoom {
        return BaseLiveRoom().apply {
            room_id = room?.room_id
            chat_room_id = room?.chat_room_id
            mode = room?.mode
            status = room?.status
            member = room?.presenter
            rtc_server = room?.rtc_server
            recom_id = room?.recom_id
            room_type = BaseLiveRoom.SEVEN_ROOM_TYPE
        }
    }
}
