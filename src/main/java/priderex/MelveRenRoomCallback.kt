/*
 * Callback for inviting a user with a MelveRenRoom, submitting PermissionRequester choices with an
 * asynchronous result lambda, and announcing the ids of rooms that changed.
 */
package priderex

import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import permission2.PermissionRequester

interface MelveRenRoomCallback {
    fun inviteUser(receiver_id: String?, type: Int, recomRoom: MelveRenRoom?, offset: Int, source: String?)

    fun submitChoices(choiceQuestions: Array<PermissionRequester>, function: (Boolean, Any?) -> Unit
    )

    fun notifyRoomsChanged(roomIdList: List<String>?)

}
