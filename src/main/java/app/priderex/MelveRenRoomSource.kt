package app.priderex

import com.daltavia.ui.live.love_video.bean.MelveRenRoom

/**
 * The room presenter a MelveRen room's RTC and IM helpers read the room through and ask to
 * refetch, join or leave it.
 */
interface MelveRenRoomSource {

    val room: MelveRenRoom?

    fun fetchRoomInfo(room: MelveRenRoom?, showError: Boolean)

    fun joinChannel()

    fun leaveChannel()
}
