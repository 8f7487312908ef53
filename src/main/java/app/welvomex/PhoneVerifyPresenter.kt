/*
 * Drives a phone binding screen: it requests a captcha, checks the entered captcha and validates
 * the phone format. Each network method shows loading and hands its parameters to the model from
 * createModel. In the callback it hides loading, then calls the view only when the code equals the
 * success code and the view is still attached. Any other code ends with loading hidden and no view
 * call. checkPhoneNumber runs synchronously and reports problems through toasts.
 */
package app.welvomex

import android.text.TextUtils
import api.callback2.ApiResultCallback
import app.util.CommonModule as AppContextProvider
import app.common2.ToastUtil
import app.common3.ResultCode
import app.welvomex.contract.PhoneVerifyModel
import app.welvomex.contract.PhoneVerifyView
import app.welvomex.model.PhoneVerifyModelImpl
import cn.iyidui.R
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.login.bean.PhoneValidateResponse
import java.util.regex.Pattern

/**
 * 绑定手机页面
 */
class PhoneVerifyPresenter : WelvoMexPresenterContract<PhoneVerifyView, PhoneVerifyModel>() {

    /**
     * 发送验证码
     */
    fun sendCaptcha(token: String, id: String, phone: String) {
        // Loading is shown before the request and hidden first in the callback, whatever code
        // comes back.
        showLoading()
        model.sendCaptcha(token, id, phone, object : ApiResultCallback<PhoneValidateResponse?, Any?>(AppContextProvider.getContext()) {
            override fun onIResult(body: PhoneValidateResponse?, result: ApiResult?, code: Int): Boolean {
                hideLoading()
                if (code == ResultCode.SUCCESS_CODE.code) {
                    // The response can arrive after the view is detached, so the attachment check
                    // guards the view call.
                    if (isViewAttached) {
                        view.sendCaptchaSuccess(body)
                    }
                }
                return true
            }
        })
    }


    /**
     * 校验验证码
     */
    fun validateCaptcha(token: String, id: String, phone: String, captcha: String) {
        showLoading()
        val params = HashMap<String, String>().apply {
            put("", id)
            put("token", token)
            put("phone", phone)
            put("captcha", captcha)
        }
        model.validateCaptcha(params, object : ApiResultCallback<PhoneValidateResponse?, Any?>(AppContextProvider.getContext()) {
            override fun onIResult(body: PhoneValidateResponse?, result: ApiResult?, code: Int): Boolean {
                hideLoading()
                if (code == ResultCode.SUCCESS_CODE.code) {
                    if (isViewAttached) {
                        view.validCaptchaSuccess()
                    }
                }
                return true
            }
        })
    }

    fun checkPhoneNumber(phone: String): Boolean {
        val pattern = ""
        val compile = Pattern.compile(pattern)
        val matcher = compile.matcher(phone)
        // Emptiness is tested first, so an empty phone gets the null-number toast instead of the
        // format toast; both failures return false.
        return when {
            TextUtils.isEmpty(phone) -> {
                ToastUtil.showResId(R.string.mi_toast_phone_number_null)
                false
            }
            !matcher.matches() -> {
                ToastUtil.showResId(R.string.mi_toast_phone_number_error)
                false
            }

            else -> true
        }
    }

    override fun createModel(): PhoneVerifyModel {
        return PhoneVerifyModelImpl()
    }
}
