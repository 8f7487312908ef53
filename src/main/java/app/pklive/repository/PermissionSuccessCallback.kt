/*
 * Forwards the permission body, which may be null, to the optional onSuccess and ignores the call.
 * When onSuccess is null nothing happens, and invoke lets the object serve as a response lambda.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.me.bean.PermissionModel
import retrofit2.Call

class PermissionSuccessCallback(
    private val onSuccess: ((PermissionModel?) -> Unit)?
) : (Call<ResponseBaseBean<PermissionModel>>, PermissionModel?) -> Unit {

    fun onSuccess(call: Call<ResponseBaseBean<PermissionModel>>, body: PermissionModel?) {
        onSuccess?.invoke(body)
    }

    override fun invoke(call: Call<ResponseBaseBean<PermissionModel>>, body: PermissionModel?) {
        onSuccess(call, body)
    }
}
