/*
 * Tracks the current mask room and its latest speaker uid list; start sets the room, and
 * leaveChannel clears both.
 */
package d.j0.n.i.c.d

import android.content.Context
import com.daltavia.utils.LogUtils

/**
 * 蒙面房麦上说话者的上报：记录房间与每次说话者的 uid 列表
 */
class MaskRoomRtcHelper(private val context: Context) {

    private val tag = MaskRoomRtcHelper::class.java.simpleName
    var roomId: String? = null
        private set
    var lastSpeakers: String? = null
        private set

    fun start(roomId: String?, roomType: String?) {
        this.roomId = roomId
        LogUtils.d(tag, "start :: roomId = $roomId, roomType = $roomType")
    }

    fun report(uids: String?) {
        // Reports before start or after leaveChannel are dropped, so no stale speakers remain.
        if (roomId == null) return
        lastSpeakers = uids
    }

    fun leaveChannel() {
        roomId = null
        lastSpeakers = null
    }
}
