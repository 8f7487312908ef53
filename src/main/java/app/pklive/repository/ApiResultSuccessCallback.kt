/*
 * Adapts a response handler to the optional callback: the Call is ignored and only the possibly
 * null ApiResult is passed on.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

internal class ApiResultSuccessCallback(private val callback: ((ApiResult?) -> Unit)?) :
  (Call<ResponseBaseBean<ApiResult>>, ApiResult?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, result: ApiResult?) {
    callback?.invoke(result)
  }
}
