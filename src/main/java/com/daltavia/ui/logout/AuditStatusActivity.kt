/*
 * Runs the logout audit screen. On creation it sends the reason forwarded by the previous screen,
 * lists the returned check items, and chooses between the apply button (tv_submit_logout_apply)
 * and the other button (tv_submit_logout). Two flags drive later choices: isCheckPassed, which
 * comes from the items and the adapter callback, and isAgreeLogout, which comes from the
 * wealth-rank confirmation row. A later change shows the apply button only when both flags are
 * true. Tapping apply either forwards the reason to PhoneAuthenticationActivity or submits the
 * logout directly. Both requests send the string built by getReason.
 */
package com.daltavia.ui.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import api.ApiManager
import app.AppUtils
import app.apm.ApmSdk
import app.findtab.TabIndexHelper
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.logVerbose
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.logout.adapter.CheckedAdapter
import com.daltavia.ui.logout.bean.AuditResult
import com.daltavia.ui.logout.bean.LogoutReasonEntity
import com.daltavia.ui.me.SettingActivity
import com.daltavia.ui.wallet.MyWalletActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 审核情况页面
 */
class AuditStatusActivity : AppCompatActivity() {

    /**
     * Read from the "logout_reason" extra in initView; it is null when the extra is absent, and
     * getReason then sends an empty reason.
     */
    private var mLogoutReasonEntity: LogoutReasonEntity? = null
    /**
     * Starts false. initRankView sets it true when there is no rank name to confirm. Otherwise
     * each tap on the rank-name row flips it.
     */
    var isAgreeLogout = false
    /**
     * Starts true. Any failed check item clears it, and the CheckedAdapter callback overwrites it
     * with the value it passes.
     */
    var isCheckPassed = true
    private lateinit var mContext: Context
    val TAG: String = "AuditStatusActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before initView and initData because the request callbacks and the adapter use
        // mContext.
        mContext = this
        setContentView(cn.iyidui.R.layout.activity_audit_status)
        // initView runs first so that mLogoutReasonEntity is loaded before getReason builds the
        // audit request.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.updatePageTitle("")
    }


    private fun initData() {
        ApiManager.getInstance().requestLogout(getReason()).enqueue(object :
            Callback<AuditResult> {
            override fun onFailure(call: Call<AuditResult>?, t: Throwable?) {
                logVerbose(TAG, call.toString())

                // On a network failure, only a tracking record is written and the buttons keep
                // their layout defaults.
                ApmSdk.cache.track("base/logout/audit") {
                    put("status", "onFailure")
                    put("message", t?.message ?: "")
                }
            }

            override fun onResponse(
                call: Call<AuditResult>?,
                response: Response<AuditResult>?
            ) {
                logVerbose(TAG, response.toString())
                if (response != null && response.isSuccessful) {
                    response.body()!!.let { auditResult ->
                        val items = auditResult.check_result
                        // The list is bound before the pass check, and its adapter callback can
                        // later change isCheckPassed.
                        showCheckedList(items)
                        // 判断是否检查通过
                        items?.forEach { item ->
                            if (!item?.result!!) {
                                // One failed item is enough. For example, results [true, false,
                                // true] leave the flag false. A null list skips the loop and
                                // leaves it true.
                                isCheckPassed = false
                            }
                        }
                        if (isCheckPassed) {
                            // When the checks pass, the apply button appears at once only if both
                            // rank fields are empty. For example, if rank_name is "V3",
                            // tv_submit_logout stays visible until the user confirms in the rank
                            // row.
                            if (TextUtils.isEmpty(response.body()?.rank_avatar) && TextUtils.isEmpty(
                                    response.body()?.rank_name
                                )
                            ) {
                                findViewById<TextView>(R.id.tv_submit_logout_apply).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_submit_logout).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_submit_logout_apply).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_submit_logout).visibility = View.VISIBLE
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_submit_logout_apply).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_submit_logout).visibility = View.VISIBLE
                        }

                        // Runs after the button choice; it sets isAgreeLogout, which the later
                        // toggle decisions read.
                        initRankView(response.body())
                    }
                } else {
                    // A non-success response is tracked with status "error". The code falls back
                    // to "400" only when the response itself is null.
                    ApmSdk.cache.track("base/logout/audit") {
                        put("status", "error")
                        put("message", response?.message() ?: "")
                        put("code", response?.code()?.toString() ?: "400")
                    }
                }
            }
        })
    }

    private fun initRankView(auditResult: AuditResult?) {
        // Both rank containers are hidden first, and each is shown only when its own field is
        // non-empty.
        findViewById<LinearLayout>(R.id.rank_name_container).visibility = View.GONE
        findViewById<FrameLayout>(R.id.rank_avatar_container).visibility = View.GONE
        if (!TextUtils.isEmpty(auditResult?.rank_name)) {
            findViewById<LinearLayout>(R.id.rank_name_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_rank_name).text = "注销后财富等级(${auditResult?.rank_name})将清空"
        } else {
            // With no rank name there is nothing to confirm, so agreement is assumed. The row
            // stays hidden, so it cannot be toggled back.
            isAgreeLogout = true
        }
        if (!TextUtils.isEmpty(auditResult?.rank_avatar)) {
            findViewById<FrameLayout>(R.id.rank_avatar_container).visibility = View.VISIBLE
            // The rank avatar is drawn only when rank_avatar is set. The user's own avatar beside
            // it is loaded as a circle, and only when avatar_url is non-empty.
            ImageLoader.getInstance().loadUrl(this, findViewById<ImageView>(R.id.image_rank_avatar), auditResult?.rank_avatar)
            val mine = ExtCurrentMember.mine(this)
            val avatarUrl = mine.avatar_url
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.getInstance().loadCircle(
                    this, findViewById<ImageView>(R.id.image_user_avatar), avatarUrl,
                    cn.iyidui.R.drawable.daltavia_img_avatar_bg_home
                )
            }
        }
        // The check icon always starts unchecked, whatever isAgreeLogout holds at this point.
        findViewById<ImageView>(R.id.image_check).setImageResource(cn.iyidui.R.drawable.icon_not_check_logout)
        // Each tap that the listener passes on flips agreement, swaps the icon, and recomputes the
        // buttons from both flags.
        findViewById<LinearLayout>(R.id.rank_name_container).setOnClickListener(object : NoDoubleClickListener(500) {
            override fun onNoDoubleClick(v: View?) {
                isAgreeLogout = !isAgreeLogout
                findViewById<ImageView>(R.id.image_check).setImageResource(if (isAgreeLogout) cn.iyidui.R.drawable.ic_passed else cn.iyidui.R.drawable.icon_not_check_logout)
                if (isCheckPassed && isAgreeLogout) {
                    findViewById<TextView>(R.id.tv_submit_logout_apply).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_submit_logout).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_submit_logout_apply).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_submit_logout).visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initView() {
        // The as? cast yields null instead of throwing when the extra is missing or has another
        // type.
        mLogoutReasonEntity = intent.getSerializableExtra("logout_reason") as? LogoutReasonEntity
        findViewById<ImageButton>(R.id.mi_navi_left_img).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.mi_navi_title).text = getString(cn.iyidui.R.string.logout_account)
        val appName = this.getString(cn.iyidui.R.string.mi_app_name)
        // The app name fills both placeholders of logout_tips.
        findViewById<TextView>(R.id.tv_logout_desc).text = getString(cn.iyidui.R.string.logout_tips, appName, appName)
        findViewById<TextView>(R.id.tv_submit_logout_apply).setOnClickListener {
            val mine = ExtCurrentMember.mine(this)
            // Users whose phoneValidate is true must verify by phone first, and the same reason
            // entity is forwarded. Others submit immediately.
            if (mine.phoneValidate) {
                val intent = Intent()
                intent.setClass(this, PhoneAuthenticationActivity::class.java)
                intent.putExtra("logout_reason", mLogoutReasonEntity)
                startActivity(intent)
            } else {
                logoutAccount()
            }
        }
    }


    private fun logoutAccount() {
        // Sends the same reason string that was used for the audit request.
        ApiManager.getInstance().submitLogout(getReason()).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }

            override fun onResponse(
                call: Call<ApiResult>?,
                response: Response<ApiResult>?
            ) {
                // On success the app is logged out through AppUtils. Any other status is passed to
                // handleResponseSimple to show its message.
                if (response!!.isSuccessful) {
                    // 注销成功
                    AppUtils.logout(mContext,true)

                } else {
                    // 注销失败提示
                    ApiManager.handleResponseSimple(mContext, response)
                }
            }

        })

    }

    private fun showCheckedList(items: MutableList<AuditResult.AuditItem>?) {
        // The layout manager is set on each call. This method is called once for each successful
        // audit response.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_check_result).layoutManager = linearLayoutManager
        val adapter = mContext.let {
            // The adapter reports a new pass state here. Unlike the first decision in initData,
            // the buttons now depend on both flags.
            CheckedAdapter(it, items) {
                isCheckPassed = it
                if (isAgreeLogout && isCheckPassed) {
                    findViewById<TextView>(R.id.tv_submit_logout_apply).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_submit_logout).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_submit_logout_apply).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_submit_logout).visibility = View.VISIBLE
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_check_result).adapter = adapter
        adapter.setOnItemClickListener(object : CheckedAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    // Item 1 opens the wallet and finishes this screen. It also asks AppUtils to
                    // finish the web view, account safety and settings screens.
                    1 -> {
                        startActivity(Intent(mContext, MyWalletActivity::class.java))
                        finish()
                        // 关闭设置相关页面
                        AppUtils.finishActivity(mContext, DetailWebViewActivity::class.java)
                        AppUtils.finishActivity(mContext, AccountSafeActivity::class.java)
                        AppUtils.finishActivity(mContext, SettingActivity::class.java)
                    }
                    2 -> {
                        // Item 2 opens the main screen on the message tab and leaves this screen
                        // open. Other positions do nothing.
                        val msgUnreadIndex = TabIndexHelper.getMsgTabIndex()
                        AppNavigator.openMainTab(mContext, msgUnreadIndex)
                    }
                }
            }
        })
    }


    private fun getReason(): String {
        // Without an entity the reason is an empty string.
        mLogoutReasonEntity ?: return ""
        // must_reason is sent alone, or joined with ";" when other_reason is set. For example, "A"
        // and "B" give "A;B". A null must_reason is rendered by the template as "null".
        return if (TextUtils.isEmpty(mLogoutReasonEntity?.other_reason)) {
            "${mLogoutReasonEntity?.must_reason}"
        } else {
            "${mLogoutReasonEntity?.must_reason};${mLogoutReasonEntity?.other_reason}"
        }
    }

}
