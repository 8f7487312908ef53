/*
 * Fills a CallbackHolder for a permission request. A successful body goes to onSuccess, while
 * thrown failures and API errors both reach onError with null, so the caller cannot tell them
 * apart. Invoking the object runs configure.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.me.bean.PermissionModel

class PermissionRequest(
    private val onSuccess: ((PermissionModel?) -> Unit)?,
    private val onError: (ApiResult?) -> Unit
) : (CallbackHolder<PermissionModel>) -> Unit {

    fun configure(request: CallbackHolder<PermissionModel>) {
        request.onResponse = PermissionSuccessCallback(onSuccess)
        request.onFailure = PermissionThrowableCallback(onError)
        request.onError = PermissionApiErrorCallback(onError)
    }

    override fun invoke(request: CallbackHolder<PermissionModel>) {
        configure(request)
    }
}
