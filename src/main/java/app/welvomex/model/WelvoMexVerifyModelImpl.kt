/*
 * Sends the closing-flow requests through the shared ApiManager. Closing reuses processYouthMode,
 * the endpoint the settings model opens the mode with, so only the parameter map tells the two
 * apart. The captcha goes to sendAuthCaptcha and its check goes to authPhone.
 */
package app.welvomex.model

import api.ApiManager
import api.callback2.ApiResultCallback
import app.welvomex.contract.WelvoMexVerifyModel
import com.daltavia.model.net.ApiResult

class WelvoMexVerifyModelImpl : WelvoMexVerifyModel {
    override fun closeWelvoMex(params: Map<String, String>, callback: ApiResultCallback<ApiResult, Any?>) {
        ApiManager.getInstance().processYouthMode(params).enqueue(callback)
    }

    override fun sendCaptcha(params: Map<String, String>, callback: ApiResultCallback<ApiResult?, Any?>) {
        ApiManager.getInstance().sendAuthCaptcha(params).enqueue(callback)
    }

    override fun validateCaptcha(params: Map<String, String>, callback: ApiResultCallback<ApiResult, Any?>) {
        ApiManager.getInstance().authPhone(params).enqueue(callback)
    }
}
