/*
 * Sets only the response slot of a CallbackHolder, routing the rank score list to onSuccess. This
 * class leaves the holder's error and failure slots unchanged.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRankScore

class PkLiveRankScoreRequest(
    private val onSuccess: ((List<PkLiveRankScore>?) -> Unit)?
) : (CallbackHolder<List<PkLiveRankScore>>) -> Unit {

    fun configure(request: CallbackHolder<List<PkLiveRankScore>>) {
        request.onResponse = PkLiveRankScoreSuccessCallback(onSuccess)
    }

    override fun invoke(request: CallbackHolder<List<PkLiveRankScore>>) {
        configure(request)
    }
}
