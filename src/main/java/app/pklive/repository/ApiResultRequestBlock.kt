/*
 * Registers only a response handler on the holder, which forwards the returned ApiResult to the
 * optional callback.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import api.callback.CallbackHolder

internal class ApiResultRequestBlock(private val callback: ((ApiResult?) -> Unit)?) :
  (CallbackHolder<ApiResult>) -> Unit {
  override fun invoke(holder: CallbackHolder<ApiResult>) {
    holder.onResponse(ApiResultSuccessCallback(callback))
  }
}
