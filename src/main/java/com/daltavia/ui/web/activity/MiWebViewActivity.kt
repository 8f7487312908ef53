/*
 * Handles callbacks from H5 pages for a web activity: it sets the appbar title, colours and
 * buttons, stores values the page passes in, and returns values to the page through callJSMethod.
 * Some flows span several calls. setFuctionName stores the JS function name, openMemberMoment
 * starts a picker with request code 11, and onActivityResult sends the chosen moment to that
 * stored function. Likewise, passH5DataToNativePage must supply "h5_page_type" before progress
 * reaches 100 for the VIP click handler to be installed. The bottom view from getContentView
 * starts GONE and is shown in onWebViewPageFinished, and finish attaches apply_model_id whenever
 * mApplyModelId is positive.
 */
package com.daltavia.ui.web.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.SensorsTracker
import api.ApiManager
import cn.iyidui.R
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.VipManagerCenterActivity
import com.daltavia.ui.pay.bean.FavourableCommentUrl
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.web.bean.H5SelectMoment
import com.daltavia.ui.web.view.MiWebView
import com.daltavia.ui.web.view.ShareMomentDialog
import com.daltavia.ui.webview.entity.HighPraiseRose
import com.daltavia.ui.webview.entity.WebNavData
import app.web.url.H5UrlConfig
import app.util5.logDebug
import app.util5.logWarning
import route.RouteExtra
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.webview.WebJsInterface

class MiWebViewActivity : AbstractWebViewActivity() {
    /**
     * Read only in getContentView, and only its button_url decides whether the bottom evaluate
     * view is built.
     */
    var mFavourableCommentUrl: FavourableCommentUrl? = null
    /**
     * Set by setFuctionName and used as the JS callback name when a moment comes back under
     * request code 11.
     */
    private var mJSMethodName: String? = null
    /**
     * Any value above zero makes finish return it to the caller as the "apply_model_id" extra.
     */
    private var mApplyModelId = 0
    private var mContentView: View? = null

    /**
     * Filled by passH5DataToNativePage and forwarded as "pref_vip_expire_time" when the VIP appbar
     * button is clicked.
     */
    private var vip_expire_time_ymd: String? = null
    private var mH5PageType: String? = null

    /**
     * Set by setRightButton, and both the right-button visibility and showShareDialog depend on it
     * being non-empty.
     */
    private var mShareParams: List<String>? = null
    /**
     * 0, 1 and 2 choose the pay result type given to WebJsInterface, and any other value falls
     * back to the base class.
     */
    var mPayResultType: Int = 0
    var mZoomEnable = false

    /**
     * Accepts only "#" plus 6 or 8 characters: "#FF0000" (length 7) is parsed, "#F00" (length 4)
     * returns the fixed fallback number, and "#GGGGGG" passes the length check but throws in
     * parseColor, which is swallowed, so the fallback is returned.
     */
    private fun getValidColor(color: String?): Int {
        var format = -999090909
        if (StringUtils.isEmptyString(color)) return format
        if (color != null && color.startsWith("#") && (color.length == 7 || color.length == 9)) {
            try {
                format = Color.parseColor(color)
            } catch (e: Exception) {
            }
        }
        return format
    }

    /**
     * Reached from onConfigWebView when mZoomEnable is set, and from
     * onWebViewShouldOverrideUrlLoading for one specific contract page.
     */
    private fun setOtherWebSetting() {
        //设置webview支持缩放、自适应尺寸
        val settings = mWebView?.getWebSettings()
        // 设置支持缩放
        settings?.setSupportZoom(true)
        // 设置出现缩放工具
        settings?.builtInZoomControls = true
        //自适应屏幕
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        //隐藏缩放按钮
        settings?.setDisplayZoomControls(false)
    }

    override fun initParams() {
        logWarning(TAG, "initParas ::")
        super.initParams()
        Router.inject(this)
    }

    /**
     * finish runs after setResult here, so when mApplyModelId is positive its own setResult call
     * replaces this plain RESULT_OK.
     */
    override fun closePage() {
        setResult(RESULT_OK)
        finish()
    }

    override fun setDefaultTitle(str: String?) {
        try {
            // Gson returns null for a null string, which the next line handles, and malformed JSON
            // throws and is only logged below.
            val navData: WebNavData? = Gson().fromJson(str, WebNavData::class.java)
            if (navData === null) return
            // The callback's argument is passed to StatusBarUtils.setStatusBarColor, so the status
            // bar follows what setDefaultAppbarTitle reports.
            mWebView?.setDefaultAppbarTitle(navData.title, getValidColor(navData.titleColor), getValidColor(navData.bgColor)) {
                StatusBarUtils.setStatusBarColor(this@MiWebViewActivity, it)
            }
        } catch (e: Exception) {
            logDebug(TAG, e.message)
        }
    }

    /**
     * Only the two keys below are stored, and any other type string is ignored.
     */
    override fun passH5DataToNativePage(data: String, type: String) {
        if (type == "vip_expire_time_ymd") {
            vip_expire_time_ymd = data
        } else if (type == "h5_page_type") {
            mH5PageType = data
        }
    }

    override fun setFuctionName(str: String?) {
        mJSMethodName = str
    }

    override fun setApplyModeId(i: Int) {
        mApplyModelId = i
    }

    override fun updateAndroidNaviLeft(imgVisable: Boolean, imgUrl: String?, backUrl: String?) {
        // nothing to do ...
    }

    override fun updateAndroidNaviRight(imgUrl: String?, backUrl: String?) {
        mWebView?.updateDefaultAppbarRight(imgUrl, backUrl)
    }

    /**
     * The share button shows only with at least one param and a status other than "task": ["a"]
     * with "task" stays hidden, and ["a"] with null is shown.
     */
    override fun setRightButton(params: List<String>?, status: String?) {
        mShareParams = params
        mWebView?.setAppbarRightVisible(mShareParams?.isNotEmpty() == true && "task" != status)
    }

    /**
     * A null or empty topic does nothing, and otherwise the JSON is parsed into a RecommendEntity
     * for the publish page.
     */
    override fun joinMoment(topic: String?) {
        if (!StringUtils.isEmptyString(topic)) {
            Router.build("/moment/publish")
                .addParameterWithSerializer("selected_topic", Gson().fromJson(topic, RecommendEntity::class.java))
                .addParameterWithSerializer("creat_moment_refer_page", "topic")
                .execute()
        }
    }

    /**
     * Request code 11 links this launch to the moment handling in onActivityResult.
     */
    override fun openMemberMoment() {
        val me = ExtCurrentMember.mine(this)
        Router.build("/moment/member_moment")
            .addParameterWithSerializer("member_id", me.id)
            .addParameterWithSerializer("out_come_type", "select_moment")
            .addParameterWithSerializer("delete_comment_from_page", "H5页")
            .setExtra(RouteExtra(requestCode = 11, activity = this))
            .execute()
    }

    override fun showShareDialog() {
        if (mShareParams?.isNotEmpty() == true) {
            ShareMomentDialog(this@MiWebViewActivity, this@MiWebViewActivity, mShareParams).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // If the extra is missing or has another type, moment is null, and every field sent to
            // the page becomes null.
            val moment = data?.getSerializableExtra("moment_data") as? Moment
            if (mWebView !== null) {
                val h5MomentData = H5SelectMoment()
                h5MomentData.id = moment?.moment_id
                h5MomentData.content = moment?.content
                h5MomentData.moment_images = moment?.moment_images
                h5MomentData.moment_video = moment?.moment_video
                h5MomentData.moment_tag = moment?.moment_tag
                val jsonString = h5MomentData.toJson()
                //将选中的动态回传给js
                callJSMethod(mJSMethodName, jsonString)
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * The right appbar button is hidden at every page start, and setRightButton can show it again
     * for the new page.
     */
    override fun onWebViewPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onWebViewPageStarted(view, url, favicon)
        mWebView?.setDefaultAppbarRightHidden()
    }

    override fun onWebViewShouldOverrideUrlLoading(view: WebView?, url: String?): Int {
        // Only URLs containing both the fixed host and "contract_view_m.html" get zoom and
        // wide-viewport settings, and the result still comes from the base class.
        if (mWebView != null && url != null && url.contains("sdk.yunhetong.com") && url.contains("contract_view_m.html")) {
            //修改显示大小
            setOtherWebSetting()
        }
        return super.onWebViewShouldOverrideUrlLoading(view, url)
    }

    override fun onWebViewPageFinished(view: WebView?, url: String?) {
        super.onWebViewPageFinished(view, url)
        // Pages under the configured chat URL get the fixed customer-service title, and others use
        // the WebView title or "" when it is null.
        val isServer: Boolean = url?.contains("${H5UrlConfig.sobotChatUrl}") == true
        val title: String = if (isServer) "联系客服" else view?.title ?: ""
        Log.e(TAG, "onPageFinished" + view?.title)
        mWebView?.setDefaultAppbarTitleText(title)
        // The URL is inserted into a string template, so a null url reaches JS as the text "null".
        callJSMethod("androidLoadNavi", "$url")
        // The bottom view is built GONE in getContentView and becomes visible only here, after a
        // page finishes loading.
        if (mContentView != null && mShowContentView) {
            mContentView?.visibility = View.VISIBLE
        }
    }

    override fun onWebViewProgressChanged(view: WebView?, newProgress: Int) {
        super.onWebViewProgressChanged(view, newProgress)
        // Only a fully loaded page whose H5 type is "vipcenter" gets the appbar VIP click, and
        // NoDoubleClickListener(1000L) sets a 1000 ms window.
        if (newProgress == 100) {
            if (mH5PageType == "vipcenter") {
                mWebView?.setDefaultAppbarVipClick(object : NoDoubleClickListener(1000L) {
                    override fun onNoDoubleClick(v: View?) {
                        val intent = Intent(this@MiWebViewActivity, VipManagerCenterActivity::class.java)
                        intent.putExtra("pref_vip_expire_time", vip_expire_time_ymd)
                        startActivity(intent)
                        SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.getCurrentPageName(), "会员特权管理")
                    }
                })
            }
        }
    }

    override fun getContentView(): View? {
        // The view is inflated only when the flag is set and button_url is non-empty, otherwise
        // the current mContentView is returned, which may be null.
        if (mShowContentView && mFavourableCommentUrl != null) {
            if (!StringUtils.isEmptyString(mFavourableCommentUrl?.button_url)) {
                mContentView = layoutInflater.inflate(R.layout.bottom_evaluate_layout, mWebView, false)
                val params = mContentView?.layoutParams as ConstraintLayout.LayoutParams
                // Binds the bottom of the view to the WebView's id, using 0 when the WebView is
                // null.
                params.bottomToBottom = mWebView?.id ?: 0
                mContentView?.layoutParams = params
                mContentView?.visibility = View.GONE
                val btn = mContentView?.findViewById<Button>(R.id.evaluate)
                btn?.setOnClickListener {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(mFavourableCommentUrl?.button_url))
                    val packageManager: PackageManager = packageManager
                    // The button acts only when some activity can handle the VIEW intent, and in
                    // that case it fires the reward claim without using its response, opens the
                    // URL and finishes.
                    val activities = packageManager.queryIntentActivities(intent, 0)
                    if (activities != null && activities.isNotEmpty()) {
                        ApiManager.getInstance().claimHighPraiseRose().enqueue(object : Callback<HighPraiseRose> {
                            override fun onFailure(call: Call<HighPraiseRose>, t: Throwable) {
                            }

                            override fun onResponse(call: Call<HighPraiseRose>, response: Response<HighPraiseRose>) {
                            }
                        })
                        startActivity(intent)
                        finish()
                    }
                    // Click tracking runs whether or not a handler was found.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
        }
        return mContentView
    }

    override fun getMiWebAppInterface(jsEnable: Boolean): Any? {
        logWarning(TAG, "getMiWebAppInterface :: jsEnable = $jsEnable")
        // With JavaScript disabled no interface object is created, whatever mPayResultType holds.
        if (!jsEnable) return null
        when (mPayResultType) {
            0 -> {
                mJavascriptInterface = WebJsInterface(this, PayData.PayResultType.PayResultActivity)
                return mJavascriptInterface
            }
            1 -> {
                mJavascriptInterface = WebJsInterface(this, PayData.PayResultType.PrintToast)
                return mJavascriptInterface
            }
            2 -> {
                mJavascriptInterface = WebJsInterface(this, PayData.PayResultType.CustomPayResult)
                return mJavascriptInterface
            }
            else -> {
                return super.getMiWebAppInterface(jsEnable)
            }
        }
    }

    override fun onConfigWebView(webView: MiWebView?) {
        logWarning(TAG, "webView :: webView = ${webView != null}")
        super.onConfigWebView(webView)
        if (mZoomEnable) {
            setOtherWebSetting()
        }
    }

    override fun onResume() {
        super.onResume()
        handleWxPayResult()
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun finish() {
        logWarning(TAG, "finish :: mApplyModelId = " + mApplyModelId)
        // An id of 5 goes out as the string "5" with RESULT_OK.
        if (mApplyModelId > 0) {
            val intent = Intent()
            intent.putExtra("apply_model_id", mApplyModelId.toString())
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    companion object {
        private val TAG = MiWebViewActivity::class.java.simpleName
    }

    init {
        AsmActivityHelper.recordAtConstructor(this);
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }


}
