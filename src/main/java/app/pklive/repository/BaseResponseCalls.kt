/*
 * Adapts a Retrofit call with a ResponseBaseBean body to one result lambda. API errors and
 * transport failures are passed to ApiErrorHandler before being reported as a Failure.
 */
package app.pklive.repository

import api.callback.ApiErrorHandler
import api.callback.ResponseCallback
import app.util.CommonModule
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

/**
 * Every outcome goes to onResult as one BaseResponseResult. With retry, a transport failure sends
 * the request once more before it is reported; failures are logged as in enqueueWithBaseResponse.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Call<out ResponseBaseBean<T>?>.enqueueWithBaseResponse(retry: Boolean, onResult: (BaseResponseResult<T>) -> Unit) {
    (this as Call<ResponseBaseBean<T>>).enqueue(object : ResponseCallback<T>() {
        // Held by this one callback object, which the retry reuses, so each enqueue makes at most
        // one extra attempt.
        private var retried = false

        override fun onSuccess(call: Call<ResponseBaseBean<T>>, data: T?) {
            onResult(BaseResponseResult(data, null))
        }

        override fun onApiError(call: Call<ResponseBaseBean<T>>, result: ApiResult?) {
            ApiErrorHandler.handleApiError(CommonModule.getContext(), result)
            onResult(BaseResponseResult(null, BaseResponseResult.Failure(result)))
        }

        override fun onRequestFailed(call: Call<ResponseBaseBean<T>>, t: Throwable) {
            // A cancelled call is not retried, so cancelling still ends in a single failure
            // report.
            if (retry && !retried && !call.isCanceled) {
                retried = true
                // Retrofit does not allow an executed call to be enqueued again, so a clone is
                // sent; passing this same callback keeps retried set for the second attempt.
                call.clone().enqueue(this)
                return
            }
            ApiErrorHandler.handleException(CommonModule.getContext(), t)
            onResult(BaseResponseResult(null, BaseResponseResult.Failure(null, t)))
        }
    })
}
