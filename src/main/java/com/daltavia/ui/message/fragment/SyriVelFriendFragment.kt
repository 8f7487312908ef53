/*
 * Shows a paged, pull-to-refresh list of team rooms fetched from fetchLives and logs click and
 * exposure analytics for each card. The type passed to newInstance is read in initArgumentData,
 * but the request and list here do not depend on it. initDataAndView sets up the list and refresh
 * listeners, then starts the first load with the Loading view; each response fills mList, which
 * the adapter shares, moves mPage on and toggles the empty layout. Tapping a card opens that
 * team's room, and visible cards are reported as exposed both when scrolling settles and in every
 * onResume.
 */
package com.daltavia.ui.message.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.event.BaseEvent
import app.sensors.AnalyticsService
import app.analytics3.AnalyticsSdk
import app.util5.LiveRoomHelper
import message.syrivel.SyriVelApi
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.message.adapter.SyriVelFriendListAdapter
import com.daltavia.ui.message.bean.SyriVelLivesBean
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R

class SyriVelFriendFragment : BaseFragment() {
    /**
     * Holds the team_list entries of each response and is shared by reference with the adapter.
     */
    private val mList = ArrayList<SyriVelLivesBean.TeamList>()
    private var mAdapter: SyriVelFriendListAdapter? = null
    /**
     * Next page to request; it only moves on after a successful non-empty page and is set back to
     * 1 on refresh.
     */
    private var mPage = 1
    private var mLayoutManager: LinearLayoutManager? = null

    // 0 - 好友间  1 - 热门KTV  2 - 语聊

    companion object {

        const val PAGE_TYPE = "page_type"
        const val FRAGMENT_FRIEND = 0
        const val FRAGMENT_KTV = 1
        const val FRAGMENT_CHAT = 2

        /**
         * The int type is stored in the arguments Bundle and read back by initArgumentData.
         */
        fun newInstance(type: Int): SyriVelFriendFragment {
            val args = Bundle()
            args.putInt(PAGE_TYPE, type)
            val fragment = SyriVelFriendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initArgumentData(arguments: Bundle?) {
        // A missing Bundle gives 0, which is FRAGMENT_FRIEND, and getInt also returns 0 for a
        // missing key.
        mPageType = arguments?.getInt(PAGE_TYPE) ?: 0
    }

    override fun initDataAndView() {
        mView!!.findViewById<RelativeLayout>(R.id.baseLayout)?.setBackgroundColor(Color.TRANSPARENT)
        initListView()
        initRefreshView()
        // Only this first load shows the Loading view; refresh and load-more call initData without
        // it.
        initData(true)
    }

    override fun getLayoutId(): Int = cn.iyidui.R.layout.fragment_small_team_child

    private fun initData(isLoading: Boolean = false) {
        if (isLoading) {
            mView?.findViewById<Loading>(R.id.loading)?.show()
        }
        // Unlike the child list, the request takes only the page, and the result wraps its entries
        // in team_list.
        SyriVelApi().fetchLives(mPage) { success, teamList ->
            mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
            mView?.findViewById<Loading>(R.id.loading)?.hide()

            // A null response or a null or empty team_list counts as no data, leaving mList and
            // mPage as they were so the same page is asked for next time.
            if (success && !teamList?.team_list.isNullOrEmpty()) {
                if (mPage == 1) {
                    mList.clear()
                }
                // The non-null assertion holds because the check above already required a
                // non-empty team_list.
                mList.addAll(teamList?.team_list!!)

                mPage++
            }
            when {
                // Shows the empty layout only when nothing has loaded across all pages.
                mList.isEmpty() -> mView?.findViewById<LinearLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
                else -> mView?.findViewById<LinearLayout>(R.id.layoutEmpty)?.visibility = View.GONE
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initListView() {
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.apply {
            // The click callback's position indexes the same mList the adapter displays.
            mAdapter = SyriVelFriendListAdapter(context, mList) { position ->
                val selectItem = mList[position]
                val isSelf = selectItem.member?.member_id == ExtCurrentMember.mine(mContext).member_id

                // The team_id is used as the room id, and no recommendation id is passed.
                LiveRoomHelper.startSyriVelSimple(mContext, selectItem.team_id, isSelf, null, null, null)
                // Click event; this one labels the room type "小队语聊".
                AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                    BaseEvent("friend_footage_card_operation")
                        .put("\$title", "我的小队")
                        .put("friend_footage_card_operation_type", "点击")
                        .put("friend_footage_card_room_ID", selectItem.team_id)
                        .put("friend_footage_card_room_type", "小队语聊")
                )
            }
            mLayoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            layoutManager = mLayoutManager
            // Exposure is sent on every scroll stop, so a card can be reported more than once.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        sensorsPageExpose()
                    }
                }
            })
        }
    }


    private fun initRefreshView() {
        mView!!.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                mPage = 1
                initData()
            }

            override fun onLoadMore() {
                // mPage already points past the last loaded page, so the next page is requested as
                // is.
                initData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen reports the visible cards again; if none are visible the first
        // position is -1 and nothing is logged.
        sensorsPageExpose()
    }

    private fun sensorsPageExpose() {
        var firstItem: Int = mLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastItem: Int = mLayoutManager?.findLastVisibleItemPosition() ?: 0

        // With first 0 and last 3, positions 0 to 3 are walked in turn, giving up to four events.
        if (firstItem in 0..lastItem) {
            while (true) {
                // Positions beyond the end of mList are skipped rather than read.
                if (firstItem < mList.size) {
                    val item = mList[firstItem]
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                        BaseEvent("friend_footage_card_operation")
                            .put("\$title", "我的小队")
                            .put("friend_footage_card_operation_type", "曝光")
                            .put("friend_footage_card_room_ID", item.team_id)
                            .put("friend_footage_card_room_type", "SyriVel")
                    )
                }
                // The end bound is inclusive: the loop stops only after handling lastItem.
                if (firstItem == lastItem) {
                    break
                }
                firstItem++
            }
        }
    }
}
