/*
 * Shows the "online" tab of the invite list as a refreshable list whose rows come from the
 * presenter's member list for index 0. setPresenter must run before the view is created, because
 * initView hands the presenter's list to the adapter once and does not look it up again.
 * Pull-to-refresh and load-more call into the presenter. The presenter reports back through the
 * InviteListView methods to show the empty view or end the refresh spinners. Tapping a row passes
 * that member's id to onInvite, and the lifecycle overrides only record timing and tracking data.
 */
package com.daltavia.ui.live.video.invitelist

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.view.common.RefreshLayout
import app.core.module.adapter.listener.AdapterListener
import com.daltavia.ui.live.video.invitelist.InviteListView
import me.daltavia.databinding.LiveInviteItemListFragmentBinding

/**
 * 邀请列表 -在线 UI
 */
class InviteItemOnlineListFragment : Fragment(), InviteListView {
    companion object {
        const val TAG = "InviteItemOnlineListFragment"
    }

    /**
     * Kept after the view is destroyed, so later onCreateView calls reuse the same root and
     * initView runs only on the first inflate.
     */
    private var binding: LiveInviteItemListFragmentBinding? = null
    private var listAdapter: InviteApplyListAdapter? = null
    private var presenter: WaitInviteListPresenter? = null
    private var videoRoom: VideoRoom? = null
    var onInvite: ((memberId: String?) -> Unit)? = null

    fun initView() {
        binding?.root?.tag = 1
        context?.let {

            // The adapter receives the presenter's list itself, so rows follow later presenter
            // loads. If presenter is still null here, the adapter gets a null list.
            listAdapter = InviteApplyListAdapter(it,
                    presenter?.getMembers(0), "online").apply {
                setListener(object : AdapterListener {
                    override fun onItemClick(parent: View?, position: Int, itemViewType: Int) {
                        // Checks the index against the current list size before reading it. With 3
                        // members, a click reported for position 3 invites no one.
                        if (position < presenter?.getMembers(0).orEmpty().size) {
                            onInvite?.invoke(presenter?.getMembers(0)?.get(position)?.id)
                        }
                    }
                })
            }

            // Makes the adapter a lifecycle observer of this fragment.
            lifecycle.addObserver(listAdapter!!)
            binding?.recyclerView?.adapter = listAdapter
            binding?.recyclerView?.layoutManager = LinearLayoutManager(it)
            (binding?.recyclerView?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            binding?.refreshView?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onLoadMore() {
                    // Load-more asks for the next page and keeps the current rows.
                    presenter?.loadInviteMembers(0)
                }

                override fun onRefresh() {
                    // Refresh resets paging first, so the load starts again from the first page.
                    presenter?.resetPage(0)
                    presenter?.loadInviteMembers(0)
                }

            })

            // 延迟加载列表数据
            binding?.refreshView?.postDelayed({
                presenter?.loadInviteMembers(0)
            }, 100)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val startTime = SystemClock.elapsedRealtime()
        // A binding that already exists is returned as it is, with no new inflate and no second
        // set of listeners.
        if (binding == null) {
            binding = LiveInviteItemListFragmentBinding.inflate(inflater, container, false)
            initView()
        }
        val view = binding?.root
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", startTime, endTime)
        AsmActivityHelper.recordFragmentInflateEnd(InviteItemOnlineListFragment::class.java.name)
        return view
    }

    /**
     * Called through InviteListView. It does the same as a pull-to-refresh, without the gesture.
     */
    override fun refreshData() {
        presenter?.resetPage(0)
        presenter?.loadInviteMembers(0)
    }

    /**
     * presenter 绑定列表
     */
    fun setPresenter(presenter: WaitInviteListPresenter?, videoRoom: VideoRoom, onInvite: ((memberId: String?) -> Unit)?) {
        this.presenter = presenter
        this.onInvite = onInvite
        this.videoRoom = videoRoom
        // Registers this fragment as the presenter's online-list view, so its showEmptyView and
        // stopRefresh calls land here.
        presenter?.setOnlineListView(this)
    }

    override fun showEmptyView(visible: Boolean) {
        binding?.tvEmpty?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun stopRefresh() {
        // Ends both the load-more and refresh states, since either request may have produced the
        // callback.
        binding?.refreshView?.apply {
            stopLoadMore()
            stopRefresh()
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // Times the resume and records how long it took, next to the tracking call.
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", startTime, endTime)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val startTime = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onViewCreated", startTime, endTime)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
