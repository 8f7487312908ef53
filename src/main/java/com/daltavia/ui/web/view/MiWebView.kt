/*
 * Hosts a WebView inside a ConstraintLayout, together with an optional title bar, loading
 * indicator and extra content view, all put together through chained setters. Callers first pass
 * an AppbarStyle to setStyle and any custom views, then call build() once. build() creates the
 * title bar for the chosen AppbarType, puts the WebView beneath it, then adds the loading and
 * content views. Methods that touch the WebView, such as setWebViewSettings,
 * setJavaScriptInterface and loadURL, do nothing before build() has created it. registerLifecycle
 * links WebView pause, resume and destroy to an activity's lifecycle, and most title-bar helpers
 * only act when the style's AppbarType matches.
 */
package com.daltavia.ui.web.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util5.logWarning
import cn.iyidui.R
import me.daltavia.R as ModuleR
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.webview.entity.WebNavData
import com.daltavia.view.common.Loading
import com.daltavia.view.common.TitleBar2
import java.lang.reflect.InvocationTargetException

/**
 * Works as a lifecycle observer, so the annotated pause, resume and destroy methods run on the
 * activity's events once registerLifecycle has been called.
 */
class MiWebView @JvmOverloads constructor(context: Context,
										  attrs: AttributeSet? = null,
										  defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {


	/**
	 * Decides which title bar build() creates. DEFAULT inflates mi_item_navibar, TRANSPARENT
	 * creates a TitleBar2 that the page scrolls under, CUSTOM uses the view given to appbarView,
	 * and NONE has no bar.
	 */
	enum class AppbarType {
		DEFAULT,
		TRANSPARENT,
		CUSTOM,
		NONE
	}

	enum class AppbarClickEvent {
		CLICK_BACK,
		CLICK_SHARE
	}

	/**
	 * Receives each scroll change of the inner WebView: the current horizontal and vertical
	 * offsets, then the previous ones.
	 */
	interface OnScrollChangedListener {
		fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
	}

	private val TAG = MiWebView::class.java.simpleName
	private var mWebView: WebView? = null
	private var mLoadingView: View? = null
	private var mAppbarView: View? = null
	private var mContentView: View? = null
	private var mStyle: AppbarStyle? = null
	private var mLoadURL: String? = null
	private var mLifecycle: Lifecycle? = null
	/**
	 * Guards build() so that a second call does not add duplicate title bar, WebView or loading
	 * children.
	 */
	private var mBuilded: Boolean = false

	/**
	 * 1024 * 1024 * 8 = 8,388,608 bytes. It is passed to setAppCacheMaxSize as a Long.
	 */
	private val APP_CACHE_MAX_SIZE = 1024 * 1024 * 8//设置应用缓存内容的最大值(8MB)

	private var mScrollListener: OnScrollChangedListener? = null

	init {
		context.apply {
			this.createConfigurationContext(Configuration())
		}
		id = R.id.custom_parent
	}

	fun appbarView(appbarView: View?): MiWebView {
		this.mAppbarView = appbarView
		return this
	}

	/**
	 * Order matters here. The loading view is constrained to the custom_webview id, so addWebView
	 * must run first. With no style set, the else branch still inflates the default bar, while
	 * loading and content are skipped because the null-safe checks are false.
	 */
	fun build(): MiWebView {
		if (!mBuilded) {
			makeAppbarViewByType()
			addWebView()
			if (mStyle?.loadingEnabled == true)
				addLoadingView()
			if (mStyle?.contentEnabled == true)
				addContentView()
			mBuilded = true
		}
		return this
	}

	fun callJSMethod(jsFunctionName: String?, arguemnt: String?) {
		if (jsFunctionName.isNullOrBlank()) return
		mWebView?.apply {
			val url = "javascript:" + jsFunctionName + "('" + (if (StringUtils.isEmptyString(arguemnt)) "" else escapeJsString(arguemnt ?: "")) + "')"
			loadUrl(url)
			SensorsDataAutoTrackHelper.loadUrl2(this, url)
		}
	}

	/**
	 * Returns null before build() or after destroyView, because the WebView reference is null
	 * then.
	 */
	fun canGoBack(): Boolean? {
		return mWebView?.canGoBack()
	}

	fun contentView(contentView: View?): MiWebView {
		this.mContentView = contentView
		return this
	}

	/**
	 * Removes the observer first so no further events arrive, detaches all children, destroys the
	 * WebView, then clears the references so later calls become no-ops.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun destroyView() {
		mLifecycle?.removeObserver(this)
		this.removeAllViews()
		mWebView?.destroy()
		mWebView = null
		mLifecycle = null
	}

	/**
	 * A null script is sent as an empty string. The callback gets the result string from
	 * WebView.evaluateJavascript.
	 */
	fun evaluateJavascript(script: String?, callback: (String) -> Unit) {
		mWebView?.evaluateJavascript(script ?: "", { value -> callback(value) })
	}

	fun getURL(): String? {
		return mLoadURL
	}

	fun getWebSettings(): WebSettings? {
		return mWebView?.settings
	}

	fun goBack() {
		mWebView?.goBack()
	}

	/**
	 * A Loading instance uses its own hide(); any other loading view is simply set to GONE.
	 */
	fun hideLoading() {
		if (mLoadingView != null && mLoadingView is Loading)
			(mLoadingView as Loading).hide()
		else
			mLoadingView?.visibility = View.GONE
	}

	/**
	 * Needs build() first, since that is where the DEFAULT and TRANSPARENT bars are created.
	 * DEFAULT shows the image back button, hides the text one and wires the back and share clicks.
	 * TRANSPARENT sets a white arrow, a transparent background and no divider. CUSTOM and NONE are
	 * left alone.
	 */
	fun initAppbar(listener: (AppbarClickEvent) -> Unit): MiWebView {
		if (mStyle?.appbarType == AppbarType.DEFAULT) {
			mAppbarView?.setBackgroundColor(Color.WHITE)
			mAppbarView?.findViewById<ImageButton>(ModuleR.id.mi_navi_left_img)?.visibility = View.VISIBLE
			mAppbarView?.findViewById<TextView>(ModuleR.id.mi_navi_left)?.visibility = View.INVISIBLE
			mAppbarView?.findViewById<ImageButton>(ModuleR.id.mi_navi_left_img)?.setOnClickListener {
				listener(AppbarClickEvent.CLICK_BACK)
				SensorsDataAutoTrackHelper.trackViewOnClick(it)
			}

			mAppbarView?.findViewById<ImageView>(ModuleR.id.iv_right_button)?.setOnClickListener {
				listener(AppbarClickEvent.CLICK_SHARE)
				SensorsDataAutoTrackHelper.trackViewOnClick(it)
			}
		} else if (mStyle?.appbarType == AppbarType.TRANSPARENT) {

			(mAppbarView as? TitleBar2)?.apply {
				setLeftImg(R.drawable.white_left_arrow)?.leftImg?.setOnClickListener {
					listener(AppbarClickEvent.CLICK_BACK)
					SensorsDataAutoTrackHelper.trackViewOnClick(it)
				}
				rightText?.visibility = View.GONE
				setBarBackgroundColor(R.color.transparent)
				setBottomDivideWithVisibility(View.GONE)
				rightText?.setTextColor(resources.getColor(R.color.white))
				rightText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

				// Swaps the fixed 45dp height from makeAppbarViewByType for WRAP_CONTENT, so the
				// bar can grow by the status-bar view that is sized just below.
				val layoutParams = layoutParams
				layoutParams?.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
				this.layoutParams = layoutParams
				getStatusBarView()?.visibility = View.VISIBLE
				var params = getStatusBarView()?.layoutParams
				params?.height = DisplayUtils.getStatusBarHeight(context)
				getStatusBarView()?.layoutParams = params
			}
		}
		return this
	}

	/**
	 * Records the URL, then hands off to the two-argument form with no headers.
	 */
	fun loadURL(url: String?) {
		logWarning(TAG, "loadUrl->$url")
		mLoadURL = url
		loadURL(url, null)
	}

	fun loadURL(url: String?, extraHeaders: Map<String, String>?): MiWebView {
		logWarning(TAG, "loadUrl->$url")
		mLoadURL = url
		// Null or empty headers use the plain loadUrl; a null URL is loaded as an empty string in
		// both branches.
		if (extraHeaders == null || extraHeaders.isEmpty()) {
			mWebView?.apply {
				loadUrl(url ?: "")
				SensorsDataAutoTrackHelper.loadUrl2(this, url ?: "")
			}
		} else {
			mWebView?.apply {
				loadUrl(url ?: "", extraHeaders)
				SensorsDataAutoTrackHelper.loadUrl2(this, url ?: "", extraHeaders)
			}
		}
		return this
	}

	fun loadingView(loadingView: View?): MiWebView {
		this.mLoadingView = loadingView
		return this
	}

    /**
     * Fades the transparent bar to white over the first 100dp of scroll. For example, if 100dp is
     * 300px, an offset of 150 gives alpha 255 * 0.5 = 127.5, which becomes 127. At zero or below,
     * the bar is fully clear with white text and no title. Beyond 100dp, it is opaque with black
     * text and the page title, or "话题页" when the title is empty.
     */
    fun makeTransparentAppbarColor(navData:WebNavData?, offset:Int){
		if (mStyle?.appbarType == AppbarType.TRANSPARENT) {
			(mAppbarView as? TitleBar2).apply {
				val maxHeight = DisplayUtils.dp2px(100f)
				if (offset in 1..maxHeight) {
					val alpha: Float = (255 * (offset.toFloat() / maxHeight))
					findViewById<LinearLayout>(ModuleR.id.parentView)?.setBackgroundColor(
							Color.argb(alpha.toInt(), 255, 255,255)
					)
				} else if (offset <= 0) {
					findViewById<LinearLayout>(ModuleR.id.parentView)?.setBackgroundColor(
							Color.argb(0, 255, 255, 255)
					)
					notifyNavSetChanged(navData, 0)
					this?.apply {
						rightText?.setTextColor(resources.getColor(R.color.white))
						setMiddleTitle("")
					}
				} else {
					findViewById<LinearLayout>(ModuleR.id.parentView)?.setBackgroundColor(
							Color.argb(255, 255, 255, 255)
					)
					notifyNavSetChanged(navData, 1)
					this?.apply {
						rightText?.setTextColor(resources.getColor(R.color.title_font_black))
						setMiddleTitle(
								if (StringUtils.isEmptyString(mWebView?.title))
									"话题页"
								else
									mWebView?.title
						)
					}
				}
			}
		}
    }

	/**
	 * Type 0 applies leftIconNormalColor, and any other type applies leftIconChangeColor. If the
	 * colour string is empty, a resource colour is used instead. A string that Color.parseColor
	 * rejects throws, and the catch prints it, leaving the icon tint unchanged.
	 */
	fun notifyNavSetChanged(navData: WebNavData?, type: Int) {
		logWarning(TAG, "notifyNavSetChanged :: type = $type\nnavData = $navData")
		try {
			(mAppbarView as? TitleBar2).apply {
				if (type ==0) {
					if (!StringUtils.isEmptyString(navData?.leftIconNormalColor)) {
						this?.leftImg?.setColorFilter(Color.parseColor(navData?.leftIconNormalColor))
					} else {
						this?.leftImg?.setColorFilter(ResourcesCompat.getColor(resources,
								R.color.white_color, context.theme))
					}
				} else {
					if (!StringUtils.isEmptyString(navData?.leftIconChangeColor)) {
						this?.leftImg?.setColorFilter(Color.parseColor(navData?.leftIconChangeColor))
					} else {
						this?.leftImg?.setColorFilter(ResourcesCompat.getColor(resources,
								R.color.commont_black_30, context.theme))
					}
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	fun pauseView() {
		mWebView?.onPause()
	}

	/**
	 * Stores the lifecycle so destroyView can unregister itself later.
	 */
	fun registerLifecycle(activity: AppCompatActivity): MiWebView {
		mLifecycle = activity.lifecycle
		mLifecycle?.addObserver(this)
		return this
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	fun resumeView() {
		mWebView?.onResume()
	}

	/**
	 * Toggles both the DEFAULT bar's right image and the TitleBar2 right text; whichever is absent
	 * is skipped by the null-safe calls.
	 */
	fun setAppbarRightVisible(visible: Boolean) {
		if (visible) {
			mAppbarView?.findViewById<ImageView>(ModuleR.id.iv_right_button)?.visibility = View.VISIBLE
			(mAppbarView as? TitleBar2)?.apply {
				rightText?.visibility = View.VISIBLE
			}
		} else {
			mAppbarView?.findViewById<ImageView>(ModuleR.id.iv_right_button)?.visibility = View.GONE
			(mAppbarView as? TitleBar2)?.apply {
				rightText?.visibility = View.GONE
			}
		}
	}

	/**
	 * On API 16 and up, the setting is called directly; below that, it is looked up by reflection,
	 * and reflection failures are printed and ignored.
	 */
	fun setCrossDomainEnable(enable: Boolean): MiWebView {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mWebView?.settings?.setAllowUniversalAccessFromFileURLs(enable)
		} else {
			try {
				var method = mWebView?.settings?.javaClass?.getMethod("setAllowUniversalAccessFromFileURLs", java.lang.Boolean.TYPE)
				if (method != null) {
					method?.invoke(mWebView?.settings, enable)
				}
			} catch (e: NoSuchMethodException) {
				e.printStackTrace()
			} catch (e: InvocationTargetException) {
				e.printStackTrace()
			} catch (e: IllegalAccessException) {
				e.printStackTrace()
			}
		}
		return this
	}

	fun setDefaultAppbarRightHidden() {
		if (mStyle?.appbarType == AppbarType.DEFAULT) {
			mAppbarView?.findViewById<ImageButton>(ModuleR.id.mi_navi_right_img)?.visibility = View.INVISIBLE
			mAppbarView?.findViewById<TextView>(ModuleR.id.mi_navi_right)?.visibility = View.INVISIBLE
		}
	}

	/**
	 * Either colour equal to -999090909 is skipped. The callback receives appbarColor only when
	 * the background was actually set, and an empty title leaves the current text.
	 */
	fun setDefaultAppbarTitle(title: String?, titleColor: Int, appbarColor: Int, call: (Int) -> Unit) {
		if (mStyle?.appbarType == AppbarType.DEFAULT) {
			if (appbarColor != -999090909) {
				mAppbarView?.setBackgroundColor(appbarColor)
				call(appbarColor)
			}
			if (!StringUtils.isEmptyString(title)) {
				setDefaultAppbarTitleText(title)
			}
			if (titleColor != -999090909) {
				mAppbarView?.findViewById<TextView>(ModuleR.id.mi_navi_title)?.setTextColor(titleColor)
			}
		}
	}

	fun setDefaultAppbarTitleText(title: String?) {
		if (mStyle?.appbarType == AppbarType.DEFAULT) {
			mAppbarView?.findViewById<TextView>(ModuleR.id.mi_navi_title)?.text = title
		}
	}

	fun setDefaultAppbarVipClick(listener: View.OnClickListener) {
		if (mStyle?.appbarType == AppbarType.DEFAULT) {
			mAppbarView?.findViewById<ImageView>(ModuleR.id.iv_auto_renewal_switch)?.visibility = View.VISIBLE
			mAppbarView?.findViewById<ImageView>(ModuleR.id.iv_auto_renewal_switch)?.setOnClickListener(listener)
		}
	}

	/**
	 * A non-null object turns JavaScript on and binds it under jsName. A null object turns
	 * JavaScript off and removes any interface with that name.
	 */
	@SuppressLint("JavascriptInterface")
	fun setJavaScriptInterface(javaScriptObject: Any?, jsName: String): MiWebView {
		if (javaScriptObject != null) {
			mWebView?.settings?.setJavaScriptEnabled(true)
			mWebView?.addJavascriptInterface(javaScriptObject, jsName)
		} else {
			mWebView?.settings?.setJavaScriptEnabled(false)
			mWebView?.removeJavascriptInterface(jsName)
		}
		return this
	}

	fun setOnScrollChangedListener(listener: OnScrollChangedListener){
		this.mScrollListener = listener
	}

	fun setStyle(style: AppbarStyle): MiWebView {
		this.mStyle = style
		return this
	}

	fun setWebChromeClient(webChormeClient: WebChromeClient) {
		mWebView?.webChromeClient = webChormeClient
	}

	fun setWebViewClient(webViewClient: WebViewClient) {
		mWebView?.webViewClient = webViewClient
	}

	/**
	 * Prefixes the user agent, so for example "Mozilla/5.0 …" becomes "Mi-Android Mozilla/5.0 …".
	 * It turns on DOM storage, database and app cache, and turns off content debugging. That
	 * debugging switch is static, so it applies to every WebView in the process.
	 */
	fun setWebViewSettings(): MiWebView {
		var settings: WebSettings? = mWebView?.settings
		//设置自定义的UserAgent
		settings?.apply { userAgentString = "Mi-Android $userAgentString" }
		//设置渲染优化
		settings?.apply { setRenderPriority(WebSettings.RenderPriority.HIGH) }
		//处理缓存机制
		settings?.cacheMode = WebSettings.LOAD_DEFAULT
		//开启DOM Storage 缓存
		settings?.setDomStorageEnabled(true)
		settings?.setDatabaseEnabled(true)
		settings?.setAppCacheMaxSize(APP_CACHE_MAX_SIZE.toLong())//设置应用缓存内容的最大值
		// App cache and database share one directory, "<app cache dir>/webcache".
		val cacheDirPath = context?.applicationContext?.cacheDir?.absolutePath + "/webcache"
		settings?.setAppCachePath(cacheDirPath)//设置应用缓存文件路径
		settings?.setDatabasePath(cacheDirPath)
		settings?.setAllowFileAccess(true)
		settings?.setAppCacheEnabled(true)
		//关闭H5 Debug
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			WebView.setWebContentsDebuggingEnabled(false)
		return this
	}

	fun showLoading() {
		if (mLoadingView != null && mLoadingView is Loading)
			(mLoadingView as Loading).show()
		else
			mLoadingView?.visibility = View.VISIBLE
	}

	/**
	 * Only for DEFAULT bars. A non-empty title and URL together show a text button that loads the
	 * URL in this WebView. Both empty hides the right side, and exactly one empty changes nothing.
	 */
	fun updateDefaultAppbarRight(url: String?, title: String?) {
		if (mStyle?.appbarType == AppbarType.DEFAULT) {
			if (!StringUtils.isEmptyString(title) && !StringUtils.isEmptyString(url)) {
				mAppbarView?.findViewById<ImageButton>(ModuleR.id.mi_navi_right_img)?.visibility = View.INVISIBLE
				mAppbarView?.findViewById<TextView>(ModuleR.id.mi_navi_right)?.visibility = View.VISIBLE
				mAppbarView?.findViewById<TextView>(ModuleR.id.mi_navi_right)?.text = title
				mAppbarView?.findViewById<TextView>(ModuleR.id.mi_navi_right)?.setOnClickListener {
					mWebView?.apply {
						loadUrl(url ?: "")
						SensorsDataAutoTrackHelper.loadUrl2(this, url ?: "")
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(it)
				}
			} else if (StringUtils.isEmptyString(title) && StringUtils.isEmptyString(url)) {
				setDefaultAppbarRightHidden()
			}
		}
	}

	private fun escapeJsString(value: String): String {
		val sb = StringBuilder(value.length * 2)
		for (c in value) {
			if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') {
				sb.append(c)
			} else {
				sb.append(String.format("\\u%04x", c.toInt()))
			}
		}
		return sb.toString()
	}

	/**
	 * Added last with default layout parameters, so it draws above the WebView and the bar.
	 */
	private fun addContentView() {
		mContentView?.apply {
			this@MiWebView.addView(mContentView)
		}
	}

	/**
	 * Creates a default Loading when none was supplied, centres it over the WebView through its
	 * four edges, and starts it hidden until showLoading.
	 */
	private fun addLoadingView() {
		if (mLoadingView == null)
			mLoadingView = Loading(context);
		addView(mLoadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
			leftToLeft = R.id.custom_webview
			rightToRight = R.id.custom_webview
			topToTop = R.id.custom_webview
			bottomToBottom = R.id.custom_webview
		})
		mLoadingView?.visibility = View.GONE
	}

	/**
	 * The subclass reads mScrollListener on every scroll, so a listener set after build() still
	 * receives events.
	 */
	private fun addWebView() {
		mWebView = object : WebView(context) {
			override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
				super.onScrollChanged(l, t, oldl, oldt)
				mScrollListener?.onScrollChanged(l, t, oldl, oldt)
			}

		}
		mWebView?.id = R.id.custom_webview
		// Index 0 places the WebView below every other child.
		addView(
				mWebView,
				0,
				LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
					topToTop = id
					leftToLeft = id
					rightToRight = id
					bottomToBottom = id
					// NONE and TRANSPARENT get no top margin, so the page starts at the top, under
					// any transparent bar. Every other case is offset by the 45dp bar height.
					if (mStyle?.appbarType == AppbarType.NONE || mStyle?.appbarType == AppbarType.TRANSPARENT) {
					} else {
						topMargin = DisplayUtils.dp2px(45f)
					}
				})
	}

	/**
	 * CUSTOM keeps the view from appbarView, and if none was given, no bar is added. NONE drops
	 * any view set earlier. Any other type, including a missing style, inflates the default
	 * layout.
	 */
	private fun makeAppbarViewByType() {
		this.mAppbarView = when (mStyle?.appbarType) {
			AppbarType.TRANSPARENT -> {
				TitleBar2(context)
			}
			AppbarType.CUSTOM -> {
				mAppbarView
			}
			AppbarType.NONE -> {
				null
			}
			else -> {
				View.inflate(context, R.layout.mi_item_navibar, null)
			}
		}
		if (mAppbarView != null) {
			mAppbarView?.id = R.id.custom_title
			val h = DisplayUtils.dp2px(45f).toInt()
			// The bar is fixed at 45dp and pinned to the top, which matches the WebView's top
			// margin.
			addView(mAppbarView, LayoutParams(LayoutParams.MATCH_PARENT, h).apply {
				leftToLeft = id
				rightToRight = id
				topToTop = id
			})
		}
	}


	/**
	 * Defaults to a DEFAULT bar with loading shown and no content view. The setters return the
	 * same instance, so calls can be chained.
	 */
	class AppbarStyle {
		var appbarType: AppbarType = AppbarType.DEFAULT
			private set
		/**
		 * 是否显示Content页
		 */
		var contentEnabled: Boolean = false
			private set
		/**
		 * 是否显示Loading页
		 */
		var loadingEnabled: Boolean = true
			private set

		fun setAppbarType(appbarType: AppbarType): AppbarStyle {
			this.appbarType = appbarType
			return this
		}

		fun setContentEnabled(enabled: Boolean): AppbarStyle {
			contentEnabled = enabled
			return this
		}

		fun setLoadingEnabled(enabled: Boolean): AppbarStyle {
			loadingEnabled = enabled
			return this
		}
	}

}
