/*
 * Collects a phone number, asks the server for the account's status, then requests a verification
 * code and opens CaptchaActivity. A TextWatcher formats the input into 3-4-4 groups and enables
 * the captcha button once the digits match an 11-digit pattern. A click on that button first needs
 * the privacy checkbox to be ticked, then encrypts the number and asks LoginPresenter for the
 * account status. The presenter answers through the LoginListener callbacks: getAccountStatus
 * either shows a cancel-logout dialog or requests the code, and the captcha callbacks move on to
 * CaptchaActivity. The click handler fills phoneNumber, which every later step reads; hasReport
 * keeps the market report to one per activity instance.
 */
package com.daltavia.ui.login

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.login.bean.AccountStatusRequestBody
import com.daltavia.ui.login.bean.AccountStatusResponseBody
import com.daltavia.ui.login.bean.CancelLogoutRequestBody
import com.daltavia.ui.login.bean.PhoneValidateResponse
import com.daltavia.ui.login.view.LoginListener
import com.daltavia.ui.login.view.PrivacyTextView

import app.AppUtils
import app.TrackHelper
import app.analytics.Analytics
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.login.presenter.LoginPresenter
import app.logout.cancel.CancelLogoutDialogHelper
import app.logout.cancel.LocaleResourcesHelper
import app.market.Scene
import app.scheme.SchemeIntentModule
import app.util.CommonModule
import app.web.url.H5UrlConfig
import analytics.event.BaseEvent
import api.ApiManager
import market.core.MarketSdk
import privacy.PrivacyManager
import app.util5.ThreadUtils
import text.TextUtil as StringChecks
import app.util5.logWarning
import com.daltavia.common.utils.DensityUtils
import app.logging.Logger2
import me.daltavia.R
import me.daltavia.wxapi.WXEntryActivity

import retrofit2.Response

import java.util.regex.Pattern

class NewLoginActivity : BaseActivity(), View.OnClickListener, LoginListener {
    private val TAG: String = NewLoginActivity::class.java.simpleName
    /**
     * Indexes 3 and 8 are the only input positions where a space is kept. Lengths 4 and 9 are the
     * points where a space is inserted, giving the form "138 1234 5678".
     */
    private val PHONE_INDEX_3 = 3
    private val PHONE_INDEX_4 = 4
    private val PHONE_INDEX_8 = 8
    private val PHONE_INDEX_9 = 9
    /**
     * Created and attached in onCreate and detached in onDestroy, so presenter callbacks only
     * reach this activity between those two calls.
     */
    private var loginStatePresenter: LoginPresenter? = null
    private var loginType: LoginPresenter.LoginType? = null
    /**
     * Filled only by the captcha click handler, with all spaces removed; getAccountStatus,
     * showCancelLogoutDialog and goToCaptcha read it later.
     */
    private var phoneNumber: String? = null
    private var comeFrom: String? = null
    /**
     * Set by postMarketInfo so that the report runs at most once for each instance of this
     * activity.
     */
    private var hasReport: Boolean = false
    /**
     * Request code checked in onRequestPermissionsResult, which reports market info whatever the
     * grant results were.
     */
    private val PHONE_PERMISSION_CODE = 16

    //内部类，注意内存泄漏
    private var mLogoutAccountUtil: CancelLogoutDialogHelper? = null

    //短时间内只允许一次登陆点击
    private var getCaptchaClickListener: NoDoubleClickListener? = null

    /**
     * 验证手机号是否是正确格式
     * @param phoneStr 手机号
     */
    private fun apiPostCaptcha(phoneStr: String) {
        // Only switches the captcha button on or off by format; no request is sent from here. For
        // example "13812345678" enables it and "1381234" disables it.
        val flg = verifyPhoneNumber(phoneStr)
        findViewById<TextView>(R.id.daltavia_btn_captcha).isEnabled = flg
    }


    override fun isOpenImmersive(): Boolean {
        return true
    }

    override fun getDataWithRefresh() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // postMarketInfo is called whether or not the permission was granted; its own guard stops
        // a repeat report.
        if (requestCode == PHONE_PERMISSION_CODE) {
            postMarketInfo()
        }
    }

    //隐藏软件入键盘
    private fun hideSoftInput() {
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun getResources(): Resources {
        // Every resource lookup in this activity goes through LocaleResourcesHelper.wrap.
        return LocaleResourcesHelper.wrap(super.getResources())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (LocaleResourcesHelper.shouldUpdate(newConfig)) {
            // Reading the property calls the overridden getResources, which wraps the resources
            // again before super handles the change; the returned value is not used.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.daltavia_activity_new_login)
        // The presenter must exist before initListener, because the click handlers call it.
        loginStatePresenter = LoginPresenter(this)
        loginStatePresenter?.attachView(this)
        initView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideSoftInput()
        loginStatePresenter?.detachView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            cn.iyidui.R.id.daltavia_btn_back -> this.onBackPressed()
            // Clearing the field fires the TextWatcher: onTextChanged returns early on empty text,
            // and afterTextChanged hides the delete icon and disables the captcha button.
            cn.iyidui.R.id.daltavia_phone_delete -> findViewById<EditText>(R.id.daltavia_phone_number).setText("")
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.trackPage("输入手机号获取验证码")
        SensorsTracker.trackEvent("输入手机号获取验证码")
        TrackHelper.trackResume(TrackHelper.currentPage)
    }

    override fun onPause() {
        super.onPause()
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("输入手机号获取验证码"))
    }

    private fun initListener() {
        // 返回按钮
        findViewById<ImageButton>(R.id.daltavia_btn_back).setOnClickListener(this)
        // 隐私协议
        findViewById<CheckBox>(R.id.privacy_cb).setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
            if (b) {
                PrivacyManager.agreePrivacy()
            }
        }
        // 获取验证码
        getCaptchaClickListener = object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                SensorsTracker.trackViewWithTitle("输入手机号获取验证码", "获取验证码")
                // With the box unticked, the privacy dialog is shown and no request is made.
                if (!findViewById<CheckBox>(R.id.privacy_cb).isChecked) {
                    // On agreement the box is ticked, the click delay is set to 0 so that
                    // performClick runs this handler again at once, and the delay is then put back
                    // to 500 ms. The second pass finds the box ticked and takes the request
                    // branch.
                    PrivacyManager.showNewPrivacyDialog2(this@NewLoginActivity, "", "", null, {
                        findViewById<CheckBox>(R.id.privacy_cb).isChecked = true
                        postMarketInfo()
                        getCaptchaClickListener?.setMinClickDelayTime(0L)
                        findViewById<TextView>(R.id.daltavia_btn_captcha).performClick()
                        getCaptchaClickListener?.setMinClickDelayTime(500L)
                    }, {
                        // On refusal the box stays unticked, so the next click shows the dialog
                        // again.
                        findViewById<CheckBox>(R.id.privacy_cb).isChecked = false
                    })
                } else {
                    // Trims control characters and spaces at both ends, then the next line removes
                    // the inner spaces, so "138 1234 5678" becomes "13812345678".
                    val phone = findViewById<EditText>(R.id.daltavia_phone_number).text.toString().trim { it <= ' '}
                    phoneNumber = phone.replace(" ", "")
                    // Only emptiness is checked here; the format is already enforced by the
                    // button's enabled state.
                    if (StringChecks.isEmpty(phoneNumber)) {
                        ToastUtil.showTextDefault("请输入手机号")
                        return
                    } else {
                        val idType: IdUtils.IdType = IdUtils.IdType.MEMBER
                        val memberID = IdUtils.encrypt(this@NewLoginActivity.phoneNumber, idType)
                        // The presenter answers through getAccountStatus, which reads phoneNumber
                        // again.
                        loginStatePresenter?.getAccountStatus(AccountStatusRequestBody(memberID))
                    }
                }
            }
        }
        findViewById<TextView>(R.id.daltavia_btn_captcha).setOnClickListener(getCaptchaClickListener)
        // 删除图标
        findViewById<ImageView>(R.id.daltavia_phone_delete).setOnClickListener(this)
        // 跳过
        findViewById<TextView>(R.id.tv_skip).setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(this@NewLoginActivity, NewUIBaseInfoActivity::class.java))
                finish()
            }
        })
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.layout_root)?.setBackgroundResource(cn.iyidui.R.drawable.bg_find_love_tab)
        findViewById<TextView?>(R.id.daltavia_btn_captcha)?.layoutParams?.width = DensityUtils.dp2px(300)
        findViewById<TextView?>(R.id.daltavia_btn_captcha)?.layoutParams?.height = DensityUtils.dp2px(48)
        findViewById<TextView?>(R.id.daltavia_btn_captcha)?.textSize = 16f
        findViewById<TextView?>(R.id.daltavia_btn_captcha)?.paint?.typeface = Typeface.DEFAULT_BOLD
        // A missing extra or any type other than PHONE_LOGIN falls to the else branch below, which
        // shows the bind-phone title and the safety hint.
        loginType = intent.getSerializableExtra("page_wechat_bind_num") as? LoginPresenter.LoginType
        val text1 = "为你匹配到"
        val color = Color.parseColor("#5a5d64")
        val text2 = "2868"
        // Only the middle count uses this colour; the text before and after it uses the grey.
        val color2 = CommonModule.resolvePrimaryColor(this, color)
        val text3 = "位同城异性\n完成注册后可见"
        val color3 = color
        val desc = SpannableStringBuilder().append(text1, ForegroundColorSpan(color3), 18).append(text2, ForegroundColorSpan(color2), 18).append(text3, ForegroundColorSpan(color3), 18)
        findViewById<TextView>(R.id.text_desc).text = desc
        when (loginType) {
            LoginPresenter.LoginType.PHONE_LOGIN -> {
                findViewById<TextView>(R.id.login_title).text = "登录注册"
                findViewById<TextView>(R.id.daltavia_safe_hint).visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.login_title).text = "绑定手机"
                findViewById<TextView>(R.id.daltavia_safe_hint).visibility = View.VISIBLE
            }
        }
        findViewById<LinearLayout>(R.id.privacy_layout).visibility = View.VISIBLE
        comeFrom = intent.getStringExtra("page_from")
        // The skip button appears only when page_from equals WXEntryActivity's simple name;
        // onBackPressed uses the same check.
        if (comeFrom == WXEntryActivity::class.java.simpleName) {
            findViewById<TextView>(R.id.tv_skip).visibility = View.VISIBLE
        }

        showSoftInputFromWindow(findViewById(R.id.daltavia_phone_number))
        // The watcher is attached after focus is requested; changes to the field's text from then
        // on go through formatting.
        formatPhoneInput(findViewById(R.id.daltavia_phone_number), findViewById(R.id.daltavia_phone_delete))
        (AnalyticsSdk.getService(Analytics::class.java))?.bindCallback(BaseEvent("visit_login_page"))
        notifyNormalPrivacy()
    }

    private fun notifyNormalPrivacy() {
        findViewById<PrivacyTextView>(R.id.privacy_tv).run {
            // All texts, links and colours are set first, and applyText is called last so that
            // they take effect.
            this.setPrivacyText("我已同意", "和", "", "")
            this.setAppPrivacyThree("", "")
            this.setAppPrivacyOne("《用户服务协议》", H5UrlConfig.agreementUrl)
            this.setAppPrivacyTwo("《用户隐私政策》", H5UrlConfig.privacyUrl)
            this.setPrivacyStyleID(cn.iyidui.R.style.PrivacyTextAppearance2)
            this.setOperatorsShow(false)
            this.setTextColor(Color.parseColor("#989898"))
            this.setPrivacyColor("#0091FF")
            this.applyText()
        }
    }

    fun postMarketInfo() {
        // Guard for repeat calls from the permission result, the privacy dialog and
        // getAccountStatus.
        if (hasReport) {
            Logger2.error(TAG, "has postMarketInfo")
            return
        }
        Logger2.error(TAG, "postMarketInfo()")
        AppUtils.postDeviceIdAsync()
        // The active report waits 2000 ms and carries the push parameters built from this
        // activity's launch intent.
        ThreadUtils.postOrRun(2000) {
            logWarning("GuideActivity", "reportActive ::")
            MarketSdk.getCache().reportActive(SchemeIntentModule.buildSystemPushParams(SchemeIntentModule.getSystemPushIntent(intent)), Scene.PHONE_LOGIN)
        }
        // The flag is set before the delayed task runs, so a second call inside those 2 s also
        // returns early.
        hasReport = true
    }

    private fun showCancelLogoutDialog(content: String?) {
        // The helper is created once and reused. Its confirm callback calls getAccountStatus with
        // needResponse false, which takes the branch that requests the code.
        if (mLogoutAccountUtil == null) {
            mLogoutAccountUtil = CancelLogoutDialogHelper(this, object : CancelLogoutDialogHelper.EmptyCallback() {
                override fun onConfirmed() {
                    this@NewLoginActivity.getAccountStatus(false)
                }
            })
        }
        // Carries the type "phone", the device UUID and the same encrypted member id used for the
        // status check.
        val data = CancelLogoutRequestBody("phone", DeviceUtil.getHwUuid(this), IdUtils.encrypt(phoneNumber, IdUtils.IdType.MEMBER))
        mLogoutAccountUtil?.showDialog(content, data)
    }

    /**
     *
     * @param phoneStr 手机号
     * @return 是否正确的手机号
     */
    private fun verifyPhoneNumber(phoneStr: String): Boolean {
        // Matches exactly 11 digits starting with 1: "13812345678" passes, while "23812345678" and
        // "1381234567" fail.
        val ojb = Pattern.compile("^1\\d{10}$")
        val verifyPhone = ojb.matcher(phoneStr).matches()
        return if (TextUtils.isEmpty(phoneStr)) false else verifyPhone
    }

    fun formatPhoneInput(editText: EditText, deleteView: ImageView?) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Rebuilds the text from scratch on each change. Example: typing the fourth digit
                // of "1381" appends '1' at length 4, the space goes in before it to give "138 1",
                // and the cursor moves from start+1=4 to 5 because sb[3] is a space and before is
                // 0.
                if (s == null || s.isEmpty()) {
                    return
                }

                var sb = StringBuilder()
                for (i in s.indices) {
                    //判断是否为空格,如果不是则添加
                    if (i != PHONE_INDEX_3 && i != PHONE_INDEX_8 && s[i] == ' ') {
                        continue
                    } else {
                        sb.append(s[i])
                        if (sb.length == PHONE_INDEX_4 || sb.length == PHONE_INDEX_9) {
                            //且最后一位不是有空格
                            if (sb[sb.length - 1] != ' ') {
                                sb.insert(sb.length - 1, ' ')
                            }
                        }
                    }
                }


                // setText fires this watcher again; the second pass builds the same string, so
                // this check ends the recursion.
                if (sb.toString() != s.toString()) {
                    var index = start + 1
                    // Adjusts the cursor when it lands on an inserted space: it moves past the
                    // space when typing and back when deleting. Otherwise a single-character
                    // delete moves it back one.
                    if (start < sb.length && sb[start] == ' ') {
                        if (before == 0) {
                            index++
                        } else {
                            index--
                        }
                    } else {
                        if (before == 1) {
                            index--
                        }
                    }

                    editText.setText(sb.toString())
                    try {
                        // setSelection throws when index is beyond the new text length; the
                        // exception is caught and printed so the cursor just stays where setText
                        // left it.
                        editText.setSelection(index)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    deleteView?.visibility = View.VISIBLE
                    // The underline turns black while the field has text and grey when it is
                    // empty.
                    findViewById<View>(R.id.daltavia_phone_line).setBackgroundColor(resources.getColor(cn.iyidui.R.color.black))
                } else {
                    deleteView?.visibility = View.GONE
                    findViewById<View>(R.id.daltavia_phone_line).setBackgroundColor(resources.getColor(cn.iyidui.R.color.login_btn_bg_gray))
                }
                // The button state is based on the number without spaces, because the regex does
                // not allow them.
                val phone = s.toString().replace(" ", "")
                this@NewLoginActivity.apiPostCaptcha(phone)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
    }

    fun showSoftInputFromWindow(editText: EditText?) {
        editText?.setFocusable(true)
        editText?.setFocusableInTouchMode(true)
        //请求获得输入焦点
        editText?.requestFocus()
        //打开软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    fun showLoading() {
    }

    fun dissmissLoading() {
    }

    override fun getAccountStatus(needResponse: Boolean, data: AccountStatusResponseBody?) {
        // The cancel-logout dialog appears only when a response is wanted, the data is present and
        // checkStatus(1) holds. Every other case, including a null response, goes straight to the
        // captcha request.
        if (needResponse && data != null && data.checkStatus(1)) {
            showCancelLogoutDialog(data.content)
        } else {
            loginStatePresenter?.requestCaptcha(phoneNumber)
            SensorsTracker.trackEventOnly("get_code")
            // The market report is sent here only if privacy was accepted and no report has been
            // sent yet.
            if (findViewById<CheckBox>(R.id.privacy_cb).isChecked && !hasReport) {
                postMarketInfo()
            }
        }
    }

    override fun getCaptchaSuccess(response: Response<PhoneValidateResponse>) {
        // A "fail" msg shows the server's result text instead of the sent notice; both cases still
        // go on to CaptchaActivity.
        if ("fail" == response.body()?.msg) {
            ToastUtil.showTextDefault(response.body()!!.result)
        } else {
            ToastUtil.showTextDefault("验证码已发送")
        }
        goToCaptcha()
    }

    override fun getCaptchaError(response: Response<PhoneValidateResponse>) {
        // After the error is handled, the flow still goes on to the captcha screen.
        ApiManager.handleResponseSimple(this, response)
        goToCaptcha()
    }

    override fun getCaptchaFailure(t: Throwable) {
        // This is the only captcha outcome that stays on this screen; the button is re-enabled so
        // the user can retry.
        findViewById<TextView>(R.id.daltavia_btn_captcha).isEnabled = true
        findViewById<TextView>(R.id.daltavia_btn_captcha).text = "下一步"
        ApiManager.showNetworkError(this, "请求失败", t)
    }

    fun goToCaptcha() {
        startActivity(Intent(this, CaptchaActivity::class.java).apply {
            // Passes on the login type read in initView and the phone number without spaces.
            putExtra("page_wechat_bind_num", loginType)
            putExtra("page_phone_num", phoneNumber)
        })
        // Resets the button so it is usable again when the user comes back to this screen.
        findViewById<TextView>(R.id.daltavia_btn_captcha).isEnabled = true
        findViewById<TextView>(R.id.daltavia_btn_captcha).text = "下一步"
    }

    override fun onBackPressed() {
        // The back button on the screen also comes here. When the page was opened from
        // WXEntryActivity, NewUIBaseInfoActivity is started after super has handled the back
        // press.
        super.onBackPressed()
        SensorsTracker.trackDefaultEvent()
        if (comeFrom == WXEntryActivity::class.java.simpleName) {
            startActivity(Intent(this, NewUIBaseInfoActivity::class.java))
        }
    }
}
