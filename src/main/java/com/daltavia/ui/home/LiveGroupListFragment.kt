/*
 * Shows one tag's live rooms in a two-column grid, loading pages from
 * ApiManager.getMaskedBallFrames with the tag id read from the fragment arguments. initDataAndView
 * builds the grid and adapter, shows the loading view and requests page 1. Pull-to-refresh resets
 * currentPage to 1 before requesting, load-more requests the current page, and each success either
 * replaces the list (page 1) or appends to it, then advances the page. setSensorsViewIds switches
 * exposure and click tracking on or off from outside; while on, each visible room is reported once
 * through the adapter, checked against a six-entry history of recent room ids.
 */
package com.daltavia.ui.home

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.util5.LiveRoomHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.adapter.LiveGroupCommonAdapter
import com.daltavia.ui.live.group.model.LiveGroupListBean
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveGroupListFragment : BaseFragment() {
    private val TAG = "LiveGroupListFragment"
    private var mGridLayoutManager: GridLayoutManager? = null
    private var mLiveGroupAdapter: LiveGroupCommonAdapter? = null
    /**
     * Next page to request. It starts at 1, is reset by refreshData and is raised only after a
     * successful response, so a failed load-more asks for the same page again.
     */
    private var currentPage = 1
    private var mLiveGroupTagId = ""
    /**
     * Cleared after the first page-1 load schedules its delayed exposure report, so later
     * refreshes of page 1 do not schedule it again.
     */
    private var isFirstShow = true
    /**
     * Holds the last flag passed to setSensorsViewIds and is read when initRecyclerView creates
     * the adapter, so a value set before that carries over to the new adapter.
     */
    private var startSensorsReport = false
    private var mCurrentTagName: String? = null

    // 当前为刷新数据标记，为true为刷新数据
    private var isNeedRefresh = false

    override fun initDataAndView() {
        mLiveGroupTagId = arguments?.getString("live_group_tag_id") ?: ""
        initRecyclerView()
        // 开启loading
        mView?.findViewById<Loading>(R.id.loading)?.show()
        getDataFromService()
    }

    private fun initRecyclerView() {
        mGridLayoutManager = GridLayoutManager(mContext, 2)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = mGridLayoutManager
        // item 间隔
        val dp = DisplayUtils.dp2px(4f)
        // Falls back to 10 px spacing when the 4 dp conversion returns 0.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(GridDividerItemDecoration(if (dp != 0) dp else 10))
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator = null
        mContext?.run {
            mLiveGroupAdapter = LiveGroupCommonAdapter(this, arrayListOf())
            mLiveGroupAdapter?.setTrackEnabled(startSensorsReport)
            mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mLiveGroupAdapter
            // Room type 2 opens through startSyriVelSimple, passing whether the room's member_id
            // matches the current member, and type 3 enters a video room by id; type 1 and any
            // other type open nothing here. Only type 2 sets a space name, so clicks on every
            // other type are tracked with an empty one.
            mLiveGroupAdapter?.setOnItemClickListener { _, bean ->
                var spaceName = ""
                when (bean?.room_type) {
                    1 -> {
                    }
                    2 -> {
                        val jump = bean.member_id == ExtCurrentMember.mine(mContext).member_id
                        LiveRoomHelper.startSyriVelSimple(mContext, bean.room_id, jump, null, null, null)
                        spaceName = "小队直播间"
                    }
                    3 -> {
                        LiveRoomHelper.enterVideoRoomById(context, bean?.room_id, VideoRoomExt())
                    }
                }
                mLiveGroupAdapter?.trackSyriVelOperation(bean, "点击", mCurrentTagName, spaceName)
            }
            // Every time scrolling settles to idle, exposure runs again with the stored tag name,
            // and this call also turns tracking on.
            mView?.findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object:RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滑动停止后上报可见条目曝光
                        setSensorsViewIds(true, mCurrentTagName)
                    }
                }
            })
        }
        // 刷新加载操作
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            // currentPage already points one past the last loaded page, so load-more needs no
            // increment here.
            override fun onLoadMore() {
                getDataFromService()
            }

            override fun onRefresh() {
                refreshData()
            }
        })
    }

    /**
     * Setting page 1 makes getDataFromService replace the adapter list instead of appending to it.
     */
    private fun refreshData() {
        currentPage = 1
        getDataFromService()
    }

    private fun getDataFromService() {
        // Both callbacks stop the loading view and the refresh/load-more indicators. Both then
        // show the empty layout only when the adapter holds no items, so a failed request over an
        // already filled list keeps that list on screen.
        ApiManager.getInstance().getMaskedBallFrames(mLiveGroupTagId, currentPage).enqueue(object : Callback<ArrayList<LiveGroupListBean>> {
            override fun onResponse(call: Call<ArrayList<LiveGroupListBean>>?, response: Response<ArrayList<LiveGroupListBean>>?) {
                // 关闭loading和刷新加载控件
                mView?.findViewById<Loading>(R.id.loading)?.hide()
                mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()

                if (response?.isSuccessful() == true) {
                    // Example: with currentPage 1 the body replaces the list and currentPage
                    // becomes 2; the next load-more then requests page 2 and appends its items.
                    if (currentPage == 1) {
                        mLiveGroupAdapter?.setDataList(response.body(), false)
                        if (isFirstShow) {
                            // Posting the report 200 ms later lets the grid lay out the new items
                            // before the visible positions are read.
                            mView?.postDelayed({
                                setSensorsViewIds(true, mCurrentTagName)
                            }, 200)
                            isFirstShow = false
                        }
                    } else {
                        mLiveGroupAdapter?.appendData(response.body())
                    }
                    currentPage++
                } else {
                    // Non-success responses go to handleResponseSimple, and currentPage stays
                    // unchanged.
                    ApiManager.handleResponseSimple(mContext, response)
                }
                mView?.findViewById<LinearLayout>(R.id.empty_layout)?.visibility = if (mLiveGroupAdapter?.dataList?.isNotEmpty() == true) View.GONE else View.VISIBLE
            }

            override fun onFailure(call: Call<ArrayList<LiveGroupListBean>>?, throwable: Throwable?) {
                mView?.findViewById<Loading>(R.id.loading)?.hide()
                mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
                mView?.findViewById<LinearLayout>(R.id.empty_layout)?.visibility = if (mLiveGroupAdapter?.dataList?.isNotEmpty() == true) View.GONE else View.VISIBLE
            }
        })
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_live_group_list
    }

    /**
     * When the flag is set and the fragment becomes visible again, the list jumps to the top and
     * reloads from page 1, and the flag is cleared so this happens once.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isNeedRefresh) {
            // 标记是刷新数据时，滚动到第一条位置
            mView?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            refreshData()
            isNeedRefresh = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (isNeedRefresh) {
            // 标记是刷新数据时，滚动到第一条位置
            mView?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            refreshData()
            isNeedRefresh = false
        }
    }

    /**
     * Holds up to six recently reported room ids, oldest first. Example: with A to F stored,
     * reporting G drops A, so A is reported again the next time it is visible. Null ids can be
     * stored too.
     */
    private var lastExposeIds = arrayListOf<String?>()
    private fun addLastViewIds(id: String?) {
        if (lastExposeIds.size < 6) {
            lastExposeIds.add(id)
        } else {
            lastExposeIds.removeAt(0)
            lastExposeIds.add(id)
        }
    }

    /**
     * Every call overwrites the stored tag name; a scroll-triggered call passes the stored name
     * back, so later click tracking keeps it.
     */
    fun setSensorsViewIds(startSensorsReport: Boolean = false, mCurrentTagName: String? = null) {
        this.startSensorsReport = startSensorsReport
        mLiveGroupAdapter?.setTrackEnabled(startSensorsReport)
        this.mCurrentTagName = mCurrentTagName
        // Turning tracking off only updates the flags and the stored tag name; nothing is
        // reported.
        if (!startSensorsReport) {
            return
        }

        // 从第一个开始获取
        val firstVisibleItemPosition = (mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        // 从最后一个结束获取
        val lastVisibleItemPosition = (mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: -1
        // A position is -1 when there is no GridLayoutManager or nothing is visible, so the range
        // is walked only when both ends are valid. Each index is also checked against the data
        // size before the item is read.
        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0 && firstVisibleItemPosition <= lastVisibleItemPosition) {
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                if (i < (mLiveGroupAdapter?.dataList?.size ?: 0)) {
                    val id = mLiveGroupAdapter?.dataList?.get(i)?.room_id
                    if (!StringUtils.isEmptyString(id)) {
                        val bean = mLiveGroupAdapter?.dataList?.get(i)
                        // room_types 1, 1002 and 2 get fixed space names, and any other type gets
                        // an empty one.
                        val spaceName = when {
                            bean?.room_type == 1 -> {
                                "蒙面派对直播间"
                            }
                            bean?.room_type == 1002 -> {
                                "贴贴语音直播间"
                            }
                            bean?.room_type == 2 -> {
                                "小队直播间"
                            }
                            else -> {
                                ""
                            }
                        }
                        // Rooms among the last six reported are skipped, so repeated scroll stops
                        // over the same rows do not report them twice.
                        if (!lastExposeIds.contains(bean?.room_id)) {
                            mLiveGroupAdapter?.trackSyriVelOperation(bean, "曝光", this.mCurrentTagName, spaceName)
                            addLastViewIds(bean?.room_id)
                        }
                    }
                }
            }
        }
    }
}
