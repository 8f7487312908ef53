/*
 * Splits a Retrofit reply for a ResponseBaseBean into three abstract outcomes. Transport errors go
 * to onRequestFailed, a 2xx body with code 0 goes to onSuccess with its data, and every other
 * reply goes to onApiError.
 */
package api.callback

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import json.JsonUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ResponseCallback<T> : Callback<ResponseBaseBean<T>> {

    override fun onFailure(call: Call<ResponseBaseBean<T>>, t: Throwable) {
        onRequestFailed(call, t)
    }

    override fun onResponse(call: Call<ResponseBaseBean<T>>, response: Response<ResponseBaseBean<T>>) {
        if (response.isSuccessful) {
            response.body()?.let { body ->
                if (body.code == 0) {
                    onSuccess(call, body.data)
                } else {
                    // A non-zero code is turned into an ApiResult by serializing the body and
                    // parsing it back, so the fields both types share carry over.
                    val apiResult = JsonUtils.fromJson(
                        JsonUtils.toJson(body),
                        ApiResult::class.java,
                    )
                    onApiError(call, apiResult)
                }
            } ?: let {
                val apiResult = JsonUtils.fromJson(
                    JsonUtils.toJson(response.body()),
                    ApiResult::class.java,
                )
                onApiError(call, apiResult)
            }
        } else {
            // Non-2xx replies take their ApiResult from the error body through parseApiError.
            onApiError(call, ApiErrorHandler.parseApiError(response))
        }
    }

    abstract fun onSuccess(call: Call<ResponseBaseBean<T>>, data: T?)

    abstract fun onApiError(call: Call<ResponseBaseBean<T>>, result: ApiResult?)

    abstract fun onRequestFailed(call: Call<ResponseBaseBean<T>>, t: Throwable)
}
