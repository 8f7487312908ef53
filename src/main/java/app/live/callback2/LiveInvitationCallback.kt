/*
 * Adds two room-view callbacks: a user turning down an invitation, which arrives as a custom
 * message, and opening a guest's camera for a room.
 */
package app.live.callback2

import app.live.callback.LiveRoomView
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.love_video.bean.MelveRenRoom

interface LiveInvitationCallback: LiveRoomView {

    fun onUserRejectInvitation(customMsg: CustomMsg)

    fun onOpenGuestCamera(videoRoom: MelveRenRoom?)
}
