/*
 * Opens the invited video room when the lookup returns a live room, tagging the entry as a system
 * invite from a single notice. For type "short_video_blind_date", every other outcome (error,
 * exception or a room that is not live) opens the moment activity instead; other types then do
 * nothing.
 */
package com.daltavia.base.service

import android.content.Context
import app.util5.LiveRoomHelper
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import retrofit2.Response

// Enters the inviting video room while it is live.
class VideoRoomInviteListener(private val type: String, private val context: Context) : LiveRoomHelper.VideoRoomCallback {

    override fun onError2(response: Response<VideoRoom>?) {
        if (type == "short_video_blind_date") {
            PushNotifyService.startEvvaNixMomentActivity(context)
        }
    }

    override fun onException2(t: Throwable) {
        if (type == "short_video_blind_date") {
            PushNotifyService.startEvvaNixMomentActivity(context)
        }
    }

    override fun onSuccess2(response: Response<VideoRoom>?) {
        val room = response?.body()
        // Both a successful response and beLive() returning true are required; a null body counts
        // as not live.
        if (response?.isSuccessful == true && room?.beLive() == true) {
            val extension = VideoRoomExt()
            extension.from = "single_notice"
            extension.from_type = context.resources.getString(R.string.system_invite)
            LiveRoomHelper.startVideoRoomActivity(context, room, extension)
        } else {
            if (type == "short_video_blind_date") {
                PushNotifyService.startEvvaNixMomentActivity(context)
            }
        }
    }
}
