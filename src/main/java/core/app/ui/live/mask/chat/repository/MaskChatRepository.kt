/*
 * Sends the mask room mic reply and reports, through a Boolean callback, whether it worked.
 */
package core.app.ui.live.mask.chat.repository

import app.common.live.mask.room.api.MaskRoomApi
import com.daltavia.core.common.api.ApiResult
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 蒙面房消息请求
 */
class MaskChatRepository {

    fun replyMicRequest(roomId: String?, memberId: String?, agree: Boolean, callback: (Boolean) -> Unit) {
        // agree goes out as 1 or 0; if the service gives no call, the callback is never run.
        ApiClientManager.getService(MaskRoomApi::class.java).replyMicRequest(roomId, memberId, if (agree) 1 else 0)
            ?.enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                    // Any HTTP success counts; the body is not read.
                    callback(response.isSuccessful)
                }

                override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                    callback(false)
                }
            })
    }
}
