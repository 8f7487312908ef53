/*
 * Reduces a room request on a CallbackHolder to a single yes/no signal. Invoking the request fills
 * all three slots. The response handler calls onResult(true) without looking at the PkLiveRoom,
 * and the ApiResult and Throwable handlers both call onResult(false). The consumer learns only
 * whether the call came back through the response slot, never the room or the cause of a failure.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import api.callback.CallbackHolder

/**
 * 房间状态请求
 */
internal class RoomStateRequest(
    private val onResult: ((Boolean) -> Unit)?,
) : (CallbackHolder<PkLiveRoom>) -> Unit {

    override fun invoke(request: CallbackHolder<PkLiveRoom>) = request.requestRoomState()

    private fun CallbackHolder<PkLiveRoom>.requestRoomState() {
        onResponse = RoomStateSuccessCallback(onResult)
        onError = RoomStateFailureCallback(onResult)
        onFailure = RoomStateErrorCallback(onResult)
    }

    /**
     * 状态回调
     */
    private class RoomStateSuccessCallback(
        private val onResult: ((Boolean) -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, PkLiveRoom?) -> Unit {

        override fun invoke(
            call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>,
            room: PkLiveRoom?
        ) = onStateSuccess(call, room)

        private fun onStateSuccess(
            call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>,
            room: PkLiveRoom?
        ) {
            // True is sent even when room is null, because the payload is ignored; success here
            // means only that the response slot fired.
            onResult?.invoke(true)
        }

    }

    /**
     * 状态回调
     */
    private class RoomStateFailureCallback(
        private val onResult: ((Boolean) -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, ApiResult?) -> Unit {

        override fun invoke(
            call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>,
            result: ApiResult?
        ) = onStateFailed(call, result)

        private fun onStateFailed(
            call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>,
            result: ApiResult?
        ) {
            // False from an ApiResult looks the same to the consumer as false from a Throwable.
            onResult?.invoke(false)
        }

    }

    /**
     * 状态回调
     */
    private class RoomStateErrorCallback(
        private val onResult: ((Boolean) -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, Throwable?) -> Unit {

        override fun invoke(
            call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>,
            error: Throwable?
        ) = onStateError(call, error)

        private fun onStateError(
            call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>,
            error: Throwable?
        ) {
            onResult?.invoke(false)
        }

    }

}
