/*
 * Turns a transport failure on an untyped request into a call of the optional callback, ignoring
 * the throwable.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

internal class ObjectFailureCallback(private val callback: (() -> Unit)?) :
  (Call<ResponseBaseBean<Any>>, Throwable?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<Any>>, throwable: Throwable?) {
    callback?.invoke()
  }
}
