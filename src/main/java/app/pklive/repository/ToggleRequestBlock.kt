/*
 * Collapses a request's three outcomes into one Boolean: a response reports true, while an API
 * error or a transport failure reports false.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import api.callback.CallbackHolder

internal class ToggleRequestBlock(private val callback: ((Boolean) -> Unit)?) :
  (CallbackHolder<ApiResult>) -> Unit {
  override fun invoke(holder: CallbackHolder<ApiResult>) {
    holder.onResponse(ToggleSuccessCallback(callback))
    holder.onError(ToggleApiErrorCallback(callback))
    holder.onFailure(ToggleFailureCallback(callback))
  }
}
