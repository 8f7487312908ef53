/*
 * Signals success of a member request by calling onSuccess with true. The ApiResult body is
 * ignored, so true is passed whether or not a body is present.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

class PkLiveMemberSuccessCallback(
    private val onSuccess: ((Boolean) -> Unit)?
) : (Call<ResponseBaseBean<ApiResult>>, ApiResult?) -> Unit {

    fun onSuccess(call: Call<ResponseBaseBean<ApiResult>>, body: ApiResult?) {
        onSuccess?.invoke(true)
    }

    override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, body: ApiResult?) {
        onSuccess(call, body)
    }
}
