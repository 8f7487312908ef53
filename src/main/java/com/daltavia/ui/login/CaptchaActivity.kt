/*
 * Runs the verification-code step of phone login and phone binding. The screen opens with the
 * phone number and login type from its intent and starts a 60-second resend countdown on the code
 * button. When the code view reports a four-digit code, it asks LoginPresenter to either bind or
 * log in. The presenter reports back through the LoginListener callbacks here, which save the
 * member, set preference flags and move to the main screen or the profile setup screen. On error
 * or failure they reset the code input and the button, and login errors go through
 * CancelLogoutDialogHelper.
 */
package com.daltavia.ui.login

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import app.account.AccountInfoManager
import api.ApiManager
import app.apm.ApmSdk
import app.AppUtils
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.common.ScreenAdaptUtil
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.Md5Utils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.doSaveFile
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.login.bean.CancelLogoutRequestBody
import com.daltavia.ui.login.bean.PhoneValidateResponse
import com.daltavia.ui.login.view.LoginListener
import com.daltavia.ui.login.view.PhoneCodeView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Register
import app.apm.config.ModuleConfigManager
import com.daltavia.common.utils.DensityUtils
import app.eventbus.EventBusHelper
import events.LoginSuccessEvent
import retrofit2.Response as CallResponse
import app.callback2.JPushLoginManager as JPushOneKeyManager
import com.google.gson.Gson as JsonSerializer
import kotlinx.android.synthetic.main.daltavia_activity_captcha.*
import app.logging.Logger2
import app.logout.cancel.CancelLogoutDialogHelper
import app.logout.cancel.LocaleResourcesHelper
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import app.login.presenter.LoginPresenter
import app.analytics2.SensorsTracker as SensorsTrackUtils
import app.util5.DebugFlags
import app.util5.PrefUtils
import app.common2.ToastUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Serves as the click listener for the back and resend buttons and as the LoginListener the
 * presenter reports captcha and login results to. Its views are reached through synthetic
 * properties, so they exist only after setContentView in onCreate.
 */
class CaptchaActivity : BaseActivity(), View.OnClickListener, LoginListener {

    private val TAG = CaptchaActivity::class.java.simpleName

    /**
     * The number the code was sent to, read from the "page_phone_num" extra; it is shown in the
     * header and sent with every captcha and login request.
     */
    private var phone: String? = null
    /**
     * Read from the "page_wechat_bind_num" extra. Only PHONE_BIND selects binding; null or any
     * other value falls through to phone login in checkCaptcha.
     */
    private var loginType: LoginPresenter.LoginType? = null
    private var currentMember: CurrentMember? = null
    private var loginPresenter: LoginPresenter? = null


    /**
     * Stays empty until onCreate runs. After that it holds "1" or "0" for SIM presence, or the
     * lowercase MD5 sign of the one-key security number. It is passed to both login calls and to
     * the cancel-logout request.
     */
    private var jpushPhoneMember = ""
    private var isBindPhone: String? = null

    /**
     * Single timer shared by startTimer, regetCaptcha and the error callbacks; start() on a
     * running CountDownTimer restarts it from the full 60 seconds.
     */
    private var mCountDownTimer: CountDownTimer

    /**
     * Created in onCreate before any request can return, so handleLoginError finds it set.
     */
    private var mLogoutAccountUtil: CancelLogoutDialogHelper? = null

    init {
        // Counts 60 seconds in one-second ticks. The timer is built before any view exists, but it
        // only touches the button once it is started after setContentView.
        mCountDownTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(60), 1000) {

            override fun onFinish() {
                daltavia_btn_captcha.isClickable = true
                daltavia_btn_captcha.text = "重新发送"
                daltavia_btn_captcha.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                daltavia_btn_captcha.isClickable = false
                // Shows whole seconds left by integer division: at 42,700 ms remaining the label
                // reads 42.
                daltavia_btn_captcha.text = "获取验证码(" + millisUntilFinished / 1000 + ")"
                daltavia_btn_captcha.isEnabled = false
            }
        }
        AsmActivityHelper.recordAtConstructor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_activity_captcha)
        currentMember = ExtCurrentMember.mine(this)
        loginPresenter = LoginPresenter(this).also {
            it.attachView(this)
        }
        phone = intent.getStringExtra("page_phone_num")
        loginType =
            intent.getSerializableExtra("page_wechat_bind_num") as LoginPresenter.LoginType?
        //是否运营商赋码卡
        jpushPhoneMember = when (TextUtils.isEmpty(JPushOneKeyManager.securityNum)) {
            true -> if (DeviceUtil.hasSim(this) == true) "1" else "0"
            false -> Md5Utils.getSign(JPushOneKeyManager.securityNum).toLowerCase()
        }
        // Views are styled and the logout helper created before the timer starts and the input
        // listener is set, so a callback can never see uninitialised state.
        initView()
        initLogoutAccountUtil()
        // The countdown begins as soon as the screen opens, so the resend button is disabled for
        // the first 60 seconds.
        startTimer()
        initListener()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onPause() {
        super.onPause()
        SensorsTrackUtils.trackScreenStayDuration(SensorsTrackUtils.getEventCount("输入验证码"))
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Focuses the code view and raises the keyboard each time the screen returns to the front.
        daltavia_phone_view.showSoftInput()
        SensorsTrackUtils.updateTriggerView("")
        SensorsTrackUtils.trackScreenAppear("输入验证码")
        SensorsTrackUtils.trackPageView("输入验证码")
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from delivering results to a destroyed activity.
        // Cancelling the timer stops onTick and onFinish from touching views after destruction.
        loginPresenter?.detachView()
        hideSoftInput()
        mCountDownTimer.cancel()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun getResources(): Resources {
        // Every resource lookup in this activity goes through the locale wrapper, including the
        // string used in getCaptchaFailure.
        return LocaleResourcesHelper.wrap(super.getResources())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (LocaleResourcesHelper.shouldUpdate(newConfig)) {
            // Runs before super so the locale check happens ahead of the base class handling the
            // new configuration.
            getResources()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun isOpenImmersive(): Boolean {
        return true
    }

    fun dissmissLoading() {}

    fun showLoading() {}

    override fun getDataWithRefresh() {}

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        when (view.id) {
            R.id.daltavia_btn_back -> {
                finish()
            }
            R.id.daltavia_btn_captcha -> {
                // Passes the field value of phone, so the resend goes to the same number shown in
                // the header.
                regetCaptcha(phone)
                SensorsTrackUtils.trackEvent("get_code")
            }
        }
        // Runs after the when block for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initListener() {
        daltavia_btn_back.setOnClickListener(this)
        daltavia_btn_captcha.setOnClickListener(this)
        // Both callbacks route to checkCaptcha, which ignores anything that is not exactly four
        // digits, so reporting the same code twice only matters if it is valid.
        daltavia_phone_view.setOnInputListener(object : PhoneCodeView.OnInputListener {
            override fun onInputComplete(code: String) {
                checkCaptcha(code)
            }

            override fun onSuccess(code: String) {
                checkCaptcha(code)
            }
        })
    }

    private fun initView() {
        layout_root?.setBackgroundResource(R.drawable.bg_find_love_tab)
        // Sizes are given in dp and converted to pixels for this device; the text is made bold at
        // 16sp.
        daltavia_btn_captcha?.layoutParams?.width = DensityUtils.dp(300)
        daltavia_btn_captcha?.layoutParams?.height = DensityUtils.dp(48)
        daltavia_btn_captcha?.paint?.typeface = Typeface.DEFAULT_BOLD
        daltavia_btn_captcha?.textSize = 16f
        daltavia_text_phone?.setTextColor(Color.parseColor("#666666"))
        daltavia_text_phone.text = "已发送到:+86 $phone"
    }

    private fun hideSoftInput() {
        // Only sets the window's soft-input state to hidden on the next layout; it does not
        // dismiss an open keyboard directly.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Requests a new captcha and restarts the countdown.
     **/
    private fun regetCaptcha(phone: String?) {
        // The countdown restarts before the request is sent, so the button stays locked while the
        // request is in flight. The error and failure callbacks cancel it again.
        startTimer()
        daltavia_btn_captcha.isClickable = false
        loginPresenter?.requestCaptcha(phone)
    }

    override fun getCaptchaSuccess(response: CallResponse<PhoneValidateResponse>) {
        // The server can answer with HTTP success but msg "fail"; then its result text is shown
        // instead of the sent notice.
        if ("fail" == response.body()?.msg) {
            ToastUtil.showTextDefault(response.body()!!.result)
        } else {
            ToastUtil.showTextDefault("验证码已发送")
        }
    }

    override fun getCaptchaFailure(t: Throwable) {
        // Unlocks the button and stops the countdown so the user can request a new code right
        // away. The label is reset from a string resource because onFinish will not run after
        // cancel.
        daltavia_btn_captcha.isClickable = true
        daltavia_btn_captcha.isEnabled = true
        mCountDownTimer?.cancel()
        daltavia_btn_captcha.setText(R.string.mi_button_get_captcha)
        ApiManager.showNetworkError(this, "请求失败", t)
    }

    override fun getCaptchaError(response: CallResponse<PhoneValidateResponse>) {
        daltavia_btn_captcha.isClickable = true
        daltavia_btn_captcha.isEnabled = true
        mCountDownTimer?.cancel()
        // Unlocks the button as on failure, but leaves the label as the last tick wrote it and
        // lets ApiManager report the response.
        ApiManager.handleResponseSimple(this, response)
    }

    /** validateCaptcha  */
    private fun phoneBind(phone: String?, captcha: String) {
        // Locks the resend button while the request runs; every login callback except success
        // unlocks it again.
        daltavia_btn_captcha.isClickable = false
        loginPresenter?.login(
            LoginPresenter.LoginType.PHONE_BIND, phone
                ?: "", captcha, jpushPhoneMember, ""
        )
    }

    private fun phoneLogin(phone: String?, captcha: String) {
        daltavia_btn_captcha.isClickable = false
        loginPresenter?.login(
            LoginPresenter.LoginType.PHONE_LOGIN, phone
                ?: "", captcha, jpushPhoneMember, ""
        )
    }

    override fun loginSuccess(response: CallResponse<Register>) {
        // With no body, nothing is saved and the screen stays open, so the user can enter the code
        // again.
        if (response.body() == null) {
            return
        }
        currentMember?.phoneValidate = true
        // A missing user_id is stored as an empty id rather than null.
        currentMember?.id = response.body()?.user_id ?: ""
        // The member is saved twice: first the updated current member, then the register response
        // itself after it is written to file.
        ExtCurrentMember.save(this, currentMember)
        val register = response.body()
        if (register != null) {
            register.doSaveFile()
            ExtCurrentMember.save(this, register)
            if (ModuleConfigManager.isAccountEnabled()) {
                AccountInfoManager.saveUserInfoJson(register.toString())
                AccountInfoManager.putInfo("phoneValidate", true)
            }
            val registerAt = register.register_at
            if (registerAt != null) {
                PrefUtils.commitString(this, "user_register_at", registerAt)
                Log.i(TAG, "phoneBind : register_at :: " + register.register_at)
            }
            val intent = Intent()
            Logger2.debug(TAG, "login === ${("login" == register.action)}")
            // Only action "login" counts as an existing account and goes to MainActivity. Any
            // other action, including null, is treated as a new registration and opens
            // NewUIBaseInfoActivity.
            if ("login" == register.action) {
                DebugFlags.saveLoginType(register.register_at.orEmpty(), "l")
                intent.setClass(this, MainActivity::class.java)
                PrefUtils.saveBoolean("finish_base_infos", true)
                PrefUtils.commit()
                SensorsTrackUtils.trackSensorsEvent(
                    "login_register",
                    SensorsModel.build()
                        .is_register(false)
                        .is_success(true)
                        .bind_wechat(register.wechat_validate)
                        .bind_phone(true)
                )
                PrefUtils.commitBoolean(this, "register_status", true)
                // Only this branch posts LoginSuccessEvent; null user_id or token are sent as
                // empty strings.
                EventBusHelper.post(
                    LoginSuccessEvent(
                        register.user_id ?: "",
                        register.token ?: ""
                    )
                )
            } else {
                DebugFlags.saveLoginType("", "r")
                intent.setClass(this, NewUIBaseInfoActivity::class.java)
                PrefUtils.saveBoolean("register_status", true)
                PrefUtils.saveBoolean("phone_status", true)
                PrefUtils.commit()
            }
            ApmSdk.cache.track("/action/login_or_register") {
                put("tag", "CaptchaActivity")
                put("action", register.action)
                put("result", "success")
                put("login_type", "Captcha")
                // Records the DeviceToken header of the request that produced this response, or an
                // empty string if none was sent.
                put("device_token", response.raw().request().header("DeviceToken") ?: "")
            }
            startActivity(intent)
            // The next screen is started before finish, and then the guide and login screens are
            // closed so back does not return into the login flow.
            finish()
        }
        SensorsTrackUtils.trackSensorsEvent("usr_auth", SensorsModel.build().fail_reason("").is_success(true))
        AppUtils.finishActivity(this, GuideActivity::class.java)
        AppUtils.finishActivity(this, NewLoginActivity::class.java)
    }

    /**
     * Handles the same outcome as loginSuccess for a raw body, parsing the JSON itself. It throws
     * JSONException if the body is not a JSON object.
     */
    @Throws(IOException::class, JSONException::class)
    fun loginSuccessRaw(response: CallResponse<ResponseBody>) {
        Logger2.info(TAG, "===== loginSuccessRaw =====")
        if (response.body() == null) {
            return
        }
        // bytes() reads the whole body in one go; the text is then parsed twice, by JSONObject for
        // single fields and by Gson into Register.
        val bytes = response.body()?.bytes() ?: "{}".toByteArray()
        val body = String(bytes, Charsets.UTF_8)
        val obj = JSONObject(body)
        if (ModuleConfigManager.isAccountEnabled()) {
            AccountInfoManager.saveUserInfoJson(body)
            AccountInfoManager.putInfo("phoneValidate", true)
        }
        currentMember?.phoneValidate = true
        // optString returns an empty string for a missing key, so an absent "id" is stored as ""
        // in the member, the prefs and register.user_id.
        currentMember?.id = obj.optString("id")
        ExtCurrentMember.save(this, currentMember)
        PrefUtils.saveString("pre_local_user_id", obj.optString("id"))
        PrefUtils.saveString("pre_local_user_token", obj.optString("token"))
        val gson = JsonSerializer()
        val register = gson.fromJson(body, Register::class.java)
        // The raw body names the id "id", which Gson does not map to user_id, so it is copied
        // across by hand.
        register.user_id = obj.optString("id")
        ExtCurrentMember.save(this, register)
        if (obj.has("register_at")) {
            PrefUtils.commitString(this, "user_register_at", obj.optString("register_at") ?: "")
            Log.i(TAG, "phoneBind : register_at :: " + obj.optString("register_at"))
        }
        val intent = Intent()
        Logger2.info(TAG, "===== loginSuccessRaw = login ===" + obj.optString("action") + " ==" + ("login" == obj.optString("action")))
        // Mirrors the branch in loginSuccess, but posts no LoginSuccessEvent and records no APM
        // event.
        if ("login" == obj.optString("action")) {
            DebugFlags.saveLoginType(obj.optString("register_at"), "l")
            intent.setClass(this, MainActivity::class.java)
            PrefUtils.saveBoolean("finish_base_infos", true)
            PrefUtils.commit()
            SensorsTrackUtils.trackSensorsEvent("login_register", SensorsModel.build().is_register(false).is_success(true).bind_wechat(obj.optBoolean("wechat_validate")).bind_phone(true))
            PrefUtils.commitBoolean(this, "register_status", true)
        } else {
            DebugFlags.saveLoginType("", "r")
            intent.setClass(this, NewUIBaseInfoActivity::class.java)
            PrefUtils.saveBoolean("register_status", true)
            PrefUtils.saveBoolean("phone_status", true)
            PrefUtils.commit()
        }
        startActivity(intent)
        finish()
        SensorsTrackUtils.trackSensorsEvent("usr_auth", SensorsModel.build().fail_reason("").is_success(true))
        AppUtils.finishActivity(this, GuideActivity::class.java)
        AppUtils.finishActivity(this, NewLoginActivity::class.java)
    }

    override fun loginError(response: CallResponse<Register>) {
        // Clears the entered code so a new one can be typed; the button is unlocked for a resend.
        daltavia_phone_view?.clearCode()
        daltavia_btn_captcha.isClickable = true
        val responseResult: ApiResult? = ApiManager.showResponseResult(this, response)
        // If showResponseResult returns null, the safe call gives null and toString() turns it
        // into the text "null", which becomes the fail reason.
        SensorsTrackUtils.trackSensorsEvent("usr_auth", SensorsModel.build().fail_reason(responseResult?.code.toString()).is_success(false))
        // Lets the cancel-logout helper look at the error result together with this device and
        // phone.
        handleLoginError(responseResult)

        ApmSdk.cache.track("/action/login_or_register") {
            put("tag", "CaptchaActivity")
            put("result", "success")
            put("code", responseResult?.code.toString())
            put("login_type", "Captcha")
        }
    }

    /**
     * Same error handling as loginError for raw responses, without the APM event.
     */
    fun loginErrorRaw(response: CallResponse<ResponseBody>) {
        Logger2.info(TAG, "===== loginErrorRaw =====")
        daltavia_phone_view?.clearCode()
        daltavia_btn_captcha.isClickable = true
        val responseResult: ApiResult? = ApiManager.showResponseResult(this, response)
        SensorsTrackUtils.trackSensorsEvent("usr_auth", SensorsModel.build().fail_reason(responseResult?.code.toString()).is_success(false))
        handleLoginError(responseResult)
    }

    override fun loginFailure(t: Throwable) {
        daltavia_phone_view?.clearCode()
        daltavia_btn_captcha.isClickable = true
        // Called for transport failures where there is no response; only a generic network error
        // is shown.
        ApiManager.showNetworkError(this, "请求失败", t)

        ApmSdk.cache.track("/action/login_or_register") {
            put("tag", "CaptchaActivity")
            put("result", "fail")
            put("login_type", "Captcha")
        }
    }

    private fun startTimer() {
        mCountDownTimer.start()
    }


    /**
     * Binds or logs in with the phone once a four-digit code has been entered.
     *
     * @param captcha code
     */
    private fun checkCaptcha(captcha: String?) {
        // Pattern.matches requires the whole string to match, so the pattern means exactly four
        // digits. "0123" passes, while "12345", "12a4" and null are ignored.
        if (captcha != null && Pattern.matches("\\d{4}$", captcha)) {
            // Identity comparison is enough because LoginType values are enum constants.
            if (loginType === LoginPresenter.LoginType.PHONE_BIND) {
                phoneBind(phone, captcha)
            } else {
                phoneLogin(phone, captcha)
            }
        }
    }

    override fun finish() {
        // Density is restored only while the activity is still alive, and super.finish runs in
        // every case.
        if (ActivityUtils.isActivityAlive(this)) {
            ScreenAdaptUtil.restoreDensity(this)
        }
        super.finish()
    }

    private fun handleLoginError(apiResult: ApiResult?) {
        // The request carries the "phone" type, the hardware UUID, the phone number encrypted as a
        // member id and the value worked out in onCreate.
        val data = CancelLogoutRequestBody("phone", DeviceUtil.getHwUuid(this), IdUtils.encrypt(phone, IdUtils.IdType.MEMBER), jpushPhoneMember)
        mLogoutAccountUtil?.handleResult(apiResult, data)
    }

    private fun initLogoutAccountUtil() {
        mLogoutAccountUtil = CancelLogoutDialogHelper(this, LogoutSuccessCallback())
    }

    /**
     * Overrides only onConfirmed, so the other callbacks keep the EmptyCallback behaviour.
     * Confirming shows a long success toast.
     */
    class LogoutSuccessCallback : CancelLogoutDialogHelper.EmptyCallback() {

        override fun onConfirmed() {
            ToastUtil.showResIdWithDuration(R.string.toast_cancel_phone_logout_success, Toast.LENGTH_LONG)
        }
    }
}
