/*
 * Phone captcha requests: one sends a captcha and the other checks one, each reporting a nullable
 * PhoneValidateResponse through its callback.
 */
package app.welvomex.contract

import api.callback2.ApiResultCallback
import com.daltavia.ui.login.bean.PhoneValidateResponse

interface PhoneVerifyModel {
    fun sendCaptcha(token: String, id: String, phone: String, callback: ApiResultCallback<PhoneValidateResponse?, Any?>)

    fun validateCaptcha(params: Map<String, String>, callback: ApiResultCallback<PhoneValidateResponse?, Any?>)
}
