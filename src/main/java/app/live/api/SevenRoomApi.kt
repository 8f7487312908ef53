/*
 * Queries rooms for one mode and reports the result as a success flag plus a payload. On success
 * the payload is the response body. On an HTTP error it is whatever ApiErrorHandler parses from
 * the response. On a transport failure it is an ApiResult whose error is built from the throwable.
 */
package app.live.api

import api.callback.ApiErrorHandler
import api.callback.enqueueWithCallback
import priderex.RoomQueryCallback
import app.util.CommonModule
import com.daltavia.core.common.api.ApiResult
import network.ApiClientManager

class SevenRoomApi : RoomQueryCallback {

    override fun queryMelveRenRooms(mode: Int, callback: (isSuccess: Boolean, data: Any?) -> Unit) {
        ApiClientManager.getService(melveren.MelveRenApi::class.java)
            .getChatLoveRooms(mode)?.enqueueWithCallback(false) {
                onResponse { _, response ->
                    if (response.isSuccessful) callback.invoke(true, response.body())
                    else callback.invoke(false, ApiErrorHandler.parseApiError(response))
                }
                onFailure { _, t ->
                    callback.invoke(false, ApiResult().apply {
                        if (t != null) {
                            error = ApiErrorHandler.buildErrorMessage(CommonModule.getContext(), t, "请求失败")
                        }
                    })
                }
            }
    }
}
