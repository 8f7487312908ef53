/*
 * Phone captcha screen: a sent captcha passes its response, and a validated one passes nothing.
 */
package app.welvomex.contract

import app.welvomex2.WelvoMexView
import com.daltavia.ui.login.bean.PhoneValidateResponse

interface PhoneVerifyView : WelvoMexView {
    fun sendCaptchaSuccess(response: PhoneValidateResponse?)

    fun validCaptchaSuccess()
}
