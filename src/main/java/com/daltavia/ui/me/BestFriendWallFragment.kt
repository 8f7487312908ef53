/*
 * Shows a friend wall web page for one member inside this fragment's layout. initDataAndView reads
 * the target id from the arguments and then builds a CustomWebView in cons_root_view, loading the
 * friend wall URL with that id as a query parameter. A WebFunManager bridges page actions back to
 * the app. The same manager is released when the fragment is destroyed.
 */
package com.daltavia.ui.me

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppUtils
import app.web.url.H5UrlConfig
import cn.iyidui.R
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.webview.manager.WebFunManager
import com.daltavia.ui.webview.view.CustomWebView
import com.daltavia.ui.webview.view.MiWebView
import navbridge.NavBridgeListener

class BestFriendWallFragment : BaseFragment() {
    private var mStatusBarHeight = 0
    /**
     * Default value for bgTransparent is false; it is handed to the web view builder's
     * setTransparent.
     */
    private var mH5InvokeCode = "javascript:var h5InitData = {}; h5InitData.appStateHeight = "
    private var url: String? = null
    private var target_id: String? = null
    private var mWebAppFun: WebFunManager? = null
    private var mMiWebView: MiWebView? = null
    private var mCustomWebView: CustomWebView? = null
    private var additionalHttpHeaders: Map<String, String>? = null
    private var bgTransparent: Boolean = false
    private var TAG = BestFriendWallFragment::javaClass

    /**
     * The web view is built only when the host context is an AppCompatActivity. Otherwise nothing
     * loads and mMiWebView stays null. The root background is still cleared, and the
     * transparent-color call is skipped.
     */
    private fun setWebView() {
        val context = this.context
        if (context is AppCompatActivity) {
            mWebAppFun = WebFunManager(context, PayData.PayResultType.PayResultActivity)
            // A close-all request from the page finishes every activity through AppUtils; dismiss
            // requests are ignored.
            mWebAppFun?.setCallback(object : NavBridgeListener {
                override fun onCloseAll() {
                    AppUtils.finishAllActivities(mContext)
                }

                override fun onDismiss() {}
            })
            // The query string is appended directly, so an empty target_id gives "?target_id="
            // with no value.
            mCustomWebView = CustomWebView.Builder(context)
                    .setContainer(mView?.findViewById<ConstraintLayout>(me.daltavia.R.id.cons_root_view))
                    .setFunManager(mWebAppFun)
                    .setTitleOverlay(true)
                    .setShowLoading(false)
                    .setTransparent(bgTransparent)
                    .setNestedScroll(true)
                    .build()
                    .loadUrl(H5UrlConfig.friendWallUrl + "?target_id=" + target_id)

            mMiWebView = mCustomWebView?.getWebView()
        }
        // 去掉布局最外层的背景
        mView?.findViewById<ConstraintLayout>(me.daltavia.R.id.cons_root_view)?.setBackgroundResource(0)
        mMiWebView?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_best_friend_wall
    }

    override fun initDataAndView() {
        // A missing argument falls back to "". It must be set before setWebView, which builds the
        // URL from it.
        target_id = arguments?.getString("member_detail_target_id") ?: ""
        setWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is dropped after release so the manager cannot be used after destroy.
        mWebAppFun?.releaseResources()
        mWebAppFun = null
    }
}
