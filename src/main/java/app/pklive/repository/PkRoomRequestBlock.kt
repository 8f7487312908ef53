/*
 * Wires a PK room request's handlers so a response runs onSuccess and either an API error or a
 * transport failure runs onFailure. Neither callback receives the room.
 */
package app.pklive.repository

import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import api.callback.CallbackHolder

internal class PkRoomRequestBlock(private val onSuccess: (() -> Unit)?, private val onFailure: (() -> Unit)?) :
  (CallbackHolder<PkLiveRoom>) -> Unit {
  override fun invoke(holder: CallbackHolder<PkLiveRoom>) {
    holder.onResponse(PkRoomSuccessCallback(onSuccess))
    holder.onError(PkRoomApiErrorCallback(onFailure))
    holder.onFailure(PkRoomFailureCallback(onFailure))
  }
}
