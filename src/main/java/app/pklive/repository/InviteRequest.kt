/*
 * Turns an invitation request's outcome into a Boolean for an optional caller callback. Invoking
 * the object installs three handlers on the CallbackHolder. A response shows a confirmation toast
 * and reports true. API errors and transport failures report false and show nothing to the user.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import app.util.ToastUtils
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

class InviteRequest(private val callback: ((Boolean) -> Unit)?) : (
    CallbackHolder<ApiResult>
) -> Unit {
    class InviteSuccessCallback(private val callback: ((Boolean) -> Unit)?) : (
        Call<ResponseBaseBean<ApiResult>>,
        ApiResult?,
    ) -> Unit {
        /**
         * The apiResult may be null and is never checked, so any call routed to onResponse counts
         * as a sent invitation.
         */
        override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, apiResult: ApiResult?) {
            ToastUtils.showToast("已发送邀请")
            callback?.invoke(true)
        }
    }

    class InviteApiErrorCallback(private val callback: ((Boolean) -> Unit)?) : (
        Call<ResponseBaseBean<ApiResult>>,
        ApiResult?,
    ) -> Unit {
        override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, apiResult: ApiResult?) {
            callback?.invoke(false)
        }
    }

    class InviteErrorCallback(private val callback: ((Boolean) -> Unit)?) : (
        Call<ResponseBaseBean<ApiResult>>,
        Throwable?,
    ) -> Unit {
        override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, throwable: Throwable?) {
            callback?.invoke(false)
        }
    }

    /**
     * Assigning these slots replaces any handlers the holder already had, so this runs after other
     * setup that writes them.
     */
    override fun invoke(holder: CallbackHolder<ApiResult>) {
        holder.onResponse = InviteSuccessCallback(callback)
        holder.onError = InviteApiErrorCallback(callback)
        holder.onFailure = InviteErrorCallback(callback)
    }
}
