/*
 * Shows rooms in a two-column grid with pull-to-refresh and load-more paging, asking the presenter
 * for one page at a time through onStatusChanged. The presenter answers through the RoomListView
 * callbacks: notifyViewWithData appends rows and advances the page, notifyViewWithEmpty shows the
 * empty view when nothing is loaded, and notifyLoadingWithVisibility toggles the spinner. mPage
 * and mList are the state these callbacks share, and tapping a room opens a connect dialog for it.
 */
package com.daltavia.ui.live.love_video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.live.api.SevenRoomApi
import app.call.CallPopupManager
import cn.iyidui.R
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.love_video.adapter.MelveRenListAdapter
import priderex.RoomListView
import priderex.StatusCallback
import me.daltavia.databinding.ActivityMelveRenListBinding
import app.velrirex.MelveRenListPresenter

class MelveRenListActivity : BaseActivity(), RoomListView {

    /**
     * The adapter is given this list, so rows are changed in place and the adapter is then told to
     * redraw.
     */
    private var mList = arrayListOf<Room>()
    private val mPresenter: StatusCallback = MelveRenListPresenter(this, SevenRoomApi())
    private var mBinding: ActivityMelveRenListBinding? = null
    private var mAdapter: MelveRenListAdapter? = null
    /**
     * Next page to request. It starts at 1 and only rises after a page brings rows. For example, a
     * first page of 10 rooms leaves 10 rows and mPage 2, so load-more asks for page 2.
     */
    private var mPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = ActivityMelveRenListBinding.inflate(LayoutInflater.from(this), null, false)
        mBinding = root
        setContentView(root?.root)
        initView()
    }

    private fun initView() {
        initTitleBar()
        initRefreshLayout()
        initRecycleView()
        mBinding?.emptyLayout?.run {
            addEmptyDataView(this, 0)
        }
        notifyLoadingWithVisibility(View.VISIBLE)
        mPresenter.onStatusChanged(mPage)
    }

    private fun initTitleBar() {
        mBinding?.titleBar?.run {
            setLeftImg(0)
                .setMiddleTitle("通话列表")
                .setBottomDivideWithVisibility(View.GONE)
                .getLeftImg()
                .setOnClickListener {
                    onBackPressed()
                }
        }
    }

    private fun initRefreshLayout() {
        mBinding?.refreshLayout?.run {
            setOnRefreshListener(object : UiKitRefreshLayout.RefreshListener {
                override fun onLoadMore() {
                    // Load-more sends the current mPage, which already points past the last page
                    // that returned rows.
                    mPresenter.onStatusChanged(mPage)
                }

                override fun onRefresh() {
                    mPage = 1
                    mPresenter.onStatusChanged(mPage)
                }
            })
        }
    }

    private fun initRecycleView() {
        val layoutManager = GridLayoutManager(this, 2)
        mBinding?.recyclerView?.run {
            this.layoutManager = layoutManager
            mAdapter =
                MelveRenListAdapter(this@MelveRenListActivity, mList) { data: Room?, _: Int ->
                    data?.run {
                        CallPopupManager
                            .showConnectDialog(this@MelveRenListActivity, this.room_id, this.mode)
                    }
                }
            adapter = mAdapter
        }
    }


    override fun notifyViewWithData(list: List<Room>?) {
        // On page 1 the old rows are dropped, so a refresh replaces them rather than appending. An
        // empty later page leaves both the rows and mPage unchanged.
        if (mPage == 1) {
            mList.clear()
        }
        if (list?.isNotEmpty() == true) {
            mBinding?.refreshLayout?.visibility = View.VISIBLE
            showEmptyDataView(false, null)
            mList.addAll(list)
            mPage++
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun notifyViewWithEmpty(result: ApiResult?) {
        if (mPage == 1) {
            mList.clear()
            mAdapter?.notifyDataSetChanged()
        }
        // Runs only when no rows remain. When offline, the network message is shown instead of the
        // result's error text.
        mBinding?.takeIf { mList.isEmpty() }?.let {
            showEmptyDataView(
                true,
                if (!ConnectivityUtils.isNetworkAvailable(this))
                    getString(R.string.daltavia_toast_network_break)
                else {
                    result?.error
                }
            )
            // The list is hidden whenever the empty view shows, which happens only when no rows
            // are loaded.
            it.refreshLayout.visibility = View.GONE
        }
    }

    override fun notifyLoadingWithVisibility(visibility: Int) {
        mBinding?.run {
            if (visibility == View.VISIBLE) {
                loadingView.show()
            } else {
                loadingView.hide()
            }
            // Called for both states, so any running pull or load-more indicator stops once the
            // presenter reports.
            refreshLayout.stopRefreshAndLoadMore()
        }
    }

    override fun getDataWithRefresh() {
        showEmptyDataView(false, null)
        notifyLoadingWithVisibility(View.VISIBLE)
        mPage = 1
        mPresenter.onStatusChanged(mPage)
    }
}
