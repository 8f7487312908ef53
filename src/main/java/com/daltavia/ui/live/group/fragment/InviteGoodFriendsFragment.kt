/*
 * Shows a paged list of the user's friends, lets the user tick the ones to invite and returns the
 * ticked ones as a map. onCreateView inflates the layout only once. Through initView it then wires
 * the adapter over the shared mFriendLists and requests the first page. Load-more and
 * getDataWithRefresh request later pages. Each non-empty page is appended to mFriendLists and
 * advances mPage. Check callbacks set the item's flag and change mSelectCount, which drives the
 * host activity's "完成" button, and getSelectedFriends later reads those flags from the same list.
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
import com.daltavia.ui.live.group.adapter.LiveGroupInviteFriendListAdapter
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.view.common.RefreshLayout

import java.util.IdentityHashMap

import kotlinx.android.synthetic.main.live_group_invite_member_fragment.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import api.ApiManager

class InviteGoodFriendsFragment : DaltaviaBaseFragment() {
    private var mContext: Context? = null
    private var mFriendLists = ArrayList<FollowMember>()
    private var mLiveGroupInviteFriendListAdapter: LiveGroupInviteFriendListAdapter? = null
    /**
     * The next page to request. It starts at 1 and advances only after a page that returned
     * members, so an empty or failed page is asked for again on the next load-more.
     */
    private var mPage = 1
    /**
     * Changed by one on each check callback rather than recounted from mFriendLists.
     */
    var mSelectCount = 0
    /**
     * The inflated root is cached, so a recreated view reuses it and keeps the loaded rows,
     * adapter and selection.
     */
    private var mView: View? = null

    override fun getDataWithRefresh() {
        getGoodFriendsList()
    }

    private fun getGoodFriendsList() {
        // This needs onCreateView to have set mView first, or it throws.
        mView!!.loading.show()
        ApiManager.getInstance().getFriends(mPage).enqueue(object : Callback<RequestMemberList> {
            override fun onFailure(call: Call<RequestMemberList>, t: Throwable) {
                val errorText = ApiManager.buildErrorMessage(context, "请求失败", t)
                // The loader is hidden and load-more ended before the empty-state check, so a
                // failed later page leaves the rows already loaded in view.
                setRequestComplete()
                showEmptyDataView(mFriendLists.isEmpty(), errorText)
            }

            override fun onResponse(call: Call<RequestMemberList>, response: Response<RequestMemberList>) {
                var errorText: String? = null
                setRequestComplete()
                if (response.isSuccessful) {
                    val requestMemberList = response.body()
                    val memberList = requestMemberList?.member_list
                    // A null body or an empty member_list still counts as success: errorText stays
                    // null and neither the list nor mPage changes.
                    if (memberList != null && memberList.isNotEmpty()) {
                        mFriendLists.addAll(memberList)
                        mLiveGroupInviteFriendListAdapter?.notifyDataSetChanged()
                        ++mPage
                    }
                } else {
                    ApiManager.showResponseResult(context, response)
                    errorText = "请求失败"
                }
                // The empty view appears only while nothing has been loaded, for example after a
                // failed first page; it then carries errorText.
                showEmptyDataView(mFriendLists.isEmpty(), errorText)
            }
        })
    }

    private fun setRequestComplete() {
        mView!!.loading.hide()
        mView!!.refreshView.stopRefreshAndLoadMore()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.live_group_invite_member_fragment, null, false)
            initView()
            mView?.tag = arguments?.getInt("fragment_type")
        }
        return mView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        addEmptyDataView(mView!!.rl_invite_member, 0)
        initList()
        // This runs only on the first inflation, so the first page is requested once per fragment
        // instance.
        getGoodFriendsList()
    }

    private fun initList() {
        mView!!.xrv_invite_friends.layoutManager = LinearLayoutManager(mContext)
        mLiveGroupInviteFriendListAdapter = LiveGroupInviteFriendListAdapter(mContext!!, mFriendLists)
        mView!!.xrv_invite_friends.adapter = mLiveGroupInviteFriendListAdapter
        // Pull-to-refresh is off, so only load-more fetches further pages.
        mView!!.refreshView.setRefreshEnable(false)
        mView!!.refreshView.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                getGoodFriendsList()
            }

            override fun onRefresh() {}
        })
        mLiveGroupInviteFriendListAdapter?.setItemCheckListener(object : LiveGroupInviteFriendListAdapter.InviteFriendCheckListener {
            override fun onItemChecked(position: Int, isChecked: Boolean) {
                // The flag is set only for a position still in the list, but mSelectCount changes
                // either way.
                if (position in mFriendLists.indices) mFriendLists[position].is_checked = isChecked
                if (isChecked) ++mSelectCount else --mSelectCount
                // The button is updated only while the view is attached, and the host must be an
                // InviteFriendListActivity for the cast to succeed. Two ticks give "完成(2)"
                // enabled; unticking both gives "完成" disabled.
                if (mView != null && mView!!.parent != null) {
                    if (mSelectCount > 0) (mContext as InviteFriendListActivity).setRightText("完成($mSelectCount)", true) else (mContext as InviteFriendListActivity).setRightText("完成", false)
                }
            }
        })
    }

    /**
     * Maps each ticked member's id to its onlineState. A missing id becomes "0" and a missing
     * state becomes "". Because each key is a new instance, a repeated id yields separate entries.
     */
    fun getSelectedFriends(): IdentityHashMap<String, String> {
        val ids = IdentityHashMap<String, String>()
        for (memMap in mFriendLists) {
            // A fresh String instance per key, since the map compares keys by identity
            if (memMap.is_checked) ids[StringBuffer(memMap.member?.id ?: "0").toString()] = (memMap.member?.onlineState
                    ?: "")
        }
        return ids
    }
}
