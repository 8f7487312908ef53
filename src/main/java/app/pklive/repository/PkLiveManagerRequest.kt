/*
 * Fills a CallbackHolder for the manager model. Success bodies go to onSuccess, and API errors and
 * thrown failures both trigger the same argument-less onError, so they cannot be told apart.
 * Calling the object runs configure.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveManagerModel

class PkLiveManagerRequest(
    private val onSuccess: ((PkLiveManagerModel?) -> Unit)?,
    private val onError: (() -> Unit)?
) : (CallbackHolder<PkLiveManagerModel>) -> Unit {

    fun configure(request: CallbackHolder<PkLiveManagerModel>) {
        request.onResponse = PkLiveManagerSuccessCallback(onSuccess)
        request.onError = PkLiveManagerApiErrorCallback(onError)
        request.onFailure = PkLiveManagerThrowableCallback(onError)
    }

    override fun invoke(request: CallbackHolder<PkLiveManagerModel>) {
        configure(request)
    }
}
