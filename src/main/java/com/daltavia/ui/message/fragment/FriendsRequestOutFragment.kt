/*
 * Shows the paged list of members the current user follows, with a server-side search on the same
 * screen, and keeps the hosting FriendsActivity told of the total count. getDataFromService fills
 * friendsInvitedList page by page and getSearchDataFromService fills searchList; both hand their
 * list to notifyData, which gives it to the adapter and sets up the empty view. currModel switches
 * between the two lists: each request sets it, each response is dropped unless it still matches,
 * and the adapter callbacks use it to decide which list a position refers to. The root view is
 * inflated once and cached in mView, so initView and its first load run once per fragment
 * instance.
 */
package com.daltavia.ui.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.FriendsActivity
import com.daltavia.ui.message.adapter.FriendsListAdapter
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import api.ApiManager
import app.common2.ToastUtil
import app.message.ConversationHelper
import app.util5.logWarning
import base.BaseBean
import me.daltavia.R as DaltaviaR
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendsRequestOutFragment : FriendsBaseFragment() {
    private var mView: View? = null
    private var recyclerAdapter: FriendsListAdapter? = null
    /**
     * Total taken from the page-1 response and passed to FriendsActivity as the second argument of
     * notifyFriendsCount; it drops by one for each member removed through onItemUpdated and never
     * goes below 0.
     */
    private var totalCount = 0
    /**
     * Accumulates every loaded page of the follow list; only a successful page-1 response clears
     * it.
     */
    private val friendsInvitedList = ArrayList<BaseBean?>()
    /**
     * Results of the current search; a page-1 search response replaces it and later pages append
     * to it.
     */
    private val searchList = ArrayList<BaseBean?>()
    private fun initListener() {
        val clear_button =
            mView?.findViewById<ImageView>(DaltaviaR.id.clearImgButton)
        // Empties the search field and drops the stored search results; the analytics tracking
        // call records the click.
        clear_button?.setOnClickListener(View.OnClickListener { v: View? ->
            val editText =
                mView?.findViewById<EditText>(DaltaviaR.id.editText)
            editText?.setText("")
            searchList.clear()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    private fun initView() {
        val navigationBarHeight =
            context?.resources?.getDimensionPixelSize(R.dimen.mi_fate_info_height1) ?: 0
        // The non-null assertion holds because initView is only called from onCreateView right
        // after mView is inflated.
        addEmptyDataView(
            mView!!.findViewById<RelativeLayout>(DaltaviaR.id.fBaseLayout),
            navigationBarHeight
        )
        initEditText(mView?.findViewById(DaltaviaR.id.editText))
        val editText =
            mView?.findViewById<EditText>(DaltaviaR.id.editText)
        // Removes any touch listener on the search field, so touches get the EditText's default
        // handling.
        editText?.setOnTouchListener(null)
        // Requires an attached context; the callback lets the adapter reach this fragment's lists
        // and loading view.
        recyclerAdapter = FriendsListAdapter(
            context!!,
            FriendsListAdapter.ListType.FOLLOW,
            InvitedListCallback()
        )
        val recyclerView =
            mView?.findViewById<PreLoadRecyclerView>(DaltaviaR.id.recyclerView)
        initRecyclerView(
            recyclerView,
            mView?.findViewById(DaltaviaR.id.refreshView), recyclerAdapter
        )
        initListener()
        currModel = ListMode.NORMAL_LIST
        // The request is asynchronous, so the notifyFriendsCount call below still sees the value
        // totalCount held before this load, which is 0 on first creation.
        getDataFromService(true, 1)
        if (context is FriendsActivity) {
            (context as FriendsActivity?)!!.notifyFriendsCount(0, totalCount)
        }
    }

    /**
     * Single point where a list reaches the adapter: it records the mode, maps it to the adapter's
     * NORMAL or SEARCH mode and updates the empty view for that list.
     */
    private fun notifyData(list: List<BaseBean?>?, model: ListMode, msg: String?) {
        currModel = model
        recyclerAdapter?.setItems(list)
        recyclerAdapter?.setMode(
            if (model == ListMode.NORMAL_LIST) FriendsListAdapter.ListMode.NORMAL else FriendsListAdapter.ListMode.SEARCH
        )
        setEmptyView(list, msg)
        logWarning(
            TAG,
            "notifyData :: currModel = " + currModel
        )
    }

    /**
     * Shows the empty view when the list is null or empty. When msg equals either network error
     * string, the main text, icon and button are left as showEmptyDataView set them; any other
     * message, including null, gets the "no search results" or "not following anyone" text for the
     * current mode.
     */
    private fun setEmptyView(list: List<BaseBean?>?, msg: String?) {
        showEmptyDataView(list == null || list.isEmpty(), msg)
        if (context?.getString(R.string.daltavia_toast_network_timeout) != msg && context?.getString(
                R.string.daltavia_toast_network_break
            ) != msg
        ) {
            emptyDataView?.setViewMainText(
                requireContext().getString(if (currModel === ListMode.SEARCH_LIST) R.string.friends_search_no_data else R.string.friends_not_follow_others)
            )
            emptyDataView?.setViewSubText("")
            emptyDataView?.setViewIcon(R.drawable.ic_friend_no_data)
            emptyDataView?.setButtonVisibility(View.INVISIBLE)
        }
    }

    public override fun getDataFromService(showLoading: Boolean, page: Int) {
        logWarning(
            TAG, "getDataFromService :: "
                    + "request api before :: "
                    + "showLoading = " + showLoading + ", "
                    + "currModel = " + currModel + ", "
                    + "page = " + page
        )
        // mainPage is set to the requested page here and moved to page + 1 only after a successful
        // response.
        mainPage = page
        // Switching to NORMAL_LIST means a search response still in flight fails its SEARCH_LIST
        // check and is dropped.
        currModel = ListMode.NORMAL_LIST
        if (showLoading) {
            mView?.findViewById<Loading>(DaltaviaR.id.loading)?.show()
        } else {
            mView?.findViewById<Loading>(DaltaviaR.id.loading)?.hide()
        }
        ApiManager.getInstance()
            .getFollowsNewIsSession(page).enqueue(object : Callback<RequestMemberList?> {
                override fun onResponse(
                    call: Call<RequestMemberList?>,
                    response: Response<RequestMemberList?>
                ) {
                    val refreshLayout =
                        mView?.findViewById<RefreshLayout>(DaltaviaR.id.refreshView)
                    val loading =
                        mView?.findViewById<Loading>(DaltaviaR.id.loading)
                    val editText =
                        mView?.findViewById<EditText>(DaltaviaR.id.editText)
                    // Runs before the mode and activity checks, so the refresh and loading
                    // indicators stop even when the response itself is dropped.
                    setRequestComplete(refreshLayout, loading, editText)
                    // Skips the response if the user switched to search while it was loading or
                    // the activity is no longer valid.
                    if (currModel === ListMode.NORMAL_LIST && ActivityUtils.isActivityValid(
                            context
                        )
                    ) {
                        var errorMsg: String? = null
                        if (response.isSuccessful) {
                            if (page == 1) {
                                friendsInvitedList.clear()
                            }
                            val requestData = response.body()
                            val memberList =
                                requestData?.member_list
                            if (memberList != null) {
                                friendsInvitedList.addAll(memberList)
                            }
                            if (page == 1) {
                                // Only page 1 carries the total that is reported; later pages
                                // leave totalCount unchanged.
                                totalCount = requestData?.total_count ?: 0
                                if (context is FriendsActivity) {
                                    (context as FriendsActivity?)!!.notifyFriendsCount(
                                        0,
                                        totalCount
                                    )
                                }
                            }
                            // For example, a successful page 1 leaves mainPage at 2, which is the
                            // value the follow-up check below looks for.
                            mainPage = mainPage + 1
                        } else {
                            // The list is not cleared on failure, so the previously loaded members
                            // stay visible alongside the error message.
                            errorMsg = "请求失败"
                            ApiManager.showResponseResult(context, response)
                        }
                        // When page 1 reports a positive total but returns no members, page 2 is
                        // requested automatically. The check on mainPage == 2 means this happens
                        // only right after a successful page 1. The check on page == 1 means the
                        // follow-up request runs at most once, whether it succeeds or not.
                        if (totalCount > 0 && friendsInvitedList.size == 0 && mainPage == 2 && page == 1) {
                            getDataFromService(true, mainPage)
                        } else {
                            notifyData(friendsInvitedList, ListMode.NORMAL_LIST, errorMsg)
                        }
                    }
                }

                override fun onFailure(
                    call: Call<RequestMemberList?>,
                    t: Throwable
                ) {
                    val refreshLayout =
                        mView?.findViewById<RefreshLayout>(DaltaviaR.id.refreshView)
                    val loading =
                        mView?.findViewById<Loading>(DaltaviaR.id.loading)
                    val editText =
                        mView?.findViewById<EditText>(DaltaviaR.id.editText)
                    setRequestComplete(refreshLayout, loading, editText)
                    if (currModel === ListMode.NORMAL_LIST && ActivityUtils.isActivityValid(
                            context
                        )
                    ) {
                        // A network failure shows a toast and keeps the members already loaded on
                        // screen.
                        val msg = ApiManager.buildErrorMessage(context, "请求失败", t)
                        ToastUtil.showText(msg)
                        notifyData(friendsInvitedList, ListMode.NORMAL_LIST, msg)
                    }
                }
            })
        // Logged right after enqueue, before any response arrives.
        logWarning(
            TAG, "getDataFromService :: "
                    + "request api after :: "
                    + "showLoading = " + showLoading + ", "
                    + "currModel = " + currModel + ", "
                    + "page = " + page
        )
    }

    /**
     * Pull-to-refresh reloads page 1 of whichever list is showing, without the full-screen loading
     * view.
     */
    override fun getDataWithRefresh() {
        if (currModel === ListMode.NORMAL_LIST) {
            getDataFromService(false, 1)
        } else {
            getSearchDataFromService(false, 1)
        }
    }

    /**
     * Loads one page of server-side search results for the text in the search field. With blank
     * input it only shows a toast, and currModel and searchPage stay as they were.
     */
    override fun getSearchDataFromService(showLoading: Boolean, page: Int) {
        logWarning(
            TAG, "getSearchDataFromService :: "
                    + "request api before :: "
                    + "showLoading = " + showLoading + ", "
                    + "currModel = " + currModel + ", "
                    + "page = " + page
        )
        // The trim removes spaces and control characters, so input made only of whitespace counts
        // as empty.
        if (mView?.findViewById<EditText>(DaltaviaR.id.editText)?.text !=
            null && !StringUtils.isEmptyString(
                mView?.findViewById<EditText>(
                    DaltaviaR.id.editText
                )?.text.toString().trim { it <= ' ' })
        ) {
            searchPage = page
            // Setting SEARCH_LIST before the call makes any follow-list response still in flight
            // fail its NORMAL_LIST check.
            currModel = ListMode.SEARCH_LIST
            if (showLoading) {
                mView?.findViewById<Loading>(DaltaviaR.id.loading)?.show()
            } else {
                mView?.findViewById<Loading>(DaltaviaR.id.loading)?.hide()
            }
            ApiManager.getInstance()
                .searchFriends(
                    mView?.findViewById<EditText>(DaltaviaR.id.editText)?.text
                        .toString().trim(),
                    page,
                    1
                ).enqueue(object : Callback<List<FollowMember?>?> {
                    override fun onResponse(
                        call: Call<List<FollowMember?>?>,
                        response: Response<List<FollowMember?>?>
                    ) {
                        val refreshLayout =
                            mView?.findViewById<RefreshLayout>(DaltaviaR.id.refreshView)
                        val loading =
                            mView?.findViewById<Loading>(DaltaviaR.id.loading)
                        val editText =
                            mView?.findViewById<EditText>(DaltaviaR.id.editText)
                        setRequestComplete(refreshLayout, loading, editText)
                        // Dropped when the mode has changed in the meantime, for example after the
                        // search text was cleared and notifyDataEditTextChanged switched back to
                        // the follow list.
                        if (currModel === ListMode.SEARCH_LIST && ActivityUtils.isActivityValid(
                                context
                            )
                        ) {
                            var errorMsg: String? = null
                            if (response.isSuccessful) {
                                if (page == 1) {
                                    searchList.clear()
                                }
                                val body = response.body()
                                // A null or empty body adds nothing; after a page-1 clear the
                                // empty view then shows the "no search results" text.
                                if (body != null && body.isNotEmpty()) {
                                    searchList.addAll(body)
                                }
                                // Advances even when the page came back empty.
                                searchPage = searchPage + 1
                            } else {
                                errorMsg = "请求失败"
                                ApiManager.showResponseResult(context, response)
                            }
                            notifyData(searchList, ListMode.SEARCH_LIST, errorMsg)
                        }
                    }

                    override fun onFailure(
                        call: Call<List<FollowMember?>?>,
                        t: Throwable
                    ) {
                        val refreshLayout =
                            mView?.findViewById<RefreshLayout>(DaltaviaR.id.refreshView)
                        val loading =
                            mView?.findViewById<Loading>(DaltaviaR.id.loading)
                        val editText =
                            mView?.findViewById<EditText>(DaltaviaR.id.editText)
                        setRequestComplete(refreshLayout, loading, editText)
                        if (currModel === ListMode.SEARCH_LIST && ActivityUtils.isActivityValid(
                                context
                            )
                        ) {
                            val msg = ApiManager.buildErrorMessage(context, "请求失败", t)
                            ToastUtil.showText(msg)
                            notifyData(searchList, ListMode.SEARCH_LIST, msg)
                        }
                    }
                })
            logWarning(
                TAG, "getSearchDataFromService :: "
                        + "request api after :: "
                        + "showLoading = " + showLoading + ", "
                        + "currModel = " + currModel + ", "
                        + "page = " + page
            )
        } else {
            ToastUtil.showText("请输入搜索内容")
        }
    }

    /**
     * Empty text hides the clear button and brings the follow list back in normal mode, which also
     * makes later search responses be ignored. Any other text, including null, only shows the
     * clear button; it does not start a search.
     */
    override fun notifyDataEditTextChanged(text: CharSequence?) {
        logWarning(
            TAG, "notifyDataEditTextChanged :: "
                    + "text" + text
        )
        if (text != null && text.length == 0) {
            mView?.findViewById<View>(DaltaviaR.id.clearImgButton)?.setVisibility(View.GONE)
            notifyData(friendsInvitedList, ListMode.NORMAL_LIST, null)
        } else {
            mView?.findViewById<View>(DaltaviaR.id.clearImgButton)?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * 处理内部 adapter 传递过来的事件
     */
    inner class InvitedListCallback : FriendsListAdapter.Listener {
        /**
         * The position refers to friendsInvitedList or searchList depending on currModel, and that
         * item must be a FollowMember or the cast throws. Only that one row is redrawn after the
         * follow relation is toggled.
         */
        override fun onFollowStateChanged(isFollow: Boolean, position: Int) {
            val member: FollowMember
            if (currModel === ListMode.NORMAL_LIST) {
                member = friendsInvitedList[position] as FollowMember
            } else {
                member = searchList[position] as FollowMember
            }
            ConversationHelper.toggleFollowRelation(member, isFollow)
            recyclerAdapter?.notifyItemChanged(position)
        }

        /**
         * Works on friendsInvitedList whatever the current mode. The bounds check and the id
         * comparison mean a position that is stale or points at a different member removes
         * nothing. Because it goes through notifyData, a removal also switches the screen back to
         * the normal list.
         */
        override fun onItemUpdated(relationshipId: String, position: Int) {
            if (position < friendsInvitedList.size) {
                val followItem = friendsInvitedList[position] as FollowMember
                val member = followItem.member
                if (member?.id == relationshipId) {
                    friendsInvitedList.removeAt(position)
                    notifyData(friendsInvitedList, ListMode.NORMAL_LIST, null)
                    if (totalCount > 0) {
                        totalCount--
                        if (context is FriendsActivity) {
                            (context as FriendsActivity?)!!.notifyFriendsCount(0, totalCount)
                        }
                    }
                }
            }
        }

        override fun onMemberClick(member: V2Member?) {

        }

        /**
         * Shows the loading view while an operation started from the adapter is running; onFinish
         * hides it again.
         */
        override fun onStart() {
            mView?.findViewById<Loading>(DaltaviaR.id.loading)?.show()
        }

        override fun onFinish() {
            mView?.findViewById<Loading>(DaltaviaR.id.loading)?.hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is created once and reused, so initView and its first data load do not run
        // again when the fragment's view is recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.daltavia_fragment_friends, container, false)
            initView()
        }
        val parent = mView?.parent
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned.
        if (parent != null) {
            (parent as? ViewGroup)?.removeView(mView)
        }
        // Tags the view with the fragment_type argument, or null when there are no arguments or no
        // such key.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    /**
     * Reloads page 1 of the follow list without the loading view; getDataFromService also switches
     * the screen back to normal mode.
     */
    fun refreshList() {
        getDataFromService(false, 1)
    }
}
