/*
 * Sets only the response slot of a CallbackHolder, passing the PK live time model to onSuccess.
 * Failures and API errors are left to the holder's existing slots.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveTimeModel

class PkLiveTimeRequest(
    private val onSuccess: ((PkLiveTimeModel?) -> Unit)?
) : (CallbackHolder<PkLiveTimeModel>) -> Unit {

    fun configure(request: CallbackHolder<PkLiveTimeModel>) {
        request.onResponse = PkLiveTimeSuccessCallback(onSuccess)
    }

    override fun invoke(request: CallbackHolder<PkLiveTimeModel>) {
        configure(request)
    }
}
