/*
 * Handles an API error on a PK room request by running the optional callback with no arguments;
 * the ApiResult itself is not passed on.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import retrofit2.Call

internal class PkRoomApiErrorCallback(private val callback: (() -> Unit)?) :
  (Call<ResponseBaseBean<PkLiveRoom>>, ApiResult?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<PkLiveRoom>>, result: ApiResult?) {
    callback?.invoke()
  }
}
