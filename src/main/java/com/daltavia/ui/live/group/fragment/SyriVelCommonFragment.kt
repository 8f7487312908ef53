/*
 * Shows a two-column grid of list entries for one tag, loaded from the server a page at a time,
 * and opens a live room when an entry is tapped. initDataAndView reads the tag, sets up the grid
 * and listeners, then fetches page 1. Pull-to-refresh resets to page 1 and load-more fetches
 * currentPage, and each response either replaces or extends the adapter's list. A parent can call
 * setIsNeedRefresh so that the next resume or un-hide scrolls to the top and reloads. Exposure
 * reporting runs over the visible positions once after the first scroll callback, and again
 * whenever scrolling comes to rest.
 */
package com.daltavia.ui.live.group.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import api.ApiManager
import app.InviteDialogGuard
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.group.adapter.SyriVelCommonAdapter
import com.daltavia.ui.live.group.model.SyriVelListBean
import com.daltavia.view.common.RefreshLayout
import app.talnotro.LiveRoomLauncher
import kotlinx.android.synthetic.main.fragment_small_team_common.view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.LiveRoomHelper

class SyriVelCommonFragment : BaseFragment() {

    private var syriVelAdapter: SyriVelCommonAdapter? = null
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives, and
     * refreshData resets it to 1.
     */
    private var currentPage = 1
    private var syriVelTagId = ""
    /**
     * One-shot flag, consumed by whichever of onResume or onHiddenChanged runs first while the
     * fragment is visible.
     */
    private var isNeedRefresh = false
    /**
     * Set once the first exposure pass has run, so handleFirstVisibleItems reports only once per
     * fragment instance.
     */
    private var initScrollState = false

    override fun getLayoutId() = R.layout.fragment_small_team_common

    override fun initDataAndView() {
        // A missing argument yields an empty tag, which is still sent as-is in every request.
        syriVelTagId = arguments?.getString("small_team_tag_id") ?: ""
        initRecyclerView()
        mView?.loading?.show()
        getDataFromService()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Clearing the flag after the reload stops onResume from repeating it when both callbacks
        // fire.
        if (!hidden && isNeedRefresh) {
            mView?.recyclerView?.scrollToPosition(0)
            refreshData()
            isNeedRefresh = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (isNeedRefresh) {
            mView?.recyclerView?.scrollToPosition(0)
            refreshData()
            isNeedRefresh = false
        }
    }

    fun setIsNeedRefresh(isNeedRefresh: Boolean) {
        this.isNeedRefresh = isNeedRefresh
    }

    private fun initRecyclerView() {
        mView?.recyclerView?.layoutManager = GridLayoutManager(mContext, 2)
        // Falls back to 10 px when the 4 dp conversion yields 0.
        val itemSpace = DisplayUtils.dp2px(4F).let {
            if (it == 0) {
                10
            } else {
                it
            }
        }
        mView?.recyclerView?.addItemDecoration(GridDividerItemDecoration(itemSpace))
        mView?.recyclerView?.itemAnimator = null
        if (mContext != null) {
            // The adapter is created only when a context is available. Without one the grid has no
            // adapter, and every later syriVelAdapter call does nothing.
            syriVelAdapter = SyriVelCommonAdapter(mContext!!, arrayListOf())
            mView?.recyclerView?.adapter = syriVelAdapter
            syriVelAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<SyriVelListBean?> {
                override fun onItemClick(position: Int, bean: SyriVelListBean?) {

                    // Entries flagged isPk enter the room directly, passing the room type as text.
                    // All others go through LiveRoomHelper, which is told whether the entry's
                    // member is the current user. In both reports, simple_members?.size.toString()
                    // sends the text "null" when the list is absent.
                    if (bean?.isPk == true) {
                        LiveRoomLauncher.enterRoom(requireContext(), bean.room_id, bean.room_type?.toString())
                        //点击组局上报
                        SensorsTracker.trackSyriVelLiveCard(
                            "点击",
                            bean.sensorsTitle,
                            bean.member_id,
                            bean.simple_members?.size.toString(),
                            "",
                            bean.room_id,
                            0,
                            ""
                        )
                    } else {
                        LiveRoomHelper.startSyriVelSimple(
                            mContext,
                            bean?.room_id,
                            bean?.member_id == ExtCurrentMember.mine(mContext).member_id,
                            null,
                            null,
                            null
                        )
                        // 点击组局上报
                        SensorsTracker.trackSyriVelLiveCard(
                            "点击",
                            "",
                            bean?.member_id,
                            bean?.simple_members?.size.toString(),
                            "",
                            bean?.room_id,
                            0,
                            ""
                        )
                    }

                }
            })
        }

        mView?.refreshView?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshData()
            }

            override fun onLoadMore() {
                getDataFromService()
            }
        })

        mView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleFirstVisibleItems()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleVisibleItems()
                }
                // Every scroll state, not only idle, is forwarded to MainActivity when that
                // activity is found.
                InviteDialogGuard.findActivity(MainActivity::class.java)?.showMiniEvvaNixMomentView(newState)
            }
        })
    }

    private fun refreshData() {
        currentPage = 1
        getDataFromService()
    }

    private fun getDataFromService() {
        // The page is captured at send time so the callback can compare it with currentPage, which
        // may have changed meanwhile. Example: page 3 is pending and the user pulls to refresh, so
        // currentPage becomes 1. The page-3 response then arrives with requestPage 3, which
        // differs from 1, and it is ignored.
        val requestPage = currentPage
        ApiManager.getInstance().getSyriVelListTabs(syriVelTagId, requestPage).enqueue(object : Callback<ArrayList<SyriVelListBean>> {
            override fun onResponse(call: Call<ArrayList<SyriVelListBean>>?, response: Response<ArrayList<SyriVelListBean>>?) {
                mView?.loading?.hide()
                mView?.refreshView?.stopRefreshAndLoadMore()
                // A response for a page that is no longer the one expected is outdated and dropped.
                if (requestPage != currentPage) {
                    return
                }
                if (response?.isSuccessful == true) {
                    response.body()?.let {
                        if (it.isNotEmpty()) {
                            if (requestPage == 1) {
                                // Page 1 replaces the whole list; any later page is appended to
                                // it.
                                syriVelAdapter?.setDataList(it.toMutableList<SyriVelListBean?>(), false)
                            } else {
                                syriVelAdapter?.appendData(it.toMutableList<SyriVelListBean?>())
                            }
                            // An empty page leaves currentPage unchanged, so the next load-more
                            // asks for the same page again.
                            currentPage++
                        }
                    }
                } else {
                    // A non-success response is passed to ApiManager.handleResponseSimple and the
                    // shown list is left as it was.
                    ApiManager.handleResponseSimple(mContext, response)
                }
                // The empty view follows what the adapter holds, so a failed or empty later page
                // keeps an already filled list visible.
                mView?.empty_layout?.visibility = if (syriVelAdapter?.dataList.isNullOrEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailure(call: Call<ArrayList<SyriVelListBean>>?, t: Throwable?) {
                mView?.loading?.hide()
                mView?.refreshView?.stopRefreshAndLoadMore()
                mView?.empty_layout?.visibility = if (syriVelAdapter?.dataList.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private fun handleFirstVisibleItems() {
        val rv = mView?.recyclerView
        // Skips the pass while the grid or any of its ancestors is not shown, leaving
        // initScrollState unset so a later callback can still run it.
        if (rv?.visibility != View.VISIBLE || rv?.isShown == false) {
            return
        }
        val r = Rect()
        // RecyclerView also calls onScrolled after a layout, so this first pass can report the
        // initial screen before any user scroll.
        if (mView?.recyclerView?.getGlobalVisibleRect(r) != false && !initScrollState) {
            handleVisibleItems()
            initScrollState = true
        }
    }

    private fun handleVisibleItems() {
        setSensorsViewIds(true)
    }

    /**
     * Called with false (the default), it only turns off adapter tracking. Called with true, it
     * enables tracking and reports each visible position. Example: with first 0, last 5 and 4
     * items loaded, positions 0 to 3 are reported and 4 and 5 are skipped by the size check.
     */
    fun setSensorsViewIds(boolean: Boolean = false) {
        syriVelAdapter?.trackEnabled = boolean
        if (!boolean) {
            return
        }
        // A value of -1 means there is no grid layout manager or no visible item, and either bound
        // at -1 skips the loop.
        val firstVisibleItemPosition = (mView?.recyclerView?.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val lastVisibleItemPosition = (mView?.recyclerView?.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: -1
        val firstOrSecond = firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0
        if (firstOrSecond && firstVisibleItemPosition <= lastVisibleItemPosition) {
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                val sizeCondition = (syriVelAdapter?.dataList?.size ?: 0) > i
                if (sizeCondition) {
                    // items without both a team id and a room id are not reported
                    if (StringUtils.isEmptyString(syriVelAdapter?.dataList?.get(i)?.small_team_id) &&
                        StringUtils.isEmptyString(syriVelAdapter?.dataList?.get(i)?.room_id)
                    ) {
                        continue
                    }
                    syriVelAdapter?.trackItemExposure(syriVelAdapter?.dataList?.get(i), "曝光")
                }
            }
        }
    }
}
