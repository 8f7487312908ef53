package com.daltavia.ui.live.video.manager

import android.content.Context
import api.ApiManager
import app.live.VideoRoomRequestModule
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.interfaces.LoadingCallback
import com.daltavia.ui.live.video.bean.VideoRoom
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Requests of the private video invite dialog: the reply to an invite, and the room requests of
 * VideoRoomRequestModule (buying roses when the reply says there are too few).
 */
class PrivateVideoModule(private val context: Context?) : VideoRoomRequestModule(context) {

    /**
     * Accepts (result 1) or refuses (result 0) the invite; the room in the reply carries the
     * invite's status in invited_info.
     */
    fun replyInvite(inviteId: String?, result: Int, roomId: String?, callback: LoadingCallback<VideoRoom>?) {
        callback?.onStart()
        ApiManager.getInstance().acceptInvite(inviteId, result, roomId).enqueue(object : Callback<VideoRoom> {
            override fun onResponse(call: Call<VideoRoom>, response: Response<VideoRoom>) {
                if (!ActivityUtils.isValid(context)) return
                callback?.onEnd()
                if (response.isSuccessful) {
                    callback?.onSuccess(response.body())
                } else {
                    ApiManager.showResponseResult(context, response)
                    callback?.onError("")
                }
            }

            override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
                if (!ActivityUtils.isValid(context)) return
                callback?.onEnd()
                ApiManager.showNetworkError(context, "请求失败", t)
                callback?.onError(t.message ?: "")
            }
        })
    }
}
