/*
 * Turns seat actions from the room's video item views into fragment or presenter calls. Mic
 * toggles broadcast a switch message. Seat mic requests go through applyMic with an
 * ApplyMicCallback, and the current member's camera changes go through switchRoomCamera with a
 * CameraActionCallback. Presenter seat status changes go through updateMicState with a
 * RefreshStageCallback. Member taps open the real-name, gift or detail dialog depending on auth
 * and role.
 */
package com.daltavia.ui.live.audio.seven

import app.analytics2.RoomTypeTracker
import gift.apm.PageNameHolder
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.model.ext.isMemberOnStage
import com.daltavia.ui.live.audio.seven.view.VideoItemView
import com.daltavia.ui.me.bean.V2Member
import app.live.listener.DialogButtonType

/**
 * sevens room video item listener
 *
 * */
class VideoItemListener(private val fragment: SevensRoomFragment) : VideoItemView.SeatActionListener {
    override fun onMicToggle(actionType: DialogButtonType, targetId: String) {
        // OPEN_MICROPHONE is sent as 1 and CLOSE_MICROPHONE as 0; other action types broadcast
        // nothing.
        if (actionType == DialogButtonType.OPEN_MICROPHONE) {
            fragment.broadCastMicSwitchMsg(targetId, 1)
        } else if (actionType == DialogButtonType.CLOSE_MICROPHONE) {
            fragment.broadCastMicSwitchMsg(targetId, 0)
        }
    }

    override fun onRelease() {
        fragment.onBackPressed(true)
    }

    override fun onMemberClick(member: V2Member) {
        // When forced auth is on, an on-stage current member without real-name auth who taps their
        // own seat gets the auth dialog instead of any other action.
        if (fragment.isForceRealNameAuth()
            && fragment.mCurrentMember?.id == member.id
            && fragment.room?.isMemberOnStage(fragment.mCurrentMember?.id) == true && !fragment.isRealNameAuthed
        ) {
            fragment.videoRoomRealNameAuthDialog?.show()
            return
        }
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
        // An audience tap records the click with the member's sensors role and opens the gift
        // dialog; a presenter tap opens the member detail dialog.
        if (!fragment.isMePresenter) {
            RoomTypeTracker.lastValue =
                RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK.value + fragment.room?.getSensorsRole(member.id)
            fragment.showSendGiftDialog(member)
        } else {
            fragment.showDetailDialog(member.id)
        }
    }

    override fun onMicStateChangedBySeat(actionType: DialogButtonType, seatIndex: Int) {
        // APPLY_AUDIO_MIC is sent as 0 and any other action as 1. The same seat index also goes to
        // ApplyMicCallback. Without a context, nothing is requested.
        fragment.mContext?.let { context ->
            fragment.liveActivityPresenter?.applyMic(
                context,
                fragment.room, 
                if (actionType == DialogButtonType.APPLY_AUDIO_MIC) 0 else 1,
                seatIndex,
                ApplyMicCallback(fragment, seatIndex)
            )
        }
    }

    override fun onMicStateChanged(actionType: DialogButtonType, targetId: String) {
        // Only the current member's own camera is switched, with OPEN_CAREMA sent as 1 and
        // anything else as 0; actions for other members do nothing.
        if (fragment.mCurrentMember?.id == targetId) {
            fragment.liveActivityPresenter?.switchRoomCamera(
                fragment.mContext,
                fragment.room,
                if (actionType == DialogButtonType.OPEN_CAREMA) 1 else 0,
                CameraActionCallback(actionType, fragment)
            )
        }
    }

    override fun onEmptySeatClick() {

    }

    override fun onSeatCleared() {
        fragment.screenCapture(fragment.captureListener)
    }

    override fun onSeatBackground(seat: Int) {
        // videoItems is keyed by the seat number as a string; for example, seat 3 uses the key
        // "3".
        if (fragment.videoItems.containsKey(seat.toString()))
            fragment.videoItems.remove(seat.toString())
    }


    override fun onSeatStatusChanged(memberId: String?, seatIndex: Int) {
        // Only the presenter updates mic state, and RefreshStageCallback then handles the
        // response.
        if (fragment.isMePresenter) {
            fragment.liveActivityPresenter?.updateMicState(
                fragment.mContext,
                fragment.room,
                memberId,
                seatIndex,
                RefreshStageCallback(fragment)
            )
        }
    }

}
