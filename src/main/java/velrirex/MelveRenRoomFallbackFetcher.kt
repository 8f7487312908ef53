/*
 * Sends a quick-room operation request and reports the outcome through a single callback.
 */
package velrirex

import android.text.TextUtils
import api.callback.enqueueWithCallback
import app.dortelor.MelveRenRequester
import app.live.gift.LiveRoomHelper
import app.strict.api.QuickRoomApi
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import network.ApiClientManager

/**
 * 请求后台获取直播间
 */
class MelveRenRoomFallbackFetcher: MelveRenRequester {

    override fun requestMelveRen(
        action: String?,
        type: Int,
        data: MelveRenRoom?,
        source: Int,
        filter: String?,
        cb: (Boolean, Any?) -> Unit
    ) {
        var room_id = data?.room_id
        var live_id = data?.live_id
        // If either id is empty, both are replaced from the PK live room, which may still leave
        // them null.
        if (TextUtils.isEmpty(room_id) || TextUtils.isEmpty(live_id)) {
            val pkLiveRoom = LiveRoomHelper.getPkLiveRoom()
            room_id = pkLiveRoom?.room_id
            live_id = pkLiveRoom?.live_id
        }

        val apiCall = ApiClientManager
            .getService(QuickRoomApi::class.java)
            .operateQuickRoom(
                action, type,room_id,live_id
            )

        // The callback gets true with the body on a successful response, false with the Response
        // on an HTTP error, and false with the Throwable on a network failure.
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
