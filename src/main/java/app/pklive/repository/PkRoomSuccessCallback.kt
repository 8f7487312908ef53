/*
 * Runs the optional callback when a PK room request responds, discarding the returned room, which
 * may be null.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import retrofit2.Call

internal class PkRoomSuccessCallback(private val callback: (() -> Unit)?) :
  (Call<ResponseBaseBean<PkLiveRoom>>, PkLiveRoom?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<PkLiveRoom>>, room: PkLiveRoom?) {
    callback?.invoke()
  }
}
