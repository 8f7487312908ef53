/*
 * Sets only the response slot of a CallbackHolder so that PK live records reach onSuccess. The
 * error and failure slots are left unchanged.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRecord

class PkLiveRecordRequest(
    private val onSuccess: ((List<PkLiveRecord>?) -> Unit)?
) : (CallbackHolder<List<PkLiveRecord>>) -> Unit {

    fun configure(request: CallbackHolder<List<PkLiveRecord>>) {
        request.onResponse = PkLiveRecordSuccessCallback(onSuccess)
    }

    override fun invoke(request: CallbackHolder<List<PkLiveRecord>>) {
        configure(request)
    }
}
