/*
 * Sends PK live-room authorization requests through PkLiveService, obtained from ApiClientManager,
 * and reports results asynchronously. submitAuthInfo posts the host, room and password, and
 * queryAuthState checks a room password. Each method enqueues its call with its own private
 * Retrofit callback. A response counts as success only when HTTP succeeds and the body code is 0.
 * Otherwise the body's error text is shown as a toast.
 */
package app.pklive.repository

import android.content.Context
import api.callback.ApiErrorHandler
import app.util.ToastUtils
import com.daltavia.core.common.api.ResponseBaseBean
import network.ApiClientManager
import pk.dalsano.api.PkLiveService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PkAuthRepo {

    fun submitAuthInfo(
        context: Context?,
        hostA: String?,
        hostB: String?,
        roomId: String?,
        password: String?,
        onSuccess: (ResponseBaseBean<Any>?) -> Unit,
    ) {
        val call = ApiClientManager.instance
            .getService(PkLiveService::class.java)
            .operateAudioHall(
                hostA,
                hostB,
                roomId,
                password
            )
        // If the service returns a null call, nothing is sent and onSuccess never runs.
        call?.enqueue(AuthResultCallback(onSuccess, context))
    }

    fun queryAuthState(roomId: String?, password: String?, onSuccess: (Boolean) -> Unit) {
        ApiClientManager.instance
            .getService(PkLiveService::class.java)
            .verify_password(roomId, password)
            ?.enqueue(AuthBoolCallback(onSuccess))
    }

    private class AuthResultCallback(
        private val onSuccess: (ResponseBaseBean<Any>?) -> Unit,
        private val context: Context?
    ) : Callback<ResponseBaseBean<Any>?> {
        override fun onResponse(
            call: Call<ResponseBaseBean<Any>?>,
            response: Response<ResponseBaseBean<Any>?>
        ) {
            if (response.isSuccessful) {
                if (response.body()?.code == 0) {
                    // onSuccess receives null rather than the body, so the caller learns only that
                    // the request succeeded.
                    onSuccess.invoke(null)
                } else {
                    ToastUtils.showDefaultToast(response.body()?.error)
                }
            } else {
                // HTTP errors go to ApiErrorHandler with the caller's context, which may be null.
                ApiErrorHandler.handleResponseError(context, response)
            }
        }

        override fun onFailure(call: Call<ResponseBaseBean<Any>?>, t: Throwable) {
            // Transport failures are handled with a fixed message prefix, and onSuccess is not
            // called.
            ApiErrorHandler.handleException(context, t, "请求失败：")
        }
    }

    /**
     * Only ever calls onSuccess with true. A non-zero code shows a toast, while HTTP errors and
     * failures produce no callback at all.
     */
    private class AuthBoolCallback(
        private val onSuccess: (Boolean) -> Unit
    ) : Callback<ResponseBaseBean<Any>?> {

        override fun onResponse(
            call: Call<ResponseBaseBean<Any>?>,
            response: Response<ResponseBaseBean<Any>?>
        ) {
            if (response.isSuccessful) {
                if (response.body()?.code == 0) {
                    onSuccess(true)
                } else {
                    ToastUtils.showDefaultToast(response.body()?.error)
                }
            }
        }

        override fun onFailure(call: Call<ResponseBaseBean<Any>?>, t: Throwable) {}
    }
}
