/*
 * Once a video room request succeeds, hands the push message, notify type and loaded room to
 * PushNotifyService.showVideoRoomNotify.
 */
package com.daltavia.base.service

import android.content.Context
import app.util5.LiveRoomHelper
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.message.bean.PushMsg
import retrofit2.Response

// Sends the room notification for a push message once the room is loaded.
class PushMsgRoomListener(
    private val msg: PushMsg,
    private val service: PushNotifyService,
    private val context: Context,
    private val notifyType: Int
) : LiveRoomHelper.VideoRoomCallback {

    override fun onSuccess2(response: Response<VideoRoom>?) {
        // A null response passes a null room.
        PushNotifyService.showVideoRoomNotify(msg, service, context, notifyType, response?.body())
    }

    /**
     * Errors and exceptions send no notification.
     */
    override fun onError2(response: Response<VideoRoom>?) { }
    override fun onException2(t: Throwable) { }
}
