/*
 * Shows a paged list of recent conversation members for the invite, with the same ticking and
 * selection flow as the friends list. Unlike that list, the adapter, load-more listener and check
 * listener are created lazily in initList, on the first non-empty page. onCreateView requests that
 * first page itself. Every page is appended to mFriendLists, which the adapter wraps directly.
 * This fragment only hides the loading view and never shows it.
 */
package com.daltavia.ui.live.group.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cn.iyidui.R

import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.live.group.InviteFriendListActivity
import com.daltavia.ui.live.group.adapter.LiveGroupInviteRecentListAdapter
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.RefreshLayout

import java.util.IdentityHashMap

import kotlinx.android.synthetic.main.live_group_invite_member_fragment.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import api.ApiManager

class InviteRecentFriendsFragment : DaltaviaBaseFragment() {
    private var mContext: Context? = null
    private var mFriendLists = ArrayList<V2Member>()
    private var mLiveGroupInviteGoodListAdapter: LiveGroupInviteRecentListAdapter? = null
    /**
     * The next page to request. It advances only after a non-empty page, so an empty or failed
     * page is requested again on the next load-more.
     */
    private var mPage = 1
    /**
     * Changed by one on each check callback rather than recounted from the list.
     */
    var mSelectCount = 0
    /**
     * The cached root lets a recreated view reuse the loaded rows and the adapter.
     */
    private var mView: View? = null

    override fun getDataWithRefresh() {
        getGoodFriendsList()
    }

    private fun getGoodFriendsList() {
        ApiManager.getInstance().getConversationMembers(mPage).enqueue(object : Callback<List<V2Member>> {
            override fun onFailure(call: Call<List<V2Member>>, t: Throwable) {
                val errMessage = ApiManager.buildErrorMessage(context, "请求失败", t)
                setRequestComplete()
                showEmptyDataView(mFriendLists.isEmpty(), errMessage)
            }

            override fun onResponse(call: Call<List<V2Member>>, response: Response<List<V2Member>>) {
                var errorInfo: String? = null
                setRequestComplete()
                if (response.isSuccessful) {
                    val friendLists = response.body()
                    // A null or empty body leaves the list, the adapter and mPage unchanged.
                    // Before the first rows arrive, no adapter exists yet.
                    if (friendLists?.isNotEmpty() == true) {
                        mFriendLists.addAll(friendLists)
                        // Only the first non-empty page builds the adapter. Later pages go through
                        // the same list, so notifyDataSetChanged is enough to show them.
                        initList(mFriendLists)
                        mLiveGroupInviteGoodListAdapter?.notifyDataSetChanged()
                        ++mPage
                    }
                } else {
                    ApiManager.showResponseResult(mContext, response)
                    errorInfo = "请求失败"
                }
                // The empty view is shown only while the accumulated list is empty. errorInfo
                // stays null on a successful response.
                showEmptyDataView(mFriendLists.isEmpty(), errorInfo)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.live_group_invite_member_fragment, null, false)
            initView()
            // The first page is requested only when the view is first inflated, after the empty
            // view is attached.
            getGoodFriendsList()
            mView?.tag = arguments?.getInt("fragment_type")
        }
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        addEmptyDataView(mView!!.rl_invite_member, 0)
    }

    private fun setRequestComplete() {
        mView!!.loading.hide()
        mView!!.refreshView.stopRefreshAndLoadMore()
    }

    private fun initList(friendLists: ArrayList<V2Member>) {
        // This guard wires the adapter and listeners once. Until then there is no load-more
        // listener, so an empty first page leaves no way to page on.
        if (mLiveGroupInviteGoodListAdapter == null) {
            mView!!.xrv_invite_friends.layoutManager = LinearLayoutManager(mContext)
            mLiveGroupInviteGoodListAdapter = LiveGroupInviteRecentListAdapter(mContext!!, friendLists)
            mView!!.xrv_invite_friends.adapter = mLiveGroupInviteGoodListAdapter
            mView!!.refreshView.setRefreshEnable(false)
            mView!!.refreshView.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onLoadMore() {
                    getGoodFriendsList()
                }

                override fun onRefresh() {}
            })
            mLiveGroupInviteGoodListAdapter?.notifyDataSetChanged()
            mLiveGroupInviteGoodListAdapter?.setItemCheckListener(object : LiveGroupInviteRecentListAdapter.InviteRecentCheckListener {
                override fun onItemChecked(position: Int, isChecked: Boolean) {
                    // This indexes the shared list directly, so position must come from the
                    // adapter over this same list.
                    friendLists[position].is_checked = isChecked
                    if (isChecked) ++mSelectCount else --mSelectCount
                    if (mView != null && mView!!.parent != null) {
                        // This updates the button only while the view is attached, and requires
                        // the host to be an InviteFriendListActivity.
                        if (mSelectCount > 0) (mContext as InviteFriendListActivity).setRightText("完成($mSelectCount)", true) else (mContext as InviteFriendListActivity).setRightText("完成", false)
                    }
                }
            })
        }
    }

    /**
     * Maps each ticked member's id to its onlineState. The string template builds a new String for
     * each key, so a repeated id yields separate entries.
     */
    fun getSelectedFriends(): IdentityHashMap<String, String> {
        val ids = IdentityHashMap<String, String>()
        for (memMap in mFriendLists) {
            // A fresh String instance per key, since the map compares keys by identity
            if (memMap.is_checked) ids["${memMap.id ?: ""}"] = memMap.onlineState
        }
        return ids
    }
}
