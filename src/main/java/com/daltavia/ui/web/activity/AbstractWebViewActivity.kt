/*
 * Hosts a configurable MiWebView inside an activity and connects it to the page's JavaScript
 * through the "Mi" interface and named JS events. onCreate runs in a fixed order: initParams and
 * initHeaders, then creating and configuring the view, then installing the two client classes,
 * then checking mURL with WebviewUrlGuard, and only then loading the page. Lifecycle callbacks
 * send webView_* events through callJSMethod, which does nothing while mJsEnable is false. The
 * inner clients handle WebView events and pass them to open onWebView* hooks that subclasses
 * override. Back presses go to the page first and fall back to onBack.
 */
package com.daltavia.ui.web.activity

import app.analytics.Analytics
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.web.view.MiWebView
import com.daltavia.ui.webview.entity.WebNavData
import app.common3.DeviceUtils as ApiKeyUtils
import app.jsbridge.WebviewUrlGuard
import router.Router
import app.scheme.SchemeIntentModule
import app.analytics3.AnalyticsSdk
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import app.util5.logForced
import app.util5.logWarning
import webbridge.JsBridgeHost
import com.daltavia.ui.webview.manager.FileChooserManager
import app.webview.WebJsInterface

/**
 * Subclasses customise it by overriding the view getters, initParams, initHeaders and the
 * onWebView* hooks, or by setting the public m* fields before onConfigWebView reads them.
 */
abstract class AbstractWebViewActivity : AppCompatActivity(), JsBridgeHost, MiWebView.OnScrollChangedListener {

    open fun getAppbarView(): View? {
        return null
    }

    open fun getContentView(): View? {
        return null
    }

    open fun getLoadingView(): View? {
        return null
    }

    /**
     * Keeps the created interface in mJavascriptInterface so that onDestroy can drop it. When JS
     * is disabled it returns null, and that null is what gets registered under the name "Mi".
     */
    open fun getMiWebAppInterface(isJsEnable: Boolean): Any? {
        return if (isJsEnable) {
            WebJsInterface(this, PayData.PayResultType.PayResultActivity).also {
                mJavascriptInterface = it
            }
        } else {
            null
        }
    }

    /**
     * Each builder step works on the result of the previous one through safe calls, so a null view
     * skips the whole chain. The appbar handler sends CLICK_BACK through the same onBackPressed
     * path as the hardware key.
     */
    open fun onConfigWebView(view: MiWebView?) {
        view?.setStyle(getWebViewStyle())
            ?.appbarView(getAppbarView())
            ?.loadingView(getLoadingView())
            ?.contentView(getContentView())
            ?.build()
            ?.setCrossDomainEnable(true)
            ?.registerLifecycle(this)
            ?.setWebViewSettings()
            ?.setJavaScriptInterface(getMiWebAppInterface(mJsEnable), "Mi")
            ?.initAppbar { opt ->
                if (opt == MiWebView.AppbarClickEvent.CLICK_BACK) {
                    onBackPressed()
                } else if (opt == MiWebView.AppbarClickEvent.CLICK_SHARE) {
                    showShareDialog()
                }
            }
        // With a transparent appbar or none, the page draws under the status bar, so onCreateEnd
        // and onResume switch to a full-screen layout.
        if (appbarType == MiWebView.AppbarType.TRANSPARENT || appbarType == MiWebView.AppbarType.NONE) {
            isTranslucent = true
        }
    }

    open fun createWebView(): MiWebView {
        return MiWebView(this)
    }

    open fun getWebView(): MiWebView? {
        return mWebView
    }

    var mWebView: MiWebView? = null

    private var mWebFileChooser: FileChooserManager? = null

    /**
     * onWebViewPageStarted appends a space and mStatusBarHeight; with a height of 24 the script
     * ends in "appStateHeight =  24".
     */
    private var mInjectCode = "javascript:var h5InitData = {}; h5InitData.appStateHeight = "

    override fun getActivity(): AppCompatActivity {
        return this
    }

    override fun getPageURL(): String? {
        return mURL
    }

    /**
     * Posted with runOnUiThread so it can be called from any thread. It tells the page the status
     * bar height in dp and puts the activity into full-screen layout.
     */
    override fun getTopNoContentHeight() {
        runOnUiThread {
            callJSMethod("setTopNoContentHeight", mStatusBarHeight.toString())
            StatusBarUtils.setLayoutFullscreenStatusBar(this, 0, true)
            isTranslucent = true
        }
    }

    /**
     * The stored nav data is reused on every scroll by onScrollChanged.
     */
    override fun updateAndroidNavConfig(navData: WebNavData?) {
        mNavData = navData
        mWebView?.notifyNavSetChanged(mNavData, 0)
    }

    /**
     * Resolves the view through getWebView so that a subclass override is respected. The call is
     * posted to the UI thread, because WebView methods must run there.
     */
    override fun callJSMethod(method: String?, data: String?) {
        if (mJsEnable) {
            runOnUiThread {
                getWebView()?.callJSMethod(method, data)
            }
        }
    }

    /**
     * The method string is evaluated as script, and its result string is handed to async on the UI
     * thread.
     */
    override fun callJSMethodAsync(method: String?, async: (String) -> Unit) {
        if (mJsEnable) {
            runOnUiThread {
                getWebView()?.evaluateJavascript(method, async)
            }
        }
    }

    /**
     * Filled by initHeaders and sent only with the first loadURL in onCreate, not with later
     * navigations.
     */
    val headers = HashMap<String, String>()

    var mURL: String? = null

    var mNavData: WebNavData? = null

    /**
     * Read when the "Mi" interface is chosen in onConfigWebView and again on every callJSMethod,
     * so it must be set before onCreate runs.
     */
    var mJsEnable = true

    var mShowLoadingView = true

    var mShowContentView = false

    /**
     * Status bar height in dp, set in initParams. It stays 0 until then.
     */
    private var mStatusBarHeight = 0

    /**
     * Mapped to an appbar type by appbarType.
     */
    var mTitleType = 0

    var isTranslucent = false

    var mJavascriptInterface: WebJsInterface? = null

    /**
     * Called at the start of onCreate, before the view exists, so values set here are seen by
     * onConfigWebView and by the URL check.
     */
    open fun initParams() {
        Router.inject(this, AbstractWebViewActivity::class.java)
        mStatusBarHeight = DensityUtils.px2dp(DensityUtils.getStatusBarHeight(this))
    }

    /**
     * Overrides can call super and then add or replace entries in the same map.
     */
    open fun initHeaders(header: HashMap<String, String>) {
        header["unique_id"] = ""
        val apiKey = ApiKeyUtils.getMiApiKey(this)
        header["ApiKey"] = apiKey
        header["app_versionCode"] = "132"
    }

    /**
     * Configuration has to happen before setContentView and the URL check, because the builder
     * chain reads mTitleType, mJsEnable and the view getters. If the URL is rejected, the activity
     * finishes before anything loads and onCreateEnd is skipped.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParams()
        initHeaders(headers)
        mWebView = createWebView()
        onConfigWebView(mWebView)
        setContentView(mWebView)
        mWebView?.setWebViewClient(CustomWebViewClient())
        mWebView?.setWebChromeClient(WebChromeClientImpl())
        mWebView?.setOnScrollChangedListener(this)

        // Created here because onResume and onPause call getInstance.
        CookieSyncManager.createInstance(this)

        if (!WebviewUrlGuard.validate(mURL, javaClass.simpleName)) {
            finish()
            return
        }
        mWebView?.loadURL(mURL, headers)
        callJSMethod("webView_willAppear", null)
        PrefUtils.commitBoolean(this, "refresh_tabme", false)

        onCreateEnd()
        logWarning(TAG, "onCreate :: mUrl = $mURL")
    }

    /**
     * When not translucent, it uses a white status bar with dark text.
     */
    open fun onCreateEnd() {
        if (isTranslucent) {
            StatusBarUtils.setLayoutFullscreenStatusBar(this, 0, true)
        } else {
            StatusBarUtils.setStatusBarColorAndTextDark(this, 0xffffffff.toInt(), true)
        }
    }

    /**
     * Re-applies the full-screen layout on every resume, in case the status bar style was changed
     * while the activity was paused.
     */
    public override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onPageStartContext(this)
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        SensorsTracker.updatePageTitle("")
        CookieSyncManager.getInstance().startSync()
        callJSMethod("webView_didAppear", null)
        if (isTranslucent) {
            StatusBarUtils.setLayoutFullscreenStatusBar(this, 0, true)
        }
    }

    public override fun onPause() {
        super.onPause()
        callJSMethod("webView_willDisappear", null)
        AnalyticsSdk.getService(Analytics::class.java)?.onPageEndContext(this)
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        CookieSyncManager.getInstance().stopSync()
    }

    /**
     * The page receives webView_didDisappear first; only then is the bridge object released.
     */
    public override fun onDestroy() {
        super.onDestroy()
        logWarning(TAG, "onDestroy :: mWebView = ")
        callJSMethod("webView_didDisappear", null)
        mJavascriptInterface = null
    }

    /**
     * mWebFileChooser stays null until a page has opened a chooser, and in that case the result is
     * ignored.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logWarning(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode")
        mWebFileChooser?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On KITKAT and later the page decides through onCallBackFunction(). "1" closes the activity
     * with RESULT_OK, "-1" means the page handled the press itself, and any other value, such as
     * "null" when the function is undefined, goes on to onBack. If mWebView is null on these
     * versions, the press does nothing.
     */
    override fun onBackPressed() {
        if (!ActivityUtils.isActivityValid(this)) return
        // 4.4以上支持JS的返回事件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mWebView != null) {
                mWebView?.evaluateJavascript("onCallBackFunction()") { value ->
                    when (value) {
                        "1" -> {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        "-1" -> {}
                        else -> {
                            onBack()
                        }
                    }
                }
            }
        } else {
            onBack()
        }
    }

    /**
     * The checks run in order: certain product pages click their in-page back button; otherwise
     * web history is used; otherwise the big-avatar flag is checked. For example, a
     * ".../members?from=search" page with history finishes with RESULT_OK instead of calling
     * goBack.
     */
    private fun onBack() {
        if (!ActivityUtils.isActivityValid(this)) return
        val url = mWebView?.getURL() ?: ""

        if (!StringUtils.isEmptyString(url) &&
            (url.contains("products/vips") || url.contains("products/private_msgs"))
        ) {
            mWebView?.loadURL("javascript:\$('#mi-nav-back').click()")
        } else {
            if (mWebView?.canGoBack() == true) {
                if (url.contains("members") &&
                    (url.contains("from=homepage") || url.contains("from=search"))
                ) {
                    setResult(Activity.RESULT_OK)
                    super.onBackPressed()
                } else {
                    mWebView?.goBack()
                }
            } else {
                //表示，显示大背景的时候，左上角的x要关闭显示的大图，而不是返回到上一层,大背景曝光
                if (mWebView != null && PrefUtils.getBoolean(
                        this,
                        PrefUtils.getString(this, "show_big_avatar")
                    )
                ) {
                    // The flag's key is itself read from the "show_big_avatar" pref. Clearing the
                    // flag means the next back press closes the activity.
                    callJSMethod("HideBanBg", "")
                    PrefUtils.commitBoolean(
                        this,
                        PrefUtils.getString(this, "show_big_avatar"),
                        false
                    )
                } else {
                    setResult(Activity.RESULT_OK)
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Only the vertical offset t is used, together with the current nav data, to recolour the
     * transparent appbar.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        mWebView?.makeTransparentAppbarColor(mNavData, t)
    }

    private fun getWebViewStyle(): MiWebView.AppbarStyle {
        return MiWebView.AppbarStyle()
            .setAppbarType(appbarType)
            .setLoadingEnabled(mShowLoadingView)
            .setContentEnabled(mShowContentView)
    }

    /**
     * For example, mTitleType 1 gives TRANSPARENT, which makes the activity translucent. Values
     * outside -1 to 2, such as 7, fall back to DEFAULT.
     */
    private val appbarType: MiWebView.AppbarType
        get() {
            return when (mTitleType) {
                -1 -> MiWebView.AppbarType.NONE
                0 -> MiWebView.AppbarType.DEFAULT
                1 -> MiWebView.AppbarType.TRANSPARENT
                2 -> MiWebView.AppbarType.CUSTOM
                else -> MiWebView.AppbarType.DEFAULT
            }
        }

    /**
     * Returning true reports the console message as handled.
     */
    open fun onWebViewConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        return true
    }

    open fun onWebViewProgressChanged(view: WebView?, newProgress: Int) {
    }

    open fun onWebViewReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
    }

    open fun onWebViewPageFinished(view: WebView?, url: String?) {
    }

    /**
     * Runs on every page start, so each page receives h5InitData. An override that does not call
     * super loses this injection.
     */
    open fun onWebViewPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        mWebView?.loadURL(mInjectCode + " " + mStatusBarHeight)
    }

    open fun onWebViewShouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return null
    }

    open fun onWebViewShouldOverrideUrlLoading(view: WebView?, url: String?): Int {
        if (url?.startsWith("mqqwpa:") == true) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                finish()
            } catch (e: ActivityNotFoundException) {
                logWarning(TAG, "no activity for url = $url")
            }
            return 1
        }
        if (url?.startsWith("market:") == true) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                logWarning(TAG, "no activity for url = $url")
            }
            return 1
        }
        if (url?.startsWith("weixin:") == true) {
            logForced(TAG, "wxPay : view = $view, url = $url")
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                finish()
            } catch (e: ActivityNotFoundException) {
                logWarning(TAG, "no activity for url = $url")
            }
            return 1
        }
        if (url?.startsWith("daltavia:") == true) {
            SchemeIntentModule(this).parseUri(Uri.parse(url))
            return 1
        }

        // http and https URLs that pass the guard return -1; URLs that fail it are blocked.
        return if (url?.startsWith("http://") == true || url?.startsWith("https://") == true) {
            if (WebviewUrlGuard.validate(url, javaClass.simpleName)) -1 else 1
        } else {
            //其他地址
            logForced(TAG, "过滤的重定向地址:$url")
            1
        }
    }

    fun handleWxPayResult() {}

    /**
     * Sends page titles to SensorsTracker, handles file picking, and passes console and progress
     * events on to the hooks.
     */
    inner class WebChromeClientImpl : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            title?.let {
                SensorsTracker.trackPage(it)
            }
        }

        /**
         * The chooser is created lazily and reused. Video mode is chosen if any accept type starts
         * with "video". Returning true means the app now owns filePathCallback.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            if (mWebFileChooser == null)
                mWebFileChooser = FileChooserManager(this@AbstractWebViewActivity)

            mWebFileChooser?.openFileChooser(filePathCallback, fileChooserParams?.acceptTypes?.any { it.startsWith("video") } == true, fileChooserParams?.acceptTypes?.firstOrNull())
            return true
        }

        /**
         * The message is always logged; only the return value is left to the hook.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            logWarning(
                TAG,
                "onConsoleMessage :: " + consoleMessage.message() + " -- From line " + consoleMessage
                    .lineNumber() + " of " + consoleMessage.sourceId()
            )
            return onWebViewConsoleMessage(consoleMessage)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            onWebViewProgressChanged(view, newProgress)
        }
    }

    /**
     * Shows the loading view when a page starts and hides it when the page finishes or fails, then
     * calls the matching hook.
     */
    inner class CustomWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            mWebView?.hideLoading()
            onWebViewPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mWebView?.showLoading()
            onWebViewPageStarted(view, url, favicon)
        }

        /**
         * This is the older int-code overload of onReceivedError. It hides the loading view and
         * stops the load before the hook runs.
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            logWarning(
                TAG, "CustomWebViewClient -> onReceivedError :: " +
                        "errorCode = $errorCode, " +
                        "description = $description, " +
                        "failingUrl = $failingUrl"
            )
            mWebView?.hideLoading()
            view?.stopLoading()
            onWebViewReceivedError(view, errorCode, description, failingUrl)
        }

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return onWebViewShouldInterceptRequest(view, url)
        }

        /**
         * Turns the hook's code into the Boolean WebView expects: -1 defers to the superclass, 1
         * overrides, and 0 or any other value lets the load continue.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val shouldOverrideUrlLoading: Boolean =
                when (onWebViewShouldOverrideUrlLoading(view, url)) {
                    -1 -> super.shouldOverrideUrlLoading(view, url)
                    1 -> true
                    0 -> false
                    else -> false
                }

            return shouldOverrideUrlLoading
        }

    }

    companion object {
        /**
         * Log tag shared by every log call in the class and its inner clients.
         */
        private val TAG = AbstractWebViewActivity::class.java.simpleName
    }

}
