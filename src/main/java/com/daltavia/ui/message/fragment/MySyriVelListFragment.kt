/*
 * Shows a refreshable, single-page list of recommended rooms from RecomCoverFaceLoader.
 * initDataAndView wires the empty view, pull-to-refresh, the list and the title bar, then starts
 * the first load. Every refresh calls initData again, and its callback refills the shared mList in
 * place. Clicking an item whose room_type is 2 opens that room when it has an id, and every click
 * reports an analytics event with a success flag. onResume records a page view, and onDestroy
 * posts ListDestroyedEvent on the event bus.
 */
package com.daltavia.ui.message.fragment

import app.analytics2.SensorsTracker
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.UiKitTitleBar
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.message.adapter.RecomGroupAdapter
import com.daltavia.ui.live.group.model.RecomCoverFaceBean
import app.eventbus.EventBusHelper
import app.event2.MutualClickEvent
import messages.ListDestroyedEvent
import app.util5.LiveRoomHelper
import app.misc.RecomCoverFaceLoader
import app.analytics3.AnalyticsSdk
import text.isNullOrBlankLiteral
import app.util.ToastUtils
import app.sensors.AnalyticsService

class MySyriVelListFragment : BaseFragment() {
    /**
     * Set only in initListView, and only when a context exists; while it is null, the load
     * callback's notifyDataSetChanged is skipped.
     */
    private var mAdapter: RecomGroupAdapter? = null
    private val mManager = RecomCoverFaceLoader()
    /**
     * The adapter holds this same list instance, so data changes are made by clearing and
     * refilling it, never by reassigning it.
     */
    private val mList = ArrayList<RecomCoverFaceBean>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_coverface_common
    }

    private fun initData() {
        mManager.loadRecomCoverFaces { result, list ->
            mView?.findViewById<UiKitRefreshLayout>(me.daltavia.R.id.refreshView)?.stopRefreshAndLoadMore()
            // Only a successful, non-empty result replaces the items. If 5 items are already shown
            // and a refresh fails, the 5 stay and the empty view stays hidden because mList is not
            // empty.
            if (result && list != null && list.isNotEmpty()) {
                mList.clear()
                mList.addAll(list)
                mAdapter?.notifyDataSetChanged()
                showEmptyDataView(false, null)
            } else {
                showEmptyDataView(mList.isEmpty(), null)
            }
        }
    }

    private fun initListView() {
        context?.let { context ->
            mAdapter = RecomGroupAdapter(context, mList)
            mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<RecomCoverFaceBean> {
                override fun onItemClick(position: Int, bean: RecomCoverFaceBean?) {
                    // Starts as true, so a null bean or any room_type other than 2 is reported as
                    // a success with an empty module name.
                    var isSuccess = true
                    var moduleName = ""

                    bean?.run {
                        if (room_type == 2) {
                            moduleName = "我的小队_我的房间"
                            if (!isNullOrBlankLiteral(room_id)) {
                                LiveRoomHelper.startSyriVel(this@MySyriVelListFragment.context, room_id, null)
                                isSuccess = true
                            } else {
                                ToastUtils.showResId(R.string.live_group_toast_no_id)
                                isSuccess = false
                            }
                        }
                    }

                    // 触发神策
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.let {
                        // The event is built even when bean is null, in which case the room id
                        // passed is null.
                        val callEvent = MutualClickEvent(bean?.room_id, elementContent = moduleName)
                        it.bindCallback(callEvent.put("mutual_click_is_success", isSuccess))
                    }
                }
            })
            mView?.findViewById<UiKitPreLoadRecyclerView>(me.daltavia.R.id.recyclerView)?.adapter = mAdapter
            mView?.findViewById<UiKitPreLoadRecyclerView>(me.daltavia.R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun initTitle() {
        mView?.findViewById<UiKitTitleBar>(me.daltavia.R.id.titleBar)?.setLeftImg(0)?.setMiddleTitle("我的小队")?.getLeftImg()?.setOnClickListener {
            activity?.finish()
        }
    }

    private fun setRefreshView() {
        // Load-more is turned off because each refresh replaces the whole list.
        mView?.findViewById<UiKitRefreshLayout>(me.daltavia.R.id.refreshView)?.setLoadMoreEnable(false)
        mView?.findViewById<UiKitRefreshLayout>(me.daltavia.R.id.refreshView)?.setOnRefreshListener {
            initData()
        }
    }

    override fun initDataAndView() {
        // The empty view is attached before initData runs, so the load callback's
        // showEmptyDataView calls come after it exists.
        addEmptyDataView(mView?.findViewById<UiKitRefreshLayout>(me.daltavia.R.id.refreshView), 0)
        setRefreshView()
        initListView()
        initTitle()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy so other event-bus subscribers learn this list is gone.
        EventBusHelper.post(ListDestroyedEvent())
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.instance.apply {
            trackPage("我的小队")
        }
    }
}
