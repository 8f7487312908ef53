/*
 * Whatever the room lookup returns, the host activity is finished. On success, the returned room
 * is entered first through LiveRoomHelper.
 */
package com.daltavia.ui.live.love_video

import app.util5.LiveRoomHelper
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt

internal class MelveRenRoomCallback(private val fragment: MelveRenFragment) :
    VideoRoomExt.CallBack {

    override fun onSuccess(videoRoom: VideoRoom?, videoRoomExt: VideoRoomExt?) {
        LiveRoomHelper.enterVideoRoomDefault(fragment.mContext, videoRoom)
        fragment.activity?.finish()
    }

    override fun onError(videoRoom: VideoRoom?) {
        fragment.activity?.finish()
    }

    override fun onFailure(throwable: Throwable?) {
        fragment.activity?.finish()
    }
}
