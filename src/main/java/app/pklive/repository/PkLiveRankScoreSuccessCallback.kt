/*
 * Hands the rank score list from a successful response to the optional onSuccess. The list may be
 * null and is passed as is; when onSuccess is null the result is dropped.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRankScore
import retrofit2.Call

class PkLiveRankScoreSuccessCallback(
    private val onSuccess: ((List<PkLiveRankScore>?) -> Unit)?
) : (Call<ResponseBaseBean<List<PkLiveRankScore>>>, List<PkLiveRankScore>?) -> Unit {

    fun onSuccess(call: Call<ResponseBaseBean<List<PkLiveRankScore>>>, body: List<PkLiveRankScore>?) {
        onSuccess?.invoke(body)
    }

    override fun invoke(call: Call<ResponseBaseBean<List<PkLiveRankScore>>>, body: List<PkLiveRankScore>?) {
        onSuccess(call, body)
    }
}
