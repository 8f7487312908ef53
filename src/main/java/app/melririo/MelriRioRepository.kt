/*
 * Calls two ApiService endpoints asynchronously and reports each outcome through the same
 * callback, which takes a success flag and an extra value. An HTTP response goes to handleResult
 * and a failure goes to handleError, so the type of ext depends on which path was taken.
 */
package app.melririo

import network.ApiClientManager

import api.callback.ApiErrorHandler.buildErrorMessage
import api.callback.enqueue
import api.callback.ApiErrorHandler.parseApiError
import com.daltavia.core.common.api.ApiResult
import api.ApiService
import retrofit2.Response
import app.util.CommonModule

class MelriRioRepository {
    fun fetchMelriRio(callback: (success: Boolean, ext: Any?) -> Unit) {
        val call = ApiClientManager.getService(ApiService::class.java).melriRio
        call.enqueue(false) {
            onSuccess { _, resp -> resp.handleResult(callback) }
            onError { _, e -> e.handleError(callback) }
        }
    }

    fun applyCupidLimit(callback: (success: Boolean, ext: Any?) -> Unit) {
        val call = ApiClientManager.getService(ApiService::class.java).cupidApplyAgeLimit
        call.enqueue(false) {
            onSuccess { _, resp -> resp.handleResult(callback) }
            onError { _, e -> e.handleError(callback) }
        }
    }

    /**
     * Always reports failure. When the throwable is null, the ApiResult is passed without an error
     * message.
     */
    private fun Throwable?.handleError(callback: (success: Boolean, ext: Any?) -> Unit) {
        val apiResult = ApiResult()
        if (this != null) {
            apiResult.error = buildErrorMessage(CommonModule.getContext(), this)
        }
        callback(false, apiResult)
    }

    /**
     * A successful status passes the raw body, which may be null. Any other status passes whatever
     * parseApiError builds from this response.
     */
    private fun <T> Response<T>.handleResult(callback: (success: Boolean, ext: Any?) -> Unit) {
        if (isSuccessful) {
            callback(true, body())
        } else {
            val errorResult = parseApiError(this)
            callback(false, errorResult)
        }
    }
}
