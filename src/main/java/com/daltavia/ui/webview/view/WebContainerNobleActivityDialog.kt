/*
 * Bottom-sheet variant of the web dialog activity. The window spans the full width and 80% of the
 * screen height, and the web view carries a navigation title bar with a back button. initView must
 * call setWebView before initNaviBar, because initNaviBar reads the title view from the
 * CustomWebView that setWebView builds. The NavBridgeListener close and finish-all behavior
 * matches WebContainerActivityDialog, and onResume asks the WebFunManager to handle pay results
 * each time the activity resumes.
 */
package com.daltavia.ui.webview.view

import android.graphics.Color
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppUtils
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.webview.BaseWebViewActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.ui.webview.entity.CommonWebEntity
import com.daltavia.ui.webview.entity.WebNavData
import com.daltavia.ui.webview.manager.WebFunManager
import com.daltavia.view.common.TitleBar2
import navbridge.NavBridgeListener

class WebContainerNobleActivityDialog : BaseWebViewActivity() {
    private val TAG = DetailWebViewActivity::class.java.simpleName
    private var mCommonWebEntity: CommonWebEntity? = null
    // -----Dialog相关的属性
    private var mLocation: Int? = LOCATION_CENTER // 显示位置，默认在屏幕中央
    // --Web相关属性
    private var mWebAppFun: WebFunManager? = null // 向Web提供的方法
    // 标题栏
    private var mTransparentTitle: TitleBar2? = null
    /**
     * Holds the title view that mCustomWebView returns; it is null if the web view was not built
     * yet.
     */
    var mDefaultTitle: View? = null
    var mNavLeftBack = false
    var mNavLeftText: String? = null
    var mNavLeftJs: String? = null
    var mNavData: WebNavData? = null

    private fun initNaviBar() {
        // 默认样式
        mDefaultTitle = mCustomWebView?.getTitleView()
        mDefaultTitle?.setBackgroundColor(Color.WHITE)
        val ivBack = mDefaultTitle?.findViewById<ImageButton>(me.daltavia.R.id.mi_navi_left_img)
        // The image button is shown and the text label is made INVISIBLE, which hides the label
        // but keeps its space in the layout, unlike GONE.
        ivBack?.visibility = View.VISIBLE
        mDefaultTitle?.findViewById<TextView>(me.daltavia.R.id.mi_navi_left)?.visibility = View.INVISIBLE
        // Tapping the back image goes through onBackPressed, the same path as the system back key.
        mDefaultTitle?.findViewById<ImageButton>(me.daltavia.R.id.mi_navi_left_img)?.setOnClickListener {
            onBackPressed()
        }
    }

    // 设置Dialog的位置,样式
    private fun setDialogStyle() {
        // 底部
        findViewById<ConstraintLayout>(me.daltavia.R.id.comm_web_parent)
            .setBackgroundResource(R.drawable.daltavia_shape_share_noble_vip_dialog)
        // Unlike WebContainerActivityDialog, the bottom position is fixed here and does not depend
        // on mLocation or the entity.
        window?.setGravity(Gravity.BOTTOM)

        //设置dialog宽度为屏幕宽度
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT

        //设置dialog高度为屏幕高度的0.8
        val dm: DisplayMetrics = resources.displayMetrics

        // The height comes from the display, not from the entity. For example, a display 2400px
        // tall gives (2400 * 0.8).toInt() = 1920px.
        window?.attributes?.height = (dm.heightPixels * 0.8).toInt()

    }

    // 初始化 WebView 相关信息
    private fun setWebView() {
        mWebAppFun = WebFunManager(this, PayData.PayResultType.PayResultActivity)
        mWebAppFun?.setCallback(object : NavBridgeListener {
            override fun onFinishAll() {
                AppUtils.finishAllActivities(this@WebContainerNobleActivityDialog)
            }

            override fun onClose() {
                finish()
            }
        })
        // The result of loadUrl inside run becomes mCustomWebView, and initNaviBar later reads its
        // title view. setTitleOverlay(false) and the title layout are what separate this builder
        // chain from the one in the plain dialog activity.
        mCustomWebView = CustomWebView.Builder(this)
            .setContainer(findViewById<ConstraintLayout>(me.daltavia.R.id.comm_web_parent))
            .setFunManager(mWebAppFun)
            .setTitleSource(R.layout.mi_item_navibar)
            .setTitleOverlay(false)
            .build()
            .run {
                loadUrl(mCommonWebEntity?.mUrl, mAdditionalHttpHeaders)
            }
    }

    override fun initData() {
        // This reads the same extra key as WebContainerActivityDialog, and the safe cast leaves
        // the field null on a missing or mismatched extra.
        mCommonWebEntity = intent?.getSerializableExtra("common_web_dialog_entity") as? CommonWebEntity
    }

    override fun initView() {

        // 设置Dialog的大小位置等
        setDialogStyle()
        setWebView()
        initNaviBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        STARTED = false
        // The manager is released only after super.onDestroy() has run.
        mWebAppFun = null
    }

    override fun onResume() {
        super.onResume()
        logWarning("DetailWebViewActivity", "WebContainerNobleActivityDialog -> onResume **************")
        // Called on every resume, including the return from an external pay flow; the safe call
        // skips it once the manager is null.
        mWebAppFun?.handleWxPayResult()
    }

    companion object {

        //-----Web页面以Dialog显示的相关属性
        const val LOCATION_CENTER = 0 //屏幕中央
        const val LOCATION_BOTTOM = 1 //屏幕底部
        const val LOCATION_FULL_SCREEN = 2 //全屏显示
        private const val DEFAULT_WIDTH_PERCENT: Double = 0.8
        private const val DEFAULT_HEIGHT_PERCENT: Double = 0.6
        private var STARTED: Boolean = false
    }
}
