/*
 * Reports a response on a toggle request as true to the optional callback, whatever the ApiResult
 * holds, even null.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

internal class ToggleSuccessCallback(private val callback: ((Boolean) -> Unit)?) :
  (Call<ResponseBaseBean<ApiResult>>, ApiResult?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, result: ApiResult?) {
    callback?.invoke(true)
  }
}
