/*
 * Runs the optional callback when an untyped request responds, discarding the call and any
 * returned data.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

internal class ObjectSuccessCallback(private val callback: (() -> Unit)?) :
  (Call<ResponseBaseBean<Any>>, Any?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<Any>>, any: Any?) {
    callback?.invoke()
  }
}
