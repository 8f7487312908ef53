/*
 * Hosts a web page in an activity. onCreate sets the layout, seeds extra HTTP headers and reads
 * the "url" and "launch_vip" extras. It checks the URL with WebviewUrlGuard and finishes early if
 * the check fails. Otherwise it runs the subclass hooks initData and initView, then updates room
 * and page tracking. The later lifecycle callbacks send page events to JavaScript and analytics,
 * and start or stop cookie sync.
 */
package com.daltavia.ui.webview

import app.analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieSyncManager
import androidx.appcompat.app.AppCompatActivity
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.webview.view.CustomWebView
import com.daltavia.ui.webview.view.MiWebView
import app.common3.DeviceUtils
import app.jsbridge.WebviewUrlGuard
import app.analytics3.AnalyticsSdk
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.logWarning

abstract class BaseWebViewActivity : AppCompatActivity() {
    private val TAG: String = BaseWebViewActivity::class.java.simpleName
    /**
     * Every use goes through ?., so a subclass that never assigns this skips JavaScript events,
     * result forwarding and lifecycle observation.
     */
    var mCustomWebView: CustomWebView? = null
    var mMiWebView: MiWebView? = null

    var mUrl: String? = null
    /**
     * onCreate fills three keys here; subclasses can read it or add more.
     */
    var mAdditionalHttpHeaders: HashMap<String, String> = HashMap()
    var mLaunchVip = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logWarning(
            TAG,
            "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode"
        )
        // Forwards activity results so the web view can finish requests it started.
        mCustomWebView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layoutId of 0 means the default layout; subclasses override layoutId to use their own.
        setContentView(if (layoutId == 0) R.layout.view_common_webview else layoutId)
        mAdditionalHttpHeaders["unique_id"] = ""
        mAdditionalHttpHeaders["ApiKey"] = DeviceUtils.getMiApiKey(this)
        mAdditionalHttpHeaders["app_versionCode"] = "132"
        mCustomWebView?.callJavascript("webView_willAppear", null)
        CookieSyncManager.createInstance(this)
        mUrl = intent.getStringExtra("url")
        mLaunchVip = intent.getStringExtra("launch_vip") ?: ""
        // 校验 H5 的 Url，非法直接 finish
        if (!StringUtils.isEmptyString(mUrl) && !WebviewUrlGuard.validate(mUrl, this::class.java.simpleName)) {
            finish()
            return
        }
        // Runs only after a non-empty extra URL passed the check, so a rejected URL triggers no
        // subclass setup.
        initData()
        initView()
        // Registered only after initView, where a subclass may assign the web view.
        if (mCustomWebView != null) lifecycle.addObserver(mCustomWebView!!)
        // With no URL extra, the web view's current URL is used, and the check below validates
        // whichever URL is in effect.
        if (StringUtils.isEmptyString(mUrl)) mUrl = mCustomWebView?.getCurrentUrl()
        // 校验 H5 的 Url，非法直接 finish
        if (!WebviewUrlGuard.validate(mUrl, this::class.java.simpleName)) {
            finish()
            return
        }
        if (!StringUtils.isEmptyString(mLaunchVip)) {
            // A launch_vip that matches no ClickEvent index leaves the tracked value as it was.
            RoomTypeTracker.ClickEvent.values().lastOrNull { it.index == mLaunchVip }?.let { RoomTypeTracker.lastValue = it.value }
            // Example: launch_vip equal to CLICK_BUBBLE.index stores that event's value in
            // lastValue, and this branch sets roomType to PERSONAL_DREESUP.
            if (mLaunchVip == RoomTypeTracker.ClickEvent.CLICK_BUBBLE.index || mLaunchVip == RoomTypeTracker.ClickEvent.CLICK_BACKGROUND_COSPLAY.index) {
                RoomTypeTracker.roomType = RoomTypeTracker.RoomType.PERSONAL_DREESUP
            }
        }
        SensorsTracker.resetPageInfo()
        SensorsTracker.mCurrentPageId = SensorsTracker.currentPageName
        // The page starts with no referrer.
        SensorsTracker.mCurrentPageRef = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        logWarning(TAG, "onDestroy :: mCustomWebView = ")
        mCustomWebView?.callJavascript("webView_didDisappear", null)
    }

    override fun onPause() {
        super.onPause()
        mCustomWebView?.callJavascript("webView_willDisappear", null)
        AnalyticsSdk.getService(Analytics::class.java)?.onPageEndContext(this)
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        // This pairs with startSync in onResume; both rely on the instance created in onCreate.
        CookieSyncManager.getInstance().stopSync()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onPageStartContext(this)
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        CookieSyncManager.getInstance().startSync()
        // Sent last, after analytics and cookie sync start, while onPause sends willDisappear
        // before stopping them.
        mCustomWebView?.callJavascript("webView_didAppear", null)
    }

    open val layoutId: Int
        get() = 0

    abstract fun initData()
    abstract fun initView()
}
