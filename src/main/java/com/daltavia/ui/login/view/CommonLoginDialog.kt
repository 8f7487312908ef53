/*
 * Shows a full-screen dialog for signing in with WeChat, with an optional close button, an
 * optional link to the base info screen, and analytics on button taps. The constructor inflates
 * the layout, sizes the window to the display and wires the views that are always present. Callers
 * then turn on optional parts through the set methods, which look up views in the inflated layout
 * and so must run after construction. A WeChat login sends an authorization request through the
 * app's WeChat API, shows a toast, fires a click event, stamps the entry time on InviteDialogGuard
 * and dismisses the dialog.
 */
package com.daltavia.ui.login.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import analytics.event.BaseEvent
import app.analytics.Analytics
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.common2.AppHelper
import app.common2.ToastUtil
import app.InviteDialogGuard
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.daltavia.base.sensors.model.SensorsModel
import app.core.utils.activity.ActivityHelper
import com.daltavia.ui.login.NewUIBaseInfoActivity

/**
 * isShow sets whether the leave button starts visible and which state tag gotoWx sends.
 */
class CommonLoginDialog(
    private val mContext: Context,
    private val isShow: Boolean
) : Dialog(mContext, R.style.AlertDialog) {
    /**
     * Written only by setOutSideCancel.
     */
    private var close = false

    init {
        var window: Window?
        setContentView(
            layoutInflater.inflate(R.layout.daltavia_common_login_dialog, null)
        )
        // The window is sized to the display's pixel size, so a 1080×2340 screen gives a 1080×2340
        // dialog, centered. If getWindow() returns null, every attribute step is skipped and no
        // size is set.
        val window2 = getWindow()
        val attributes = window2?.attributes
        val dm = mContext.resources.displayMetrics
        attributes?.width = dm.widthPixels
        attributes?.height = dm.heightPixels
        attributes?.gravity = Gravity.CENTER
        window = getWindow()
        // The edited attributes are assigned back so the new size and gravity are applied.
        window?.attributes = attributes
        // Runs after setContentView so that findViewById can resolve views from the inflated
        // layout.
        initView()
    }

    private fun gotoBind() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state is a fixed value here, whatever isShow is.
        req.state = "wechat_sdk_demo_test"
        // mContext has a non-null type, so this block always runs.
        mContext?.let {
            val api = AppHelper.initWxApi(it)
            api.sendReq(req)
            ToastUtil.showText("正在跳转到微信")
            val service = AnalyticsSdk.getService(Analytics::class.java)
            service?.bindCallback(BaseEvent("click_btn_wechat_login"))
            InviteDialogGuard.setEnterAppTime()
            // Dismisses only after the request is sent and the event is recorded.
            dismiss()
        }
    }

    private fun gotoWx() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state tag depends on isShow: true sends "dialog_main" and false sends
        // "dialog_baseinfo".
        if (isShow) req.state = "dialog_main" else req.state = "dialog_baseinfo"
        mContext?.let {
            val api = AppHelper.initWxApi(it)
            api.sendReq(req)
            ToastUtil.showText("正在跳转到微信")
            val service = AnalyticsSdk.getService(Analytics::class.java)
            service?.bindCallback(BaseEvent("click_btn_wechat_login"))
            InviteDialogGuard.setEnterAppTime()
            dismiss()
        }
    }

    private fun initView() {
        (findViewById<View>(me.daltavia.R.id.layout) as RelativeLayout).setOnClickListener { v: View -> SensorsDataAutoTrackHelper.trackViewOnClick(v) }
        // The leave button is visible only when isShow is true. setCloseView later makes it
        // visible in every case.
        if (isShow) (findViewById<View>(me.daltavia.R.id.leave_btn) as ImageView).visibility = View.VISIBLE else (findViewById<View>(me.daltavia.R.id.leave_btn) as ImageView).visibility = View.GONE
        (findViewById<View>(me.daltavia.R.id.problem_pass) as TextView).setOnClickListener { v: View ->
            this.mContext.startActivity(
                Intent(
                    this.mContext,
                    NewUIBaseInfoActivity::class.java
                )
            )
            // Dismisses after starting NewUIBaseInfoActivity, then records the click.
            this.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        (findViewById<View>(me.daltavia.R.id.problem_message) as TextView).text = ActivityHelper.fromHtml(
            mContext!!.getString(
                R.string.daltavia_quick_login_desc
            )
        )
    }

    /**
     * Public entry point. It always uses gotoBind and its fixed state, not the isShow-based state.
     */
    fun gotoWeiXin() {
        gotoBind()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back always dismisses and consumes the key, whatever setOutSideCancel was given.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    fun setCloseView(callback: (() -> Unit)?) {
        (findViewById<View>(me.daltavia.R.id.leave_btn) as ImageView?)?.apply {
            visibility = View.VISIBLE
            // The tracking event is logged even when callback is null.
            setOnClickListener { v: View? ->
                callback?.invoke()
                SensorsTracker.run {
                    trackSensorsEvent(
                        "common_popup_click",
                        SensorsModel.build().common_popup_position("center")
                            .common_popup_type("微信一键登录")
                            .common_popup_button_content("关闭")
                            .title(getCurrentPageName())
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    /**
     * A listener is attached only when close is true. Passing false does not remove a listener
     * that was set earlier.
     */
    fun setOutSideCancel(close: Boolean) {
        this.close = close
        findViewById<RelativeLayout>(R.id.root).apply {
            if (close) {
                setOnClickListener { v: View? ->
                    dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }

    /**
     * Makes the message and the pass link visible. No method here hides them again.
     */
    fun setProblemView() {
        (findViewById<View>(me.daltavia.R.id.problem_message) as TextView).visibility = View.VISIBLE
        (findViewById<View>(me.daltavia.R.id.problem_pass) as TextView).visibility = View.VISIBLE
    }

    /**
     * Shows title_text and sets the given string as its text.
     */
    fun setTitle(titleRes: String) {
        (findViewById<View>(me.daltavia.R.id.title_text) as TextView).visibility = View.VISIBLE
        (findViewById<View>(me.daltavia.R.id.title_text) as TextView).text = titleRes
    }

    /**
     * The icon and the text share one callback, and their tracked events differ only in the
     * button-content label. A null callback still logs the event.
     */
    fun setWechatView(callback: ((View) -> Unit)?) {
        (findViewById<View>(me.daltavia.R.id.wechat_icon) as ImageView).visibility = View.VISIBLE
        (findViewById<View>(me.daltavia.R.id.wechat_text) as TextView).visibility = View.VISIBLE
        (findViewById<View>(me.daltavia.R.id.wechat_text) as TextView).setOnClickListener { v: View ->
            callback?.invoke(v)
            SensorsTracker.run {
                trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build().common_popup_position("center")
                        .common_popup_type("微信一键登录")
                        .common_popup_button_content("微信一键登录文字")
                        .title(getCurrentPageName())
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        (findViewById<View>(me.daltavia.R.id.wechat_icon)).setOnClickListener { v: View ->
            callback?.invoke(
                v
            )
            SensorsTracker.run {
                trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build().common_popup_position("center")
                        .common_popup_type("微信一键登录")
                        .common_popup_button_content("微信按钮")
                        .title(getCurrentPageName())
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
