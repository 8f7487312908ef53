/*
 * Shows the member's blocked list page by page and lets the user unblock, open details or report
 * each entry. Pages load from the API into memberList, which the adapter holds by reference.
 * Pull-to-refresh resets page to 1 so the result replaces the rows, and load-more appends. Adapter
 * row callbacks either run the unblock dialog and drop the row, open the detail screen for a
 * result (remembering the row in currPosition), or open the report center. An event-bus
 * subscription, registered in onCreate and removed in onDestroy, shows top notifications while
 * this activity is foremost.
 */
package com.daltavia.ui.me

import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.AppUtils
import callback.ApiCallback
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.adapter.BlackListAdapter
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.report.ReportManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.logWarning

class BlackListActivity : Activity(), BlackListAdapter.BlackListListener {

    private val TAG = BlackListActivity::class.java.simpleName
    /**
     * The same list object is handed to the adapter below, so it is only changed in place (clear,
     * addAll, removeAt) and never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private var memberList = ArrayList<FollowMember>()
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page arrives, so a
     * load-more that returns nothing asks for the same page again next time.
     */
    private var page = 1
    private var adapter = BlackListAdapter(this, memberList, this)
    private val REQUEST_GO_TO_DETAIL = 501
    /**
     * Row index of the member whose detail screen was opened, or -1 when none; onActivityResult
     * reads it to drop that row after an unblock there.
     */
    private var currPosition = -1

    private var topNotificationQueueView: TopNotificationQueueView? = null

    /**
     * Requests the current page with the loading view shown; every callback path that finds the
     * activity alive ends in refreshComplete, which hides it again.
     */
    private fun getBlackList() {
        findViewById<Loading>(me.daltavia.R.id.loading).show()
        ApiManager.getInstance().getBlockedRelations(page).enqueue(object : Callback<List<FollowMember>> {
            override fun onResponse(call: Call<List<FollowMember>>, response: Response<List<FollowMember>>?) {
                // The callback can arrive after the activity has finished; returning here keeps it
                // from touching that activity's views.
                if (ActivityUtils.isActivityAlive(this@BlackListActivity).not()) {
                    return
                }

                if (response != null && response.isSuccessful) {
                    val list = response.body()
                    // A null or empty body changes nothing, so a refresh that returns no rows
                    // keeps the old ones, and the empty-state text still follows memberList's
                    // size.
                    if (list != null && !list.isEmpty()) {
                        // Page 1 means a first load or a refresh, so the old rows are replaced;
                        // later pages are appended. Example: refresh with 20 rows clears the list,
                        // adds 20, and sets page to 2.
                        if (page == 1) {
                            memberList.clear()
                        }
                        memberList.addAll(list)
                        adapter.notifyDataSetChanged()
                        page += 1
                    }
                } else if (response != null) {
                    // Failed HTTP responses go to the shared API handler; a null response only
                    // ends the refresh.
                    ApiManager.handleResponseSimple(this@BlackListActivity, response)
                }
                refreshComplete()
            }

            override fun onFailure(call: Call<List<FollowMember>>, t: Throwable) {
                if (ActivityUtils.isActivityAlive(this@BlackListActivity).not()) {
                    return
                }

                ApiManager.showNetworkError(this@BlackListActivity, "请求失败", t)
                refreshComplete()
            }
        })
    }

    private fun gotoMemberDetail(member: V2Member) {
        // Logged-out accounts get a toast instead of a detail screen.
        if (member.logout) {
            ToastUtil.showText(getString(R.string.its_account_logout))
        } else {
            val intent = Intent()
            intent.putExtra("target_id", member.id)
            // The navigator fills in the target screen on the intent; starting it for a result
            // lets onActivityResult learn whether the member was unblocked there.
            AppNavigator.setMemberDetailClass(this, intent)
            startActivityForResult(intent, REQUEST_GO_TO_DETAIL)
        }
    }

    private fun init() {
        findViewById<TitleBar>(me.daltavia.R.id.titleBar).setLeftImg(0).setMiddleTitle("黑名单")
        findViewById<TitleBar>(me.daltavia.R.id.titleBar).getLeftImg().setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Load-more asks for the page already stored, while refresh resets page to 1 first so the
        // response replaces the list.
        findViewById<RefreshLayout>(me.daltavia.R.id.xRefresh).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                getBlackList()
            }

            override fun onRefresh() {
                page = 1
                getBlackList()
            }
        })
        findViewById<RecyclerView>(me.daltavia.R.id.recycler).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(me.daltavia.R.id.recycler).setAdapter(adapter)
    }

    /**
     * Shared end step for page loads and the unblock dialog: it toggles the empty-state text,
     * stops both refresh animations and hides the loading view.
     */
    private fun refreshComplete() {
        if (ActivityUtils.isActivityAlive(this).not()) {
            return
        }
        findViewById<TextView>(me.daltavia.R.id.textNoData).setVisibility(if (memberList.size == 0) View.VISIBLE else View.GONE)
        findViewById<RefreshLayout>(me.daltavia.R.id.xRefresh).stopRefresh()
        findViewById<RefreshLayout>(me.daltavia.R.id.xRefresh).stopLoadMore()
        findViewById<Loading>(me.daltavia.R.id.loading).hide()
    }

    /**
     * Runs the unblock through the report manager's dialog; loading is shown in onStart and
     * cleared in onFinish, while the row is removed only in onSuccess.
     */
    override fun clickCancelBlack(member: V2Member, position: Int) {
        val reportManager = ReportManager(this)
        reportManager.showBlacklistDialog(ReportManager.BlacklistMode.REMOVE_BLACK, member.id, object : ApiCallback<ApiResult> {
            override fun onFinish() {
                refreshComplete()
            }

            override fun onError(str: String) {

            }

            override fun onStart() {
                findViewById<Loading>(me.daltavia.R.id.loading).show()
            }

            override fun onSuccess(result: ApiResult) {
                // The position came from the row when it was clicked, and the list may have
                // changed since, for example through a refresh. Example: position 3 with a list of
                // size 3 is skipped.
                if (position >= 0 && position < memberList.size) {
                    memberList.removeAt(position)
                    adapter.notifyDataSetChanged()

                    val sensorsTracker = SensorsTracker
                    sensorsTracker.trackSensorsEvent("mutual_click_template",
                            SensorsModel.build().mutual_object_ID(member?.id)
                                    .mutual_object_status(member?.onlineState)
                                    .mutual_click_refer_page(sensorsTracker.currentReferPage)
                                    .mutual_click_type("取消拉黑")
                                    .mutual_object_type("member")
                                    .element_content("取消拉黑"))
                }
            }
        })
    }

    /**
     * The row index is stored before navigating because the result comes back later in
     * onActivityResult.
     */
    override fun clickDetail(member: V2Member, currPosition: Int) {
        this.currPosition = currPosition
        gotoMemberDetail(member)

        val sensorsTracker = SensorsTracker
        sensorsTracker.trackSensorsEvent("mutual_click_template",
                SensorsModel.build().mutual_object_ID(member?.id)
                        .mutual_object_status(member?.onlineState)
                        .mutual_click_type("查看详情")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(sensorsTracker.currentReferPage)
                        .element_content("查看详情"))
    }

    override fun clickReport(member: V2Member) {
        AppUtils.jumpToReportCenter(this, member, "5", member?.member_id)

        val sensorsTracker = SensorsTracker
        sensorsTracker.trackSensorsEvent("mutual_click_template",
                SensorsModel.build().mutual_object_ID(member?.id)
                        .mutual_object_status(member?.onlineState)
                        .mutual_click_type("举报")
                        .mutual_click_refer_page(sensorsTracker.currentReferPage)
                        .mutual_object_type("member")
                        .element_content("举报"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only an OK result that carries an intent is looked at; anything else leaves the list
        // alone.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            when (requestCode) {
                REQUEST_GO_TO_DETAIL -> {
                    val isRemoveBlack = intent.getBooleanExtra("isRemoveBlack", false)
                    if (isRemoveBlack) {
                        val size = memberList.size
                        // After a removal currPosition goes back to -1, so a repeated result
                        // cannot remove a second row.
                        if (currPosition >= 0 && currPosition < size) {
                            memberList.removeAt(currPosition)
                            adapter.notifyDataSetChanged()
                            currPosition = -1
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list)
        // Registration here pairs with unregister in onDestroy, which keeps the subscriber below
        // live for the activity's whole lifetime.
        EventBusManager.register(this)
        init()
        // init runs first so the adapter, refresh listener and views exist before the first page,
        // page 1, comes back.
        getBlackList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        val sensorsTracker = SensorsTracker
        // Ends the stay-time measurement for the page that onResume starts by tracking it.
        sensorsTracker.trackScreenStayDuration(sensorsTracker.getEventCount("黑名单"))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        val sensorsTracker = SensorsTracker
        sensorsTracker.trackPage("黑名单")
        sensorsTracker.trackEvent("黑名单")
    }

    /**
     * Delivered on the main thread; acts only when the base layout exists and this activity is on
     * top. The returned queue view is kept, so later messages reuse it instead of building a new
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        logWarning(TAG, "receiveAppBusMessage :: baseLayout = ${findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout)}, eventAbPost = $eventAbPost")
        findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout)?.run {
            if (eventAbPost != null && AppUtils.getTopActivity(this@BlackListActivity) === this@BlackListActivity) {
                topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this@BlackListActivity,
                        eventAbPost,
                        topNotificationQueueView,
                        this)
            }
        }
    }
}
