/*
 * Maps a PK room request's Retrofit reply onto two callbacks: the room data goes to onSuccess, and
 * anything else goes to onError as an ApiResult and a message.
 */
package app.pklive.repository

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import api.callback.ApiErrorHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PkRoomCallback(
  private val onError: (ApiResult?, String?) -> Unit,
  private val onSuccess: ((PkLiveRoom) -> Unit)?,
  private val requests: PkLiveRequests
) : Callback<ResponseBaseBean<PkLiveRoom>> {
  override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom>>, t: Throwable) {
    // Transport failures are dropped silently when the context's activity is gone; otherwise the
    // message is built from the throwable.
    if (!ActivityUtils.isActivityAvailable(requests.context)) {
      return
    }
    onError.invoke(null, ApiErrorHandler.buildErrorMessage(requests.context, t, "请求失败"))
  }

  override fun onResponse(call: Call<ResponseBaseBean<PkLiveRoom>>, response: Response<ResponseBaseBean<PkLiveRoom>?>) {
    if (response.isSuccessful) {
      if ((response.body()?.code ?: 0) <= 200) {
        // A code of 200 or less with null data calls neither callback.
        response.body()?.data?.let { onSuccess?.invoke(it) }
      } else {
        onError.invoke(null, response.body()?.error)
      }
    } else {
      // For a non-2xx reply the parsed error carries the details and the message is empty.
      onError.invoke(ApiErrorHandler.parseApiError(response), "")
    }
  }
}
