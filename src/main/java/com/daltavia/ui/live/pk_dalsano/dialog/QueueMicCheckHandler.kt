/*
 * Acts on the result of a queue-mic check for the dialog's target. If the target is queueing, it
 * checks the invite state for their seat and then closes the dialog. Otherwise it invites just the
 * target to the mic as audio.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.ui.live.pk_dalsano.bean.CheckQueueMicBean
import app.live.gift.LiveRoomHelper
import app.pklive.repository.LiveMicRepository
import app.pklive.repository.PkLiveRequests

/**
 * 处理队列麦位检查的结果
 */
class QueueMicCheckHandler(private val dialog: PkLiveMemberInfoDialog) : (CheckQueueMicBean?) -> Unit {

    private fun onQueueMicChecked(checkQueueMicBean: CheckQueueMicBean?) {
        // 如果正在排队
        if (checkQueueMicBean?.is_queueing() == true) {
            // 计算麦位座位代码
            val seatIdx = when (checkQueueMicBean?.mic_seat) {
                0 -> "1"
                2 -> "22"
                else -> checkQueueMicBean?.mic_seat.toString()
            }

            // 检查邀请状态
            LiveMicRepository().checkInviteState(dialog.videoRoom?.room_id, dialog.videoRoom?.live_id, seatIdx, dialog.targetId) {
                dialog.dismissAllowingStateLoss()
            }

            // 如果不是正在排队，直接邀请上麦
        } else {
            // checkList is cleared so that only the target is invited; with a null targetId the
            // list stays empty.
            dialog.checkList.clear()
            dialog.targetId?.let { dialog.checkList.add(it) }

            // The room ids come from LiveRoomHelper's current room, not the dialog's videoRoom,
            // and the result callback does nothing.
            PkLiveRequests(dialog.context).inviteUsers(dialog.checkList, 0, LiveRoomHelper.getPkLiveRoom()?.room_id, LiveRoomHelper.getPkLiveRoom()?.live_id, true, "audio", {})
        }
    }

    override fun invoke(p1: CheckQueueMicBean?) {
        onQueueMicChecked(p1)
    }
}
