/*
 * Fragment that shows the list of members applying to join, backed by a WaitInviteListPresenter
 * and an InviteApplyListAdapter. setPresenter must run before the view is created, because
 * initView hands the presenter's list 1 straight to the adapter. The presenter loads pages into
 * that list and calls back through InviteListView to toggle the empty view and stop refresh
 * animations. Tapping a row's button passes the member id to the onInvite callback supplied by the
 * host.
 */
package com.daltavia.ui.live.video.invitelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.view.common.RefreshLayout
import app.core.module.adapter.listener.AdapterListener
import com.daltavia.ui.live.video.invitelist.InviteListView
import me.daltavia.databinding.LiveInviteItemListFragmentBinding

class InviteItemApplyListFragment : Fragment(), InviteListView {

    companion object {
        const val TAG = "InviteItemApplyListFragment"
    }

    private var binding: LiveInviteItemListFragmentBinding? = null

    private var listAdapter: InviteApplyListAdapter? = null
    private var presenter: WaitInviteListPresenter? = null
    private var videoRoom: VideoRoom? = null
    var onInvite: ((memberId: String?) -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept across view recreation, so initView and the first load run only once
        // per fragment instance.
        if (binding == null) {
            binding = LiveInviteItemListFragmentBinding.inflate(inflater, container, false)
            initView()
        }

        return binding?.root
    }

    /**
     * 初始化界面
     */
    fun initView() {
        binding?.root?.tag = 0
        context?.let { ctx ->
            listAdapter = InviteApplyListAdapter(
                ctx,
                presenter?.getMembers(1), "apply"
            )

            // The list size is read again at click time, so a position bound before the list
            // shrank is ignored instead of indexing past the end.
            listAdapter?.setListener(object : AdapterListener {
                override fun onItemClick(view: View?, position: Int, type: Int) {
                    val size = presenter?.getMembers(1)?.size ?: 0
                    if (position < size) {
                        onInvite?.invoke(presenter?.getMembers(1)?.get(position)?.id)
                    }
                }
            })
            // The adapter is a LifecycleObserver and is registered on the fragment's lifecycle,
            // not the view's.
            lifecycle.addObserver(listAdapter!!)
            binding?.recyclerView?.adapter = listAdapter
            val layoutManager = LinearLayoutManager(ctx)
            binding?.recyclerView?.layoutManager = layoutManager
            (binding?.recyclerView?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            binding?.refreshView?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onLoadMore() {
                    presenter?.loadInviteMembers(1)
                }

                // A pull-to-refresh resets paging before loading; load-more only loads the next
                // page.
                override fun onRefresh() {
                    presenter?.resetPage(1)
                    presenter?.loadInviteMembers(1)
                }

            })
            // The first load is posted 100 ms later, after the view has been attached.
            binding?.refreshView?.postDelayed({
                presenter?.loadInviteMembers(1)
            }, 100)

        }
    }

    fun setPresenter(
        presenter: WaitInviteListPresenter?,
        videoRoom: VideoRoom,
        onInvite: ((memberId: String?) -> Unit)?
    ) {
        this.presenter = presenter
        this.onInvite = onInvite
        this.videoRoom = videoRoom
        // The presenter is given this fragment as its apply-list view so it can call the callbacks
        // below.
        this.presenter?.setApplyListView(this)
    }

    override fun showEmptyView(show: Boolean) {
        binding?.tvEmpty?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Same reset-then-load order as a pull-to-refresh, so the list starts again from the first
     * page.
     */
    override fun refreshData() {
        presenter?.resetPage(1)
        presenter?.loadInviteMembers(1)
    }

    /**
     * Both the load-more and refresh indicators are stopped, because the caller does not know
     * which one started the request.
     */
    override fun stopRefresh() {
        binding?.refreshView?.stopLoadMore()
        binding?.refreshView?.stopRefresh()
    }


}
