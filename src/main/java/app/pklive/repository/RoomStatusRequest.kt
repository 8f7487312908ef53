/*
 * Splits a room-status request on a CallbackHolder into a success lambda with a Boolean receiver
 * and a required failure lambda with a nullable ApiResult receiver. The response handler always
 * passes true. The ApiResult handler forwards the result, and the Throwable handler passes null. A
 * null receiver in onFailure therefore means either a thrown failure or a null ApiResult.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import api.callback.CallbackHolder

/**
 * 房间状态请求
 */
internal class RoomStatusRequest(
    private val onSuccess: (Boolean.() -> Unit)?,
    private val onFailure: (ApiResult?.() -> Unit),
) : (CallbackHolder<PkLiveRoom>) -> Unit {

    override fun invoke(request: CallbackHolder<PkLiveRoom>) = request.requestRoomStatus()

    private fun CallbackHolder<PkLiveRoom>.requestRoomStatus() {
        onResponse = RoomStatusSuccessCallback(onSuccess)
        // The label is needed because, inside this extension, the holder's own onFailure property
        // would shadow the constructor field of the same name.
        onError = RoomStatusFailureCallback(this@RoomStatusRequest.onFailure)
        onFailure = RoomStatusErrorCallback(this@RoomStatusRequest.onFailure)
    }

    /**
     * 状态回调
     */
    private class RoomStatusSuccessCallback(
        private val onSuccess: (Boolean.() -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, PkLiveRoom?) -> Unit {

        override fun invoke(call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, obj: PkLiveRoom?) =
            onStatusSuccess(call, obj)

        private fun onStatusSuccess(call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, obj: PkLiveRoom?) {
            // The room is ignored and the receiver is always true; a null onSuccess makes this a
            // no-op.
            onSuccess?.invoke(true)
        }

    }

    /**
     * 请求失败
     */
    private class RoomStatusFailureCallback(
        private val onFailure: (ApiResult?.() -> Unit)
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, ApiResult?) -> Unit {

        override fun invoke(call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, result: ApiResult?) =
            onStatusFailed(call, result)

        private fun onStatusFailed(call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, result: ApiResult?) =
            onFailure.invoke(result)
    }

    /**
     * 请求失败
     */
    private class RoomStatusErrorCallback(
        private val onFailure: (ApiResult?.() -> Unit)
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, Throwable?) -> Unit {

        override fun invoke(call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, error: Throwable?) =
            onStatusError(call, error)

        /**
         * The Throwable is dropped and onFailure runs with a null receiver.
         */
        private fun onStatusError(call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, error: Throwable?) =
            onFailure(null)
    }

}
