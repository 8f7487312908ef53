/*
 * Maps a thrown failure on the manager request to the optional no-argument onError. Both the call
 * and the throwable are ignored, so the cause is not passed on.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveManagerModel
import retrofit2.Call

class PkLiveManagerThrowableCallback(
    private val onError: (() -> Unit)?
) : (Call<ResponseBaseBean<PkLiveManagerModel>>, Throwable?) -> Unit {

    fun onThrowable(call: Call<ResponseBaseBean<PkLiveManagerModel>>, t: Throwable?) {
        onError?.invoke()
    }

    override fun invoke(call: Call<ResponseBaseBean<PkLiveManagerModel>>, t: Throwable?) {
        onThrowable(call, t)
    }
}
