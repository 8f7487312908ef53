/*
 * Web cashier screen built on BaseWebViewActivity. initView builds a CustomWebView with a
 * WebFunManager, loads mUrl and installs a client callback that hands non-web schemes to other
 * apps or the in-app scheme parser and serves cached svga gift files from local storage. A back
 * press first asks the page's onCallBackFunction, then falls back to onBack, which picks between a
 * page-side back, web history, hiding the big avatar, or closing with RESULT_OK. onResume lets the
 * WebFunManager handle a WeChat pay result, and onDestroy releases it.
 */
package com.daltavia.ui.pay

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.InviteDialogGuard
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.webview.BaseWebViewActivity
import com.daltavia.ui.webview.manager.WebFunManager
import com.daltavia.ui.webview.view.CustomWebView
import kotlin.text.Regex
import java.io.File
import java.io.FileInputStream
import me.daltavia.R
import app.scheme.SchemeIntentModule
import app.util5.PrefUtils
import app.logging.Logger2.defaultLogger as YDLog
import navbridge.NavBridgeListener
import callback.WebViewClientCallback

open class CashierWebViewActivity : BaseWebViewActivity() {
    private var TAG = this.javaClass.simpleName

    /**
     * Created in setWebView; released and set to null in onDestroy, after which the resume hook
     * does nothing.
     */
    var webFunManager: WebFunManager? = null

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    /**
     * Called in setWebView after webFunManager exists and before the web view is built; empty here
     * so subclasses can override it.
     */
    open fun setPayResult() {
    }

    private fun initWindowTheme() {
        // From Lollipop the status bar is transparent with content drawn beneath it; on KitKat
        // only the translucent flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun onBack() {
        if (!ActivityUtils.isActivityValid(this)){
            return
        }
        val url = mCustomWebView?.getCurrentUrl() ?: ""
        // On vip or private-message product pages back is delegated to the page by clicking its
        // #mi-nav-back element; the activity stays open.
        if (!StringUtils.isEmptyString(url) && (url.contains("products/vips") || url.contains("products/private_msgs"))) {
            if (mCustomWebView != null) {
                val jsCallBack = "javascript:$('#mi-nav-back').click()"
                if (mMiWebView != null) {
                    mMiWebView?.loadUrl(jsCallBack)
                    // Reports the same script load to Sensors.
                    SensorsDataAutoTrackHelper.loadUrl2(mMiWebView, jsCallBack)
                }
            }

        } else {
            //判断Web页面是否可以返回上一层
            if (mMiWebView?.canGoBack() == true) {
                // With history, a url such as .../members/1?from=homepage closes the activity with
                // RESULT_OK instead of stepping back.
                val needBack = url.contains("members")
                        && (url.contains("from=homepage") || url.contains("from=search"))

                if (needBack) {
                    setResult(Activity.RESULT_OK)
                    super.onBackPressed()
                } else {
                    mMiWebView?.goBack()
                }
            } else {
                //判断是否展示个人大图
                if (mCustomWebView != null) {
                    // The "show_big_avatar" pref holds the name of a second boolean pref; when
                    // that is true the page's HideBanBg runs, the flag is reset to false and the
                    // activity stays open, so the next back press closes it.
                    val walletKey = PrefUtils.getString(this, "show_big_avatar")
                    val showBigAvatar = PrefUtils.getBoolean(this, walletKey)
                    if (showBigAvatar) {
                        if (mMiWebView != null) {
                            mMiWebView?.loadUrl("javascript:HideBanBg()")
                            SensorsDataAutoTrackHelper.loadUrl2(mMiWebView, "javascript:HideBanBg()")
                        }
                        val key = PrefUtils.getString(this, "show_big_avatar")
                        PrefUtils.commitBoolean(this, key, false)
                        return
                    }
                }
                setResult(Activity.RESULT_OK)
                super.onBackPressed()
            }
        }
    }


    private fun setWebView() {
        // Its close callback finishes this activity.
        webFunManager = WebFunManager(this, PayData.PayResultType.PayResultActivity)
        setPayResult()
        webFunManager?.apply {
            setCallback(object : NavBridgeListener {
                override fun onClose() {
                    finish()
                }
            })
        }
        // Builds the view inside comm_web_parent and starts loading mUrl right away.
        mCustomWebView = CustomWebView.Builder(this)
                .setContainer(findViewById(R.id.comm_web_parent) as ConstraintLayout?)
                .setFunManager(webFunManager)
                .setShowLoading(false)
                .setReservedFlag(true)
                .build()
                .loadUrl(mUrl)
        YDLog.e(TAG, "loadUrl->$mUrl")
        // onBack and initView go through this WebView.
        mMiWebView = mCustomWebView?.getWebView()
        setWebViewCallback()
    }

    private fun setWebViewCallback() {
        mCustomWebView?.apply {
            setWebListener(object : WebViewClientCallback {
                // Compiled once per listener on first use; it must match the whole segment, e.g.
                // avatar_gift_id_42.svga, with 1 to 10 digits.
                private val regexPattern by lazy {
                    Regex("avatar_gift_id_\\d{1,10}\\.svga")
                }

                // Returns -1 only for http and https urls; every other url, null and unknown
                // schemes included, returns 1.
                override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Int {
                    if (url != null) {
                        if (url.startsWith("mqqwpa:")) {
                            // A missing handler app is only logged; the activity still finishes,
                            // as it also does for weixin, but not for market.
                            try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (e: ActivityNotFoundException) { YDLog.e(TAG, "no app for $url") }
                            finish()
                            return 1
                        } else if (url.startsWith("market:")) {
                            try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (e: ActivityNotFoundException) { YDLog.e(TAG, "no app for $url") }
                            return 1
                        } else if (url.startsWith("weixin:")) {
                            try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (e: ActivityNotFoundException) { YDLog.e(TAG, "no app for $url") }
                            finish()
                            return 1
                        } else if (url.startsWith("daltavia:")) {
                            // Hands the app's own scheme to SchemeIntentModule; the activity stays
                            // open.
                            SchemeIntentModule(this@CashierWebViewActivity).parseUri(Uri.parse(url))
                            return 1
                        } else if (url.startsWith("http://") || url.startsWith("https://")) {
                            return -1
                        }
                    }
                    return 1
                }

                override fun onProgressChanged(webView: WebView?, progress: Int) {}
                override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                    if (url == null) return null
                    if (!url.startsWith("https://") && !url.startsWith("http://")) return null
                    // Last path segment, or empty if the url has no slash; a query string on the
                    // segment prevents the regex match.
                    val compareUrl = url.substringAfterLast("/", "")
                    if (regexPattern.matches(compareUrl)) {
                        // Looks for the gift file under filesDir in the svga directory of
                        // GiftDownloadManager.
                        val file2 = File(InviteDialogGuard.getAppContext()?.filesDir, GiftDownloadManager.svgaDirName + "/" + compareUrl)
                        if (file2.exists()) {
                            // A cached file is served directly; otherwise the request falls
                            // through to WebViewClientCallback's default.
                            return WebResourceResponse("image/svg+xml", "utf-8", FileInputStream(file2));
                        }
                    }
                    return super.shouldInterceptRequest(view, url)
                }

                override fun onPageStarted(webView: WebView?, url: String?, icon: Bitmap?) {}
                override fun onPageFinished(webView: WebView?, title: String?) {}
            })
        }
    }

    override fun initData() {}
    override fun initView() {
        // Container and WebView backgrounds are cleared so the page shows over what lies behind.
        findViewById<ConstraintLayout>(R.id.comm_web_parent).setBackgroundResource(0)
        setWebView()
        mMiWebView?.setBackgroundColor(Color.TRANSPARENT)
        if (mMiWebView?.background != null) {
            mMiWebView?.background?.alpha = 0
        }
        // Android 8.0 上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        initWindowTheme()
    }

    override fun onBackPressed() {
        //Activity页面不存在
        if (!ActivityUtils.isActivityValid(this)) {
            return
        }
        // The page's onCallBackFunction decides first: "-1" ignores the press, "1" closes with
        // RESULT_OK, and any other result goes to onBack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mCustomWebView?.getWebView()?.evaluateJavascript("onCallBackFunction()") { s ->
                if ("-1" == s) {
                    return@evaluateJavascript
                } else if ("1" == s) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    onBack()
                }
            }
        } else {
            onBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after super.onDestroy and then set to null.
        webFunManager?.releaseResources()
        webFunManager = null
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onResume() {
        super.onResume()
        YDLog.e("DetailWebViewActivity", "CashierWebViewActivity -> onResume ++++++++++++++++++++")
        // Runs on every resume, not only after a payment.
        webFunManager?.handleWxPayResult()
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }
}
