/*
 * Shows a bottom dialog listing recommended members with check boxes and follows every checked
 * member in one batch request. The companion `show()` decides whether to open it: it does nothing
 * if the dialog already opened today, then reads a JSON `quick_follow` setting from the stored
 * configuration. It requests the recommendation list when the setting's switch is 1, or when the
 * switch is 0 and the given member's province is in the setting's list. `FollowListCallback`
 * starts the activity only when at least four members come back, passing them as an intent extra.
 * Inside the activity, the adapter writes each check change back into `mList`, and the follow
 * button turns the checked ids into one comma-joined string for the request.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.PrefUtils
import com.google.gson.Gson
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.CustomBottomActivity
import com.daltavia.ui.home.adapter.HomePageListAdapter
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.core.uikit.view.stateview.StateTextView
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.logging.Logger2

//一键关注弹窗
class QuickFollowDialog : CustomBottomActivity() {
    /**
     * Created in initRecyclerView, so it stays null until onCreate has run initView.
     */
    private var mAdapter: HomePageListAdapter? = null
    /**
     * Backing list shared with the adapter; check state lives on each member here, which is what
     * sortData reads.
     */
    private val mList: ArrayList<V2Member> = ArrayList()

    //初始化弹窗曝光埋点
    private fun initPopupDotEvent() {
        // Sent once per dialog creation, tagged with whatever refer event, refer page and page
        // name the tracker holds at that moment.
        SensorsTracker.trackSensorsEvent("common_popup_expose",
            SensorsModel.build()
                .common_popup_expose_refer_event(SensorsTracker.currentReferEvent)
                .common_popup_position("bottom")
                .common_popup_type("一键招呼")
                .refer_page(SensorsTracker.currentReferPage)
                .common_refer_event(SensorsTracker.currentReferEvent)
                .title(SensorsTracker.currentPageName))
    }

    /**
     * Looked up by id on every access, so it only resolves after setContentView has run.
     */
    override val baseLayout: View
        get() = findViewById<RelativeLayout>(me.daltavia.R.id.rl_root)

    /**
     * Order matters: the layout must be set before setBaseLayoutParams and startEnterAnimation,
     * which work on the views it contains. Touches outside are ignored, so the dialog closes only
     * through the skip button or a successful follow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_follow)
        setFinishOnTouchOutside(false)
        setBaseLayoutParams()
        startEnterAnimation()
        initView()
        initPopupDotEvent()
    }

    private fun initRecyclerView() {
        // An extra that is missing or not a list leaves mList empty; the unchecked cast assumes
        // every element is a V2Member.
        intent.getSerializableExtra(FOLLOW_LIST).let {
            if (it is ArrayList<*>) {
                mList.addAll(it as ArrayList<V2Member>)
            }
        }

        mAdapter = HomePageListAdapter(this, mList)
        mAdapter?.displayMode = 1
        findViewById<RecyclerView>(me.daltavia.R.id.recyclerView).adapter = mAdapter
        mAdapter?.setCheckChangeListener(object : HomePageListAdapter.CheckChangeListener {
            // Mirrors the adapter's check state onto the member at that position so sortData can
            // later collect the checked ids.
            override fun onItemChecked(position: Int, is_checked: Boolean) {
                mList[position].is_checked = is_checked
            }
        })
        // Attaching the layout manager after the adapter still works; notifyDataSetChanged then
        // forces a full bind with the filled list.
        findViewById<RecyclerView>(me.daltavia.R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter?.notifyDataSetChanged()
    }

    private fun initView() {
        // Stores today's date as the shown marker that show() compares against, so later show()
        // calls return early for the rest of the day.
        PrefUtils.saveString("is_show_follow_list", DateUtil.today())
        PrefUtils.commit()
        // Skipping closes the dialog without following anyone and records the skip click.
        findViewById<TextView>(me.daltavia.R.id.tv_skip).setOnClickListener {
            finish()
            setButtonDotEvent("一键招呼-跳过")
        }

        findViewById<StateTextView>(me.daltavia.R.id.tv_follow).setOnClickListener {
            sortData()
            setButtonDotEvent("一键招呼")
        }

        initRecyclerView()
    }

    private fun postFollowUsers(ids: String) {
        // `ids` is the comma-joined string from sortData; the remaining arguments are fixed for
        // every call.
        ApiManager.getInstance().followMultiple(ids, "8", "", 0)
            .enqueue(object : Callback<ApiResult?> {
                override fun onResponse(call: Call<ApiResult?>?, response: Response<ApiResult?>?) {
                    // Only a successful HTTP response shows the toast and closes the dialog. Any
                    // other response, or a network failure, is reported while the dialog stays
                    // open, so the user can try again.
                    if (response != null && response.isSuccessful()) {
                        ToastUtil.showText("关注成功")
                        finish()
                    } else ApiManager.handleResponseSimple(this@QuickFollowDialog, response)
                }

                override fun onFailure(call: Call<ApiResult?>?, throwable: Throwable?) {
                    ApiManager.showNetworkError(this@QuickFollowDialog, "请求失败", throwable)
                }
            })
    }

    private fun setButtonDotEvent(buttonContent: String) {
        SensorsTracker.trackSensorsEvent("common_popup_click",
            SensorsModel.build()
                .common_popup_position("bottom")
                .common_popup_type("一键招呼")
                .common_popup_button_content(buttonContent)
                .common_refer_event(SensorsTracker.currentReferEvent)
                .refer_page(SensorsTracker.currentReferPage)
                .title(SensorsTracker.currentPageName))
    }

    /**
     * Joins the ids of checked members, putting a comma before every id except the first. Example:
     * ids 5 (checked), 7 (unchecked), 9 (checked) give "5,9". With nothing checked the string is
     * empty, no request is made, and a toast asks the user to pick at least one person.
     */
    private fun sortData() {
        var count = 0
        val builder: StringBuilder = StringBuilder()
        for (member in mList) {
            if (member.is_checked) {
                if (count > 0)
                    builder.append(",")
                builder.append(member.id)
                count++
            }
        }
        val pam = builder.toString()
        if (!StringUtils.isEmptyString(pam))
            postFollowUsers(pam)
        else
            ToastUtil.showText("至少选择一个人才能打招呼哦")
    }

    companion object {
        const val FOLLOW_LIST = "follow_list"

        /**
         * Gates by the daily marker first, then by the parsed setting. A missing setting, or a
         * switch other than 0 or 1, shows nothing. When the switch is 0, a null member matches
         * only a null province entry.
         */
        @JvmStatic
        fun show(context: Context, member: V2Member?) {
            val showFollowListTime = PrefUtils.getString(context, "is_show_follow_list")
            if (DateUtil.today() == showFollowListTime) {
                return
            }
            val v3Configuration = PrefUtils.getV3Configuration(context)
            Logger2.error("QuickFollowDialog", "v3Configuration -> ${v3Configuration?.quick_follow}")
            if (!StringUtils.isEmptyString(v3Configuration?.quick_follow)) {
                val quickFollow: V3Configuration.QuickFollow? =
                    Gson().fromJson(v3Configuration?.quick_follow, V3Configuration.QuickFollow::class.java)
                if (quickFollow != null && quickFollow.switch == 1) {
                    requestFollowList(context)
                } else if (quickFollow != null && quickFollow.switch == 0) {
                    if ((quickFollow.province?.size ?: 0) > 0) {
                        val province = quickFollow.province!!
                        for (i in province.indices) {
                            if (province[i] == member?.locationWithProvince) {
                                requestFollowList(context)
                                return
                            }
                        }
                    }
                }
            }
        }

        /**
         * Has no daily gate of its own; callers that skip show() bypass the once-a-day check.
         */
        fun requestFollowList(context: Context) {
            ApiManager.getInstance().getRecommendFollowList()
                .enqueue(FollowListCallback(context))
        }

        class FollowListCallback(private val context: Context) : Callback<ArrayList<V2Member>> {
            override fun onResponse(call: Call<ArrayList<V2Member>>?, response: Response<ArrayList<V2Member>>?) {
                if (response != null && response.isSuccessful()) {
                    val quickFollowList: ArrayList<V2Member>? = response.body()
                    // A null body counts as size 0, so fewer than four members, or no body at all,
                    // opens nothing. The log line below runs in every case.
                    if ((quickFollowList?.size ?: 0) >= 4) {
                        val intent = Intent(context, QuickFollowDialog::class.java)
                        intent.putExtra(FOLLOW_LIST, quickFollowList)
                        context.startActivity(intent)
                    }
                }
                Logger2.error("onResponse", "response :: quickFollowList -> ${response?.body()}")
            }

            /**
             * A failed request is only logged; no dialog or message appears.
             */
            override fun onFailure(call: Call<ArrayList<V2Member>>?, e: Throwable?) {
                Logger2.error("onFailure", "Throwable :: $e")
            }
        }
    }
}
