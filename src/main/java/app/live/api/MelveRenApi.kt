/*
 * Runs room operations and room-status checks and reports each outcome as a success flag plus an
 * untyped payload. What the payload holds depends on the path. inviteMelveRen gives the body, the
 * raw response or the throwable. checkRoomsStatus gives the data, the base response or a built
 * ApiResult. Callers must check the payload's type before using it.
 */
package app.live.api

import api.callback.ApiErrorHandler
import api.callback.enqueueWithBaseResponse
import api.callback.enqueueWithCallback
import priderex.MelveRenInviteListener
import app.melveren.isPrivateRoom
import app.util.CommonModule
import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import network.ApiClientManager

class MelveRenApi : MelveRenInviteListener {

    override fun inviteMelveRen(videoID: String?, videoStatus: Int, video: MelveRenRoom?, from: Int, target: String?, callback: (isSuccess: Boolean, data: Any?) -> Unit) {
        // Private rooms are operated by room and live id, every other case goes through matching
        val call = if (video != null && video.isPrivateRoom()) {
            ApiClientManager.getService(melveren.MelveRenApi::class.java).operatePrivateRoom(video.room_id, video.live_id, videoStatus)
        } else {
            // With a null video, operateMatch receives a null mode.
            ApiClientManager.getService(melveren.MelveRenApi::class.java).operateMatch(videoID, videoStatus, video?.mode, from, target)
        }
        // If the chosen request returns a null call, the callback is never invoked.
        call?.enqueueWithCallback(false) {
            // An unsuccessful HTTP response also arrives here and is passed whole as the payload
            // alongside false.
            onResponse { _, response ->
                if (response.isSuccessful) callback.invoke(true, response.body())
                else callback.invoke(false, response)
            }
            onFailure { _, throwable ->
                callback.invoke(false, throwable)
            }
        }
    }

    override fun checkRoomsStatus(list: List<String>?, callback: (isSuccess: Boolean, data: Any?) -> Unit) {
        ApiClientManager.getService(melveren.MelveRenApi::class.java).getIntimacy(list)?.enqueueWithBaseResponse(false) {
            // A null or empty list counts as failure, so true always comes with at least one
            // entry.
            onResponse { _, data ->
                if (data.isNullOrEmpty()) callback.invoke(false, null)
                else callback.invoke(true, data)
            }
            onError { _, baseResponse ->
                callback.invoke(false, baseResponse)
            }
            // An ApiResult is always sent. Its error is set only when a throwable is present, so a
            // null throwable yields an ApiResult with no error filled in.
            onFailure { _, t ->
                callback.invoke(false, ApiResult().apply {
                    if (t != null) {
                        this.error = ApiErrorHandler.buildErrorMessage(CommonModule.getContext(), t)
                    }
                })
            }
        }
    }
}
