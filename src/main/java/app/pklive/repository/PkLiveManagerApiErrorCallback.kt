/*
 * Reports an API error on the PK live manager request by calling the optional no-argument onError.
 * The ApiResult is not passed on, and when onError is null the error produces no callback.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveManagerModel
import retrofit2.Call

class PkLiveManagerApiErrorCallback(
    private val onError: (() -> Unit)?
) : (Call<ResponseBaseBean<PkLiveManagerModel>>, ApiResult?) -> Unit {

    fun onApiError(call: Call<ResponseBaseBean<PkLiveManagerModel>>, apiResult: ApiResult?) {
        onError?.invoke()
    }

    override fun invoke(call: Call<ResponseBaseBean<PkLiveManagerModel>>, apiResult: ApiResult?) {
        onApiError(call, apiResult)
    }
}
