/*
 * Shows a url in a CustomWebView inside an AlertDialog attached to the given activity. onCreate
 * sets the content layout first, because setWebView looks up comm_web_parent in it. initView then
 * sizes the window by location and builds the web view. Bridge callbacks either dismiss the dialog
 * or finish all activities through the host activity. dismiss tears down the web view and drops
 * the bridge manager.
 */
package com.daltavia.ui.webview.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppUtils
import cn.iyidui.R
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.ui.webview.manager.WebFunManager
import navbridge.NavBridgeListener

/**
 * 用 WebView 来展示页面的 Dialog
 *
 */
class WebViewContentDialog(
    val mContext: AppCompatActivity,
    val url: String?,
    val location: Int,
    private val widthPercent: Double,
    private val heightPercent: Double,
    var bgTransparent: Boolean = false
) : AlertDialog(mContext) {
    private val TAG = DetailWebViewActivity::class.java.simpleName
    private var mCustomWebView: CustomWebView? = null
    private var mWebAppFun: WebFunManager? = null
    /**
     * Sizing happens before the web view is attached to its container.
     */
    private fun initView() {
        setDialogStyle()
        setWebView()
    }

    private fun setDialogStyle() {
        when (location) {
            // A percentage of 0.0 means unset. widthPercent 0.0 with heightPercent 0.5 gives 0.8
            // by 0.5, and a nonzero value such as 0.9 is used as given.
            LOCATION_CENTER -> {
                // 屏幕中心
                AppUtils.setDialogSize(
                    this,
                    if (widthPercent == 0.0) DEFAULT_WIDTH_PERCENT else widthPercent,
                    if (heightPercent == 0.0) DEFAULT_HEIGHT_PERCENT else heightPercent,
                    R.drawable.mi_shape_dialog_all
                )
            }
            LOCATION_BOTTOM -> {
                // 底部
                this.window?.decorView?.setPadding(0, 0, 0, 0)
                window?.setGravity(Gravity.BOTTOM)
                // bgTransparent picks the window drawable here and is also passed to the web view
                // builder through setTransparent.
                val backgroundResource =
                    if (bgTransparent) R.drawable.mi_shape_transparent_bg
                    else R.drawable.daltavia_shape_share_bottom_dialog
                AppUtils.setDialogSize(
                    this,
                    1.0,
                    if (heightPercent == 0.0) DEFAULT_HEIGHT_PERCENT else heightPercent,
                    backgroundResource
                )
            }
            LOCATION_FULL_SCREEN -> {
                // 全屏
                AppUtils.setDialogSize(this, 1.0, 1.0, 0)
            }
            else -> {
            }
        }
    }

    // 初始化 WebView 相关信息
    private fun setWebView() {
        // The manager and the finish-all call both use the host activity. onClose closes only this
        // dialog and leaves the activity running.
        mWebAppFun = WebFunManager(mContext, PayData.PayResultType.PayResultActivity)
        mWebAppFun?.setCallback(object : NavBridgeListener {
            override fun onFinishAll() {
                AppUtils.finishAllActivities(mContext)
            }

            override fun onClose() {
                this@WebViewContentDialog.dismiss()
            }
        })
        // The loading indicator is turned off, and loadUrl gets no extra headers. The url may be
        // null.
        mCustomWebView = CustomWebView.Builder(mContext)
            .setContainer(findViewById<ConstraintLayout>(me.daltavia.R.id.comm_web_parent))
            .setFunManager(mWebAppFun)
            .setShowLoading(false)
            .setTransparent(bgTransparent)
            .build()
            .loadUrl(url)
    }

    override fun dismiss() {
        super.dismiss()
        // Every dismissal, including the bridge's onClose, destroys the web view after the dialog
        // is closed.
        mCustomWebView?.destroyView()
        mWebAppFun = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_common_webview)
        initView()
    }

    companion object {

        //-----Web页面以Dialog显示的相关属性
        const val LOCATION_CENTER = 0 //屏幕中央
        const val LOCATION_BOTTOM = 1 //屏幕底部
        const val LOCATION_FULL_SCREEN = 2 //全屏显示
        /**
         * These defaults are public, unlike in the two activity variants, and apply whenever a
         * percentage is 0.0.
         */
        const val DEFAULT_WIDTH_PERCENT: Double = 0.8
        const val DEFAULT_HEIGHT_PERCENT: Double = 0.6
    }
}
