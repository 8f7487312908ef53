/*
 * Forwards the PK live record list, which may be null, to the optional onSuccess without looking
 * at the call. No filtering or copying of the list happens here.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRecord
import retrofit2.Call

class PkLiveRecordSuccessCallback(
    private val onSuccess: ((List<PkLiveRecord>?) -> Unit)?
) : (Call<ResponseBaseBean<List<PkLiveRecord>>>, List<PkLiveRecord>?) -> Unit {

    fun onSuccess(call: Call<ResponseBaseBean<List<PkLiveRecord>>>, body: List<PkLiveRecord>?) {
        onSuccess?.invoke(body)
    }

    override fun invoke(call: Call<ResponseBaseBean<List<PkLiveRecord>>>, body: List<PkLiveRecord>?) {
        onSuccess(call, body)
    }
}
