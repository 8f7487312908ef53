/*
 * Shows a two-page recall dialog as an activity. The companion's fetchAndShow asks the server
 * whether to show it for a given inviter. Only when the response's show_dialog is true does it
 * launch the activity, passing the whole response as a serializable extra. onCreate reads that
 * extra, fills in the avatar, nicknames and day count, and shows the first page. One button
 * switches to the second page, and another opens the response's url in a web view and closes the
 * dialog. Both opening and closing run with transitions disabled.
 */
package com.daltavia.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.home.bean.SpringFestivalUserRecall
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.webview.DetailWebViewActivity
import app.InviteDialogGuard
import api.ApiService
import api.callback.enqueueWithBaseResponse
import app.image.GlideImageLoader
import network.ApiClientManager
import me.daltavia.R

/**
 * 用户召回弹框 Activity
 *
 * 使用方式：
 *   UserRecallDialogActivity.fetchAndShow(context, inviterId)
 */
class UserRecallDialogActivity : BaseActivity() {

    companion object {

        const val USER_RECALL = "user_recall"

        /**
         * 请求召回数据，需要展示时启动弹框 Activity
         *
         * @param context   上下文，需为 Activity
         * @param inviterId 邀请人 ID
         */
        fun fetchAndShow(context: Context, inviterId: String) {
            val call = ApiClientManager.getService(ApiService::class.java)
                .getSpringFestivalRecallJudge(inviterId)
            // The request is asynchronous, so the launch happens later in the callback, and
            // nothing happens when data is null or show_dialog is false or null.
            call.enqueueWithBaseResponse(true) {
                onResponse = { _, data ->
                    if (data?.show_dialog == true) {
                        val intent = Intent(context, UserRecallDialogActivity::class.java)
                        // The whole response object is passed. initData later reads it back with
                        // getSerializableExtra.
                        intent.putExtra(USER_RECALL, data)
                        // context must be an Activity, because it is cast right after starting the
                        // dialog so the opening animation can be turned off.
                        context.startActivity(intent)
                        (context as Activity).overridePendingTransition(0, 0)
                    }
                }
            }
        }
    }

    // 当前用户信息
    var currentMember: CurrentMember = ExtCurrentMember.mine(InviteDialogGuard.appContext)

    // 弹框状态: first=第一页, second=第二页
    var dialogState: String? = "first"

    // 用户召回数据
    var userRecall: SpringFestivalUserRecall? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.activity_user_recall_dialog)

        StatusBarUtils.setTransparentStatusBar(this)

        // 点击外部不关闭
        setFinishOnTouchOutside(false)

        // Order matters here: initData must fill userRecall before initView reads it to populate
        // the views.
        initData()
        initView()
        initListener()
    }

    override fun finish() {
        // Disabling the animation here covers every way the dialog closes, including the close
        // button and the gift button.
        super.finish()
        // 不要动画
        overridePendingTransition(0, 0)
    }

    /**
     * Overrides BaseActivity's refresh hook with nothing, because all data arrives through the
     * intent.
     */
    override fun getDataWithRefresh() {
        // do nothing
    }

    private fun initData() {
        if (intent != null && intent.hasExtra(USER_RECALL)) {
            // If the extra is missing, userRecall stays null. initView then shows empty names, and
            // the day count shows the text "null", because days.toString() on a null receiver
            // returns "null".
            userRecall = intent.getSerializableExtra(USER_RECALL) as SpringFestivalUserRecall?
        }
    }

    private fun initView() {
        GlideImageLoader?.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(R.id.iv_user_header),
            userRecall?.target?.avatar,
            isCircle = true
        )
        findViewById<TextView>(R.id.tv_user_nickname)?.text = userRecall?.target?.nickname
        // Shows the current user's nickname followed by a colon. It reads "null:" if the member
        // has no nickname.
        findViewById<TextView>(R.id.tv_inviter_nickname)?.text = "${currentMember?.nickname}:"
        findViewById<TextView>(R.id.tv_days_count)?.text = userRecall?.days.toString()

        // dialogState always starts as "first", so the first page is made visible at creation. The
        // second page's starting visibility comes from the layout.
        if (dialogState == "first") {
            findViewById<LinearLayout>(R.id.ll_dialog_first).visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        // 关闭按钮
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 立即查看按钮
        findViewById<TextView>(R.id.tv_go_look)?.setOnClickListener {
            // Switches pages inside the same activity instead of opening a new screen.
            findViewById<LinearLayout>(R.id.ll_dialog_first)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_dialog_second)?.visibility = View.VISIBLE
            dialogState = "second"
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 领取礼物按钮
        findViewById<TextView>(R.id.tv_receive_gift)?.setOnClickListener {
            val intent = Intent(this@UserRecallDialogActivity, DetailWebViewActivity::class.java)
            // The url is null when no recall data arrived. The dialog then finishes, so it does
            // not stay behind the web view.
            intent.putExtra("url", userRecall?.url)
            intent.putExtra("webpage_title_type", 0)
            startActivity(intent)
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
