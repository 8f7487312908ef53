/*
 * Turns an API error on an untyped request into a plain call of the optional callback, dropping
 * the call and the result.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

internal class ObjectApiErrorCallback(private val callback: (() -> Unit)?) :
  (Call<ResponseBaseBean<Any>>, ApiResult?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<Any>>, result: ApiResult?) {
    callback?.invoke()
  }
}
