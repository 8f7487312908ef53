/*
 * Configures a CallbackHolder for a request with an untyped body. On success onSuccess is called
 * with a fixed string rather than the body, while API errors and thrown failures go to handlers
 * that do nothing.
 */
package app.pklive.repository

import api.callback.CallbackHolder

class PkLiveStringRequest(
    private val onSuccess: ((String) -> Unit)?
) : (CallbackHolder<Any?>) -> Unit {

    fun configure(request: CallbackHolder<Any?>) {
        request.onResponse = PkLiveStringSuccessCallback(onSuccess)
        request.onError = PkLiveStringApiErrorCallback()
        request.onFailure = PkLiveStringThrowableCallback()
    }

    override fun invoke(request: CallbackHolder<Any?>) {
        configure(request)
    }
}
