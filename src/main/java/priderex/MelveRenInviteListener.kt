/*
 * Asynchronous requests to invite a user or check room statuses; each reports a success flag and
 * an untyped payload through the listener lambda.
 */
package priderex

import com.daltavia.ui.live.love_video.bean.MelveRenRoom

interface MelveRenInviteListener {
    fun inviteMelveRen(userId: String?, type: Int, recomRoom: MelveRenRoom?, offset: Int, source: String?, listener: (Boolean, Any?) -> Unit)
    fun checkRoomsStatus(roomIdList: List<String>?, listener: (Boolean, Any?) -> Unit)
}
