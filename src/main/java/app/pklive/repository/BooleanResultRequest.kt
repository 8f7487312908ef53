/*
 * Sets up a CallbackHolder for an ApiResult request so its outcome reaches one nullable Boolean
 * callback. Invoking this object fills the holder's response, failure and error slots. Both
 * failure paths report false, and the response path goes to PkLiveMemberSuccessCallback.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

class BooleanResultRequest(private val callback: ((Boolean) -> Unit)?) : (
    CallbackHolder<ApiResult>
) -> Unit {
    class ErrorCallback(private val callback: ((Boolean) -> Unit)?) : (
        Call<ResponseBaseBean<ApiResult>>,
        Throwable?,
    ) -> Unit {
        override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, throwable: Throwable?) {
            // The throwable is not inspected, so every transport failure collapses to false.
            callback?.invoke(false)
        }
    }

    override fun invoke(holder: CallbackHolder<ApiResult>) {
        holder.onResponse = PkLiveMemberSuccessCallback(callback)
        holder.onFailure = ErrorCallback(callback)
        holder.onError = ApiErrorCallback(callback)
    }

    class ApiErrorCallback(private val callback: ((Boolean) -> Unit)?) : (
        Call<ResponseBaseBean<ApiResult>>,
        ApiResult?,
    ) -> Unit {
        /**
         * The apiResult is ignored, so every API error reports false.
         */
        override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, apiResult: ApiResult?) {
            callback?.invoke(false)
        }
    }
}
