/*
 * Closing-flow screen callbacks; sending a captcha is the only step with a failure callback.
 */
package app.welvomex.contract

import app.welvomex2.WelvoMexView

interface WelvoMexVerifyView : WelvoMexView {
    fun closeWelvoMexSuccess()

    fun sendCaptchaSuccess()

    fun sendCaptchaFail()

    fun validCaptchaSuccess()
}
