/*
 * Handles the RTC events of one guest's channel. A successful join is handed to JoinSuccessTask on
 * the UI thread. The target uid's arrival sets the joined flag, which the timeout runnable from
 * joinRtcChannel also reads. A video failure or a user going offline asks the activity to replace
 * the guest.
 */
package com.daltavia.ui.live.video

import com.daltavia.ui.live.video.bean.VideoRoom
import io.agora.rtc.RtcChannel
import kotlin.jvm.internal.Ref
import io.agora.rtc.IRtcChannelEventHandler as RtcEventHandlerBase
import com.daltavia.utils.LogUtils

internal class ChannelEventHandler(val activity: QuickMatchVideoActivity, val targetUid: Int, val room: VideoRoom, val replaceIndex: Int, val joined: Ref.BooleanRef, val timeoutTask: Runnable) : RtcEventHandlerBase() {
    override fun onJoinChannelSuccess(channel: RtcChannel?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        LogUtils.debug(activity.TAG, "onJoinChannelSuccess  uid = $uid targetUid = $targetUid")
        // JoinSuccessTask touches views and the adapter, so it is posted to the UI thread.
        activity.runOnUiThread(JoinSuccessTask(this, channel, uid))
    }

    override fun onRemoteVideoStateChanged(channel: RtcChannel?, uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteVideoStateChanged(channel, uid, state, reason, elapsed)
        // 远端视频状态异常时更换嘉宾
        LogUtils.debug(activity.TAG, "onRemoteVideoStateChanged  uid = $uid  state = $state  reason = $reason")
        // && binds tighter than ||, so this fires for state 4 with any reason, or for state 0 only
        // with reason 7 or 5. For example, state 0 with reason 3 does nothing.
        if (4 == state || 0 == state &&
                (7 == reason ||
                        5 == reason)) {
            activity.changeQuickMatchMember(uid, channel)
        }
    }

    override fun onUserJoined(channel: RtcChannel?, uid: Int, elapsed: Int) {
        super.onUserJoined(channel, uid, elapsed)
        // 目标用户加入后标记已加入
        if (uid == targetUid) {
            // Once this flag is set, the timeout runnable does nothing even if it still runs.
            joined.element = true
            activity.mHandler.removeCallbacks(timeoutTask)
        }
        LogUtils.debug(activity.TAG, "onUserJoined  uid = $uid  targetUid = $targetUid")
    }

    override fun onUserOffline(channel: RtcChannel?, uid: Int, reason: Int) {
        LogUtils.debug(activity.TAG, "onUserOffline  uid = $uid")
        super.onUserOffline(channel, uid, reason)
        // Any uid triggers this, but changeQuickMatchMember ignores uids that are not the guest of
        // a current slot.
        activity.changeQuickMatchMember(uid, channel)
    }
}
