/*
 * Sets only the response handler on a PkLiveTimeModel holder and turns a response into a
 * no-argument signal. The model itself is discarded. On error or failure this code never calls the
 * caller's callback.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveTimeModel
import retrofit2.Call

class PkTimeRequest(private val callback: (() -> Unit)?) : (
    CallbackHolder<PkLiveTimeModel>
) -> Unit {
    override fun invoke(holder: CallbackHolder<PkLiveTimeModel>) {
        holder.onResponse = PkTimeSuccessCallback(callback)
    }

    class PkTimeSuccessCallback(private val callback: (() -> Unit)?) : (
        Call<ResponseBaseBean<PkLiveTimeModel>>,
        PkLiveTimeModel?,
    ) -> Unit {
        override fun invoke(
            call: Call<ResponseBaseBean<PkLiveTimeModel>>,
            pkLiveTimeModel: PkLiveTimeModel?,
        ) {
            // Fires even when pkLiveTimeModel is null.
            callback?.invoke()
        }
    }
}
