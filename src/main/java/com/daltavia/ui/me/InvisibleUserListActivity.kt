/*
 * Shows a paged list of FollowMember entries from getHideSelfList, lets the user remove one after
 * a confirmation dialog, and reports exposure events for rows on screen. followList is shared by
 * reference with the adapter, so each fetch mutates it in place and then notifies the adapter.
 * currPage is the next page to request: a refresh resets it to 1, a non-empty page advances it,
 * and load-more reuses it. Exposure is reported each time scrolling stops, and once on the first
 * scroll callback after rows are visible.
 */
package com.daltavia.ui.me

import app.analytics2.SensorsTracker
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback2.ApiResultCallback
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.adapter.InvisibleUserListAdapter
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.view.common.RefreshLayout
import kotlinx.android.synthetic.main.activity_invisible_user_list.*
import app.util5.AppNavigator
import app.common3.ResultCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 对他隐身
 */
class InvisibleUserListActivity : AppCompatActivity() {
    /**
     * Set after the first exposure report from onScrolled and never reset, so that initial report
     * runs at most once per activity.
     */
    private var initScrollState = false
    private var currPage = 1
    private var invisibleUserListAdapter: InvisibleUserListAdapter? = null
    private val followList = ArrayList<FollowMember>()
    private var manager: LinearLayoutManager? = null

    /**
     * Registered at construction, so the helper sees the instance before onCreate; the lifecycle
     * overrides below report each later stage after calling super.
     */
    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    /**
     * 取消隐身
     */
    fun deleteInvisibleUser(followMember: FollowMember, position: Int) {
        // Sends the request with the member id, which may be null. The row is removed locally only
        // when the code equals the success code; the page is not refetched, so currPage stays as
        // it was.
        ApiManager.getInstance().deleteHideSelf(followMember.member?.id)
            .enqueue(object : ApiResultCallback<ApiResult, Any>(this@InvisibleUserListActivity) {

                override fun onIResult(
                    body: ApiResult?,
                    errorResponse: ApiResult?,
                    reCode: Int
                ): Boolean {
                    if (reCode == ResultCode.SUCCESS_CODE.code) {
                        invisibleUserListAdapter?.removeFollowMember(followMember)
                        return true
                    }
                    return true
                }
            })
    }

    /**
     * Page 1 replaces the list, as on refresh, and later pages append. A null or empty body leaves
     * currPage unchanged, so the next load-more asks for the same page again. For example, page 2
     * returning 20 rows makes currPage 3.
     */
    private fun doOnSuccessResult(body: List<FollowMember>?, page: Int) {
        if (page == 1) {
            followList.clear()
        }

        body?.let {
            if (body.isNotEmpty()) {
                followList.addAll(body)
                currPage++
            }
        }

        invisibleUserListAdapter?.notifyDataSetChanged()
        setRequestComplete()
    }

    /**
     * 获取用户隐身列表
     */
    private fun getInvisibleUsers(page: Int) {
        // Set before the call so that load-more and the later increment start from the requested
        // page; a failed request leaves it at this value.
        currPage = page
        val call = object : Callback<List<FollowMember>> {
            override fun onFailure(call: Call<List<FollowMember>>, t: Throwable) {
                setRequestComplete()
            }

            override fun onResponse(call: Call<List<FollowMember>>, response: Response<List<FollowMember>>?) {
                // The response can arrive after the activity is gone; returning early avoids
                // touching its list and views.
                if (!ActivityUtils.isActivityValid(this@InvisibleUserListActivity)) {
                    return
                }

                if (response != null && response.isSuccessful) {
                    doOnSuccessResult(response.body(), page)
                } else {
                    ApiManager.handleResponseSimple(this@InvisibleUserListActivity,
                        response)
                }
                setRequestComplete()
            }

        }
        ApiManager.getInstance().getHideSelfList(page).enqueue(call)
    }


    private fun handleFirstVisibleItems() {
        // Returns quietly if the layout has no such view.
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView) ?: return
        // The list counts as visible only if it is VISIBLE, it and all its ancestors are shown,
        // and some of its area is on screen.
        val isVisible = recyclerView.visibility == View.VISIBLE && recyclerView.isShown && recyclerView.getGlobalVisibleRect(
            Rect())
        // RecyclerView also calls onScrolled with dx and dy of 0 when a layout changes the visible
        // range, so this can report the first rows once data is laid out, without a user scroll.
        if (!initScrollState && isVisible && followList.isNotEmpty()) {
            handleVisibleItems()
            initScrollState = true
        }
    }

    private fun initRecyclerView() {
        // The adapter holds followList itself, so it must exist before the first fetch result
        // calls notifyDataSetChanged.
        invisibleUserListAdapter = InvisibleUserListAdapter(this, followList)
        recyclerView.adapter = invisibleUserListAdapter
        manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so rows are reported where scrolling stops.
                if (newState == 0) {
                    handleVisibleItems()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleFirstVisibleItems()
            }
        })

        refreshView?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                // currPage already points past the last non-empty page that was loaded.
                getInvisibleUsers(currPage)
            }

            override fun onRefresh() {
                getInvisibleUsers(1)
            }
        })

        invisibleUserListAdapter?.setOnItemActionListener(object : InvisibleUserListAdapter.ItemActionListener {
            override fun onAvatarClick(followMember: FollowMember, position: Int) {
                AppNavigator.openMemberDetail(this@InvisibleUserListActivity, followMember.member?.id, null)
            }

            // Deletion waits for the dialog's positive button, which DeleteConfirmListener routes
            // back to deleteInvisibleUser.
            override fun onCancelInvisible(followMember: FollowMember, position: Int) {
                CustomTextHintDialog(this@InvisibleUserListActivity).setTitleText("确定要对他取消隐身功能吗？")
                    .setOnClickListener(DeleteConfirmListener(this@InvisibleUserListActivity,
                        followMember, position)).show()
            }
        })
    }

    private fun initTitleBar() {
        titleBar?.setLeftImg(0)?.setMiddleTitle("对他隐身")
        titleBar?.leftImg?.setOnClickListener {
            finish()
            SensorsTracker.instance.trackDefaultEvent()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initView() {
        // Order matters: the adapter and the refresh listener are set up before the first fetch
        // can complete.
        initTitleBar()
        initRecyclerView()
        getInvisibleUsers(1)
    }

    private fun sensorsEventReport(eventName: String?, followMember: FollowMember?) {
        val v2Member = followMember?.member

        // 埋点上报
        val isLive = if (v2Member?.live_status?.is_live == true) "直播中" else v2Member?.getSensorsOnlineState()
            ?: ""
        SensorsTracker.instance.trackMemberExpose(eventName, followMember?.member?.id
            , followMember?.member?.age
            , v2Member?.locationWithCity,
            onlineState = isLive)
    }

    /**
     * Stops both the refresh and the load-more indicators; it is reached on success, on an error
     * response and on failure, so neither indicator keeps spinning.
     */
    private fun setRequestComplete() {
        refreshView?.stopRefreshAndLoadMore()
    }

    /**
     * 对当前可见的条目做曝光埋点上报
     */
    fun handleVisibleItems() {
        // With no items, the find methods return RecyclerView.NO_POSITION (-1), and a missing
        // manager gives 0; the range check below drops the negative and reversed cases.
        val startPosition = manager?.findFirstVisibleItemPosition() ?: 0
        val endPosition = manager?.findLastVisibleItemPosition() ?: 0
        if (startPosition >= 0 && endPosition >= 0 && startPosition <= endPosition) {
            for (position in startPosition..endPosition) {
                // Positions beyond followList are skipped, so a stale visible range cannot index
                // past the list.
                if (position in 0 until followList.size) {
                    followList.let {
                        val followMember = it[position]
                        // 埋点上报(曝光)
                        sensorsEventReport("曝光", followMember)
                    }
                }
                if (position == endPosition) {
                    return
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invisible_user_list)
        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onResume() {
        super.onResume()
        // The page view is tracked on every resume, not only the first.
        SensorsTracker.instance.trackPage("单点隐身")
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }
}
