/*
 * Checks a reloaded room for a change of mode and handles errors from that check. When the room's
 * mode differs from the mode captured at construction, and the current member is still in the
 * room, it records a tracking event. It then flags the room as private when the mode is 1, opens
 * it as a new live room screen and records the jump on the view model. Error code 50047 schedules
 * a delayed teardown on the main handler.
 */
package com.daltavia.ui.live.video.mvp

import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.util5.logForced
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.matchmaker.LiveCommentDialogActivity
import com.daltavia.ui.matchmaker.LivePresenterCommentDialogActivity
import live.callback.VideoRoomCallback

class RoomInfoCallback(
    private val mode: Int?,
    private val presenter: AgoraPresenter
) : VideoRoomCallback {
    
    override fun onVideoRoomLoaded(room: VideoRoom) {
        // A captured mode of 0 with a loaded mode of 1 proceeds, while equal modes do nothing. A
        // null captured mode against a non-null room mode also counts as a change.
        if (mode != room?.mode) {
            val member = room?.inVideoRoom(presenter.currentMember?.id)
            // The jumpedToPrivateRoom flag stops a later reload that reports the same change from
            // opening the room a second time.
            if (member == null || room == null || presenter.roomView?.isReleaseFragment() == true || presenter.viewModel?.jumpedToPrivateRoom == true) {
                return
            }
            presenter.presenterName.logForced(
                "checkRoomInfo  mode = ${room.mode} member = ${room.member?.member_id} " + "roomid = ${room.room_id}  release = ${presenter.roomView?.isReleaseFragment()}"
            )
            // 神策 用户状态
            SensorsTracker.instance.trackSensorsEvent(
                "to_private_success", SensorsModel.build()
                    .user_state(if (presenter.isInVideoInvide) "on_seat" else "off_seat")
            )
            // Only mode 1 sets isToPrivate. Any other changed mode leaves it false.
            room.isToPrivate=room.mode == 1
            BaseLiveRoomActivity.startLiveRoom(presenter.context, room)
            presenter.viewModel?.jumpedToPrivateRoom = true
        }
    }
    
    override fun onError(code: String?) {
        
        presenter.presenterName.logForced( "checkRoomInfo  onError  code= $code" + "   release = ${presenter.roomView?.isReleaseFragment()}")
        
        // Every other error code is only logged.
        if (code == "50047") {
            if (presenter.roomView?.isReleaseFragment() == true) {
                return
            }
            // The teardown waits 2000 ms, so closeDialogsOnError repeats the release check,
            // because the view may be released during the wait.
            presenter.mainHandler?.postDelayed({ closeDialogsOnError(presenter, code) }, 2000)
        }
    }
    
    companion object {
        /**
         * Finishes both comment dialog activities if they are found. It then exits the room
         * through the controller and finishes the room activity.
         */
        fun closeDialogsOnError(presenter: AgoraPresenter, code: String?) {
            
            if (presenter.roomView?.isReleaseFragment() == true) {
                return
            }
            
            InviteDialogGuard.findActivity(LivePresenterCommentDialogActivity::class.java)
                ?.finish()
            InviteDialogGuard.findActivity(LiveCommentDialogActivity::class.java)?.finish()
            
            presenter.presenterName.logForced(
                "checkRoomInfo  postDelayed  onError  code= $code" + "   release = ${presenter.roomView?.isReleaseFragment()}"
            )
            
            presenter.roomController?.exitVideoRoom(presenter.room)
            presenter.roomView?.finishActivity(true)
        }
    }
}
