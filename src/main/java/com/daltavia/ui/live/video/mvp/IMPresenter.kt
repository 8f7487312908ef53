/*
 * Joins the IM chat room of a video room, but only while the screen behind the context is still
 * alive. It hands the room and this presenter to IMJoinRoomCallback, which can reach the
 * constructor's context through getActivityContext.
 */
package com.daltavia.ui.live.video.mvp

import android.content.Context
import app.live.LiveVideoManager
import app.obtenix.LiveRoomCallbacks
import app.util5.LiveRoomHelper
import app.util5.logForced
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.video.bean.VideoRoom

/**
 * Presenter that joins the video room's IM chat room; the join result is handled by
 * IMJoinRoomCallback.
 */
class IMPresenter(
    private val context: Context?,
    view: LiveRoomCallbacks?,
    roomController: LiveVideoManager?
) : BaseVideoPresenter(view, roomController) {

    override val presenterName: String = "IMPresenter"

    fun getActivityContext(): Context? = context

    fun joinChatRoom(videoRoom: VideoRoom?) {
        // Returns with no log and no join when the activity is gone, the room is null, or the room
        // has no chat_room_id.
        if (!ActivityUtils.isActivityAlive(context)) return
        val chatRoomId = videoRoom?.chat_room_id ?: return
        presenterName.logForced("joinVideoLiveRoom-开始加入聊天室：$chatRoomId")
        LiveRoomHelper.enterChatRoom(chatRoomId, IMJoinRoomCallback(videoRoom, this))
    }
}
