/*
 * Shows a pageable list of users who can be invited, with pull-to-refresh and load-more, backed by
 * StrictAuthListViewModel. Both gestures call loadInviteList with the current page. Results come
 * back through LiveData observers, which stop the active indicator and then replace or append
 * adapter rows and advance page, or show the empty view with an error message. Tapping an avatar
 * opens the member detail route. Tapping the invite button works out a member id and asks the view
 * model to send the invite, and a reported success posts an ExtraShell event.
 */
package com.daltavia.ui.live.strict.auth.dialog.invite

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extra.ExtraShell
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.daltavia.common.utils.AesUtil
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.common.api.ApiResult
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.strict.StrictVideo1V1Activity
import com.daltavia.view.common.EmptyDataView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import me.daltavia.R
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import router.Router
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 * 邀请用户列表fragment
 */
open class StrictAuthInviteListFragment : BaseFragment(), StrictAuthInviteListAdapter.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it and its LiveData
     * outlive view recreation.
     */
    val mViewModel: StrictAuthListViewModel by lazy { ViewModelProvider(this)[StrictAuthListViewModel::class.java] }
    /**
     * Copied into the adapter once in onViewCreated, so setting it later does not change the
     * adapter already built.
     */
    var isShowInvite: Boolean = true
    var liveId: String = ""
    var roomId: String = ""

    /**
     * Next page to request: onRefresh resets it to 1, and each delivered users list raises it by
     * one. For example, a refresh asks for page 1, delivery makes it 2, and the next load-more
     * asks for page 2.
     */
    var page = 1
    /**
     * Passed unchanged to every list request; it stays 0 unless set from outside.
     */
    var queryParam: Int = 0

    /**
     * Compared against the "mode" fragment argument that inviteUser forwards to the view model.
     */
    companion object {

        /**
         * StrictAuth房间模式下的弹窗
         */
        val STRICT_AUTH_MODE: Int = 0

        /**
         * Strict 视频模式下的弹窗
         */
        val STRICT_VIDEO_MODE: Int = 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the empty view runs autoRefresh, which reaches onRefresh and reloads from page
        // 1.
        mEmptyDataViewListener = object : EmptyDataView.OnClickViewListener {
            override fun onClick(v: View) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).autoRefresh()

            }
        }
        addEmptyDataView(requireView().findViewById<RelativeLayout>(R.id.rl_auth_list_container), 0)
        val rl_auth_list: SmartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list)
        // The fragment itself handles both gestures, and each one issues a list request.
        rl_auth_list.setOnLoadMoreListener(this)
        rl_auth_list.setOnRefreshListener(this)
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.rl_auth_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val adapter: StrictAuthInviteListAdapter = StrictAuthInviteListAdapter()
        adapter.itemClickListener = this
        adapter.showInvite = isShowInvite
        recyclerView.adapter = adapter

        mViewModel.getUsersLiveData().observe(viewLifecycleOwner) {
            users: List<AuthInviteUserBean> ->
            if (requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).state == RefreshState.Refreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).finishRefresh()
            } else if (requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).state == RefreshState.Loading) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).finishLoadMore()
            }
            // An empty first page shows the empty view and returns before page++, so the next
            // refresh asks for page 1 again.
            if (adapter.dataList.size == 0 && users.isEmpty()) {
                showEmptyDataView(true, "")
                return@observe
            }
            // Page 1 means a refresh, so the old rows are replaced rather than appended to.
            if (page == 1) adapter.dataList.clear()
            page++
            val start: Int = adapter.dataList.size
            adapter.dataList.addAll(users)
            // With 20 rows already shown and 20 new ones, this inserts the range (20, 20); an
            // empty list before the add gets a full rebind.
            if (start == 0) adapter.notifyDataSetChanged()
            else adapter.notifyItemRangeInserted(start, users.size)
        }
        mViewModel.getApiResultLiveData().observe(viewLifecycleOwner) { apiResult: ApiResult ->
            // A failed page ends the refresh or load-more as a delivered one does.
            if (requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).state == RefreshState.Refreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).finishRefresh()
            } else if (requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).state == RefreshState.Loading) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).finishLoadMore()
            }
            // Existing rows stay on screen after a failed load-more; the message appears only when
            // there is nothing to show.
            if (adapter.dataList.size == 0) {
                // Failures from onFailure fill error, while server errors carry errmsg, so error
                // is preferred when present.
                val msg = if (TextUtils.isEmpty(apiResult.error)) apiResult.errmsg else apiResult.error
                showEmptyDataView(true, msg)
            }
        }

        // Only a true value reaches the event bus; false results are ignored here.
        mViewModel.getInviteSuccessLiveData().observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                EventBusManager.eventBus.post(ExtraShell())
            }
        }
        // The first load starts only after the observers are registered, so its result is handled.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_auth_list).autoRefresh()
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_strict_auth_invite_list
    }

    override fun initDataAndView() {
    }

    override fun onItemChildClick(userBean: AuthInviteUserBean, position: Int, view: View) {
        // The avatar opens the detail page only when the user has a non-empty id, which becomes
        // the target_id parameter.
        if (view.id == cn.iyidui.R.id.iv_auth_list_avatar && !TextUtils.isEmpty(userBean.user?.id)) {
            Router.build("/member/detail")
                .addParameter("target_id", userBean.user?.id)
                .execute()
            return
        }

        if (view.id == cn.iyidui.R.id.tv_auth_list_invite) {
            this.inviteUser(userBean)
            return
        }
    }

    /**
     * Uses member_id when it is non-empty and otherwise decrypts user.id with the MEMBER key. The
     * live id is read from a StrictVideo1V1Activity host and is null under any other host. A
     * missing "mode" argument falls back to 0, which is STRICT_AUTH_MODE.
     */
    open fun inviteUser(userBean: AuthInviteUserBean) {
        val user: BaseMemberBean? = userBean.user
        val memberId: String?
        val liveRoomId: String? = (activity as? StrictVideo1V1Activity)?.getMelveRenRoom()?.live_id
        if (TextUtils.isEmpty(user?.member_id)) memberId =
            AesUtil.decrypt(user?.id, AesUtil.AesKeys.MEMBER)
        else memberId = user?.member_id
        mViewModel.inviteMember(liveRoomId, roomId, memberId, arguments?.getInt("mode") ?: 0)
    }

    override fun onItemClick(userBean: AuthInviteUserBean, position: Int) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is not raised here; it advances only when the users observer receives data.
        mViewModel.loadInviteList(queryParam, page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting before the request makes the result replace the list in the users observer.
        page = 1
        mViewModel.loadInviteList(queryParam, page)
    }
}
