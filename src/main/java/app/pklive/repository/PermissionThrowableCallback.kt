/*
 * Turns a thrown request failure into a call to onError with null. The throwable is discarded, so
 * this path looks the same to the caller as the API-error path.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.me.bean.PermissionModel
import retrofit2.Call

class PermissionThrowableCallback(
    private val onError: (ApiResult?) -> Unit
) : (Call<ResponseBaseBean<PermissionModel>>, Throwable?) -> Unit {

    fun onThrowable(call: Call<ResponseBaseBean<PermissionModel>>, t: Throwable?) {
        onError(null)
    }

    override fun invoke(call: Call<ResponseBaseBean<PermissionModel>>, t: Throwable?) {
        onThrowable(call, t)
    }
}
