/*
 * Sends the settings requests through the shared ApiManager, one endpoint per method, and enqueues
 * each with the given callback. Opening the mode goes to processYouthMode, which the closing flow
 * in WelvoMexVerifyModelImpl also uses with its own parameter map. The password calls pass their
 * strings as given.
 */
package app.welvomex.model

import api.ApiManager
import api.callback2.ApiResultCallback
import app.welvomex.contract.WelvoMexModel
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.V2Member

class WelvoMexModelImpl : WelvoMexModel {
    override fun openWelvoMex(params: Map<String, String>, callback: ApiResultCallback<ApiResult?, Any?>) {
        ApiManager.getInstance().processYouthMode(params).enqueue(callback)
    }

    override fun getMineInfo(callback: ApiResultCallback<V2Member?, Any?>) {
        ApiManager.getInstance().getMyMember().enqueue(callback)
    }

    override fun modifyPassword(oldPwd: String, newPwd: String, callback: ApiResultCallback<ApiResult?, Any?>) {
        ApiManager.getInstance().modifyYouthPassword(oldPwd, newPwd).enqueue(callback)
    }

    override fun validatePassword(password: String, callback: ApiResultCallback<ApiResult?, Any?>) {
        ApiManager.getInstance().validateYouthPassword(password).enqueue(callback)
    }
}
