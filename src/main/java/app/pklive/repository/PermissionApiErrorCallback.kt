/*
 * Adapts the API-error slot of a CallbackHolder to the caller's onError. The ApiResult is dropped
 * and onError always receives null, so server error details never reach the caller.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.me.bean.PermissionModel
import retrofit2.Call

class PermissionApiErrorCallback(
    private val onError: (ApiResult?) -> Unit
) : (Call<ResponseBaseBean<PermissionModel>>, ApiResult?) -> Unit {

    fun onApiError(call: Call<ResponseBaseBean<PermissionModel>>, apiResult: ApiResult?) {
        onError(null)
    }

    override fun invoke(call: Call<ResponseBaseBean<PermissionModel>>, apiResult: ApiResult?) {
        onApiError(call, apiResult)
    }
}
