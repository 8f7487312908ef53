/*
 * Passes the PK live time model from a successful response, possibly null, to the optional
 * onSuccess. The call is ignored, and a null onSuccess means the result is dropped.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveTimeModel
import retrofit2.Call

class PkLiveTimeSuccessCallback(
    private val onSuccess: ((PkLiveTimeModel?) -> Unit)?
) : (Call<ResponseBaseBean<PkLiveTimeModel>>, PkLiveTimeModel?) -> Unit {

    fun onSuccess(call: Call<ResponseBaseBean<PkLiveTimeModel>>, body: PkLiveTimeModel?) {
        onSuccess?.invoke(body)
    }

    override fun invoke(call: Call<ResponseBaseBean<PkLiveTimeModel>>, body: PkLiveTimeModel?) {
        onSuccess(call, body)
    }
}
