/*
 * Hosts a web page inside an activity whose window is shaped like a dialog. initData reads a
 * CommonWebEntity from the intent. initView then positions and sizes the window from that entity
 * and builds a CustomWebView that loads the entity's url into comm_web_parent. A WebFunManager
 * bridges the page to the app: its NavBridgeListener lets the page finish this activity or all
 * activities, and onResume asks it to handle pay results each time the activity comes back.
 */
package com.daltavia.ui.webview.view

import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppUtils
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.webview.BaseWebViewActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.ui.webview.entity.CommonWebEntity
import com.daltavia.ui.webview.manager.WebFunManager
import navbridge.NavBridgeListener

/**
 * 使用 WebView 来展示页面 Dialog 容器
 *
 */
class WebContainerActivityDialog : BaseWebViewActivity() {
    private val TAG = DetailWebViewActivity::class.java.simpleName
    /**
     * Stays null until initData runs. While it is null, every size falls back to the companion
     * defaults and the web view receives a null url.
     */
    private var mCommonWebEntity: CommonWebEntity? = null
    // -----Dialog相关的属性
    private var mLocation: Int? = LOCATION_CENTER // 显示位置，默认在屏幕中央
    // --Web相关属性
    private var mWebAppFun: WebFunManager? = null // 向Web提供的方法

    // 设置Dialog的位置,样式
    private fun setDialogStyle() {
        // With the initial mLocation the center branch runs. Any value outside the three constants
        // falls to the empty else, and the window keeps whatever the theme gives it.
        when (mLocation) {
            // Each dimension falls back on its own. An entity with a null mWidthPercent and an
            // mHeightPercent of 0.5 gives a window 0.8 wide and 0.5 high.
            LOCATION_CENTER -> {
                // 屏幕中心
                AppUtils.setWindowSize(
                        this,
                        mCommonWebEntity?.mWidthPercent ?: DEFAULT_WIDTH_PERCENT,
                        mCommonWebEntity?.mHeightPercent ?: DEFAULT_HEIGHT_PERCENT,
                        R.drawable.mi_shape_dialog_all)
            }
            // For the bottom sheet, width is fixed at 1.0 and only the height comes from the
            // entity. The same drawable goes on the container and into setWindowSize.
            LOCATION_BOTTOM -> {
                // 底部
                findViewById<ConstraintLayout>(me.daltavia.R.id.comm_web_parent)
                        .setBackgroundResource(R.drawable.daltavia_shape_share_bottom_dialog)
                // Gravity is set before sizing so the resized window stays anchored to the bottom
                // edge.
                window?.setGravity(Gravity.BOTTOM)
                AppUtils.setWindowSize(
                        this,
                        1.0,
                        mCommonWebEntity?.mHeightPercent ?: DEFAULT_HEIGHT_PERCENT,
                        R.drawable.daltavia_shape_share_bottom_dialog)
            }
            // Both ratios are 1.0, so any percentages in the entity are ignored.
            LOCATION_FULL_SCREEN -> {
                // 全屏
                AppUtils.setWindowSize(this, 1.0, 1.0, 0)
            }
            else -> {
            }
        }
    }

    // 初始化 WebView 相关信息
    private fun setWebView() {
        // onClose ends only this activity, while onFinishAll hands this activity to
        // AppUtils.finishAllActivities.
        mWebAppFun = WebFunManager(this, PayData.PayResultType.PayResultActivity)
        mWebAppFun?.setCallback(object : NavBridgeListener{
            override fun onFinishAll() {
                AppUtils.finishAllActivities(this@WebContainerActivityDialog)
            }

            override fun onClose() {
                finish()
            }
        })
        // The web view is placed in comm_web_parent, the same container the bottom branch
        // restyles. The value returned by loadUrl becomes mCustomWebView, and the headers are the
        // base class's mAdditionalHttpHeaders.
        CustomWebView.Builder(this)
                .setContainer(findViewById<ConstraintLayout>(me.daltavia.R.id.comm_web_parent))
                .setFunManager(mWebAppFun)
                .build()
                .run {
                    // A null entity passes a null url to loadUrl.
                    mCustomWebView = loadUrl(mCommonWebEntity?.mUrl, mAdditionalHttpHeaders)
                }
    }

    override fun initData() {
        // The safe cast gives null instead of throwing when the extra is missing or of another
        // type.
        mCommonWebEntity = intent?.getSerializableExtra("common_web_dialog_entity") as? CommonWebEntity
    }

    override fun initView() {
        // STARTED lives in the companion, so all instances share it. It is set here and reset in
        // onDestroy.
        STARTED = true
        // 设置Dialog的大小位置等
        setDialogStyle()
        setWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        STARTED = false
        mWebAppFun = null
    }

    override fun onResume() {
        super.onResume()
        logWarning("DetailWebViewActivity", "WebContainerActivityDialog -> onResume **************")
        // The safe call skips the pay check once onDestroy has cleared the manager.
        mWebAppFun?.handleWxPayResult()
    }

    companion object {

        //-----Web页面以Dialog显示的相关属性
        const val LOCATION_CENTER = 0 //屏幕中央
        const val LOCATION_BOTTOM = 1 //屏幕底部
        const val LOCATION_FULL_SCREEN = 2 //全屏显示
        /**
         * These ratios apply when the entity or its matching percentage is null.
         */
        private const val DEFAULT_WIDTH_PERCENT: Double = 0.8
        private const val DEFAULT_HEIGHT_PERCENT: Double = 0.6
        private var STARTED: Boolean = false
    }
}
