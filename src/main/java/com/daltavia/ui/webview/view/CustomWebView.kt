/*
 * Builds a WebView inside a ConstraintLayout container owned by an activity, with an optional
 * title bar and a centered loading indicator, and forwards page, console, file-chooser and error
 * callbacks to an optional WebViewClientCallback. A Builder collects the options. The constructor
 * only creates the WebView; views are attached lazily on the first loadUrl through
 * initViewsIfNeeded and setupViews, which also apply settings and the Mi JavaScript bridge. When
 * registered as a lifecycle observer, pause, resume and destroy follow the host's lifecycle.
 */
package com.daltavia.ui.webview.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.webview.manager.FileChooserManager
import com.daltavia.ui.webview.manager.WebFunManager
import com.daltavia.view.common.Loading

import app.analytics2.SensorsTracker
import callback.WebViewClientCallback
import app.logging.Logger as LogHelper

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

open class CustomWebView(builder: Builder) : LifecycleObserver {
    private val TAG = CustomWebView::class.java.simpleName
    /**
     * App cache limit in bytes: 1024 * 1024 * 8 = 8,388,608, passed to setAppCacheMaxSize in
     * configureSettings.
     */
    private val appCacheMaxSize = 1024 * 1024 * 8
    private var showLoading = builder.getShowLoading()
    private var jsInterfaceEnabled = true
    private var container = builder.getContainer()
    private var activity = builder.getActivity()
    private var titleSource = builder.getTitleSource()
    private var titleOverlay = builder.getTitleOverlay()
    private var transparent = builder.getTransparent()
    private var funManager = builder.getFunManager()
    /**
     * Non-null only when the container is a ConstraintLayout; it is the same object as container,
     * and its id anchors the constraints built below.
     */
    private var rootLayout: ConstraintLayout? = container as? ConstraintLayout
    /**
     * Set to null by destroyView, after which every webView?. call in this class is skipped.
     */
    private var webView: MiWebView?
    private var titleView: View? = null
    private var loading: Loading? = null
    /**
     * Last URL passed to loadUrl, stored even when it is null or no WebView exists.
     */
    private var currentUrl: String? = null
    /**
     * Set by the two-argument loadUrl; only when it is non-empty does onReceivedError load the
     * local error page.
     */
    private var headers: Map<String, String>? = null
    /**
     * Created on the first file chooser request and kept so onActivityResult can route results
     * back to it.
     */
    private var fileChooserManager: FileChooserManager? = null
    private var webListener: WebViewClientCallback? = null
    /**
     * Read both when the chooser opens and when its result arrives, so it must hold the same value
     * across both.
     */
    private var multiSelect = false

    init {
        // Gives the parent a fixed id so the layout params built in the add methods can point
        // their constraints at it.
        rootLayout?.id = R.id.custom_parent

        // The activity must be non-null here or the !! throws; the Builder always stores the
        // activity from its constructor.
        webView = if (builder.getNestedScroll()) NestedScrollWebView(activity!!) else MiWebView(activity!!)
        webView?.id = R.id.custom_webview

        if (transparent) {
            webView?.setBackgroundColor(Color.TRANSPARENT)

            // Clears the background drawable's alpha as well as setting a transparent color, so no
            // backdrop shows behind the page.
            webView?.background?.alpha = 0
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyView() {
        // The WebView is destroyed before the references are dropped; later calls find no WebView.
        webView?.destroy()

        webView =  null
        funManager = null
        fileChooserManager = null
    }

    fun getTitleView(): View? {
        return titleView
    }

    fun getCurrentUrl(): String? {
        return currentUrl
    }

    fun getWebView(): MiWebView? {
        return webView
    }

    /**
     * Setup runs only for a ConstraintLayout container with an activity, and only while the
     * WebView has no parent, so once setupViews adds it this check stops further setups.
     */
    fun initViewsIfNeeded() {
        if (container != null
            && activity != null
            && container !is LinearLayout
            && container !is RelativeLayout
            && container is ConstraintLayout
            && webView?.parent == null
        ) {
            setupViews()
        }
    }

    /**
     * A null URL is loaded as an empty string; the same string is reported to the analytics
     * helper. Returns this for chaining.
     */
    fun loadUrl(url: String?): CustomWebView {
        initViewsIfNeeded()
        LogHelper.logWarning(TAG, "loadUrl->$url")
        currentUrl = url

        webView?.also {
            val targetUrl = url ?: ""
            it.loadUrl(targetUrl)
            SensorsDataAutoTrackHelper.loadUrl2(it, targetUrl)
        }
        return this
    }

    /**
     * The headers are kept so onReceivedError can reuse them for the error page; a null map is
     * sent as an empty one.
     */
    fun loadUrl(url: String?, headers: Map<String, String>?): CustomWebView {
        initViewsIfNeeded()
        LogHelper.logWarning(TAG, "loadUrl->$url")
        currentUrl = url
        this.headers = headers

        webView?.also {
            val targetUrl = url ?: ""
            val header = headers ?: mapOf()
            it.loadUrl(targetUrl, header)
            SensorsDataAutoTrackHelper.loadUrl2(it, targetUrl, header)
        }
        return this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseView() {
        webView?.onPause()
    }

    fun setMultiSelect(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }

    /**
     * Builds a javascript: URL calling the named function with one single-quoted string argument;
     * nothing happens for an empty method name.
     */
    fun callJavascript(method: String?, arg: String?) {
        if (StringUtils.isEmptyString(method)) return
        webView?.also {
            // Backslashes are doubled before quotes are escaped so the backslash added before a
            // quote is not doubled again. Example: method show, arg a'b\c gives
            // javascript:show('a\'b\\c'); a null or empty arg gives show('').
            val target = "javascript:$method('${if (StringUtils.isEmptyString(arg)) "" else arg?.replace("\\", "\\\\")?.replace("'", "\\'")}')"
            it.loadUrl(target)
            SensorsDataAutoTrackHelper.loadUrl2(it, target)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeView() {
        webView?.onResume()
    }

    /**
     * The indicator is constrained to all four sides of the layout so it sits centered; it starts
     * GONE and is shown by onPageStarted.
     */
    fun addLoadingView(layout: ConstraintLayout?) {
        loading = Loading(activity)

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftToLeft = layout?.id ?: 0
        params.rightToRight = layout?.id ?: 0
        params.topToTop = layout?.id ?: 0
        params.bottomToBottom = layout?.id ?: 0

        loading?.layoutParams = params
        loading?.visibility = View.GONE

        layout?.addView(loading)
    }

    /**
     * The title bar is 45dp tall converted to pixels, pinned to the top, left and right of the
     * layout.
     */
    fun addTitleView(layout: ConstraintLayout?) {
        titleSource?.also {
            // An Int is treated as a layout resource id and inflated without a parent; a View is
            // used as is.
            if (it is Int) {
                titleView = View.inflate(activity, it, null)
            } else if (it is View) {
                titleView = it
            }
            titleView?.id = R.id.custom_title

            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(45f)
            )
            params.leftToLeft = layout?.id ?: 0
            params.rightToRight = layout?.id ?: 0
            params.topToTop = layout?.id ?: 0

            titleView?.layoutParams = params
        }
    }

    @SuppressLint("JavascriptInterface")
    fun addWebView(layout: ConstraintLayout?) {
        // Clients are installed before any loadUrl so every page event reaches the listener.
        webView?.webChromeClient = CustomWebChromeClient()
        webView?.webViewClient = CustomWebViewClient()

        configureSettings()

        // The manager receives this wrapper before it is exposed to page scripts.
        funManager?.setWebView(this)

        if (jsInterfaceEnabled) {
            funManager?.also {
                // Page scripts reach the manager as the global object Mi; nothing is exposed when
                // no manager was set.
                webView?.addJavascriptInterface(it, "Mi")
            }
        }

        // With a non-overlaying title, height 0 lets the constraints size the WebView from the
        // title's bottom to the parent's bottom; with overlay or no title it fills the parent.
        val params =
            if (titleOverlay || titleView == null) ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ) else ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, 0
            )
        // Without a title the id falls back to 0.
        params.topToBottom = titleView?.id ?: 0
        params.leftToLeft = layout?.id ?: 0
        params.rightToRight = layout?.id ?: 0
        params.bottomToBottom = layout?.id ?: 0

        webView?.layoutParams = params
    }

    /**
     * The title is created first because addWebView reads titleView to pick the WebView's size.
     * The WebView is added before the title and the loading view last, so later views draw on top
     * of the page.
     */
    fun setupViews() {
        addTitleView(rootLayout)
        addWebView(rootLayout)

        webView?.also { container?.addView(it) }
        titleView?.also { container?.addView(it) }
        if (showLoading) addLoadingView(rootLayout)
    }

    /**
     * Forward from the host activity; does nothing before the first chooser request creates the
     * manager.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (multiSelect) {
            fileChooserManager?.onExternalResult(requestCode, resultCode, data)
        } else {
            fileChooserManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    fun configureSettings() {
        val websettings = webView?.settings

        // Prepends a marker to the current user agent, so each call would add another; setup runs
        // once per WebView because initViewsIfNeeded checks the parent.
        websettings?.userAgentString = "Mi-Android ${websettings?.userAgentString}"
        websettings?.javaScriptEnabled = true

        websettings?.setRenderPriority(WebSettings.RenderPriority.HIGH)

        //设置缓存模式
        websettings?.cacheMode = WebSettings.LOAD_DEFAULT
        // 开启 DOM storage API 功能
        websettings?.domStorageEnabled = true
        //开启 database storage API 功能
        websettings?.databaseEnabled = true

        //设置Application Caches 缓存目录
        websettings?.setAppCacheMaxSize(appCacheMaxSize.toLong())
        // The cache directory under the app's cache dir also serves as the database path below.
        val appCachePath = "${activity?.applicationContext?.cacheDir?.absolutePath}/webcache"
        websettings?.setAppCachePath(appCachePath)

        websettings?.setDatabasePath(appCachePath)
        websettings?.allowFileAccess = true

        websettings?.setAppCacheEnabled(true)

        // Turns off remote debugging of web contents; any exception is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) try {
            WebView.setWebContentsDebuggingEnabled(false)
        } catch (e: Exception) {
        }

        // From Jelly Bean on, cross access from file URLs is turned off through the setters; older
        // versions reach the universal-access setter by reflection, and failures are only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView?.settings?.allowUniversalAccessFromFileURLs = false
            webView?.settings?.allowFileAccessFromFileURLs = false
        } else {
            try {
                val clazz: Class<*>? = webView?.settings?.javaClass
                if (clazz != null) {
                    val method: Method? =
                        clazz.getMethod("setAllowUniversalAccessFromFileURLs", Boolean::class.java)
                    method?.invoke(webView?.settings, false)
                }
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each callback reads the current listener, so it can be set or replaced at any time; null
     * means default behaviour.
     */
    fun setWebListener(webListener: WebViewClientCallback?) {
        this.webListener = webListener
    }

    inner class CustomWebChromeClient : WebChromeClient() {
        /**
         * Returns the listener's answer; with no listener it returns true, marking the message as
         * handled.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            LogHelper.logWarning(
                TAG, "onConsoleMessage :: " + consoleMessage.message()
                        + " -- From line " + consoleMessage.lineNumber()
                        + " of " + consoleMessage.sourceId()
            )
            val consumed = webListener?.onConsoleMessage(consoleMessage) ?: true

            return consumed
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            webListener?.onProgressChanged(view, newProgress)
        }

        /**
         * Updates the tracker's page id and URL only when the URL differs from its current page
         * URL, so repeated title callbacks for the same page do not register it again; a null
         * title updates only the URL.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

            LogHelper.logWarning(TAG, "onReceivedTitle,title:$title")

            val lastUrl = view?.url
            val sensorsTracker = SensorsTracker
            if (lastUrl != sensorsTracker.currentPageUrl) {
                title?.let {
                    sensorsTracker.updatePageId(it)
                }

                view?.url?.let {
                    sensorsTracker.updatePageUrl(it)
                }
            }
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            LogHelper.logVerbose(TAG, "onShowFileChooser = $fileChooserParams")

            // Only the first accepted type is passed on as the MIME type.
            val mimeType = fileChooserParams?.acceptTypes?.get(0)

            // Created on first use and then reused; the activity must be non-null here.
            fileChooserManager ?: FileChooserManager(activity!!).also {
                fileChooserManager = it
            }
            fileChooserManager?.openFileChooser(filePathCallback, multiSelect, mimeType)
            // Returning true tells the WebView that the manager will answer filePathCallback.
            return true
        }
    }

    inner class CustomWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            loading?.hide()
            webListener?.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            loading?.show()
            webListener?.onPageStarted(view, url, favicon)
        }

        /**
         * Listener codes: -1, or no listener, uses the default; 1 returns true so the WebView does
         * not load the URL; any other value returns false so it does.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            val intercepted = webListener?.shouldOverrideUrlLoading(view, url) ?: -1
            return when (intercepted) {
                -1 -> super.shouldOverrideUrlLoading(view, url)
                1 -> true
                else -> false
            }
        }

        /**
         * A null result lets the WebView fetch the resource itself.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return webListener?.shouldInterceptRequest(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            LogHelper.logWarning(
                TAG, ("CustomWebViewClient -> onReceivedError :: "
                        + "errorCode = " + errorCode
                        + ", description = " + description
                        + ", failingUrl = " + failingUrl)
            )
            // The failed load is stopped; the bundled error page is loaded only when the last load
            // carried non-empty headers, and with those same headers.
            view?.stopLoading()
            if ((headers?.size ?: 0) > 0 && webView != null) {
                webView?.also {
                    val targetUrl = "file:///android_asset/404.html"
                    val header = headers ?: mapOf()
                    it.loadUrl(
                        targetUrl,
                        header
                    )
                    SensorsDataAutoTrackHelper.loadUrl2(it, targetUrl, header)
                }
            }
            // The listener is told of the error whether or not the error page was loaded.
            webListener?.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    /**
     * Defaults are loading shown, no nested scroll, no title overlay and an opaque background. The
     * CustomWebView constructor reads the getters once, so setters called after build have no
     * effect on it.
     */
    class Builder(context: AppCompatActivity) {
        private val activity: AppCompatActivity?
        private var container: ViewGroup? = null
        private var titleSource: Any? = null
        private var showLoading = true
        private var nestedScroll = false
        private var titleOverlay = false
        private var transparent = false
        private var funManager: WebFunManager? = null

        init {
            activity = context
        }

        fun setContainer(container: ViewGroup?): Builder {
            this.container = container
            return this
        }

        fun setTitleSource(titleSource: Any?): Builder {
            this.titleSource = titleSource
            return this
        }

        fun setFunManager(funManager: WebFunManager?): Builder {
            this.funManager = funManager
            return this
        }

        fun setShowLoading(showLoading: Boolean): Builder {
            this.showLoading = showLoading
            return this
        }

        fun setTitleOverlay(titleOverlay: Boolean): Builder {
            this.titleOverlay = titleOverlay
            return this
        }

        fun setTransparent(transparent: Boolean): Builder {
            this.transparent = transparent
            return this
        }

        fun setReserved(reserved: Boolean): Builder {
            return this
        }

        fun setReservedFlag(reservedFlag: Boolean): Builder {
            return this
        }

        fun setNestedScroll(nestedScroll: Boolean): Builder {
            this.nestedScroll = nestedScroll
            return this
        }

        fun build(): CustomWebView {
            return CustomWebView(this)
        }

        fun getActivity(): AppCompatActivity? {
            return activity
        }

        fun getContainer(): ViewGroup? {
            return container
        }

        fun getTitleSource(): Any? {
            return titleSource
        }

        fun getTitleOverlay(): Boolean {
            return titleOverlay
        }

        fun getTransparent(): Boolean {
            return transparent
        }

        fun getNestedScroll(): Boolean {
            return nestedScroll
        }

        fun getShowLoading(): Boolean {
            return showLoading
        }

        fun getFunManager(): WebFunManager? {
            return funManager
        }
    }
}
