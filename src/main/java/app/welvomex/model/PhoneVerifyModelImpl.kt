/*
 * Passes each phone captcha request to the shared ApiManager instance and enqueues it with the
 * caller's callback unchanged. The model keeps no fields, so nothing carries over between calls.
 */
package app.welvomex.model

import api.ApiManager
import api.callback2.ApiResultCallback
import app.welvomex.contract.PhoneVerifyModel
import com.daltavia.ui.login.bean.PhoneValidateResponse

class PhoneVerifyModelImpl : PhoneVerifyModel {
    override fun sendCaptcha(token: String, id: String, phone: String, callback: ApiResultCallback<PhoneValidateResponse?, Any?>) {
        ApiManager.getInstance().sendCaptcha(token, id, phone).enqueue(callback)
    }

    override fun validateCaptcha(params: Map<String, String>, callback: ApiResultCallback<PhoneValidateResponse?, Any?>) {
        ApiManager.getInstance().validateCaptcha(params).enqueue(callback)
    }
}
