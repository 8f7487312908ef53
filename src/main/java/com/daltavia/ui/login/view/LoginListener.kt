/*
 * Defines the callbacks for login network results: account status, login, captcha and raw
 * responses. Most methods have empty default bodies, so implementers override only what they need.
 * The three captcha callbacks have no default and must be implemented.
 */
package com.daltavia.ui.login.view

import com.daltavia.ui.login.bean.AccountStatusResponseBody
import com.daltavia.ui.login.bean.PhoneValidateResponse
import com.daltavia.ui.me.bean.Register
import okhttp3.ResponseBody
import retrofit2.Response

interface LoginListener : LoginCallbackBase {
    /**
     * body defaults to null, so a caller can report only the status flag.
     */
    fun getAccountStatus(flag: Boolean, body: AccountStatusResponseBody? = null) {
    }

    fun loginSuccess(response: Response<Register>) {
    }

    fun loginFailure(t: Throwable) {
    }

    fun loginError(response: Response<Register>) {
    }

    fun getCaptchaSuccess(response: Response<PhoneValidateResponse>)
    fun getCaptchaFailure(t: Throwable)
    fun getCaptchaError(response: Response<PhoneValidateResponse>)

    fun onRawSuccess(response: Response<ResponseBody>) {
    }

    fun onRawError(response: Response<ResponseBody>) {
    }
}
