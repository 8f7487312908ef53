/*
 * Holds the three optional callbacks for a ResponseBaseBean request, filled in by the request DSL;
 * each setter function replaces any earlier value, and a slot never set stays null, so
 * enqueueWithBaseResponse skips it.
 */
package api.callback

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

class CallbackHolder<T> {
    var onResponse: ((call: Call<ResponseBaseBean<T>>, data: T?) -> Unit)? = null
    var onFailure: ((call: Call<ResponseBaseBean<T>>, t: Throwable) -> Unit)? = null
    var onError: ((call: Call<ResponseBaseBean<T>>, result: ApiResult?) -> Unit)? = null

    fun onError(onError: (call: Call<ResponseBaseBean<T>>, result: ApiResult?) -> Unit) {
        this.onError = onError
    }

    fun onFailure(onFailure: (call: Call<ResponseBaseBean<T>>, t: Throwable) -> Unit) {
        this.onFailure = onFailure
    }

    fun onResponse(response: (call: Call<ResponseBaseBean<T>>, data: T?) -> Unit) {
        this.onResponse = response
    }
}
