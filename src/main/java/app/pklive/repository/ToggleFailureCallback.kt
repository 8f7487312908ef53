/*
 * Reports a transport failure on a toggle request as false to the optional callback; the throwable
 * is not passed on.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.core.common.api.ApiResult
import retrofit2.Call

internal class ToggleFailureCallback(private val callback: ((Boolean) -> Unit)?) :
  (Call<ResponseBaseBean<ApiResult>>, Throwable?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<ApiResult>>, throwable: Throwable?) {
    callback?.invoke(false)
  }
}
