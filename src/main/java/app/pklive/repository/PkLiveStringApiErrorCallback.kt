/*
 * API-error handler whose body does nothing, so an API error on a request configured with it
 * produces no callback to the caller.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

class PkLiveStringApiErrorCallback : (Call<ResponseBaseBean<Any?>>, ApiResult?) -> Unit {

    fun onApiError(call: Call<ResponseBaseBean<Any?>>, apiResult: ApiResult?) {
    }

    override fun invoke(call: Call<ResponseBaseBean<Any?>>, apiResult: ApiResult?) {
        onApiError(call, apiResult)
    }
}
