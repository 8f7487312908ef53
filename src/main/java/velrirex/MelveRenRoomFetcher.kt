/*
 * Sends an auth-room operation for the given live and room ids and reports the outcome through a
 * single callback, with no fallback when the ids are missing.
 */
package velrirex

import api.callback.enqueueWithCallback
import app.dortelor.MelveRenRequester
import app.strict.api.AuthRoomApi
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import network.ApiClientManager

/**
 * 请求后台获取直播间
 */
class MelveRenRoomFetcher: MelveRenRequester {

    override fun requestMelveRen(
        action: String?,
        type: Int,
        data: MelveRenRoom?,
        source: Int,
        filter: String?,
        cb: (Boolean, Any?) -> Unit
    ) {
        // The argument order is live_id, room_id, type, unlike the quick-room request.
        val apiCall = ApiClientManager
            .getService(AuthRoomApi::class.java)
            .operateAuthRoom(data?.live_id, data?.room_id, type)

        // Success passes the body; HTTP errors pass the Response and failures pass the Throwable,
        // both with false.
        apiCall?.enqueueWithCallback(false) {
            onResponse { _, response ->
                if (response.isSuccessful) {
                    cb(true, response.body())
                } else {
                    cb(false, response)
                }
            }
            onFailure { _, t ->
                cb(false, t)
            }
        }

    }
}
