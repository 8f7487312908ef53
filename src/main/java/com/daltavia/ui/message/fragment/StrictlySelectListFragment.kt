/*
 * Shows a paged list of invite users for a status taken from the fragment's arguments, backed by
 * StrictAuthListViewModel. Refresh goes back to page 1 and load-more requests the current page.
 * One LiveData observer merges each result into the adapter and moves to the next page only when
 * rows arrive. An empty list reveals the empty-data view, whose retry tap goes through
 * RetryClickListener.
 */
package com.daltavia.ui.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.util5.AppNavigator
import cn.iyidui.R
import com.daltavia.ui.live.strict.auth.dialog.invite.AuthInviteUserBean
import com.daltavia.ui.live.strict.auth.dialog.invite.StrictAuthInviteListAdapter
import com.daltavia.ui.live.strict.auth.dialog.invite.StrictAuthListViewModel
import com.daltavia.view.common.EmptyDataView
import me.daltavia.databinding.FragmentStrictlySelectListBinding

class StrictlySelectListFragment : Fragment() {
    private var binding: FragmentStrictlySelectListBinding? = null
    private var mAdapter: StrictAuthInviteListAdapter? = null
    private var mPageType = -1
    /**
     * This is the next page to request. It starts at 1 and the observer raises it after each
     * non-empty result.
     */
    private var mPage = 1

    /**
     * These are internal so that RetryClickListener can reload the list with this fragment's
     * status.
     */
    internal var mViewModel: StrictAuthListViewModel? = null
    internal var mStatus: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_strictly_select_list, container, false)
            // Missing arguments fall back to type 0 and status 0, and the type is only stored as
            // the root view's tag.
            mPageType = arguments?.getInt("fragment_type") ?: 0
            mStatus = arguments?.getInt(STRICTLY_SELECT_LIST_STATUS) ?: 0
            binding?.root?.tag = mPageType
            initView()
            initViewModel()
        }
        return binding?.root
    }

    private fun initView() {
        binding?.apply {
            // The first handler resets to page 1, so the observer clears the old rows first; the
            // second reuses mPage as already advanced.
            refreshLayout.setListener({
                mPage = 1
                mViewModel?.loadInviteList(mStatus, mPage)
            }, {
                mViewModel?.loadInviteList(mStatus, mPage)
            })
            val linearLayoutManager = LinearLayoutManager(context)
            mAdapter = StrictAuthInviteListAdapter()
            recyclerView.adapter = mAdapter
            recyclerView.layoutManager = linearLayoutManager
            mAdapter?.showLocation = true
            mAdapter?.avatarClickDisabled = true
            mAdapter?.itemClickListener = object : StrictAuthInviteListAdapter.OnItemClickListener {
                override fun onItemClick(userBean: AuthInviteUserBean, position: Int) {
                    AppNavigator.openMemberDetail(context, userBean.user?.id)
                }
            }
            emptyDataView.setViewBackground(0)
            emptyDataView.setView(EmptyDataView.Model.NO_DATA_REFRESH, RetryClickListener(binding!!, this@StrictlySelectListFragment))
        }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(StrictAuthListViewModel::class.java)
        mViewModel?.loadInviteList(mStatus, mPage)
        mViewModel?.getUsersLiveData()?.observe(this, Observer {
            binding?.refreshLayout?.stopRefreshAndLoadMore()
            binding?.loadingView?.hide()
            // For example, after pages 1 and 2 load, mPage is 3. A refresh sets it to 1, so this
            // clears the list before the new first page is added.
            if (mPage == 1) {
                mAdapter?.dataList?.clear()
            }
            // An empty or null result leaves mPage unchanged, so the next load-more asks for the
            // same page again.
            if (!it.isNullOrEmpty()) {
                mAdapter?.dataList?.addAll(it)
                mPage++
            }
            mAdapter?.notifyDataSetChanged()
            val size = mAdapter?.dataList?.size
            binding?.emptyDataView?.run {
                // Only a size of exactly zero shows the empty view; a null adapter or list gives a
                // null size, which hides it.
                visibility = if (size == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })
    }

    companion object {
        const val STRICTLY_SELECT_LIST_STATUS = "strictly_select_list_status"
    }
}
