/*
 * Passes the manager model body, which may be null, straight to the optional onSuccess and ignores
 * the call. With a null onSuccess a successful response is dropped.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveManagerModel
import retrofit2.Call

class PkLiveManagerSuccessCallback(
    private val onSuccess: ((PkLiveManagerModel?) -> Unit)?
) : (Call<ResponseBaseBean<PkLiveManagerModel>>, PkLiveManagerModel?) -> Unit {

    fun onSuccess(call: Call<ResponseBaseBean<PkLiveManagerModel>>, body: PkLiveManagerModel?) {
        onSuccess?.invoke(body)
    }

    override fun invoke(call: Call<ResponseBaseBean<PkLiveManagerModel>>, body: PkLiveManagerModel?) {
        onSuccess(call, body)
    }
}
