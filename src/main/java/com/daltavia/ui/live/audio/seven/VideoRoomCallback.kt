/*
 * Handles the video-room lookup for roomId. With a body, it closes other room types, launches the
 * video room activity and leaves the chat room; errors and exceptions go to ApiManager's standard
 * handlers.
 */
package com.daltavia.ui.live.audio.seven

import api.ApiManager
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import retrofit2.Response
import app.util5.LiveRoomHelper

class VideoRoomCallback(private val fragment: SevensRoomFragment, private val roomId: String?) :
    LiveRoomHelper.VideoRoomCallback {

    override fun onSuccess2(response: Response<VideoRoom>?) {
        val data = response?.body()
        // A successful response with a null body does nothing.
        if (data != null) {
            // 关闭其他正在播放的 房间
            LiveRoomHelper.run {
                // These exits run before startVideoRoomActivity, and fragment.exitChatRoom runs
                // only after the launch.
                exitVideoRoomIfNeeded(fragment.mContext)
                exitSyriVelRoom(fragment.mContext)
                stopMelveRen(fragment.mContext)
                finishLiveRoom(fragment.mContext)
                finishSevenRoom(fragment.mContext)
                finishStrictVideo(fragment.mContext)
                startVideoRoomActivity(fragment.mContext, data, VideoRoomExt.build())
                fragment.exitChatRoom()
            }
        }
    }

    override fun onError2(response: Response<VideoRoom>?) {
        // roomId is passed through so the shared handler can relate the error to the requested
        // room.
        ApiManager.handleResponseWithTarget(fragment.context, roomId, response, true)
    }

    override fun onException2(throwable: Throwable) {
        ApiManager.showNetworkError(fragment.context, "请求失败", throwable)
    }
}
