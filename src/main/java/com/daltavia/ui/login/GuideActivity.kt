/*
 * Runs the login entry screen: a scrolling or static background, a privacy checkbox, and buttons
 * for WeChat, phone and one-key login. Work is driven by EventBus events: the WeChat callback
 * sends EventState with an auth code that goToNextStep exchanges for a Register, while
 * JPushLoginManager pre-login results arrive as EventJPush and switch the screen between normal,
 * phone one-key and WeChat-bind modes held in UI_STATE. Every login action first passes
 * checkPrivacy, which blocks it until the checkbox is ticked. The loading dialog is shown by
 * setViewEnable and dismissed by setViewAble around each request.
 */
package com.daltavia.ui.login

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBaseModel
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.authSuccess
import com.daltavia.model.ext.doSaveFile
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.guest.GuestHomeActivity
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.login.adapter.GuideBgScrollAdapter
import com.daltavia.ui.login.dialog.AutoLoginBottomDialog
import com.daltavia.ui.login.view.CommonLoginDialog
import com.daltavia.ui.login.view.PrivacyTextView
import com.daltavia.ui.login.view.ResizeableImageView
import com.daltavia.ui.login.view.ScrollLinerLayoutManger
import com.daltavia.ui.me.bean.Register
import com.daltavia.view.common.CommonLoadingDialog

import app.account.AccountInfoManager
import app.analytics.Analytics
import api.ApiManager
import app.apm.ApmSdk
import app.AppUtils
import app.InviteDialogGuard
import events.LoginSuccessEvent
import app.config2.AppConfig
import app.eventbus.EventBusHelper
import cache.CacheStore
import app.common2.AppHelper
import app.common2.ConfigLoader
import app.common2.ToastUtil
import app.configure.ConfigureImageLoader
import app.configure.ConfigureUiUtils
import app.configure.UIConfigureManager
import app.common3.DeviceUtils
import event.EventEmpty
import event.EventJPush
import event.EventState
import app.callback2.JPushLoginManager
import com.daltavia.common.utils.ActivityUtils as ActivityChecker
import app.logout.cancel.LocaleResourcesHelper
import app.market.Scene
import market.core.MarketSdk
import app.login.presenter.LoginPresenter
import privacy.PrivacyManager
import router.Router
import app.scheme.SchemeIntentModule
import app.analytics3.AnalyticsSdk
import app.analytics2.SensorsTracker
import app.util5.ThreadUtils
import app.event2.ClickEvent
import app.util5.ConfigLauncher
import app.util5.DebugFlags
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logInfo
import app.util5.logVerbose
import app.util5.logWarning
import app.web.url.H5UrlConfig

import me.daltavia.R
import me.daltavia.wxapi.WXEntryActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.security.MessageDigest

/**
 * 获取微信Code
 */
class GuideActivity : BaseActivity(), View.OnClickListener {
    private val TAG = GuideActivity::class.java.simpleName
    /**
     * Minimum gap in milliseconds between accepted taps on the one-key login button;
     * showPrivacyDialog drops it to 0 for one replayed click and then restores it.
     */
    private val MIN_CLICK_DELAY_TIME = 1000L
    /**
     * Window in milliseconds for the double-back exit: a first press at t=10000 stores
     * mBackPressed, and a second press at t=11500 passes because 10000 + 2000 > 11500.
     */
    private val TIME_INTERVAL = 2000
    /**
     * Time of the last back press that did not exit; 0 means none yet.
     */
    private var mBackPressed: Long = 0
    /**
     * Screen modes: normal shows the phone-login button, UI_PHONE shows one-key login for the
     * local number, UI_WX shows one-key binding of a number after WeChat registration.
     */
    private val UI_NORMAL = 1
    internal val UI_PHONE = 2
    private val UI_WX = 3
    /**
     * Current mode; set only by notifyNormalUI, notifyPhoneUI and notifyWXUI, and read by the
     * login button, back handling and oneKeyLogin to pick between login and bind.
     */
    internal var UI_STATE = UI_NORMAL
    /**
     * Built once on the first successful pre-login response and reused afterwards; kept in sync
     * with the page checkbox through notifyPrivacyCheck.
     */
    private var autoLoginDialog: AutoLoginBottomDialog? = null
    private var isCloseAccount: Boolean = false
    private var loadingDialog: CommonLoadingDialog? = null
    /**
     * Set to true only after WeChat auth returns a non-login action; while true, a pre-login that
     * yields no number opens the full login page instead of staying on this screen.
     */
    private var isLogin: Boolean = false
    // 为 true 时返回键直接退出
    var noBlockExit: Boolean = false
    private var mCancelLogoutDialog: CustomTextHintDialog? = null
    private var adapter: GuideBgScrollAdapter? = null
    private var mLinearLayoutManager: ScrollLinerLayoutManger? = null
    private var loginClickListener: NoDoubleClickListener? = null
    /**
     * Loaded in the background from onCreate, or lazily by shouldGuestDialog if still null.
     */
    private var v3ModuleConfig: V3ModuleConfig? = null
    /**
     * Guards postMarketInfo so the device and activation report happens at most once per activity
     * instance.
     */
    private var hasReport = false

    /**
     * Request code whose permission result triggers the market report.
     */
    private val PHONE_PERMISSION_CODE = 0x10
    /**
     * Scene reported when the permission result arrives; it stays GUIDE because nothing in the
     * class reassigns it.
     */
    private var reportScene: Scene = Scene.GUIDE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.daltavia_activity_guide)
        EventBusManager.register(this)
        Router.inject(this)
        // When opened after an account cancellation, shows a hint with the configured check
        // duration, falling back to 3 when the configuration or its field is null.
        isCloseAccount = intent.getBooleanExtra("isCloseAccount", false)
        if (isCloseAccount) {
            val config = PrefUtils.getV3Configuration(this)
            val logoutCheckDuration = config?.logout_check_duration ?: 3
            logWarning(TAG, "onCreate :: logoutCheckDuration = $logoutCheckDuration")
            val hint = getString(cn.iyidui.R.string.dialog_logout_check_content, logoutCheckDuration)
            showContentHintDialog(hint)
        }

        initWindowTheme()
        initView()
        initListener()
        isLogin = false
        // The module config is read off the main thread; when preferences hold none, ConfigLoader
        // is asked to fetch one, and v3ModuleConfig stays null until a later read.
        ThreadUtils.runInBackgroundTask {
            v3ModuleConfig = PrefUtils.getV3ModuleConfig(this@GuideActivity)
            if (v3ModuleConfig == null) ConfigLoader.getV3ModuleConfig2()
        }

        // Starts phone-number pre-login right away if privacy is already agreed; its result comes
        // back as EventJPush.
        jpushPreLogin()
    }

    /**
     * Returns true when the action must stop because privacy is not agreed, after opening the
     * privacy dialog; callers return early on true, and the dialog replays the click on the given
     * view once the user agrees.
     */
    private fun checkPrivacy(view: View? = null, scene: Scene): Boolean {
        return if (!findViewById<CheckBox>(R.id.cb_privacy).isChecked) {
            logInfo(TAG, "checkPrivacy :: UN_AGREED : show privacy dialog")
            showPrivacyDialog(view, scene)
            true
        } else {
            logInfo(TAG, "checkPrivacy :: AGREED")
            false
        }
    }

    /**
     * The dialog shows the carrier clause name and link from the current pre-login operator, which
     * are null if no operator is known yet. Agreeing ticks the checkbox, syncs the auto-login
     * dialog, sends the market report, and re-clicks the view that was blocked.
     */
    private fun showPrivacyDialog(view: View? = null, scene: Scene) {
        logInfo(TAG, "showPrivacyDialog ::")
        PrivacyManager.showNewPrivacyDialog2(
            this,
            JPushLoginManager.getInstance().operator?.clauseName,
            JPushLoginManager.getInstance().operator?.clauseUrl,
            onAgreed = {
                findViewById<CheckBox>(R.id.cb_privacy).isChecked = true
                autoLoginDialog?.notifyPrivacyCheck(true)
                postMarketInfo(scene)
                logInfo(TAG, "showPrivacyDialog :: onAgreed : re-preform click event")
                // 同意后重新触发点击，登录按钮临时取消防重复点击间隔
                if (view == findViewById<TextView>(R.id.tv_login)) {
                    // The first tap already started the no-double-click timer, so without a zero
                    // delay the replayed click would be swallowed as a double click.
                    loginClickListener?.setMinClickDelayTime(0L)
                }
                view?.performClick()
                loginClickListener?.setMinClickDelayTime(MIN_CLICK_DELAY_TIME)
            },
            onDenied = {
                logInfo(TAG, "showPrivacyDialog :: onDenied")
                findViewById<CheckBox>(R.id.cb_privacy).isChecked = false
                autoLoginDialog?.notifyPrivacyCheck(false)
            }
        )
    }

    /**
     * Exchanges a WeChat auth code for a Register. A "login" action opens MainActivity as an
     * existing user; any other action is treated as a new registration and restarts pre-login in
     * bind mode so a phone number can be attached. source is the state string echoed back by
     * WeChat.
     */
    private fun goToNextStep(
        code: String?,
        source: String?
    ) {
        val params = HashMap<String, String?>()
        params["code"] = code
        params["api_key"] = DeviceUtils.getMiApiKey(this)
        params["wx_app_id"] = DeviceUtils.getMiWxAppId(this)
        // Logs only the parameter names, keeping the auth code and keys out of the log.
        Log.i(TAG, "onResp :: wxAuth :: params = ${params.keys}")

        // The callback runs on the main thread through Retrofit, so it can touch views and start
        // activities directly.
        ApiManager.getInstance().loginWithWechat(params)
            .enqueue(object : Callback<Register> {
                override fun onResponse(
                    call: Call<Register>,
                    response: Response<Register>
                ) {
                    setViewAble()
                    // A successful HTTP response whose body is null or fails authSuccess leaves
                    // the screen as is, with no event, toast or tracking.
                    if (response.isSuccessful) {
                        val register = response.body()
                        if (register != null && register.authSuccess()) {
                            AnalyticsSdk.getService(Analytics::class.java)
                                ?.onEvent("success_wechat_login")
                            // The member, token and user JSON are all stored before either branch
                            // runs, so both the home screen and the binding flow see the new
                            // account.
                            register.doSaveFile()
                            logWarning(TAG, "onResp :: success res = $register")
                            ExtCurrentMember.save(this@GuideActivity, register)
                            AccountInfoManager.saveToken(register.token)
                            AccountInfoManager.saveUserInfoJson(register.toJson())
                            val register_at = register.register_at
                            if (register_at != null) {
                                PrefUtils.commitString(
                                    this@GuideActivity,
                                    "user_register_at",
                                    register_at
                                )
                                Log.i(TAG, "onResp : register_at :: ${register.register_at}")
                            }
                            val destinationClass: Intent = Intent()
                            // Any action other than "login" falls to the registration branch.
                            if ("login" == register.action) {
                                DebugFlags.saveLoginType(register.register_at, "l")
                                // 跳转首页
                                destinationClass.setClass(
                                    this@GuideActivity,
                                    MainActivity::class.java
                                )
                                // Marks the user as fully registered so later screens skip the
                                // basic-info steps, and commits those flags before MainActivity
                                // starts.
                                PrefUtils.saveBoolean("register_status", false)
                                PrefUtils.saveBoolean("finish_base_infos", true)
                                PrefUtils.commit()
                                EventBusHelper.post(
                                        LoginSuccessEvent(
                                                register.user_id ?: "",
                                                register.token ?: ""
                                        )
                                )
                                AnalyticsSdk.getService(Analytics::class.java)
                                    ?.onEvent("on_wechat_login_ok")
                                startActivity(destinationClass)
                            } else {
                                DebugFlags.saveLoginType("", "r")
                                AnalyticsSdk.getService(Analytics::class.java)
                                    ?.onEvent("on_wechat_auth_ok")
                                if (source == "wechat_sdk_demo_test" && UI_STATE != UI_NORMAL) {
                                    ToastUtil.showTextDefault("登录成功请绑定手机号")
                                }
                                // Setting isLogin before pre-login means that if no local number
                                // can be read, the EventJPush handler opens the full login page.
                                isLogin = true
                                // isLogin = false asks for bind mode, so a returned number puts
                                // the screen into UI_WX.
                                JPushLoginManager.getInstance().preLogin(
                                    this@GuideActivity,
                                    isLogin = false,
                                    isAutoLogin = false,
                                    retry = false
                                )
                            }
                            ApmSdk.getCache().track(
                                "/action/login_or_register"
                            ) {
                                put("tag", "GuideActivity")
                                put("action", register.action)
                                put("result", "success")
                                put("login_type", "Wx")
                                // Reads the DeviceToken header from the request that was actually
                                // sent, or records an empty string when it is absent.
                                put(
                                    "device_token",
                                    response.raw().request().header("DeviceToken") ?: ""
                                )
                            }
                        }
                    } else {
                        AnalyticsSdk.getService(Analytics::class.java)
                            ?.onEvent("error_wechat_login")
                        // Closes the WeChat callback activity so the error is shown over this
                        // screen.
                        AppUtils.finishActivity(this@GuideActivity, WXEntryActivity::class.java)
                        val result = ApiManager.parseResponse<Register>(response)
                        ApmSdk.getCache().track(
                            "/action/login_or_register"
                        ) {
                            put("tag", "GuideActivity")
                            put("result", "error")
                            put("code", result.code.toString())
                            put("login_type", "Wx")
                        }
                        // Error code 50105 gets the cancel-logout hint dialog; every other API
                        // error goes to the generic error display.
                        if (result.code == 50105) {
                            showContentHintDialog(getString(cn.iyidui.R.string.dialog_cancel_wechat_logout_content))
                        } else {

                            ApiManager.showApiResultError(this@GuideActivity, null, result)

                        }
                    }
                }

                override fun onFailure(
                    call: Call<Register>,
                    t: Throwable
                ) {
                    // 微信登录失败
                    setViewAble()
                    // The onFailure path covers transport failures only; HTTP error codes are
                    // handled in onResponse.
                    logWarning(TAG, "onResp :: onFailure message = " + t.message)
                    ApiManager.showNetworkError(this@GuideActivity, "请求失败", t)
                    AnalyticsSdk.getService(Analytics::class.java)
                        ?.onEvent("error_wechat_login")
                    ApmSdk.getCache().track(
                        "/action/login_or_register"
                    ) {
                        put("tag", "GuideActivity")
                        put("result", "fail")
                        put("login_type", "Wx")
                    }
                    // A network failure closes the WeChat callback activity so the user lands
                    // back on this screen and can try again.
                    AppUtils.finishActivity(this@GuideActivity, WXEntryActivity::class.java)
                }
            })
    }


    /**
     * Deferred until privacy is agreed, since pre-login contacts the carrier; isLogin = true
     * selects phone-login mode and retry = true lets the manager try again.
     */
    private fun jpushPreLogin() {
        PrivacyManager.runWhenAgreed("GuideActivity.jpushPreLogin", false) {
            JPushLoginManager.getInstance().preLogin(
                this,
                isLogin = true,
                isAutoLogin = false,
                retry = true
            )
        }
    }

    /**
     * Opens the phone screen as login in UI_PHONE and as bind in UI_WX; in UI_NORMAL nothing
     * happens.
     */
    private fun gotoNewLoginActivity(goLogin: Boolean) {
        if (UI_STATE == UI_PHONE) {
            val intent = Intent(this, NewLoginActivity::class.java)
            intent.putExtra(
                "page_wechat_bind_num",
                LoginPresenter.LoginType.PHONE_LOGIN
            )
            startActivity(intent)
            SensorsTracker.instance.trackViewWithTitle(
                "一键登录",
                "其它方式登录"
            )
        } else if (UI_STATE == UI_WX) {
            val intent = Intent(this, NewLoginActivity::class.java)
            intent.putExtra(
                "page_wechat_bind_num",
                LoginPresenter.LoginType.PHONE_BIND
            )
            startActivity(intent)
        }
    }

    /**
     * Wires every clickable view. Simple buttons go to onClick, while the one-key login button
     * gets its own double-click guard.
     */
    private fun initListener() {
        findViewById<RelativeLayout>(R.id.layout_phoneLogin).setOnClickListener(this)
        findViewById<ImageView>(R.id.wechatLogin).setOnClickListener(this)
        findViewById<ImageView>(R.id.logo1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_other).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_back_wx).setOnClickListener(this)
        // One-key flow: privacy gate, then an empty-number check, then pre-login with isAutoLogin
        // = true, so the resulting EventJPush goes straight into oneKeyLogin.
        loginClickListener = object : NoDoubleClickListener(MIN_CLICK_DELAY_TIME) {
            override fun onNoDoubleClick(view: View?) {
                // The login button itself is passed so agreeing in the dialog replays this same
                // tap.
                if (checkPrivacy(findViewById<TextView>(R.id.tv_login), Scene.JVERIFY_LOGIN)) return
                SensorsTracker.instance.trackViewWithTitle(
                    "登录",
                    findViewById<TextView>(R.id.tv_login).text.toString()
                )
                // The number field is only filled after a pre-login returned a masked number, so
                // an empty field means there is nothing to log in with.
                if (StringUtils.isEmptyString(findViewById<TextView>(R.id.tv_num).text.toString())) {
                    return
                }
                setViewEnable()
                JPushLoginManager.getInstance().preLogin(
                    this@GuideActivity,
                    UI_STATE == UI_PHONE,
                    isAutoLogin = true,
                    retry = false
                )
            }
        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener(loginClickListener)
        //设置默认未勾选
        findViewById<CheckBox>(R.id.cb_privacy).isChecked = false
        // Ticking the box records agreement globally, and both ticking and unticking are mirrored
        // into the auto-login dialog.
        findViewById<CheckBox>(R.id.cb_privacy).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                PrivacyManager.agreePrivacy()
                SensorsTracker.instance.trackViewWithTitle(
                    "登录",
                    "我同意"
                )
            }
            autoLoginDialog?.notifyPrivacyCheck(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        findViewById<Button>(R.id.go_guest_home_btn).setOnClickListener { view ->
            val intent = Intent(this, GuestHomeActivity::class.java)
            // CLEAR_TOP reuses an existing guest home instance from the back stack instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            AnalyticsSdk.getLoginService().track(ClickEvent("游客模式"))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The guest button is hidden unless the home config exists and enables guest mode.
        val homeConfig = GlobalConfigHolder.getV3ModuleConfig().home_config
        if (homeConfig != null && homeConfig.enable_guest_mode) {
            findViewById<Button>(R.id.go_guest_home_btn).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.go_guest_home_btn).visibility = View.GONE
        }
    }

    /**
     * Sets the background, styles the phone button and builds the privacy text in the normal-mode
     * layout, matching notifyNormalPrivacy.
     */
    private fun initView() {
        setLoginBackgroundWithConfig()
        findViewById<TextView>(R.id.tv_phone_login_text)?.paint?.typeface =
            Typeface.DEFAULT_BOLD
        val layoutPhoneLogin =
            findViewById<RelativeLayout>(R.id.layout_phoneLogin)
        layoutPhoneLogin?.setBackgroundResource(cn.iyidui.R.drawable.daltavia_btn_login_bg)
        findViewById<PrivacyTextView>(R.id.tv_privacy).setPrivacyText(
            "我已同意",
            "和",
            "",
            ""
        )
        findViewById<PrivacyTextView>(R.id.tv_privacy).setAppPrivacyThree("", "")
        findViewById<PrivacyTextView>(R.id.tv_privacy)
            .setAppPrivacyOne("《用户服务协议》", H5UrlConfig.agreementUrl)
        findViewById<PrivacyTextView>(R.id.tv_privacy)
            .setAppPrivacyTwo("《用户隐私政策》", H5UrlConfig.privacyUrl)
        findViewById<PrivacyTextView>(R.id.tv_privacy)
            .setPrivacyStyleID(cn.iyidui.R.style.PrivacyTextAppearance2)
        findViewById<PrivacyTextView>(R.id.tv_privacy).setOperatorsShow(false)
        findViewById<PrivacyTextView>(R.id.tv_privacy).setTextColor(Color.parseColor("#99FFFFFF"))
        findViewById<PrivacyTextView>(R.id.tv_privacy).applyText()
        // Hashes the first signing certificate with MD5 and logs it as lowercase hex; 16 digest
        // bytes give a 32-character string because "%02x" pads each byte to two digits.
        val md = MessageDigest.getInstance("MD5")
        val info = packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES
        )
        val cert = info.signatures.first().toByteArray()
        val publicKey = md.digest(cert)

        val hexString = publicKey.joinToString("", transform = {
            "%02x".format(it)
        })
        logWarning("AppSign", "sign = $hexString")
    }

    /**
     * On API 21 and above the layout draws under a transparent status bar; on API 19 and 20 only
     * the translucent status flag is set.
     */
    private fun initWindowTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Every click, matched or not, is reported to the auto-track helper at the end.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Phone login here opens the login screen without the privacy check; the privacy gate
            // applies to the WeChat and one-key paths.
            cn.iyidui.R.id.layout_phoneLogin -> {
                val intent = Intent(this, NewLoginActivity::class.java)
                intent.putExtra(
                    "page_wechat_bind_num",
                    LoginPresenter.LoginType.PHONE_LOGIN
                )
                startActivity(intent)
            }
            cn.iyidui.R.id.wechatLogin -> {
                SensorsTracker.instance.trackViewWithTitle(
                    "登录",
                    " 微信登录注册按钮（4g）"
                )
                if (!checkPrivacy(findViewById<ImageView>(R.id.wechatLogin), Scene.WX_LOGIN)) {
                    setViewEnable()
                    // Clears the phone_auth preference, marking the pending auth as a WeChat
                    // login.
                    PrefUtils.commitBoolean(this, "phone_auth", false)
                    // The state string is echoed back by WeChat and reaches goToNextStep as
                    // source; the reply arrives through WXEntryActivity and the EventState
                    // handler.
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    AppHelper.initWxApi(this).sendReq(req)
                    ToastUtil.showTextDefault("正在跳转到微信")
                    AnalyticsSdk.getService(Analytics::class.java)
                        ?.onEvent("click_btn_wechat_login")
                    InviteDialogGuard.setEnterAppTime()
                    SensorsTracker.instance.trackSensorsEvent(
                        "select_login_type",
                        SensorsModel.build().login_type("wechat")
                    )
                }
            }
            // The logo opens the config screen only in non-publish builds, as checked in
            // showConfigActivity.
            cn.iyidui.R.id.logo1 ->
                showConfigActivity()
            cn.iyidui.R.id.tv_other ->
                //选择登录方式
                gotoNewLoginActivity(false)
            // Leaving the bind panel only clears isLogin; the visible mode changes with the next
            // pre-login result.
            cn.iyidui.R.id.layout_back_wx -> {
                isLogin = false
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    /**
     * Restores the default layout, re-evaluates the WeChat button and switches the privacy text
     * back to the two-document form.
     */
    private fun notifyNormalUI() {
        UI_STATE = UI_NORMAL
        findViewById<RelativeLayout>(R.id.layout_phoneLogin).visibility = View.VISIBLE
        findViewById<View>(R.id.layout_one_key).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_back_wx).visibility = View.GONE
        isSupportWxUI()
        notifyNormalPrivacy()
    }


    /**
     * The one-key panel sits 170dp above the bottom in phone mode and 90dp in bind mode; the
     * slogan shows the carrier brand, or stays empty without an operator.
     */
    private fun notifyPhoneUI(securityNum: String?) {
        UI_STATE = UI_PHONE
        findViewById<View>(R.id.layout_one_key).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_phoneLogin).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_back_wx).visibility = View.GONE
        val layoutParams =
            findViewById<View>(R.id.layout_one_key).layoutParams
        layoutParamsBottom(layoutParams, 170f)
        isSupportWxUI()
        findViewById<TextView>(R.id.tv_slogan).text =
            JPushLoginManager.getInstance().operator?.brandName ?: ""
        findViewById<TextView>(R.id.tv_login).text = "本机号码一键登录"
        findViewById<TextView>(R.id.tv_other).text = "其他手机登录"
        findViewById<TextView>(R.id.tv_num).text = securityNum
        notifyOneKeyPrivacy()
    }

    private fun notifyWXUI(securityNum: String?) {
        // Entering bind mode from another mode unticks privacy, so the user must agree again
        // before binding; repeated calls while already in bind mode keep the current tick.
        if (UI_STATE != UI_WX) findViewById<CheckBox>(R.id.cb_privacy).isChecked = false
        UI_STATE = UI_WX
        findViewById<View>(R.id.layout_one_key).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_other_login).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_back_wx).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_phoneLogin).visibility = View.GONE
        val layoutParams =
            findViewById<View>(R.id.layout_one_key).layoutParams
        layoutParamsBottom(layoutParams, 90f)
        findViewById<TextView>(R.id.tv_slogan).text =
            JPushLoginManager.getInstance().operator?.brandName ?: ""
        findViewById<TextView>(R.id.tv_login).text = "本机号码一键绑定"
        findViewById<TextView>(R.id.tv_other).text = "其他手机绑定"
        findViewById<TextView>(R.id.tv_num).text = securityNum
        notifyOneKeyPrivacy()
    }


    /**
     * Converts the dp value to pixels through DisplayUtils.dp2px and writes it as the bottom
     * margin.
     */
    private fun layoutParamsBottom(
        layoutParams: ViewGroup.LayoutParams,
        margin: Float
    ) {
        val marginLayoutParams =
            (if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else ViewGroup.MarginLayoutParams(
                layoutParams
            ))
        marginLayoutParams.bottomMargin = DisplayUtils.dp2px(margin)
    }


    /**
     * Rebuilds the privacy sentence with the service agreement and privacy policy only; carrier
     * terms are hidden.
     */
    private fun notifyNormalPrivacy() {
        findViewById<PrivacyTextView>(R.id.tv_privacy).setPrivacyText(
            "我已同意",
            "和",
            "",
            ""
        )
        findViewById<PrivacyTextView>(R.id.tv_privacy).setAppPrivacyThree("", "")
        findViewById<PrivacyTextView>(R.id.tv_privacy)
            .setAppPrivacyOne("《用户服务协议》", H5UrlConfig.agreementUrl)
        findViewById<PrivacyTextView>(R.id.tv_privacy)
            .setAppPrivacyTwo("《用户隐私政策》", H5UrlConfig.privacyUrl)
        findViewById<PrivacyTextView>(R.id.tv_privacy)
            .setPrivacyStyleID(cn.iyidui.R.style.PrivacyTextAppearance2)
        findViewById<PrivacyTextView>(R.id.tv_privacy).setOperatorsShow(false)
        findViewById<PrivacyTextView>(R.id.tv_privacy).setTextColor(Color.parseColor("#99FFFFFF"))
        findViewById<PrivacyTextView>(R.id.tv_privacy).applyText()
    }


    /**
     * Same as the normal text but with a different separator and trailing word, and with the
     * carrier's terms switched on, since one-key login goes through the operator.
     */
    private fun notifyOneKeyPrivacy() {
        findViewById<PrivacyTextView>(R.id.tv_privacy).setPrivacyText(
            "我已同意",
            "、",
            "",
            "和"
        )
        findViewById<PrivacyTextView>(R.id.tv_privacy).setAppPrivacyThree("", "")
        findViewById<PrivacyTextView>(R.id.tv_privacy)
            .setAppPrivacyOne("《用户服务协议》", H5UrlConfig.agreementUrl)
        findViewById<PrivacyTextView>(R.id.tv_privacy)
            .setAppPrivacyTwo("《用户隐私政策》", H5UrlConfig.privacyUrl)
        findViewById<PrivacyTextView>(R.id.tv_privacy)
            .setPrivacyStyleID(cn.iyidui.R.style.PrivacyTextAppearance2)
        findViewById<PrivacyTextView>(R.id.tv_privacy).setOperatorsShow(true)
        findViewById<PrivacyTextView>(R.id.tv_privacy).setTextColor(Color.parseColor("#99FFFFFF"))
        findViewById<PrivacyTextView>(R.id.tv_privacy).applyText()
    }

    /**
     * Starts the actual one-key request in the mode chosen by the last pre-login; UI_NORMAL does
     * nothing.
     */
    private fun oneKeyLogin(securityNum: String?) {
        if (UI_STATE == UI_PHONE) {
            JPushLoginManager.getInstance().loginPhone(this, securityNum)
        } else if (UI_STATE == UI_WX) {
            JPushLoginManager.getInstance().loginWx(this, securityNum)
        }
    }


    /**
     * Switches to bind mode showing operatorkey as the number, and hides any loading dialog.
     */
    fun notifyWX(
        securityNum: String?,
        key: String?,
        operatorkey: String?
    ) {
        logWarning(TAG, "UI is notifyWX ")
        setViewAble()
        notifyWXUI(operatorkey)
    }


    /**
     * Switches to phone mode showing operatorkey as the number, and hides any loading dialog.
     */
    fun notifyPhone(
        securityNum: String?,
        key: String?,
        operatorkey: String?
    ) {
        logWarning(TAG, "UI is notifyPhone ")
        setViewAble()
        notifyPhoneUI(operatorkey)
    }


    /**
     * Falls back to the normal layout; after a WeChat registration it also opens the full login
     * page with requestLogin.
     */
    fun notifyNormal(requestLogin: Boolean) {
        logWarning(TAG, "UI is notifyNormal ")
        setViewAble()
        notifyNormalUI()
        if (isLogin) JPushLoginManager.getInstance().gotoLoginPage(
            this,
            requestLogin
        )
    }


    /**
     * Returning from WeChat or another screen re-checks WeChat availability and drops any loading
     * dialog left open by an interrupted flow.
     */
    override fun onResume() {
        logWarning(TAG, "onResume ::")
        super.onResume()
        isSupportWxUI()
        SensorsTracker.instance.trackPage("登录")
        SensorsTracker.instance.trackEvent("我同意")
        setViewAble()
        // 提前获取融云服务器开关
        val cache = CacheStore.cache
        // Copies the rongcloud_status flag into the cache before login finishes, so later startup
        // code can read it from there.
        val v3ModuleConfig = GlobalConfigHolder.getV3ModuleConfig()
        cache.putInt("pre_local_rongcloud_status", v3ModuleConfig.rongcloud_status)
        logVerbose(
            TAG,
            "preInitNim :: RONG_CLOUD_STATUS :: ${v3ModuleConfig.rongcloud_status}"
        )

    }

    /**
     * The WeChat entry shows only when WeChat is installed and the device is not restricted; in
     * bind mode the other-login row is left hidden. INVISIBLE keeps the layout space when WeChat
     * is unavailable.
     */
    fun isSupportWxUI() {
        if (DeviceUtils.isWxInstalled(this) && !DeviceUtils.isRestrictedDevice()) {
            findViewById<ImageView>(R.id.wechatLogin).visibility = View.VISIBLE
            if (UI_STATE != UI_WX) {
                findViewById<RelativeLayout>(R.id.layout_other_login)?.visibility = View.VISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.layout_other_login)?.visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.wechatLogin)?.visibility = View.INVISIBLE
        }
    }


    /**
     * When the locale helper reports a change, the resources getter is read before the system
     * handles the new configuration, which runs the wrapped getResources below.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (LocaleResourcesHelper.shouldUpdate(newConfig)) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Every resource lookup in this activity goes through LocaleResourcesHelper.wrap.
     */
    override fun getResources(): Resources {
        return LocaleResourcesHelper.wrap(super.getResources())
    }

    /**
     * Dismisses the loading dialog before closing; setViewAble skips it once isFinishing is true.
     */
    override fun finish() {
        setViewAble()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        setViewAble()
    }

    /**
     * Intentionally empty: this screen has nothing to refresh.
     */
    override fun getDataWithRefresh() {

    }

    /**
     * Order matters: noBlockExit exits at once, bind mode backs out of binding, and only then does
     * the double-press exit apply.
     */
    override fun onBackPressed() {
        if (noBlockExit) {
            super.onBackPressed()
            return
        }
        // In bind mode, back leaves binding: isLogin is cleared and pre-login reruns with retry,
        // so a missing number lands in normal mode without opening the login page.
        if (UI_STATE == UI_WX) {
            isLogin = false
            JPushLoginManager.getInstance().preLogin(
                this,
                isLogin = false,
                isAutoLogin = false,
                retry = true
            )
            return
        }
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            // On a confirmed exit the guest dialog can still intercept; otherwise the saved scheme
            // URI is cleared before leaving.
            if (shouldGuestDialog()) {
                showGuestDialog()
            } else {
                PrefUtils.commitString(this, "save_schema_uri", "")
                SensorsTracker.instance.trackDefaultEvent()
                super.onBackPressed()
            }
        } else {
            // When the guest dialog will appear on the second press, the exit toast is skipped.
            if (!shouldGuestDialog()) {
                ToastUtil.showText("再按一次退出程序")
            }
            mBackPressed = System.currentTimeMillis()
        }
    }

    /**
     * True only on unrestricted devices with WeChat installed and the back_wechat_one_click_login
     * config set to "1"; a null config gives false.
     */
    private fun shouldGuestDialog(): Boolean {
        if (DeviceUtils.isRestrictedDevice()) return false
        if (v3ModuleConfig == null) {
            v3ModuleConfig = PrefUtils.getV3ModuleConfig(this)
        }
        return DeviceUtils.isWxInstalled(this) && "1" == v3ModuleConfig?.back_wechat_one_click_login
    }

    /**
     * Offers WeChat login once more before exiting; only the close button leaves, calling the base
     * back handling directly so the double-press check is bypassed.
     */
    private fun showGuestDialog() {
        val commonLoginDialog = CommonLoginDialog(this, true)
        // The WeChat button passes through the privacy gate, which replays this click after the
        // user agrees.
        commonLoginDialog.setWechatView {
            if (checkPrivacy(
                    it,
                    Scene.WX_LOGIN
                )
            ) return@setWechatView
            commonLoginDialog.gotoWeiXin()
        }
        commonLoginDialog.setTitle("一键登录体验产品")
        commonLoginDialog.setCloseView {
            if (!isFinishing) super@GuideActivity.onBackPressed()
        }
        // The dialog cannot be dismissed by tapping outside, so the user must pick WeChat or
        // close.
        commonLoginDialog.setOutSideCancel(false)
        commonLoginDialog.show()
        SensorsTracker.instance.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build().common_popup_position("center").common_popup_type("微信一键登录")
                .title(SensorsTracker.instance.currentPageName)
        )
    }


    override fun onStart() {
        super.onStart()
        // Scrolls toward position Int.MAX_VALUE / 2 (1073741823), a target far away, so the
        // background keeps moving while the screen is visible; onStop halts it.
        findViewById<RecyclerView>(R.id.guide_rv).smoothScrollToPosition(Int.MAX_VALUE / 2)
    }

    override fun onStop() {
        logWarning(TAG, "onPause ::")
        super.onStop()
        findViewById<RecyclerView>(R.id.guide_rv).stopScroll()
    }

    /**
     * Reports how long the login page was on screen, keyed by its event count.
     */
    override fun onPause() {
        logWarning(TAG, "onPause ::")
        super.onPause()
        SensorsTracker.instance.trackScreenStayDuration(
            SensorsTracker.instance
                .getEventCount("登录")
        )
    }


    /**
     * Receives the WeChat auth result: "guide" carries the code and echoed state, "user_cancel"
     * means the user backed out, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: EventState) {
        logWarning("WXEntryActivity", TAG + " -> onMessageEvent :: msg = " + msg.msg)
        when (msg.msg) {
            "guide" -> {
                setViewEnable()
                goToNextStep(msg.code, msg.state)
            }
            "user_cancel" -> setViewAble()
            else -> Unit
        }
    }

    /**
     * Carries a code for the pre-login API; posted by other components to ask whether the user can
     * log in silently.
     */
    data class EventPreLogin(var code: String?) : EventBaseModel()

    /**
     * Asks the server whether the code maps to an existing account; only a successful "login"
     * result shows the auto-login dialog. Network failures are ignored, and HTTP errors are
     * surfaced only in debug mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun apiPreLoginOnce(msg: EventPreLogin?) {
        if (!ActivityChecker.isAvailable(this)) return
        ApiManager.getInstance().preLogin(msg?.code).enqueue(object : Callback<Register> {
            override fun onResponse(call: Call<Register>?, response: Response<Register>?) {
                // The response can arrive after the activity is gone, so it is checked again
                // before any UI work.
                if (!ActivityUtils.isAlive(this@GuideActivity)) return
                if (response != null && response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.authSuccess() && "login" == body.action) {
                        showAutoLoginDialog(body)
                    }
                } else if (DebugFlags.isDebugMode()) {
                    ApiManager.handleResponseSimple(this@GuideActivity, response)
                }
            }

            override fun onFailure(call: Call<Register>?, t: Throwable?) {
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveV3ModuleConfigEvent(event: EventEmpty?) {
        logWarning(TAG, "receiveV3ModuleConfigEvent ::")
        if (UI_STATE == UI_NORMAL) {
            notifyNormalPrivacy()
        } else {
            notifyOneKeyPrivacy()
        }
    }


    /**
     * The dialog and its listener are built on the first call only. Later calls refresh the
     * nickname and avatar, while the login action keeps the Register passed when the dialog was
     * first created.
     */
    private fun showAutoLoginDialog(body: Register) {
        if (autoLoginDialog == null) {
            autoLoginDialog = AutoLoginBottomDialog(
                this,
                object : AutoLoginBottomDialog.AutoLoginListener {
                    override fun onLoginClick() {
                        // Logging in from the dialog also needs privacy agreement; the privacy
                        // dialog replays nothing here because no view is passed.
                        if (checkPrivacy(
                                scene = Scene.AUTO_LOGIN
                            )
                        ) return
                        body.doSaveFile()
                        ExtCurrentMember.save(this@GuideActivity, body)
                        EventBusHelper.post(
                                LoginSuccessEvent(
                                        body.user_id ?: "",
                                        body.token ?: ""
                                )
                        )
                        val intent = Intent(this@GuideActivity, MainActivity::class.java)
                        startActivity(intent)
                        this@GuideActivity.finish()
                    }

                    override fun onPrivacyChecked(isChecked: Boolean) {
                        findViewById<CheckBox>(R.id.cb_privacy).isChecked = isChecked
                        SensorsTracker.instance.trackViewWithTitle(
                            "登录",
                            "我同意"
                        )
                        PrivacyManager.agreePrivacy()

                    }
                })
        }
        autoLoginDialog?.setView(body.nickname, body.avatar.url)
        autoLoginDialog?.show()
    }


    /**
     * Returns without doing anything in publish builds; otherwise opens the config screen.
     */
    private fun showConfigActivity() {
        logWarning(
            TAG, "showConfigActivity :: is_publish = ${AppConfig.IS_PUBLISH}"
        )
        if (AppConfig.IS_PUBLISH) return

        ConfigLauncher.openConfig(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the phone-permission request code triggers the market report.
        if (requestCode == PHONE_PERMISSION_CODE) postMarketInfo(reportScene)
    }

    // 只上报一次
    private fun postMarketInfo(marketScene: Scene) {
        // Both callers, privacy agreement and the permission result, can fire, so the flag keeps
        // the report to a single run.
        if (hasReport) {
            logWarning(TAG, "postMarketInfo :: already reported")
            return
        } else {
            logWarning(TAG, "postMarketInfo :: report")
        }

        // 上报设备id
        AppUtils.postDeviceIdAsync()

        // 延迟 2 秒上报
        val delayTime = 2000L
        // The activation report runs 2000 ms later with push parameters from the launch intent and
        // the given scene. hasReport is set right away, so a second call inside those 2 seconds is
        // already blocked.
        ThreadUtils.postOrRun(delayTime) {
            logWarning("GuideActivity", "reportActive ::")
            MarketSdk.getCache()
                .reportActive(
                    SchemeIntentModule.buildSystemPushParams(SchemeIntentModule.getSystemPushIntent(intent)),
                    marketScene
                )
        }

        hasReport = true
    }


    /**
     * Tries three background sources in order and records which one won in picSource: 1 for the
     * channel config, 2 for the UI config images, 0 for none, which falls through to the built-in
     * scrolling default. Each outcome sends one show event.
     */
    private fun setLoginBackgroundWithConfig() {
        val instance = UIConfigureManager.getInstance()
        var picSource = 0
        val configureWrapper = instance.getChannelConfig()
        //首先判断新版本是否存在
        val loginBgUrl: String? = configureWrapper?.result?.login_page?.login_bg_image
        val scrollStatus: String? = configureWrapper?.result?.login_page?.is_slide
        // The channel source needs both a non-empty URL and a slide flag; is_slide "0" scrolls and
        // any other value, such as "1", shows the image static.
        if (loginBgUrl?.isNotEmpty() == true && scrollStatus != null) {
            //加载新版本的资源
            val configureImageLoader = ConfigureImageLoader.getInstance(this)
            val bitmap = configureImageLoader?.loadImage(loginBgUrl)
            if (bitmap != null) {
                if ("0" == scrollStatus) {
                    showScrollableBackground(bitmap)
                } else {
                    showStaticBackground(bitmap)
                }
                picSource = 1
                SensorsTracker.instance.trackJsonEvent(
                    "android_login_bg_show",
                    SensorsJsonObject.build()
                        .put("android_login_bg_url", loginBgUrl)
                        .put("android_login_bg_from", "channel")
                        .put("android_login_bg_is_scroll", scrollStatus)
                )
            }
        }
        if (picSource == 0) {
            //加载旧版本的资源
            var bitmap: Bitmap? = ConfigureUiUtils.loadActiveBitmap(this, "login_bg_image")
            val imageUrlInfo = instance.getImageInfo("login_bg_image")
            var imageUrl: String? = imageUrlInfo?.activeImage
            // In the UI config source the active image wins; without it the normal image and its
            // URL are used instead. This source always scrolls.
            if (bitmap == null) {
                bitmap = ConfigureUiUtils.loadNormalBitmap(this, "login_bg_image")
                val imageUrlInfo1 = instance.getImageInfo("login_bg_image")
                imageUrl = imageUrlInfo1?.normalImage
            }
            if (bitmap != null) {
                showScrollableBackground(bitmap)
                picSource = 2
                SensorsTracker.instance.trackJsonEvent(
                    "android_login_bg_show",
                    SensorsJsonObject.build()
                        .put("android_login_bg_url", imageUrl)
                        .put("android_login_bg_from", "uiconfig")
                        .put("android_login_bg_is_scroll", "0")
                )
            }
        }
        if (picSource == 0) {
            //如果都不存在展示默认的资源
            showScrollableBackground(null)
            SensorsTracker.instance.trackJsonEvent(
                "android_login_bg_show",
                SensorsJsonObject.build()
                    .put("android_login_bg_url", "")
                    .put("android_login_bg_from", "default")
                    .put("android_login_bg_is_scroll", "0")
            )
        }
    }

    private fun showStaticBackground(bitmap: Bitmap?) {
        findViewById<ResizeableImageView>(R.id.iv_static_bg).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.guide_rv).visibility = View.GONE
        findViewById<ResizeableImageView>(R.id.iv_static_bg).setImageBitmap(bitmap)
    }

    /**
     * Creates a fresh adapter and layout manager on every call, so the RecyclerView always shows
     * the latest bitmap; a null bitmap leaves the default drawing to the adapter.
     */
    private fun showScrollableBackground(bitmap: Bitmap?) {
        findViewById<ResizeableImageView>(R.id.iv_static_bg).visibility = View.GONE
        findViewById<RecyclerView>(R.id.guide_rv).visibility = View.VISIBLE
        adapter = GuideBgScrollAdapter(this)
        adapter?.bitmap = bitmap
        mLinearLayoutManager = ScrollLinerLayoutManger(this)
        findViewById<RecyclerView>(R.id.guide_rv).layoutManager = mLinearLayoutManager
        findViewById<RecyclerView>(R.id.guide_rv).adapter = adapter
    }

    /**
     * Dismisses the loading dialog if it is showing; does nothing while the activity is finishing.
     */
    fun setViewAble() {
        if (!isFinishing) {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * Creates the loading dialog on first use and shows it unless it is already up, so repeated
     * calls never stack dialogs.
     */
    fun setViewEnable() {
        if (!isFinishing) {
            if (loadingDialog == null) {
                loadingDialog = CommonLoadingDialog(this)
            }
            if (loadingDialog?.isShowing != true) {
                loadingDialog?.show()
            }
        }
    }

    /**
     * Skips when the activity is unavailable or a hint is already showing, so the close-account
     * and 50105 hints never overlap.
     */
    private fun showContentHintDialog(hint: String) {
        if (!ActivityChecker.isAvailable(this)) return
        if (mCancelLogoutDialog?.isShowing == true) return
        mCancelLogoutDialog = CustomTextHintDialog(this)
            .setTitleText(hint)
            .setSingleBtText(getString(cn.iyidui.R.string.dialog_cancel_wechat_logout_single))
        mCancelLogoutDialog?.show()
    }


    /**
     * Handles a pre-login result: a non-empty number selects bind mode when event.isLogin is false
     * and phone mode when true, and isAutoLogin continues straight into oneKeyLogin. An empty
     * number returns to normal mode and, after a WeChat registration, opens the login page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJPush) {
        logInfo(TAG, "onMessageEvent :: event = $event")
        setViewAble()
        if (!StringUtils.isEmptyString(event.securityNum)) {
            val operator = event.securityNum
            if (!event.isLogin) {
                notifyWXUI(operator)
            } else {
                notifyPhoneUI(operator)
            }
            // Auto login is set when the one-key button started this pre-login, so the tap
            // finishes without a second press.
            if (event.isAutoLogin) {
                setViewEnable()
                oneKeyLogin(operator)
            }
        } else {
            notifyNormalUI()
            if (isLogin) JPushLoginManager.getInstance().gotoLoginPage(
                this,
                event.isLogin
            )
        }
    }


}
