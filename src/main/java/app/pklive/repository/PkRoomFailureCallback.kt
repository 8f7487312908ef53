/*
 * Runs the optional callback when a PK room request fails in transport; the call and the throwable
 * are ignored.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import retrofit2.Call

internal class PkRoomFailureCallback(private val callback: (() -> Unit)?) :
  (Call<ResponseBaseBean<PkLiveRoom>>, Throwable?) -> Unit {
  override fun invoke(call: Call<ResponseBaseBean<PkLiveRoom>>, throwable: Throwable?) {
    callback?.invoke()
  }
}
