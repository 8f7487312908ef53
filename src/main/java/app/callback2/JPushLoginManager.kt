/*
 * Runs one-key phone-number login through the JVerification SDK: it initializes the SDK,
 * pre-fetches the device number, requests an auth token, and posts that token to the backend with
 * a sign derived from the number. checkOrInit gates each pre-login, and its SDK callback sets the
 * shared init flags and drains callers that queued while init was running. Companion bridge
 * functions take SDK result codes and either post the token (login, WeChat auth bind, member bind)
 * or fall back to the manual login page. The nested Retrofit callbacks persist the returned
 * Register, write prefs, start the next screen and close login activities. A 50105 error opens a
 * cancel-logout dialog whose callback repeats pre-login and auth.
 */
package app.callback2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import api.ApiManager
import app.AppUtils
import app.TrackHelper
import app.analytics.Analytics
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.apm.ApmSdk
import app.common2.ToastUtil
import app.eventbus.EventBusHelper
import app.login.presenter.LoginPresenter
import app.logout.cancel.CancelLogoutDialogHelper
import app.util5.DebugFlags
import app.util5.PrefUtils
import app.util5.logAssert
import app.util5.logDebug
import app.util5.logInfo
import app.util5.logWarning
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.VerifyListener
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.Md5Utils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.doSaveFile
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.login.GuideActivity
import com.daltavia.ui.login.NewLoginActivity
import com.daltavia.ui.login.NewUIBaseInfoActivity
import com.daltavia.ui.login.bean.CancelLogoutRequestBody
import com.daltavia.ui.login.bean.JpushBody
import com.daltavia.ui.login.bean.OperatorsBean
import com.daltavia.ui.me.bean.Register
import event.EventJPush
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import me.daltavia.wxapi.WXEntryActivity
import events.LoginSuccessEvent

/**
 * Reached through the lazy instance below, so the init flags, pre-login guard and operator state
 * of that one object are what every caller of instance or getInstance() sees.
 */
class JPushLoginManager {
    companion object {
        /**
         * Lives in the companion so the nested callback classes can log under the same tag.
         */
        val TAG = JPushLoginManager::class.java.simpleName
        @get:JvmName("lazyInstance")
        val instance: JPushLoginManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JPushLoginManager() }

        @JvmStatic
        fun getInstance(): JPushLoginManager = instance

        /**
         * Handles a loginAuth result for phone login. Code 6000 with verification enabled posts
         * the token (content) as a "login" request, tracks the click, and clears the SDK pre-login
         * cache so the next attempt fetches a fresh number. Any other code, e.g. 6001, opens the
         * manual login page with true and shows a toast, tracking the code as the fail reason.
         */
        @JvmStatic
        fun phoneLoginBridge(owner: JPushLoginManager, context: Context, jPushNumber: String?, code: Int, content: String?, operator: String?) {
            logInfo(TAG, "loginPhone :: code = $code, content = $content, operator = $operator")
            if (owner.isPhoneLoginCode(code, context)) {
                owner.postPhoneAuth(context, content, jPushNumber)
                SensorsTracker.trackSensorsEvent("login_button_click", SensorsModel.build().is_dirictly(true))
                owner.trackOneKeyLogin("授权登录", "注册页", true, "成功")
                owner.clearPreLoginCache(context)
            } else {
                owner.gotoLoginPage(context, true)
                ToastUtil.showTextDefault("一键登录失败，请手动输入")
                owner.trackOneKeyLogin("授权登录", "注册页", false, code.toString())
            }
        }

        /**
         * Same routing as phoneLoginBridge, but a success binds the token to the current member
         * through postWxAuth, and a failure opens the login page with false; the tracked scene
         * differs too.
         */
        @JvmStatic
        fun wxLoginBridge(owner: JPushLoginManager, context: Context, jPushNumber: String?, code: Int, content: String?, operator: String?) {
            logInfo(TAG, "loginWX :: code = $code, content = $content, operator = $operator")
            if (owner.isPhoneLoginCode(code, context)) {
                owner.postWxAuth(context, content, jPushNumber)
                SensorsTracker.trackSensorsEvent("login_button_click", SensorsModel.build().is_dirictly(true))
                owner.trackOneKeyLogin("授权登录", "认证页", true, "成功")
                owner.clearPreLoginCache(context)
            } else {
                owner.gotoLoginPage(context, false)
                ToastUtil.showTextDefault("一键登录失败，请手动输入")
                owner.trackOneKeyLogin("授权登录", "认证页", false, code.toString())
            }
        }

        /**
         * On success binds the phone via "member_bind" and hands the response to the caller's
         * Retrofit callback. On failure it does not navigate: it passes the raw SDK code to
         * preLoginCallback.fail and leaves the reaction to the caller.
         */
        @JvmStatic
        fun phoneAuthBridge(owner: JPushLoginManager, context: Context, jPushNumber: String?, callback: Callback<Register>?, preLoginCallback: ResultCallback, code: Int, content: String?, operator: String?) {
            logInfo(TAG, "loginPhone  code = $code content = $content  operator = $operator")
            if (owner.isPhoneLoginCode(code, context)) {
                owner.bindPhone(context, content, jPushNumber, callback)
                owner.trackOneKeyLogin("授权登录", "认证页", true, "成功")
                owner.clearPreLoginCache(context)
            } else {
                preLoginCallback.fail(code)
                owner.trackOneKeyLogin("授权登录", "认证页", false, code.toString())
            }
        }
        /**
         * Number from the latest preLogin or preLoginDeprecated result. It is overwritten even
         * when that pre-login failed, and is later used to build the hard_code sign in the
         * cancel-logout flow.
         */
        var securityNum: String? = ""
        /**
         * True only after the SDK init callback returned 8000. Its setter is private, so only
         * checkOrInit changes it.
         */
        var initSuccess: Boolean = false
            private set
        /**
         * Stays -1 until init completes. After that it holds the last init code, which is reported
         * as the failure reason when pre-login is asked for without a successful init.
         */
        var initCode: Int = -1
            private set
    }

    /**
     * Allows one SDK pre-login at a time from preLoginDeprecated and preLoginInternal. A call made
     * while it is set is dropped without any callback or event. The SDK result handler clears it.
     * requestPreLogin does not use it.
     */
    @Volatile
    private var isPreLoginRunning: Boolean = false

    /**
     * Set true once the init callback has run, whether init succeeded or not; only together with
     * initSuccess does it mean the SDK is ready.
     */
    @Volatile
    var isInitialized: Boolean = false
        private set

    /**
     * True between starting JVerificationInterface.init and its callback; callers arriving in this
     * window are queued instead of starting a second init.
     */
    @Volatile
    private var isInitializing = false
    /**
     * Callers waiting on an init in progress. Each is invoked once with initSuccess, then the list
     * is cleared. All access happens under initCallbackLock.
     */
    private val initCallbacks: ArrayList<(isSuccess: Boolean) -> Unit> = ArrayList()
    private val initCallbackLock = Any()
    /**
     * Remembers the last reported operator code so updateOperator rebuilds operatorsBean only when
     * the code changes.
     */
    private var lastOperator = ""
    /**
     * Null until a pre-login reports one of the three recognized operator codes. An unrecognized
     * code leaves the previous value in place.
     */
    var operatorsBean: OperatorsBean? = null
        private set

    val operator: OperatorsBean?
        get() = operatorsBean

    /**
     * With no number, the sign is "1" when DeviceUtil reports a SIM and "0" otherwise. With a
     * number, it is the lower-cased result of Md5Utils.getSign on it. Example: null becomes "",
     * and on a device with a SIM the sign is "1".
     */
    private fun getJpushSign(context: Context, jPushNumber: String?): String {
        var jpushNumber: String = jPushNumber ?: ""
        return if (TextUtils.isEmpty(jpushNumber)) {
            if (DeviceUtil.hasSim(context)) {
                // 有 sim 卡
                "1"
            } else {
                // 没有 sim 卡
                "0"
            }
        } else {
            Md5Utils.getSign(jpushNumber).toLowerCase()
        }
    }

    @Deprecated(message = "use preLogin(context, isLogin, isAutoLogin) instead")
    fun preLoginDeprecated(context: Context, resultCallback: ResultCallback?) {
        // The isSuccess argument is ignored. The shared flags are read again instead, which gives
        // the same decision whether this block runs at once, from the init callback, or from the
        // queue.
        checkOrInit(context) { isSuccess ->
            if (isInitialized && initSuccess) {
                if (!isPreLoginRunning) {
                    isPreLoginRunning = true
                    logWarning(TAG, "jPushPreLogin(Deprecated) ::")
                    JVerificationInterface.preLogin(context, 3000) { code, content, operator, jPushNum ->
                        isPreLoginRunning = false
                        logWarning(TAG, "jPushPreLogin(Deprecated) :: code = $code, content = $content, operator = $operator, securityNum = $jPushNum")
                        // Operator and securityNum are updated before the result is judged. A
                        // failed pre-login therefore still overwrites securityNum, possibly with
                        // null.
                        updateOperator(operator)
                        securityNum = jPushNum
                        if (isPreLoginCode(code, context) && !TextUtils.isEmpty(jPushNum)) {
                            // 获取预取号成功
                            resultCallback?.success(jPushNum!!)
                            trackOneKeyLogin("获取预取号", "认证页", true, "成功")
                        } else {
                            // 获取预取号失败
                            resultCallback?.fail(code)
                            trackOneKeyLogin("获取预取号", "认证页", false, code.toString())
                        }
                    }
                } else {
                    logInfo(TAG, "jPushPreLogin(Deprecated) :: is performing")
                }
            } else {
                // The stack trace built from a fresh RuntimeException is only logged. It shows
                // which caller asked for pre-login before a usable init.
                logDebug(TAG, "jPushPreLogin(Deprecated) :: not init or init with failure : isInitialized = $isInitialized, initSuccess = $initSuccess, call = ${Log.getStackTraceString(RuntimeException())}")
                // Init is missing or failed on this path, so the caller gets a failure with the
                // init code.
                resultCallback?.fail(initCode)
                trackOneKeyLogin("获取预取号", "认证页", false, initCode.toString())
            }
        }
    }

    /**
     * Results go out as EventJPush: the number on success, "" on failure. Each event carries
     * isLogin and isAutoLogin so subscribers can tell requests apart. A call skipped because
     * another pre-login is running posts nothing.
     */
    fun preLogin(context: Context, isLogin: Boolean, isAutoLogin: Boolean, retry: Boolean) {
        checkOrInit(context) { isSuccess ->
            preLoginInternal(context, isLogin, isAutoLogin, retry)
        }
    }

    /**
     * Unlike preLoginDeprecated, success here needs only code 7000 with verification enabled; an
     * empty number is still posted as a success event.
     */
    private fun preLoginInternal(context: Context, isLogin: Boolean, isAutoLogin: Boolean, retry: Boolean) {
        if (isInitialized && initSuccess) {
            if (!isPreLoginRunning) {
                isPreLoginRunning = true
                logWarning(TAG, "jPushPreLoginInternal :: isLogin = $isLogin, isAutoLogin = $isAutoLogin, allowRetry = $retry")
                JVerificationInterface.preLogin(context, 3000) { code, content, operator, jPushNum ->
                    isPreLoginRunning = false
                    logInfo(TAG, "jPushPreLoginInternal :: code = $code, content = $content, operator = $operator, securityNum = $jPushNum")
                    updateOperator(operator)
                    securityNum = jPushNum
                    if (isPreLoginCode(code, context)) {
                        // 获取预取号成功
                        EventBusManager.post(EventJPush(jPushNum, isLogin, isAutoLogin))
                        trackOneKeyLogin("获取预取号", "注册页", true, "成功")
                    } else {
                        // 获取预取号失败
                        if (code == 2005 && retry) {
                            // 获取预取号失败，尝试再次获取
                            logAssert(TAG, "jPushPreLoginInternal :: failed with 2005, attempt retry...")
                            // Re-entering through preLogin runs checkOrInit again. Because init
                            // already succeeded, that check calls straight back into
                            // preLoginInternal, and isPreLoginRunning was cleared above.
                            preLogin(context, isLogin, isAutoLogin, false)
                        } else {
                            EventBusManager.post(EventJPush("", isLogin, isAutoLogin))
                            trackOneKeyLogin("获取预取号", "注册页", false, code.toString())
                        }
                    }
                }
            } else {
                // The dropped caller's flags are lost. Subscribers see only the event of the
                // running request, which carries that request's isLogin and isAutoLogin.
                logAssert(TAG, "jPushPreLoginInternal :: requesting, skipped")
            }
        } else {
            logDebug(TAG, "jPushPreLoginInternal :: not init or init with failure : isLogin = $isLogin, isAutoLogin = $isAutoLogin, isInitialized = $isInitialized, initSuccess = $initSuccess")
            // preLogin failed callback
            EventBusManager.post(EventJPush("", isLogin, isAutoLogin))
            trackOneKeyLogin("获取预取号", "注册页", false, initCode.toString())
        }
    }

    /**
     * Single place where an auth token is requested. It serves the three public login methods and
     * the cancel-logout flow, always with the same 3000 argument.
     */
    private fun loginAuth(context: Context, listener: VerifyListener) {
        JVerificationInterface.loginAuth(context, 3000, listener)
    }

    /**
     * Does not call checkOrInit itself, so init is not started here.
     */
    public fun loginPhone(context: Context, jPushNumber: String?) {
        logWarning(TAG, "loginPhone :: jpushNumber = $jPushNumber")
        loginAuth(context, ContextVerifyListener(this, context, jPushNumber))
    }

    public fun loginWx(context: Context, jPushNumber: String?) {
        logWarning(TAG, "loginWX :: jpushNumber = $jPushNumber")
        loginAuth(context, SimpleVerifyListener(this, context, jPushNumber))
    }

    /**
     * The caller supplies both the Retrofit callback for the bind request and the ResultCallback
     * that receives a failed auth code.
     */
    fun loginAndBindPhone(context: Context, jPushNumber: String?, preLoginCallback: ResultCallback, callback: Callback<Register>?) {
        logWarning(TAG, "loginPhone  jpushNumber = $jPushNumber")
        logDebug(TAG, "onTokenSuccess: unmeng :: jpushNumber =  $jPushNumber")
        loginAuth(context, FullVerifyListener(this, context, jPushNumber, callback, preLoginCallback))
    }

    /**
     * Posts action "member_bind" with an empty id. The response goes straight to the caller's
     * callback, and this class does not handle it further.
     */
    private fun bindPhone(context: Context, token: String?, jPushNumber: String?, callback: Callback<Register>?) {
        val body = JpushBody().apply {
            jiguang = JpushBody.JpushPostBody().apply {
                loginToken = token
            }
        }
        ApiManager.getInstance().authJiguang("member_bind", "", getJpushSign(context, jPushNumber), body)
            .enqueue(callback)
    }

    /**
     * Needs a stored current member and a non-empty token. If either is missing, it opens the
     * login page with true and makes no request. The log masks a present token as "***".
     */
    private fun postPhoneAuth(context: Context, token: String?, jPushNumber: String?) {
        logWarning(TAG, "postPhoneAuth :: token = ${if (TextUtils.isEmpty(token)) "" else "***"}, jPushNumber = $jPushNumber")
        if (ExtCurrentMember.mine(context) != null && !TextUtils.isEmpty(token)) {
            val body = JpushBody().apply {
                jiguang = JpushBody.JpushPostBody().apply {
                    loginToken = token
                }
            }
            ApiManager.getInstance().authJiguang("login", "", getJpushSign(context, jPushNumber), body)
                .enqueue(PhoneAuthCallback(context, this))
        } else {
            gotoLoginPage(context, true)
        }
    }

    /**
     * Binds the token to the current member's auth_id with action "auth_bind". A missing member
     * and an empty token both end at the login page with false.
     */
    private fun postWxAuth(context: Context, token: String?, jPushNumber: String?) {
        logWarning(TAG, "postWxAuth :: token = ${if (TextUtils.isEmpty(token)) "" else "***"}, jpushNumber = $jPushNumber")
        ExtCurrentMember.mine(context)?.let { currentMember ->
            if (!TextUtils.isEmpty(token)) {
                val body = JpushBody().apply {
                    jiguang = JpushBody.JpushPostBody().apply {
                        loginToken = token
                    }
                }
                ApiManager.getInstance().authJiguang("auth_bind", currentMember.auth_id, getJpushSign(context, jPushNumber), body)
                    .enqueue(WxAuthCallback(context, this))
            } else {
                gotoLoginPage(context, false)
            }
        } ?: gotoLoginPage(context, false)
    }

    // 本机取号
    private fun requestPreLogin(context: Context, listener: PreLoginListener) {
        // Used only by the cancel-logout flow. It skips the isPreLoginRunning guard and does not
        // itself store securityNum or the operator.
        JVerificationInterface.preLogin(context, 3000, listener)
    }

    /**
     * Called after each successful auth in this class, so the next login needs a fresh pre-login.
     */
    private fun clearPreLoginCache(context: Context) {
        JVerificationInterface.clearPreLoginCache(context)
    }

    /**
     * failReason is "成功" on success, otherwise the SDK or init code as a string, e.g. "2005" or
     * "-1".
     */
    private fun trackOneKeyLogin(procedure: String, scene: String, isSuccess: Boolean, failReason: String) {
        SensorsTracker.trackJsonEvent("one_click_login", SensorsJsonObject.build()
            .put("one_click_login_procedure", procedure)
            .put("one_click_login_is_success", isSuccess)
            .put("one_click_login_scene", scene)
            .put("one_click_login_fail_reason", failReason)
        )
    }

    /**
     * Does nothing for non-Activity contexts such as an application context.
     */
    private fun finishActivity(context: Context?) {
        if (context is Activity) {
            context.finish()
        }
    }

    /**
     * Null or empty codes are ignored. A repeated code is skipped. An unrecognized code updates
     * lastOperator but keeps the old bean. Example: "CM", then "CM" again does nothing; then "XX"
     * sets lastOperator to "XX" while operatorsBean still holds the "CM" terms.
     */
    private fun updateOperator(operator: String?) {
        if (TextUtils.isEmpty(operator)) return
        if (lastOperator != operator) {
            lastOperator = operator ?: ""
            when (operator) {
                "CM" -> {
                    // 中国移动
                    operatorsBean = OperatorsBean(
                        title = "中国移动提供认证服务",
                        name = "中国移动认证服务条款",
                        url = "https://wap.cmpassport.com/resources/html/contract.html",
                    )
                }
                "CU" -> {
                    // 中国联通
                    operatorsBean = OperatorsBean(
                        title = "中国联通提供认证服务",
                        name = "联通统\u2f00认证服务条款",
                        url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true",
                    )
                }
                "CT" -> {
                    // 中国电信
                    operatorsBean = OperatorsBean(
                        title = "天翼帐号提供认证服务",
                        name = "天翼帐号服务与隐私协议",
                        url = "https://ctaccount.21cn.com/agreementList.html?hidetop=true&appKey=",
                    )
                }
            }
        }
    }

    /**
     * Auth counts as successful only for code 6000 when the SDK also reports verification enabled
     * at that moment, so a 6000 can still take the failure path.
     */
    private fun isPhoneLoginCode(code: Int, context: Context): Boolean {
        return code == 6000 && JVerificationInterface.checkVerifyEnable(context)
    }

    /**
     * Same rule for pre-login, with code 7000.
     */
    private fun isPreLoginCode(code: Int, context: Context): Boolean {
        return code == 7000 && JVerificationInterface.checkVerifyEnable(context)
    }

    /**
     * Three states. Ready: cb runs at once with true. Init running: cb is queued, or run directly
     * if init finished meanwhile. Otherwise a new init starts. The last case also covers a failed
     * earlier init, so every call after a failure tries init again.
     */
    fun checkOrInit(context: Context, cb: (isSuccess: Boolean) -> Unit) {
        if (isInitialized && initSuccess) {
            logInfo(TAG, "checkOrInit :: already init success")
            cb.invoke(true)
            return
        }

        if (isInitializing) {
            // isInitializing is read without the lock, so isInitialized is checked again inside
            // it. The init callback sets isInitialized before taking the lock to drain, so a
            // callback added here while it is false is still drained, and none is lost.
            synchronized(initCallbackLock) {
                if (!isInitialized) {
                    logInfo(TAG, "checkOrInit :: is initializing, enqueue callback")
                    initCallbacks.add(cb)
                } else {
                    logInfo(TAG, "checkOrInit :: is initializing, but is done, invoke callback")
                    cb.invoke(initSuccess)
                }
            }
        } else {
            // Reset before starting, so that after a failed init the ready check and queue logic
            // read this attempt as still in progress.
            isInitialized = false
            isInitializing = true
            logWarning(TAG, "checkOrInit :: start...")
            JVerificationInterface.setDebugMode(false)
            JVerificationInterface.init(context, 3000) { code, msg ->
                isInitialized = true
                isInitializing = false
                initSuccess = code == 8000
                initCode = code
                logInfo(TAG, "checkOrInit :: code = $code, msg = $msg, success = $initSuccess")
                // The caller that started init is invoked outside the lock and never enters the
                // queue; the queued callers run after it.
                cb.invoke(initSuccess)
                synchronized(initCallbackLock) {
                    for (callback in initCallbacks) {
                        callback.invoke(initSuccess)
                    }
                    initCallbacks.clear()
                }
            }
        }
    }

    /**
     * Handles the response to the "login" request from postPhoneAuth. owner is used to show the
     * cancel-logout dialog or fall back to the login page.
     */
    class PhoneAuthCallback(val context: Context, val owner: JPushLoginManager) : Callback<Register> {
        override fun onResponse(call: Call<Register>?, response: Response<Register>?) {
            logWarning(TAG, "postPhoneAuth :: onResponse :: sucess = ${response?.isSuccessful}")

            // Nothing is persisted or shown once the context is no longer alive, including the
            // analytics below.
            if (!ActivityUtils.isAlive(context)) {
                return
            }

            // 恢复点击
            if (context is GuideActivity) {
                context.setViewAble()
            }
            if (response != null && response.isSuccessful) {
                val data: Register? = response.body()
                if (data != null) {
                    // The Register is saved to file, and the current member is marked
                    // phone-validated with the returned user_id, before both records are saved.
                    data.doSaveFile()
                    Log.i(TAG, "apiPutValidate :: onResponse $data")
                    val member = ExtCurrentMember.mine(context)
                    member.phoneValidate = true
                    member.id = data.user_id
                    ExtCurrentMember.save(context, member)
                    ExtCurrentMember.save(context, data)
                    if (!TextUtils.isEmpty(data.register_at)) {
                        PrefUtils.commitString(context, "user_register_at", data.register_at)
                        Log.i(TAG, "apiPutValidate : register_at :: ${data.register_at}")
                    }
                    val analytics = AnalyticsSdk.getService(Analytics::class.java)
                    analytics?.onEvent("success_phone_login")
                    val intent = Intent()
                    Log.e(TAG, "" + data.action)
                    // Action "login" means an existing account: MainActivity, base-info and
                    // register flags, and a LoginSuccessEvent. Any other action, including null,
                    // goes to NewUIBaseInfoActivity.
                    if ("login" == data.action) {
                        DebugFlags.saveLoginType(data.register_at, "l")
                        intent.setClass(context, MainActivity::class.java)
                        PrefUtils.saveBoolean("finish_base_infos", true)
                        PrefUtils.saveBoolean("register_status", true)
                        PrefUtils.commit()
                        EventBusHelper.post(LoginSuccessEvent(data.user_id ?: "", data.token ?: ""))
                        val loginAnalytics = AnalyticsSdk.getService(Analytics::class.java)
                        loginAnalytics?.onEvent("on_phone_login_ok")
                        SensorsTracker.trackSensorsEvent("login_register", SensorsModel.build()
                            .is_register(false)
                            .is_success(true)
                            .bind_wechat(data.wechat_validate)
                            .bind_phone(data.phone_validate)
                            )
                    } else {
                        DebugFlags.saveLoginType("", "r")
                        intent.setClass(context, NewUIBaseInfoActivity::class.java)
                        val authAnalytics = AnalyticsSdk.getService(Analytics::class.java)
                        authAnalytics?.onEvent("on_phone_auth_ok")
                        PrefUtils.saveBoolean("register_status", true)
                        PrefUtils.saveBoolean("phone_status", true)
                        PrefUtils.commit()
                    }
                    ApmSdk.getCache().track("/action/login_or_register") {
                        put("tag", "JPushOneKeyManager")
                        put("action", data.action)
                        put("result", "success")
                        put("login_type", "JPush")
                        // The device token is read from the request headers of the raw response
                        // and is "" when absent.
                        val deviceToken = response.raw().request().header("DeviceToken") ?: ""
                        put("device_token", deviceToken)
                    }
                    // The next screen starts first, then guide, login and WeChat entry activities
                    // are finished.
                    context.startActivity(intent)
                    AppUtils.finishActivity(context, GuideActivity::class.java)
                    AppUtils.finishActivity(context, NewLoginActivity::class.java)
                    AppUtils.finishActivity(context, WXEntryActivity::class.java)
                }
                // Runs even when the body was null. The context activity is then finished without
                // starting any screen.
                if (context is Activity) {
                    context.finish()
                }
                SensorsTracker.trackSensorsEvent("usr_auth", SensorsModel.build().fail_reason("").is_success(true))
            } else {
                logWarning(TAG, "postPhoneAuth :: onError  ")
                val error = ApiManager.parseResponse(response)
                // 50105 opens the cancel-logout dialog only while the activity is valid. 50100
                // shows the server's message without that check. Any other code, or a 50105 on an
                // invalid activity, opens the login page with true.
                if (ActivityUtils.isActivityValid(context) && error.code == 50105) {
                    owner.showCancelLogoutDialog(context, error)
                } else if (error.code == 50100) {
                    ToastUtil.showTextDefault(error.error)
                } else {
                    owner.gotoLoginPage(context, true)
                }
                SensorsTracker.trackSensorsEvent("usr_auth",
                    SensorsModel.build()
                        .fail_reason(ApiManager.parseResponse(response)?.code.toString())
                        .is_success(false)
                )

                ApmSdk.getCache().track("/action/login_or_register") {
                    put("tag", "JPushOneKeyManager")
                    put("result", "error")
                    put("code", error.code.toString())
                    put("login_type", "JPush")
                }
            }
        }

        /**
         * Transport failure: back to the login page with true, plus an APM "fail" record.
         */
        override fun onFailure(call: Call<Register>?, throwable: Throwable?) {
            logWarning(TAG, "postPhoneAuth :: onFail, exp = ${throwable?.message}")
            if (!ActivityUtils.isAlive(context)) {
                return
            }

            owner.gotoLoginPage(context, true)
            ApmSdk.getCache().track("/action/login_or_register") {
                put("tag", "JPushOneKeyManager")
                put("result", "fail")
                put("login_type", "JPush")
            }
        }

    }

    /**
     * Handles the "auth_bind" response from postWxAuth. Unlike PhoneAuthCallback, a null body is
     * still handled as success, and all login activities plus the context are finished in both
     * body cases.
     */
    class WxAuthCallback(val context: Context, val owner: JPushLoginManager) : Callback<Register> {
        override fun onResponse(call: Call<Register>?, response: Response<Register>?) {
            logWarning(TAG, "postWxAuth :: onResponse : success = ${response?.isSuccessful}")

            if (!ActivityUtils.isAlive(context)) {
                return
            }

            if (context is GuideActivity) {
                context.setViewAble()
            }
            if (response != null && response.isSuccessful) {
                val data: Register? = response.body()
                if (data != null) {
                    data.doSaveFile()
                    Log.i(TAG, "apiPutValidate :: onResponse $data")
                    val member = ExtCurrentMember.mine(context)
                    member.phoneValidate = true
                    member.id = data.user_id
                    ExtCurrentMember.save(context, member)
                    ExtCurrentMember.save(context, data)
                    if (!TextUtils.isEmpty(data.register_at)) {
                        PrefUtils.commitString(context, "user_register_at", data.register_at)
                        Log.i(TAG, "apiPutValidate : register_at :: ${data.register_at}")
                    }
                    // Action "login" starts MainActivity at once and then writes the flags and
                    // LoginSuccessEvent; other actions take the registration branch.
                    if ("login" == data.action) {
                        DebugFlags.saveLoginType(data.register_at, "l")
                        context.startActivity(Intent(context, MainActivity::class.java))
                        PrefUtils.saveBoolean("finish_base_infos", true)
                        PrefUtils.saveBoolean("register_status", true)
                        PrefUtils.commit()
                        EventBusHelper.post(LoginSuccessEvent(data.user_id ?: "", data.token ?: ""))
                        val analytics = AnalyticsSdk.getService(Analytics::class.java)
                        analytics?.onEvent("on_phone_login_ok")
                        SensorsTracker.trackSensorsEvent("login_register", SensorsModel.build()
                            .is_register(false)
                            .is_register(false)
                            .is_success(true)
                            .bind_wechat(true)
                            .bind_phone(true)
                            )
                    } else {
                        // Registration branch: register_status is stored false here, while
                        // PhoneAuthCallback stores true for the same case. The member is marked
                        // phone-validated again before NewUIBaseInfoActivity starts.
                        TrackHelper.record(TrackHelper.REGISTER)
                        DebugFlags.saveLoginType("", "r")
                        PrefUtils.saveBoolean("phone_status", true)
                        PrefUtils.saveBoolean("register_status", false)
                        PrefUtils.commit()
                        val newMember = ExtCurrentMember.mine(context)
                        newMember.phoneValidate = true
                        ExtCurrentMember.save(context, newMember)
                        context.startActivity(Intent(context, NewUIBaseInfoActivity::class.java))
                    }
                    ApmSdk.getCache().track("/action/login_or_register") {
                        put("tag", "JPushOneKeyManager")
                        put("result", "success")
                        put("action", data.action)
                        put("login_type", "JPush")
                        val deviceToken = response.raw().request().header("DeviceToken") ?: ""
                        put("device_token", deviceToken)
                    }

                } else {
                    // 未返回注册信息
                    PrefUtils.saveBoolean("phone_status", false)
                    // No Register in the body: the stored flags are false, the member is still
                    // marked phone-validated, and the user goes to NewUIBaseInfoActivity.
                    PrefUtils.saveBoolean("register_status", false)
                    PrefUtils.commit()
                    val member = ExtCurrentMember.mine(context)
                    member.phoneValidate = true
                    ExtCurrentMember.save(context, member)
                    context.startActivity(Intent(context, NewUIBaseInfoActivity::class.java))
                    ApmSdk.getCache().track("/action/login_or_register") {
                        put("tag", "JPushOneKeyManager")
                        put("result", "success")
                        put("login_type", "JPush")
                        val deviceToken = response.raw().request().header("DeviceToken") ?: ""
                        put("device_token", deviceToken)
                    }
                }
                // Runs for both body cases, after the next screen has been started.
                AppUtils.finishActivity(context, NewLoginActivity::class.java)
                AppUtils.finishActivity(context, WXEntryActivity::class.java)
                AppUtils.finishActivity(context, GuideActivity::class.java)
                owner.finishActivity(context)
                SensorsTracker.trackSensorsEvent("usr_auth", SensorsModel.build().fail_reason("").is_success(true))
            } else {
                logWarning(TAG, "postWxAuth :: onError ")
                val error = ApiManager.parseResponse(response)
                if (ActivityUtils.isActivityValid(context) && error.code == 50105) {
                    // Passes isWxDialog true, so a later failure inside the dialog opens the login
                    // page instead of showing a toast.
                    owner.showCancelLogoutDialog(context, error, true)
                } else {
                    // Only a message containing this phrase is toasted; any other error message is
                    // dropped before the login page opens.
                    if (error.error?.contains("手机号已经被绑定") == true) {
                        ToastUtil.showTextDefault(error.error)
                    }
                    owner.gotoLoginPage(context, false)
                }
                ApmSdk.getCache().track("/action/login_or_register") {
                    put("tag", "JPushOneKeyManager")
                    put("result", "error")
                    put("code", error.code.toString())
                    put("login_type", "JPush")
                }

                SensorsTracker.trackSensorsEvent("usr_auth",
                    SensorsModel.build()
                        .fail_reason(ApiManager.parseResponse(response)?.code.toString())
                        .is_success(false)
                )
            }
        }

        /**
         * Transport failure: login page with false, plus an APM "fail" record.
         */
        override fun onFailure(call: Call<Register>?, throwable: Throwable?) {
            logWarning(TAG, "postWxAuth :: onFailure : exp = ${throwable?.message}")
            if (!ActivityUtils.isAlive(context)) {
                return
            }

            owner.gotoLoginPage(context, false)
            ApmSdk.getCache().track("/action/login_or_register") {
                put("tag", "JPushOneKeyManager")
                put("result", "fail")
                put("login_type", "JPush")
            }
        }
    }

    /**
     * Callback of the cancel-logout dialog. isWxDialog picks the failure reaction (login page vs.
     * toast of data's error), data is the original error result, and dialog receives the final
     * cancel request.
     */
    class CancelLogoutCallback(
            val context: Context, val owner: JPushLoginManager,
            val isWxDialog: Boolean,
            val data: ApiResult?,
            val dialog: CancelLogoutDialogHelper
    ) : CancelLogoutDialogHelper.EmptyCallback() {
        companion object {
            @JvmStatic
            fun cancelLogoutPreLoginBridge(owner: JPushLoginManager, context: Context, isWxDialog: Boolean, data: ApiResult?, dialog: CancelLogoutDialogHelper, code: Int, content: String?, operator: String?, jPushNum: String?) {
                logWarning(TAG, "showCancelLogoutDialog -> preLogin :: code = $code，content = $content, operator = $operator, securityNum = $jPushNum")
                if (owner.isPreLoginCode(code, context)) {
                    // The value returned by getEventCount for "one_key_prelogin", the event
                    // recorded in shouldInterceptConfirm, is sent as security_num_duration.
                    val sdkDuration: Int = SensorsTracker.getEventCount("one_key_prelogin")
                    ApmSdk.getSceneProvider().trackApmMonitor("onekey_monitor", "prelogin_code", "0") {
                        put("security_num_duration", sdkDuration.toString())
                        put("sence", "jiguang")
                    }
                    owner.loginAuth(context, ApiVerifyListener(owner, context, dialog, isWxDialog, data))
                } else {
                    SensorsTracker.getEventCount("one_key_prelogin")
                    ApmSdk.getSceneProvider().trackApmMonitor("onekey_monitor", "prelogin_code", "1") {
                        put("msg", jPushNum ?: "unkown")
                        put("sence", "jiguang")
                    }
                    if (isWxDialog) {
                        owner.gotoLoginPage(context, false)
                    } else {
                        ToastUtil.showTextDefault(data?.error)
                    }
                }
            }

            @JvmStatic
            fun cancelLogoutLoginAuthBridge(owner: JPushLoginManager, context: Context, dialog: CancelLogoutDialogHelper, isWxDialog: Boolean, data: ApiResult?, authCode: Int, authContent: String?, authOperator: String?) {
                logWarning(TAG, "showCancelLogoutDialog -> loginAuth :: code = $authCode, content = $authContent, operator = $authOperator")
                if (owner.isPhoneLoginCode(authCode, context)) {
                    dialog.requestCancelLogout(CancelLogoutRequestBody(
                        "jpush",
                        jiguang = JpushBody.JpushPostBody().apply {
                            loginToken = authContent
                        },
                        hard_code = owner.getJpushSign(context, securityNum)
                    ))
                    owner.clearPreLoginCache(context)
                } else {
                    if (isWxDialog) {
                        owner.gotoLoginPage(context, false)
                    } else {
                        ToastUtil.showTextDefault(data?.error)
                    }
                }
            }

            @JvmStatic
            fun wxDialogPreLoginBridge(isWxDialog: Boolean, owner: JPushLoginManager, context: Context, code: Int, content: String?, operator: String?, jPushNum: String?) {
                if (isWxDialog) {
                    owner.loginWx(context, jPushNum)
                } else {
                    owner.loginPhone(context, jPushNum)
                }
            }
        }

        /**
         * Records the one_key_prelogin event and starts a pre-login through requestPreLogin, then
         * returns true.
         */
        override fun shouldInterceptConfirm(): Boolean {
            SensorsTracker.trackEvent("one_key_prelogin")
            owner.requestPreLogin(context, PreLoginResultListener(owner, context, isWxDialog, data, dialog))
            return true
        }

        /**
         * Re-enables the guide screen's views, then starts another pre-login whose listener
         * carries isWxDialog.
         */
        override fun onConfirmed() {
            if (context is GuideActivity) {
                context.setViewEnable()
            }
            owner.requestPreLogin(context, FlaggedPreLoginListener(isWxDialog, owner, context))
        }

        /**
         * Closing the dialog always finishes the WeChat entry activity.
         */
        override fun onDismiss() {
            AppUtils.finishActivity(context, WXEntryActivity::class.java)
        }

    }

    /**
     * Re-enables the guide views first. The callback holds the dialog it belongs to, so it can
     * later call requestCancelLogout on it, and handleResult receives the original error.
     */
    private fun showCancelLogoutDialog(context: Context, data: ApiResult?, isWxDialog: Boolean = false) {
        // 恢复点击
        if (context is GuideActivity) {
            context.setViewAble()
        }
        val dialog = CancelLogoutDialogHelper(context)
        dialog.callback = CancelLogoutCallback(context, this, isWxDialog, data, dialog)
        dialog.handleResult(data, null)
    }

    /**
     * true puts PHONE_LOGIN in "page_wechat_bind_num", false puts PHONE_BIND. Both open
     * NewLoginActivity and then finish the WeChat entry activity.
     */
    fun gotoLoginPage(context: Context, isWxDialog: Boolean) {
        // 恢复点击
        if (context is GuideActivity) {
            context.setViewAble()
        }
        if (isWxDialog) {
            val intent = Intent(context, NewLoginActivity::class.java)
            intent.putExtra("page_wechat_bind_num", LoginPresenter.LoginType.PHONE_LOGIN)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, NewLoginActivity::class.java)
            intent.putExtra("page_wechat_bind_num", LoginPresenter.LoginType.PHONE_BIND)
            context.startActivity(intent)
        }
        AppUtils.finishActivity(context, WXEntryActivity::class.java)
    }
}
