/*
 * Shows a paged list of LiveStatus entries with pull-to-refresh and load-more, and falls back to a
 * single EmptyData row when nothing has loaded. Every load goes through
 * LiveStatusViewModel.loadLiveStatuses with the current mPage. Results come back through
 * liveStatusLiveData into setData, which clears or appends rows. setData advances mPage only when
 * a non-empty page arrived.
 */
package com.daltavia.ui.live.video.widget

import com.daltavia.common.utils.ActivityUtils
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.live.video.adapter.EvvaNixRecommendAdapter
import com.daltavia.ui.live.video.adapter.EmptyDataAdapter
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.bean.EmptyData
import com.daltavia.ui.message.fragment.BaseCommonFragment
import com.daltavia.view.common.RefreshLayout
import app.conversation2.LiveStatusViewModel
import kotlinx.android.synthetic.main.fragment_video_friends_conversation.*

class ElviTecLivesFragment : BaseCommonFragment() {

    private val mService = LiveStatusViewModel()
    private val mAdapter = BaseAdapter()
    // Holds the next page to request. It starts at 1, refresh resets it to 1, and setData
    // increments it after each non-empty page.
    private var mPage = 1
    private val mEmptyData = EmptyData(descText = "暂无好友在麦，快去相亲交友吧")
    private val mLiveStatusList = ArrayList<LiveStatus>()

    override fun layoutId(): Int {
        return R.layout.fragment_video_friends_conversation
    }

    private fun handleRefreshAndRv() {
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // offset is the top edge of the first attached child. It is 0 when there are no
                // children or the first child is flush, and negative once that child scrolls
                // partly out. Nested scrolling on refresh_layout is enabled only while offset is
                // positive.
                val offset = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                refresh_layout.isNestedScrollingEnabled = offset > 0
            }
        })
    }

    override fun initView() {
        super.initView()
        initRecyclerView()
        handleRefreshAndRv()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mService.liveStatusLiveData.observe(viewLifecycleOwner) {
            // Results are applied only while the host activity exists and ActivityUtils reports it
            // alive. Otherwise the update is dropped.
            if (activity?.let { fragmentActivity -> ActivityUtils.isActivityAlive(fragmentActivity) } == true) {
                setData(it)
            }
        }
        setLoadingVisibility(View.VISIBLE)
        mService.loadLiveStatuses(mPage, false)
    }

    private fun initRecyclerView() {
        mAdapter.addItemStrategy(EvvaNixRecommendAdapter())
        mAdapter.addItemStrategy(EmptyDataAdapter())
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = mAdapter
        refresh_layout.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPage = 1
                mService.loadLiveStatuses(mPage, true)
            }

            override fun onLoadMore() {
                // Load-more reuses mPage, which setData has already moved past the last filled
                // page.
                mService.loadLiveStatuses(mPage, false)
            }

        })
    }

    private fun setData(list: List<LiveStatus>) {
        setLoadingVisibility(View.GONE)
        // On page 1 the accumulated rows are cleared first, so a refresh replaces old rows instead
        // of appending to them.
        if (mPage == 1) mLiveStatusList.clear()
        if (list.isNotEmpty()) {
            mLiveStatusList.addAll(list)
            mAdapter.replaceData(mLiveStatusList)
            mPage++
        }
        // An empty first page leaves the list empty, so the adapter shows the single empty row. An
        // empty later page changes nothing, and mPage stays the same.
        if (mLiveStatusList.isEmpty()) {
            mAdapter.replaceData(mutableListOf(mEmptyData))
        }
    }

    /**
     * 控制加载框是否显示
     */
    private fun setLoadingVisibility(visible: Int) {
        // The refresh and load-more spinners are stopped on every call, whether the dialog loader
        // is being shown or hidden.
        refresh_layout.stopRefreshAndLoadMore()
        if (visible == View.VISIBLE) {
            live_chats_dialog_loading.show()
        } else {
            live_chats_dialog_loading.hide()
        }
    }
}
