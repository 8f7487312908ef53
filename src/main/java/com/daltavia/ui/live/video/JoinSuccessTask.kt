/*
 * Runs on the UI thread after a channel join succeeds. The first join shows the local preview in
 * the mine card and records its channel id. Every join records the channel and marks the target
 * uid as joined. The adapter then redraws either the replaced row or the whole list.
 */
package com.daltavia.ui.live.video

import android.view.View
import io.agora.rtc.RtcChannel
import kotlinx.android.synthetic.main.activity_quick_match_video.*
import com.daltavia.utils.LogUtils

internal class JoinSuccessTask(private val handler: ChannelEventHandler, private val channel: RtcChannel?, private val uid: Int) : Runnable {
    override fun run() {
        // hasJoinChannel is reset only by enterVideoRoom, so the local preview is built once per
        // visit.
        if (handler.activity.hasJoinChannel.not()) {
            handler.activity.hasJoinChannel = true
            handler.activity.minePreviewChannelId = channel?.channelId()
            handler.activity.addVideoView(handler.activity.layout_mine_video, handler.activity.currentMember?.uid
                    ?: 0, handler.room.channel_id)
            handler.activity.cardview_mine_video?.visibility = View.VISIBLE
            LogUtils.info(handler.activity.TAG, "onJoinChannelSuccess uid = $uid  channelId = ${handler.room.channel_id}")
        }
        if (null != channel) {
            handler.activity.rtcChannelList.add(channel)
        }
        // onBindViewHolder attaches a remote video view only when this entry is true.
        handler.activity.joinChannelMap[handler.targetUid] = true
        LogUtils.debug(handler.activity.TAG, "onJoinChannelSuccess replaceIndex = ${handler.replaceIndex}")
        // With replaceIndex -1, or an index past the end of the list, the whole list is redrawn
        // instead of one row.
        if (handler.replaceIndex != -1) {
            if (handler.activity.videoRoomList.size > handler.replaceIndex) {
                handler.activity.adapter?.notifyItemChanged(handler.replaceIndex)
                return
            }
        }
        handler.activity.adapter?.notifyDataSetChanged()
    }
}
