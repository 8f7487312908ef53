/*
 * Reports an API error on a toggle request as false to the optional callback, without passing the
 * ApiResult on.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

internal class ToggleApiErrorCallback(private val callback: ((Boolean) -> Unit)?) :
  (Call<ResponseBaseBean<ApiResult>>, ApiResult?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, result: ApiResult?) {
    callback?.invoke(false)
  }
}
