/*
 * Shows a paged list of incoming friend requests over the FriendsActivity content and lets the
 * user agree to each one. onViewCreated sets up the title bar, the empty view, the refresh layout
 * and the adapter, and observes three RelationsViewModel streams: loading, newFriendRequests and
 * requestError. It then requests the first page. Each reply is merged into the adapter's items,
 * skipping members already shown, and the page counter advances only on non-empty replies. The
 * companion object adds this fragment to FriendsActivity or removes it, finding it by TAG.
 */
package com.daltavia.ui.friend

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cn.iyidui.R
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.FriendsActivity
import com.daltavia.ui.message.adapter.FriendsListAdapter
import com.daltavia.ui.message.bean.NewFriendRequestList
import com.daltavia.ui.message.viewmodel.RelationsViewModel
import com.daltavia.common.utils.DensityUtils
import app.friends.FriendsListCallbackAdapter
import java.io.IOException
import kotlinx.android.synthetic.main.fragment_new_friend_list.*
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class NewFriendListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    // status
    private var mCurrentPage: Int = 0


    // data
    private val mViewModel: RelationsViewModel by lazy {
        // Created lazily on first use and scoped to this fragment, so every observer and request
        // below shares one view model instance.
        ViewModelProvider(this)[RelationsViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_friend_list

    override fun initDataAndView() {


    }

    /**
     * Only an IOException gets the timeout text; any other error shows the empty view with an
     * empty message.
     */
    private fun onInflateEmptyErrorView(error: Throwable) {
        showEmptyDataView(
            true,
            if (error is IOException) getString(R.string.daltavia_toast_network_timeout) else ""
        )
    }

    private fun onNewRequestListArrived(requestList: NewFriendRequestList) {
        // The page counter only advances when the reply holds members. An empty page is requested
        // again on the next load-more, because that request asks for page mCurrentPage.
        if (requestList.member_list.isNotEmpty()) {
            // 有数据请求成功page才有效，故++
            mCurrentPage++
        }
        (rl_friend_list.adapter as? FriendsListAdapter)?.let {adapter->
            val memberSet = adapter.getItemList().toSet()
            // Members already in the adapter are dropped through the set lookup, which relies on
            // FollowMember equality. Example: the adapter holds A and B and the reply is A, C,
            // null; only C is appended.
            val newMemberList = mutableListOf<FollowMember>()
            requestList.member_list.forEach {
                if (it != null && !memberSet.contains(it)) {
                    newMemberList.add(it)
                }
            }
            adapter.appendItems(newMemberList)
            // The empty view is shown only if the list is still empty after the append, so an
            // empty reply on a later page keeps the existing rows.
            showEmptyDataView(adapter.getItemList().isEmpty(), "")
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mViewModel.loadFriendRequestsPage(mCurrentPage)
    }

    // 下来刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Ignored while a request is in flight; the refresh indicator is still stopped by the
        // loading observer once that request ends.
        if (mViewModel.loading.value == true) return

        // Reset before the request, so a non-empty reply raises the counter to 1 and the next
        // load-more asks for page 1.
        mCurrentPage = 0
        mViewModel.loadFriendRequestsPage(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // view
        view.setBackgroundColor(Color.WHITE)
        // The fragment is added over android.R.id.content, so this listener takes taps that would
        // otherwise reach the activity views underneath.
        view.setOnClickListener {
            // 消费点击事件，不做处理
        }

        titleBar.setMiddleTitle("新的好友").getLeftImg().setOnClickListener {
            activity?.onBackPressed()
        }

        addEmptyDataView(rl_new_friend, DensityUtils.dp2px(60))
        emptyDataView?.setOnClickListener {
            // Tapping the empty view starts a refresh, which calls onRefresh.
            sml_friend_list.autoRefresh()
        }
        sml_friend_list.setOnRefreshListener(this)
        sml_friend_list.setOnLoadMoreListener(this)
        rl_friend_list.adapter = NewFriendsListAdapter(
            sml_friend_list.context,
            object : FriendsListCallbackAdapter() {
                override fun onMemberClick(member: V2Member?) {
                    // 点击成员不做处理
                }

                override fun onFollowStateChanged(isFollow: Boolean, position: Int) {
                    // The adapter is read again when the callback runs, and the callback returns
                    // if it is not this fragment's adapter type.
                    val adapter = rl_friend_list.adapter as? NewFriendsListAdapter ?: return
                    val members = adapter.getItemList()
                    // Positions past the end of the list are ignored, so a stale position cannot
                    // index out of range.
                    if (position < members.size) {
                        val member = members[position] as? FollowMember
                        member?.is_follow = true
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        )

        // VM初始化相关
        // 观察 loading，加载结束时停止刷新和加载更多
        mViewModel.loading.observe(viewLifecycleOwner) {
            // A single false value ends both the refresh and the load-more indicator, whichever
            // one started the request.
            if (!it) sml_friend_list.stopRefreshAndLoadMore()
        }

        // The request goes out before the result observers below are registered; LiveData hands
        // its latest value to an observer when that observer becomes active, so the reply still
        // reaches it.
        mViewModel.loadFriendRequestsPage(mCurrentPage)

        // 观察请求成功
        mViewModel.newFriendRequests.observe(viewLifecycleOwner) {
            it?.let { onNewRequestListArrived(it) }
        }

        // 观察请求失败
        mViewModel.requestError.observe(viewLifecycleOwner) {
            // The error view appears only when no rows are shown; with rows present, a failed page
            // leaves the list as it is.
            if ((rl_friend_list.adapter?.itemCount ?: 0) <= 0) {
                onInflateEmptyErrorView(it)
            }
        }
    }

    companion object {
        const val TAG = "NewFriendListFragment"

        fun showFragment(activity: FriendsActivity) {
            val f = NewFriendListFragment()
            // The activity's intent extras become this fragment's arguments.
            f.arguments = activity.intent.extras
            try {
                // Added on top of the content view and put on the back stack under TAG, so
                // pressing back pops it.
                activity.supportFragmentManager
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(android.R.id.content, f, TAG)
                    .addToBackStack(TAG)
                    .commit()
            } catch (e: java.lang.Exception){}
        }

        /**
         * 从 FriendsActivity 中删除本 Fragment
         * @return 若找到本 Fragment，返回true，否则 false
         */
        fun removeFragment(activity: FriendsActivity): Boolean {
            val fm = activity.supportFragmentManager
            val fragment = fm.findFragmentByTag(TAG)
            // Returns true whenever a fragment with TAG is found, whether or not the remove
            // transaction commits.
            return fragment?.let {
                try {
                    fm.beginTransaction()
                        .remove(fragment)
                        .commit()
                } catch (e: Exception) {}
                true
            } ?: false
        }
    }
}
