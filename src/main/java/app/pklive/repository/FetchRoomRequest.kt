/*
 * Hooks a room fetch into a CallbackHolder: invoking the request sets a response callback that
 * forwards a non-null PkLiveRoom to onLoaded.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom

/**
 * 获取房间的API请求
 */
internal class FetchRoomRequest(
    private val onLoaded: ((PkLiveRoom) -> Unit)?
) : (CallbackHolder<PkLiveRoom>) -> Unit {

    override fun invoke(request: CallbackHolder<PkLiveRoom>) = request.requestRoom()

    private fun CallbackHolder<PkLiveRoom>.requestRoom() {
        onResponse = FetchRoomCallback(onLoaded)
    }

    /**
     * 获取房间的回调
     */
    private class FetchRoomCallback(
        private val onLoaded: ((PkLiveRoom) -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, PkLiveRoom?) -> Unit {

        override fun invoke(call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>, room: PkLiveRoom?) =
            onRoomLoaded(call, room)

        private fun onRoomLoaded(
            call: retrofit2.Call<ResponseBaseBean<PkLiveRoom>>,
            room: PkLiveRoom?
        ) {
            // A null room is dropped silently, and because onError and onFailure are left unset
            // here, onLoaded never hears of a failed or empty fetch from this class.
            if (room != null) onLoaded?.invoke(room)
        }

    }

}
