/*
 * Binds a phone number to the current member by SMS captcha: the user enters a number, requests a
 * captcha, then submits the number with the captcha. initDataAndView loads the current member and
 * builds the tracking title. The two button listeners check the input and then call apiPutCaptcha
 * or apiPutValidate, which enqueue Retrofit calls. Each callback returns early when mContext is no
 * longer valid and touches views only after that check. State shared across these steps is
 * currentMember (id and token for both requests), sensorTitle (page and click tracking) and
 * countDownTimer (started after a captcha is sent, cancelled in onDestroy).
 */
package com.daltavia.ui.login.auth

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.analytics2.SensorsTracker
import api.ApiManager
import app.logout.cancel.CaptchaCountDownTimer
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.login.auth.PhoneAuthContainerFragment.Companion.KEY_PHONE_AUTH_FROM
import com.daltavia.ui.login.auth.PhoneAuthContainerFragment.Companion.MAIN_PAGE
import com.daltavia.ui.login.bean.PhoneValidateResponse
import com.daltavia.ui.me.bean.CurrentMember
import kotlinx.android.synthetic.main.daltavia_fragment_phone_auth_default.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil
import java.util.regex.Pattern

/**
 * 通过输入验证码的方式绑定手机
 */
class PhoneAuthDefaultFragment : BaseFragment() {
    private val TAG : String = "PhoneAuthDefaultFragment"
    private var currentMember: CurrentMember? = null

    private var sensorTitle : String = ""
    private var countDownTimer: CaptchaCountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.daltavia_fragment_phone_auth_default
    }

    override fun initDataAndView() {
        currentMember = ExtCurrentMember.mine(mContext)
        // Unlike the container, no default is given here: from MAIN_PAGE the title gets the "_AB"
        // suffix, but a missing key gives no suffix.
        sensorTitle = "手动绑定手机号码页" + if(arguments?.getString(KEY_PHONE_AUTH_FROM) == MAIN_PAGE) "_AB" else ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.trackPage(sensorTitle)
    }

    override fun onDestroy() {
        // Cancelling stops a running countdown from changing daltavia_btn_captcha after this
        // fragment is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    private fun initListener() {
        daltavia_btn_captcha.setOnClickListener {
            // Trimming keeps leading or trailing spaces from failing the 11-digit pattern.
            val phoneNumber = daltavia_phone_number.text.toString().trim()
            if (verifyPhoneNumber(phoneNumber)) {
                apiPutCaptcha(phoneNumber)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        daltavia_btn_register.setOnClickListener {
            // This click is tracked before any input check, so it is counted even when validation
            // then stops the submit.
            SensorsTracker.trackViewWithTitle(sensorTitle,"完成")
            val phoneNumber = daltavia_phone_number.text.toString().trim()
            val captchaNumber = daltavia_edit_captcha.text.toString().trim()
            // verifyPhoneNumber has already shown the matching toast, so this branch only records
            // the click and returns.
            if (!verifyPhoneNumber(phoneNumber)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(captchaNumber)) {
                ToastUtil.showResId(R.string.mi_toast_captcha_null)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            apiPutValidate(phoneNumber, captchaNumber)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    //格式验证
    private fun verifyPhoneNumber(phoneNumber: String?): Boolean {
        // Accepts exactly 11 digits with a leading 1: "12345678901" passes, while a 10-digit
        // number, a "+" prefix or inner spaces fail.
        val isPhoneNumber = Pattern.compile("^1\\d{10}$").matcher(phoneNumber).matches()
        if (isPhoneNumber) {
            return true
        } else {
            // An empty input gets the "number missing" toast; any other non-matching input gets
            // the "format error" toast.
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.showResId(R.string.mi_toast_phone_number_null)
            } else {
                ToastUtil.showResId(R.string.mi_toast_phone_number_error)
            }
            return false
        }
    }

    //获取验证码
    private fun apiPutCaptcha(phoneNumber: String?) {
        // The button is disabled before the request so repeated taps cannot send duplicate captcha
        // requests. It is re-enabled in both callbacks, but only when the context is still valid.
        setCaptchaBtn(false)
        val callback: Callback<PhoneValidateResponse> = object : Callback<PhoneValidateResponse> {
            override fun onResponse(call: Call<PhoneValidateResponse>, response: Response<PhoneValidateResponse>) {
                if (!ActivityUtils.isContextValid(mContext)) {
                    return
                }
                if (response.isSuccessful) {
                    // An HTTP success can still be a logical failure: when msg equals "fail", the
                    // server text in result is shown and no countdown starts.
                    if ("fail" == response.body()!!.msg) {
                        ToastUtil.showText( response.body()!!.result)
                    } else {
                        ToastUtil.showText("验证码已发送")
                        // Any earlier timer is cancelled first so that only one countdown drives
                        // the button: 60000 ms total with a 1000 ms tick, so 60 ticks.
                        countDownTimer?.cancel()
                        countDownTimer = CaptchaCountDownTimer(context, daltavia_btn_captcha, 60000, 1000)
                        countDownTimer?.start()
                    }
                } else {
                    ApiManager.showResponseResult(context, response)
                }
                setCaptchaBtn(true)
            }

            override fun onFailure(call: Call<PhoneValidateResponse>, t: Throwable) {
                if (!ActivityUtils.isContextValid(mContext)) {
                    return
                }
                setCaptchaBtn(true)
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        }
        // Uses the token and id loaded in initDataAndView together with the trimmed, already
        // validated number.
        ApiManager.getInstance().sendCaptcha(currentMember!!.token, currentMember!!.id, phoneNumber).enqueue(callback)
    }

    /**
     * true puts the button back to its idle, clickable "get captcha" state; false shows the
     * "getting" text and blocks clicks while a request is in flight.
     */
    fun setCaptchaBtn(isStart: Boolean) {
        if (isStart) {
            daltavia_btn_captcha.isClickable = true
            daltavia_btn_captcha.setText(R.string.mi_button_get_captcha)
            daltavia_btn_captcha.setBackgroundResource(R.drawable.shape_btn_login_countdown_normal)
        } else {
            daltavia_btn_captcha.isClickable = false
            daltavia_btn_captcha.setText(R.string.mi_button_geting_captcha)
            daltavia_btn_captcha.setBackgroundResource(R.drawable.shape_btn_login_countdown_getting)
        }
    }

    //绑定手机号
    private fun apiPutValidate(phoneNumber: String, captchaNumber: String) {
        // No request is sent, and no message is shown, when the member is null or has an empty id
        // or token.
        if (TextUtils.isEmpty(currentMember?.id) || TextUtils.isEmpty(currentMember?.token)) {
            return
        }
        val params: MutableMap<String, String> = HashMap()
        params["id"] = currentMember?.id ?: ""
        params["token"] = currentMember?.token ?: ""
        params["phone"] = phoneNumber
        params["captcha"] = captchaNumber
        val callback: Callback<PhoneValidateResponse> = object : Callback<PhoneValidateResponse> {
            override fun onResponse(call: Call<PhoneValidateResponse>, response: Response<PhoneValidateResponse>) {
                if (!ActivityUtils.isContextValid(mContext)) {
                    return
                }
                if (response.isSuccessful) {
                    // Every HTTP-successful response is taken as a bound phone, without reading
                    // the body. The flag is saved locally before the host activity is finished.
                    currentMember?.phoneValidate = true
                    ExtCurrentMember.save(context, currentMember)
                    ToastUtil.showResId(R.string.mi_toast_validate_request_success)
                    val activity = mContext as? Activity
                    activity?.finish()
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }

            override fun onFailure(call: Call<PhoneValidateResponse>, t: Throwable) {
                if (!ActivityUtils.isContextValid(mContext)) {
                    return
                }
                // On a network failure the inputs and the member are left unchanged, so the user
                // can submit again.
                ApiManager.showNetworkError(context, "认证失败", t)
            }
        }
        ApiManager.getInstance().validateCaptcha(params).enqueue(callback)
    }

}
