/*
 * Wraps Retrofit's asynchronous enqueue in builder-style callbacks. The caller's lambda fills a
 * builder or holder first, then the call is enqueued with a Callback. When shouldLog is true, that
 * Callback reports problems through ApiErrorHandler before passing the outcome to whichever user
 * callbacks were set. enqueueWithCallback hands raw responses through, while
 * enqueueWithBaseResponse relies on ResponseCallback to split ResponseBaseBean replies into
 * success, API error and transport failure. The remaining functions are shorter names for these
 * two.
 */
package api.callback

import app.util.CommonModule
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import network.AsyncRequestBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun <T> Call<T>.enqueueWithCallback(shouldLog: Boolean = true, callback: AsyncRequestBuilder<T>.() -> Unit) {
    // The DSL block runs to completion before enqueue, so callbacks set inside it are in place
    // before any reply arrives; callbacks left unset stay null and are skipped.
    AsyncRequestBuilder<T>().apply(callback).also { builder ->
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                if (shouldLog) {
                    ApiErrorHandler.handleException(CommonModule.getContext(), t)
                }

                builder.onFailure?.invoke(call, t)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Only non-2xx replies are reported here; a 2xx reply reaches onResponse without
                // any logging.
                if (shouldLog && !response.isSuccessful) {
                    ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
                }

                builder.onResponse?.invoke(call, response)
            }
        })
    }
}

fun <T> Call<ResponseBaseBean<T>>.enqueueWithBaseResponse(shouldLog: Boolean = true, callback: CallbackHolder<T>.() -> Unit) {
    CallbackHolder<T>().also { holder ->
        holder.apply(callback)
        enqueue(object : ResponseCallback<T>() {
            override fun onApiError(call: Call<ResponseBaseBean<T>>, result: ApiResult?) {
                if (shouldLog) {
                    ApiErrorHandler.handleApiError(CommonModule.getContext(), result)
                }

                holder.onError?.invoke(call, result)
            }

            override fun onRequestFailed(call: Call<ResponseBaseBean<T>>, t: Throwable) {
                // The stack trace prints even when shouldLog is false.
                t.printStackTrace()

                if (shouldLog) {
                    ApiErrorHandler.handleException(CommonModule.getContext(), t)
                }

                holder.onFailure?.invoke(call, t)
            }

            override fun onSuccess(call: Call<ResponseBaseBean<T>>, data: T?) {
                holder.onResponse?.invoke(call, data)
            }
        })
    }
}

fun <T> Call<T>.enqueue(shouldLog: Boolean = true, callback: AsyncRequestBuilder<T>.() -> Unit) =
    enqueueWithCallback(shouldLog, callback)

fun <T> Call<T>.async(shouldLog: Boolean = true, callback: AsyncRequestBuilder<T>.() -> Unit) =
    enqueueWithCallback(shouldLog, callback)

fun <T> Call<ResponseBaseBean<T>>.request(shouldLog: Boolean = true, callback: CallbackHolder<T>.() -> Unit) =
    enqueueWithBaseResponse(shouldLog, callback)
