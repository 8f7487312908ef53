/*
 * Implements WebankAuth on top of WebankApi, enqueuing each request and logging its outcome
 * through the injected Logger. postAuthResult does not report back: its result is only logged.
 * getAuth maps the AuthParam fields onto the query parameters and sends errors to ApiErrorHandler
 * with the context from CommonModule. It then reports a success flag and the parsed body to the
 * caller's callback.
 */
package app.webank

import api.callback.ApiErrorHandler
import app.auth4.AuthParam
import app.util.CommonModule
import com.daltavia.core.common.api.ApiResult
import app.logging.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import webank.param.DefaultWebankParam

class WebankAuthImpl(private val logger: Logger, private val webakApi: WebankApi) : WebankAuth {

    private val TAG = WebankAuthImpl::class.java.simpleName

    override fun postAuthResult(idCardNo: String, message: String?) {
        logger.i(TAG, "postAuthResult :: idCardNo = $idCardNo, message = $message")
        webakApi.postWebankResult(idCardNo, message).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                logger.e(TAG, "postAuthResult :: onFailure : exp = ${t.message}")
            }

            // Any HTTP status, error codes included, is only logged here and reaches no caller.
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                logger.i(TAG, "postAuthResult :: onResponse : success = ${response.isSuccessful}")
            }

        })
    }

    override fun getAuth(authParam: AuthParam, cb: ((success: Boolean, response: DefaultWebankParam?) -> Unit)) {
        // The scene is sent as scene.value, and the source is sent as an Int.
        logger.i(TAG, "getAuth :: scene = ${authParam.scene.value}, source = ${authParam.source}")
        webakApi.requestWebankAuth(
                scene = authParam.scene.value,
                realName = authParam.realName,
                idCardNo = authParam.idCardNo,
                source = authParam.source,
        ).enqueue(object : Callback<DefaultWebankParam> {
            override fun onResponse(
                call: Call<DefaultWebankParam>,
                response: Response<DefaultWebankParam>,
            ) {
                logger.i(TAG, "getAuth :: onResponse : success = ${response.isSuccessful}")
                // An HTTP success with an empty body is treated as an error for the user, and the
                // callback below passes success as false for it.
                if (!response.isSuccessful || response.body() == null) {
                    // Retrofit's body() is null for non-2xx responses, so an HTTP 500 reaches the
                    // handler and then cb(false, null). A 200 with a body skips the handler and
                    // passes (true, body).
                    ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
                }
                // This runs after the error handler; success is true only when the body is present.
                cb.invoke(response.isSuccessful && response.body() != null, response.body())
            }

            override fun onFailure(call: Call<DefaultWebankParam>, t: Throwable) {
                logger.e(TAG, "getAuth :: onFailure : exp = ${t.message}")
                // Here the caller is notified before the error handler runs, the reverse of the
                // order in onResponse.
                cb.invoke(false, null)
                ApiErrorHandler.handleException(CommonModule.getContext(), t)
            }

        })
    }

}
