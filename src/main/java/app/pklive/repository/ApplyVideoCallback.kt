/*
 * Handles the apply-video request's Retrofit reply. A business success code runs onSuccess, and a
 * higher code goes to onError. A transport failure goes to the shared error handler, and a non-2xx
 * HTTP reply is passed to ApiManager.handleRoseResult with a tag built from the room's page name.
 */
package app.pklive.repository

import com.daltavia.common.utils.ActivityUtils
import cn.iyidui.R
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import api.ApiManager
import app.pklive.room.getPageNameForMode
import api.callback.ApiErrorHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ApplyVideoCallback(
  private val onSuccess: (() -> Unit)?,
  private val onError: (ApiResult, String?) -> Unit,
  private val requests: PkLiveRequests,
  private val room: PkLiveRoom?
) : Callback<ResponseBaseBean<PkLiveRoom>> {
  override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom>>, t: Throwable) {
    // Skips error reporting once the requests' context no longer belongs to an available activity.
    if (!ActivityUtils.isActivityAvailable(requests.context)) {
      return
    }
    ApiErrorHandler.handleException(requests.context, t, "请求失败：")
  }

  override fun onResponse(call: Call<ResponseBaseBean<PkLiveRoom>>, response: Response<ResponseBaseBean<PkLiveRoom>?>) {
    if (response.isSuccessful) {
      // Codes up to 200 count as success
      if ((response.body()?.code ?: 0) <= 200) {
        onSuccess?.invoke()
      } else {
        // For code 201 with error "x", onError gets ApiResult(201, "x") and "x". A missing error
        // becomes "" inside the ApiResult but stays null as the second argument.
        onError.invoke(ApiResult(response.body()?.code ?: 0, response.body()?.error ?: ""), response.body()?.error)
      }
    } else {
      val context = requests.context
      val className = "click_apply_video_audio_no_rose%${room?.getPageNameForMode()}"
      val message = requests.context?.getString(R.string.love_video_no_rose)
      ApiManager.handleRoseResult(context, className, message, room?.room_id, ApiManager.parseResponse(response))
    }
  }
}
