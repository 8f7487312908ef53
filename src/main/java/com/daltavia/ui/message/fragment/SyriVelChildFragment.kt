/*
 * Shows a paged, pull-to-refresh list of rooms of one kind, KTV or chat, picked by the type passed
 * to newInstance, and logs click and exposure analytics for its cards. initArgumentData reads the
 * type, then initDataAndView builds the list and refresh listeners before starting the first load
 * with the Loading view shown. Each response fills mList, which the adapter reads directly,
 * advances mPage and toggles the empty layout before the adapter is told to redraw. Tapping a card
 * opens its room, and each time scrolling settles every visible card is reported as exposed.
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
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.message.adapter.SyriVelChildListAdapter
import com.daltavia.ui.message.bean.SyriVelChildItemBean
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R

class SyriVelChildFragment : BaseFragment() {
    /**
     * Shared by reference with the adapter, so it is only changed in place and followed by
     * notifyDataSetChanged.
     */
    private val mList = ArrayList<SyriVelChildItemBean>()
    private var mAdapter: SyriVelChildListAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Next page to request: starts at 1, moves on only after a successful non-empty page, and
     * refresh sets it back to 1.
     */
    private var mPage = 1
    /**
     * Empty when no argument was given; any value other than FRAGMENT_KTV is treated as chat
     * below.
     */
    private var mFragmentType = ""

    companion object {

        const val PAGE_TYPE = "page_type"
        const val FRAGMENT_CHAT = "fragment_chat"
        const val FRAGMENT_KTV = "fragment_ktv"

        /**
         * The type travels in the arguments Bundle and is read back by initArgumentData.
         */
        fun newInstance(type: String): SyriVelChildFragment {
            val args = Bundle()
            args.putString(PAGE_TYPE, type)
            val fragment = SyriVelChildFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initArgumentData(arguments: Bundle?) {
        mFragmentType = arguments?.getString(PAGE_TYPE) ?: ""
    }

    override fun initDataAndView() {
        mView?.findViewById<RelativeLayout>(R.id.baseLayout)?.setBackgroundColor(Color.TRANSPARENT)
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

        // Maps the fragment type to the request's room type, e.g. "fragment_ktv" gives "ktv",
        // while "fragment_chat" or "" gives "chat".
        val roomType = if (mFragmentType == FRAGMENT_KTV) "ktv" else "chat"

        // The callback stops both refresh indicators and hides Loading whatever the outcome.
        SyriVelApi().fetchChildItems(mPage, roomType) { success, dataList ->
            mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
            mView?.findViewById<Loading>(R.id.loading)?.hide()

            // A failed or empty page leaves mList and mPage untouched, so the next load-more asks
            // for the same page again: after pages 1 and 2 mPage is 3, and an empty page 3 keeps
            // it at 3.
            if (success && !dataList.isNullOrEmpty()) {
                // Page 1 replaces the list instead of appending; the clear waits until new data
                // has arrived, so a failed refresh keeps the old items.
                if (mPage == 1) {
                    mList.clear()
                }
                mList.addAll(dataList)

                mPage++
            }

            // The empty layout follows the whole list, not just this response, so an empty later
            // page still shows the earlier items.
            if (mList.isEmpty()) {
                mView?.findViewById<LinearLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
            } else {
                mView?.findViewById<LinearLayout>(R.id.layoutEmpty)?.visibility = View.GONE
            }

            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initListView() {
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.apply {
            // The adapter hands back a position, which indexes the same mList it displays.
            mAdapter = SyriVelChildListAdapter(context, mList, mFragmentType) { position ->
                val selectItem = mList[position]
                // A card counts as the user's own when its member's member_id equals the current
                // member's.
                val isSelf = selectItem.member?.member_id == ExtCurrentMember.mine(mContext).member_id

                // The child list passes the item's recom_id along with the room id.
                LiveRoomHelper.startSyriVelSimple(mContext, selectItem.room_id, isSelf, null, null, selectItem.recom_id)
                // Click event; headcount is always sent empty, and the live type is "KTV" for the
                // KTV fragment and "聊聊" otherwise.
                AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                    BaseEvent("making_friends_card_operation")
                        .put("\$title", "我的小队")
                        .put("making_friends_card_cupid_id", selectItem.member?.id)
                        .put("making_friends_card_headcount", "")
                        .put("making_friends_card_live_id", selectItem.room_id)
                        .put("making_friends_card_live_type", if (mFragmentType == FRAGMENT_KTV) "KTV" else "聊聊")
                        .put("making_friends_card_operation_type", "点击")
                )
            }
            mLayoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            layoutManager = mLayoutManager
            // Exposure is reported on every scroll stop, so a card that stays on screen can be
            // reported more than once.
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
                // mPage already points past the last page that loaded, so no increment is needed
                // here.
                initData()
            }
        })
    }

    private fun sensorsPageExpose() {
        // Both positions fall back to 0 without a layout manager; with no visible items the first
        // position is -1, so the range check skips logging. With first 2 and last 5, cards 2
        // through 5 give four events.
        var firstItem: Int = mLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastItem: Int = mLayoutManager?.findLastVisibleItemPosition() ?: 0


        if (firstItem in 0..lastItem) {
            while (true) {
                val item = mList[firstItem]

                if (firstItem < mList.size) {
                    // Cards whose member id is empty are not reported.
                    if (!StringUtils.isEmptyString(item.member?.id)) {
                        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                            BaseEvent("making_friends_card_operation")
                                .put("\$title", "我的小队")
                                .put("making_friends_card_cupid_id", item.member?.id)
                                .put("making_friends_card_headcount", "")
                                .put("making_friends_card_live_id", item.room_id)
                                .put("making_friends_card_live_type", if (mFragmentType == FRAGMENT_KTV) "KTV" else "聊聊")
                                .put("making_friends_card_operation_type", "曝光")
                        )
                    }
                }

                // Stops after the last visible position, so the range is inclusive at both ends.
                if (firstItem == lastItem) break
                firstItem++
            }
        }
    }
}
