/*
 * Reports the leave-room result as a Boolean. Only on business success does it start a PK match
 * with the reason "leave", using the room's session, room, recommendation, mode and member ids.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.ToastUtils
internal class LeaveRoomCallback(
  private val callback: ((Boolean) -> Unit)?,
  private val requests: PkLiveRequests,
  private val room: PkLiveRoom?
) : Callback<ResponseBaseBean<PkLiveRoom?>> {
  override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom?>>, t: Throwable) {
    callback?.invoke(false)
  }

  override fun onResponse(call: Call<ResponseBaseBean<PkLiveRoom?>>, response: Response<ResponseBaseBean<PkLiveRoom?>?>) {
    if (response.isSuccessful) {
      if ((response.body()?.code ?: 0) <= 200) {
        callback?.invoke(true)
        // Runs after callback(true), so the caller learns of the leave before the match request
        // starts; the match result is discarded through NoopStringBlock.
        requests.startPkMatch(room?.session_id, "leave", room?.room_id, room?.recom_id, room?.mode, room?.member?.id, NoopStringBlock)
      } else {
        callback?.invoke(false)
        ToastUtils.showToast(response.body()?.error)
      }
    } else {
      callback?.invoke(false)
    }
  }
}
