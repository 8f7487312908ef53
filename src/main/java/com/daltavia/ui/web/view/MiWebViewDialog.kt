/*
 * Shows a web page inside a dialog whose placement and size come from location and the two
 * percentages. onCreate sizes the window first. It then configures a MiWebView, registers a
 * WebJsInterface under the name Mi, loads url, and makes the web view the content. As the
 * JsBridgeHost, it gives pages the hosting activity and url, closes itself on closePage, and
 * destroys the web view whenever it is dismissed.
 */
package com.daltavia.ui.web.view

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.AppUtils
import app.webview.WebJsInterface
import cn.iyidui.R
import com.daltavia.ui.pay.module.bean.PayData
import webbridge.JsBridgeHost

/**
 * 本地网页弹窗
 */
class MiWebViewDialog constructor(
        val mContext: AppCompatActivity,
        val url: String?, val location: Int,
        private val widthPercent: Double, private val heightPercent: Double)
    : AlertDialog(mContext), JsBridgeHost {

    companion object {
        const val LOCATION_CENTER = 0
        const val LOCATION_BOTTOM = 1
        const val LOCATION_FULL_SCREEN = 2
        const val DEFAULT_WIDTH_PERCENT = 0.8
        const val DEFAULT_HEIGHT_PERCENT = 0.6
    }

    private var mWebView: MiWebView? = MiWebView(mContext)

    /**
     * The interface is bound to this dialog as its host, with the PayResultActivity result type.
     */
    private fun getMiWebAppInterface(): Any {
        return WebJsInterface(this, PayData.PayResultType.PayResultActivity)
    }

    private fun getWebViewStyle(): MiWebView.AppbarStyle {
        return MiWebView.AppbarStyle().setLoadingEnabled(false).setAppbarType(MiWebView.AppbarType.NONE)
    }

    /**
     * Any null step in this chain stops the rest.
     */
    private fun initView() {
        mWebView?.setStyle(getWebViewStyle())?.build()?.setCrossDomainEnable(true)?.setWebViewSettings()?.setJavaScriptInterface(getMiWebAppInterface(), "Mi")?.loadURL(url)
    }

    private fun setDialogTheme() {
        // A percentage of 0.0 means use the default, so CENTER with 0.0 and 0.5 gives a width of
        // 0.8 and a height of 0.5. A location other than the three constants matches no branch and
        // leaves the window size untouched.
        when (location) {
            LOCATION_CENTER -> AppUtils.setDialogSize(this, if (widthPercent == 0.0) DEFAULT_WIDTH_PERCENT else widthPercent, if (heightPercent == 0.0) DEFAULT_HEIGHT_PERCENT else heightPercent, R.drawable.mi_shape_dialog_all)
            LOCATION_BOTTOM -> {
                window?.setGravity(Gravity.BOTTOM)
                AppUtils.setDialogSize(this, 1.0, if (heightPercent == 0.0) DEFAULT_HEIGHT_PERCENT else heightPercent, R.drawable.daltavia_shape_share_bottom_dialog)
            }
            LOCATION_FULL_SCREEN -> AppUtils.setDialogSize(this, 1.0, 1.0, 0)
        }
    }

    override fun closeApp() {
        AppUtils.finishAllActivities(mContext)
    }

    override fun closePage() {
        dismiss()
    }

    override fun dismiss() {
        // The web view is destroyed after the dialog closes, on every dismissal, including one
        // started by closePage.
        super.dismiss()
        mWebView?.destroyView()
    }

    override fun getActivity(): AppCompatActivity {
        return mContext
    }

    fun getWebView(): MiWebView? {
        return mWebView
    }

    override fun getPageURL(): String? {
        return url
    }

    /**
     * Sizing and loading must come before setContentView.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogTheme()
        initView()
        setContentView(mWebView!!)
    }
}
