/*
 * Verifies a phone number by SMS captcha and then submits an account-deletion request. The captcha
 * button runs getVerifyCode, which checks the number, disables the button, signs the phone plus a
 * timestamp, requests a code and starts a countdown. The complete button runs bindPhone, which
 * posts the phone and captcha. On a 2xx reply it calls logoutAccount, which sends the reason taken
 * from the launching intent and clears the session. Both flows use Retrofit callbacks that restore
 * button state, and mCountDownTimer is shared between getVerifyCode and onDestroy.
 */
package com.daltavia.ui.logout

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import analytics.event.BaseEvent
import api.ApiManager
import app.AppUtils
import app.analytics.Analytics
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.logout.cancel.CaptchaCountDownTimer
import app.util5.logVerbose
import app.util5.logWarning
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.Md5Utils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.login.bean.PhoneValidateResponse
import com.daltavia.ui.logout.bean.LogoutReasonEntity
import com.daltavia.ui.me.bean.Register
import com.daltavia.view.common.Loading
import com.daltavia.view.common.YDLineLoadingView
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

class BindPhoneNumberActivity : AppCompatActivity(), View.OnFocusChangeListener {
    /**
     * Null until onCreate assigns the activity itself. The callbacks pass it to ApiManager,
     * AppUtils and the countdown timer.
     */
    var context: Context? = null
    val TAG: String = BindPhoneNumberActivity::class.java.name

    /**
     * Filled once in initView. If the extra is missing or of another type, the as? cast leaves it
     * null and logoutAccount sends nothing.
     */
    private var mLogoutReasonEntity: LogoutReasonEntity? = null
    /**
     * At most one live countdown is kept here, so it can be cancelled before a replacement starts
     * or when the activity is destroyed.
     */
    private var mCountDownTimer: CaptchaCountDownTimer? = null

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone_number)
        context = this
        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Read before the listeners are wired, so the reason is known by the time a login reply
        // arrives.
        mLogoutReasonEntity = intent.getSerializableExtra("logout_reason") as? LogoutReasonEntity

        findViewById<ImageButton>(id.mi_navi_left_img).setOnClickListener { view: View? ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<TextView>(id.mi_navi_title).text = getString(R.string.logout_account)
        findViewById<Loading>(id.verify_loading).hide()

        //获取验证码
        findViewById<TextView>(id.daltavia_btn_captcha).setOnClickListener { view: View? ->
            val phone = findViewById<EditText>(id.daltavia_phone_number).text
            getVerifyCode(phone.trim().toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        //登录按钮
        findViewById<TextView>(id.tv_complete).setOnClickListener { view: View? ->
            val phone = findViewById<EditText>(id.daltavia_phone_number).text
            // The phone is trimmed but the captcha is passed as typed, so stray spaces reach the
            // server.
            bindPhone(phone.trim().toString(), findViewById<EditText>(id.daltavia_edit_captcha).text.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    //验证码登录接口
    private fun bindPhone(phone: String, captcha: String) {
        // The emptiness check runs first so an empty field gets its own toast, even though an
        // empty string also fails the pattern.
        val matches = PATTERN.matcher(phone).matches()
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showResId(R.string.mi_toast_phone_number_null)
            return
        }
        if (!matches) {
            ToastUtil.showResId(R.string.mi_toast_phone_number_error)
            return
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showResId(R.string.mi_toast_captcha_null)
            return
        }
        // 开始进度条  防连点
        findViewById<Loading>(id.verify_loading).show()
        // The button stays unclickable until onResponse or onFailure restores it, which blocks
        // duplicate submissions while the request is in flight.
        findViewById<TextView>(id.tv_complete).isClickable = false
        val params: MutableMap<String, String> = HashMap()
        params["phone"] = phone
        params["captcha"] = captcha
        logWarning(TAG, "apiPostLogin :: params = $params")
        ApiManager.getInstance().postCaptchaLogin(params).enqueue(object : Callback<Register?> {
            override fun onResponse(call: Call<Register?>, response: Response<Register?>) {
                findViewById<Loading>(id.verify_loading).hide()
                // 结束进度条  打开点击响应
                findViewById<TextView>(id.tv_complete).isClickable = true
                // Success starts a second request, the deletion, before the body is logged. The
                // session is cleared only if that second call also succeeds.
                if (response.isSuccessful()) {
                    // 注销账号
                    logoutAccount()
                    logVerbose(TAG, "response:$response")
                    val register = response.body()
                    logVerbose(TAG, "body:" + response.body())
                    logVerbose(TAG, "register:" + register!!)
                } else if (response.code() == 400) {
                    ToastUtil.showResId(R.string.mi_toast_captcha_error)
                    val analytics = AnalyticsSdk.getService(Analytics::class.java)
                    analytics?.bindCallback(BaseEvent("error_phone_login"))
                } else {
                    ApiManager.handleResponseSimple(context, response)
                    val analytics = AnalyticsSdk.getService(Analytics::class.java)
                    analytics?.bindCallback(BaseEvent("error_phone_login"))
                }
            }

            // apiPutValidate
            override fun onFailure(call: Call<Register?>, t: Throwable) {
                Log.e(TAG, "apiPutValidate :: onFailure " + t.message)
                // 失败后  均可点击按钮
                findViewById<Loading>(id.verify_loading).hide()
                findViewById<TextView>(id.tv_complete).isClickable = true

                // 更新按钮可点击状态
                setCaptchaBtn(true)
            }
        })
    }

    // 注销账号
    private fun logoutAccount() {
        // Without a reason entity, a successful captcha login leaves the account untouched and
        // shows nothing to the user.
        if (mLogoutReasonEntity == null) return
        val reason: String
        // The reason string is must_reason, followed by ";" and other_reason when that is
        // non-empty. For example, must_reason 2 with other_reason "x" gives "2;x", and with an
        // empty other_reason gives "2".
        reason = if (TextUtils.isEmpty(mLogoutReasonEntity!!.other_reason)) {
            mLogoutReasonEntity!!.must_reason.toString() + ""
        } else {
            mLogoutReasonEntity!!.must_reason.toString() + ";" + mLogoutReasonEntity!!.other_reason
        }
        ApiManager.getInstance().submitLogout(reason).enqueue(object : Callback<ApiResult?> {
            // AppUtils.logout runs only for a 2xx reply.
            override fun onResponse(call: Call<ApiResult?>?, response: Response<ApiResult?>?) {
                // Only on success are local session data cleared via AppUtils.logout. A non-2xx
                // response is reported to the user.
                if (response!!.isSuccessful()) {
                    AppUtils.logout(context, true)
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<ApiResult?>?, t: Throwable?) {
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    // apiPutCaptcha
    private fun getVerifyCode(phone: String) {
        val matches = PATTERN.matcher(phone).matches()
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showResId(R.string.mi_toast_phone_number_null)
            return
        }
        if (!matches) {
            ToastUtil.showResId(R.string.mi_toast_phone_number_error)
            return
        }

        // 更新按钮可点击状态
        setCaptchaBtn(false)
        // The timestamp is in whole seconds. The same string is sent as "timestamp" and also feeds
        // the sign, so both values must come from this one reading.
        val timestamp = System.currentTimeMillis() / 1000
        val str = "" + timestamp
        var md5 = ""
        try {
            // The phone and timestamp are concatenated, their characters sorted, and the result
            // hashed by Md5Utils.getSign. For example, "31" plus "20" gives "3120", which sorts to
            // "0123" before hashing.
            md5 = Md5Utils.getSign(stringSort(phone + str))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        val params: MutableMap<String, String> = HashMap()
        params["sign"] = md5
        params["timestamp"] = str
        params["phone"] = phone
        ApiManager.getInstance().validateCaptcha(params).enqueue(object : Callback<PhoneValidateResponse?> {
            // Every response, success or not, ends by calling setCaptchaBtn(true), so the button's
            // enabled state does not depend on which branch ran.
            override fun onResponse(call: Call<PhoneValidateResponse?>, response: Response<PhoneValidateResponse?>) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "apiPutCaptcha :: onResponse " + response.body())
                    // A 2xx reply can still carry msg "fail". In that case the server's result
                    // text is shown and no countdown starts.
                    if ("fail" == response.body()!!.msg) {
                        ToastUtil.showText(response.body()!!.result)
                    } else {
                        ToastUtil.showText("验证码已发送")

                        // 开始倒计时
                        mCountDownTimer?.cancel()
                        mCountDownTimer = CaptchaCountDownTimer(context,
                                findViewById(id.daltavia_btn_captcha),
                                30000,
                                1000)
                        mCountDownTimer?.start()
                    }
                } else {
                    Log.i(TAG, "apiPutCaptcha :: onResponse " + response.message())
                    ApiManager.handleResponseSimple(context, response)
                }

                // apiPutCaptcha
                // 更新按钮可点击状态
                setCaptchaBtn(true)
            }

            // apiPutCaptcha
            override fun onFailure(call: Call<PhoneValidateResponse?>, t: Throwable) {
                Log.e(TAG, "apiPutCaptcha :: onFailure " + t.message)
                setCaptchaBtn(true)
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    // 将数组排序
    private fun stringSort(str: String): String {
        // Characters are sorted by UTF-16 code value, so digits come before letters. For example,
        // "b1a" becomes "1ab".
        val charArray = str.toCharArray()
        charArray.sort()
        var str1 = ""
        for (i in charArray.indices) {
            str1 += charArray[i]
        }
        return str1
    }

    // 开关验证码按钮
    fun setCaptchaBtn(enable: Boolean) {
        // Clickability, label and background always change together, so the button's look matches
        // whether it accepts taps.
        if (enable) {
            findViewById<TextView>(id.daltavia_btn_captcha).isClickable = true
            findViewById<TextView>(id.daltavia_btn_captcha).setText(R.string.mi_button_get_captcha)
            findViewById<TextView>(id.daltavia_btn_captcha).setBackgroundResource(R.drawable.shape_btn_login_countdown_normal)
        } else {
            findViewById<TextView>(id.daltavia_btn_captcha).isClickable = false
            findViewById<TextView>(id.daltavia_btn_captcha).setText(R.string.mi_button_geting_captcha)
            findViewById<TextView>(id.daltavia_btn_captcha).setBackgroundResource(R.drawable.shape_btn_login_countdown_getting)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only one of the two loading lines is visible at a time, following whichever input has
        // focus. Losing focus changes nothing.
        when (v?.id) {
            R.id.daltavia_phone_number -> if (hasFocus) {
                findViewById<YDLineLoadingView>(id.daltavia_loading_top).visibility = View.VISIBLE
                findViewById<YDLineLoadingView>(id.daltavia_loading_top).start()
                findViewById<YDLineLoadingView>(id.daltavia_loading_bottom).visibility = View.INVISIBLE
            }
            R.id.daltavia_edit_captcha -> if (hasFocus) {
                findViewById<YDLineLoadingView>(id.daltavia_loading_top).visibility = View.INVISIBLE
                findViewById<YDLineLoadingView>(id.daltavia_loading_bottom).visibility = View.VISIBLE
                findViewById<YDLineLoadingView>(id.daltavia_loading_bottom).start()
            }
            else -> {
            }
        }
    }

    public override fun onDestroy() {
        // The timer is cancelled and released before the activity finishes destroying, so no ticks
        // update a destroyed view.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    public override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    public override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }

    companion object {
        /**
         * The pattern matches exactly 11 digits starting with 1. For example, "12345678901"
         * matches, while "2345678901" and "123456789012" do not.
         */
        private val PATTERN = Pattern.compile("^1\\d{10}$")
    }
}
