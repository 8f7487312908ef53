/*
 * Delivers a PK live room lookup to a callback that takes a nullable PkLiveRoom. Invoking the
 * object installs success, API-error and failure handlers on the holder. Errors and failures pass
 * null, and the success handler forwards only a non-null room.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import retrofit2.Call

class PkRoomRequest(private val callback: ((PkLiveRoom?) -> Unit)?) : (
    CallbackHolder<PkLiveRoom>
) -> Unit {
    class PkRoomSuccessCallback(private val callback: ((PkLiveRoom?) -> Unit)?) : (
        Call<ResponseBaseBean<PkLiveRoom>>,
        PkLiveRoom?,
    ) -> Unit {
        override fun invoke(
            call: Call<ResponseBaseBean<PkLiveRoom>>,
            result: PkLiveRoom?,
        ) {
            // A null room returns early, so the caller is not called at all here. Code that waits
            // for a result must not depend on always getting one.
            result ?: return
            callback?.invoke(result)
        }
    }

    class PkRoomApiErrorCallback(private val callback: ((PkLiveRoom?) -> Unit)?) : (
        Call<ResponseBaseBean<PkLiveRoom>>,
        ApiResult?,
    ) -> Unit {
        override fun invoke(call: Call<ResponseBaseBean<PkLiveRoom>>, apiResult: ApiResult?) {
            callback?.invoke(null)
        }
    }

    class PkRoomErrorCallback(private val callback: ((PkLiveRoom?) -> Unit)?) : (
        Call<ResponseBaseBean<PkLiveRoom>>,
        Throwable?,
    ) -> Unit {
        override fun invoke(call: Call<ResponseBaseBean<PkLiveRoom>>, throwable: Throwable?) {
            // Only this path and the API-error path give the caller an explicit null.
            callback?.invoke(null)
        }
    }

    override fun invoke(holder: CallbackHolder<PkLiveRoom>) {
        holder.onResponse = PkRoomSuccessCallback(callback)
        holder.onError = PkRoomApiErrorCallback(callback)
        holder.onFailure = PkRoomErrorCallback(callback)
    }
}
