/*
 * Shows the user's friends as a paged list with a keyword search over them, switching one adapter
 * between the two lists. getDataFromService fills friendsList and getSearchDataFromService fills
 * searchList. Each sets currModel before enqueueing, and its callbacks drop the result if
 * currModel has changed since or the activity is gone. Surviving results go to notifyData, which
 * sets the adapter mode, items and empty view. The root view is inflated once and cached, so
 * initView, which starts the first friends request, runs only on the first onCreateView; unfriend
 * events shrink the list and the count reported to a hosting FriendsActivity.
 */
package com.daltavia.ui.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import api.ApiManager
import base.BaseBean
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.FriendsActivity
import com.daltavia.ui.message.adapter.FriendsListAdapter
import com.daltavia.view.common.Loading
import app.util5.logWarning
import me.daltavia.R.id as Ids
import app.message.ConversationHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil
import java.util.ArrayList

class FriendsFragment : FriendsBaseFragment(), View.OnClickListener {
    /**
     * When non-null, the adapter is put in recommend mode and member taps are forwarded here;
     * while null, taps are dropped.
     */
    private var clickItemListener: ItemClickListener? = null
    /**
     * Root view cached across onCreateView calls so loaded lists and scroll state survive the
     * fragment's view being recreated.
     */
    private var mView: View? = null
    private var recyclerAdapter: FriendsListAdapter? = null
    /**
     * Friend count reported by the server on page 1, not the size of friendsList; lowered by one
     * on each confirmed unfriend and never below zero.
     */
    private var totalCount = 0
    /**
     * Both lists keep pages appended in order and are cleared only when a page-1 request succeeds;
     * adapter positions index into whichever list matches currModel.
     */
    private val friendsList = ArrayList<BaseBean>()
    private val searchList = ArrayList<BaseBean>()

    interface ItemClickListener {
        fun onItemClick(member: V2Member)
    }

    private fun initListener() {
        mView!!.findViewById<ImageView>(Ids.clearImgButton).setOnClickListener(this)
    }

    private fun initView() {
        val anchorHeight = context!!.resources.getDimensionPixelSize(R.dimen.mi_fate_info_height1)
        addEmptyDataView(mView!!.findViewById<RelativeLayout>(Ids.fBaseLayout), anchorHeight)
        initEditText(mView?.findViewById(Ids.editText))

        // Returning false leaves the event unconsumed, so the EditText still gets focus and the
        // keyboard after the tracking call.
        mView?.findViewById<EditText>(Ids.editText)?.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_UP == event.action) {
                // 神策埋点
                SensorsTracker.instance.trackViewWithTitle("好友_好友", "搜索框")
            }
            false
        }

        recyclerAdapter = FriendsListAdapter(context!!, FriendsListAdapter.ListType.FRIENDS, AdapterListener())
        // notifyData applies this again on every update, so a listener set after the view is built
        // takes effect on the next list change.
        recyclerAdapter?.setRecommend(clickItemListener != null)


        initRecyclerView(mView!!.findViewById(Ids.recyclerView), mView!!.findViewById(Ids.refreshView), recyclerAdapter!!)
        initListener()
        currModel = ListMode.NORMAL_LIST
        getDataFromService(true, 1)
        mView!!.findViewById<PreLoadRecyclerView>(Ids.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                // Marks the first scroll made while friends are loaded; the flag is set once and
                // never cleared here.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!initScrollState && friendsList.isNotEmpty()) {
                        initScrollState = true
                    }
                }
            })
        // The first request has only been enqueued at this point, so totalCount is still 0 and the
        // host's count is reset until page 1 arrives.
        if (context is FriendsActivity) {
            (context as FriendsActivity).notifyFriendsCount(1, totalCount)
        }
    }

    /**
     * Page 1 replaces friendsList and later pages append. mainPage is set to the requested page
     * and raised by one on success, so it always names the next page to load, e.g. page 1 succeeds
     * and mainPage becomes 2.
     */
    override fun getDataFromService(showLoading: Boolean, page: Int) {
        logWarning(TAG, "getDataFromService :: request api before :: showLoading = " + showLoading + ", currModel = " + currModel + ", page = " + page)
        mainPage = page
        // Switching to NORMAL_LIST here makes any search response still in flight discard itself,
        // since its callback checks for SEARCH_LIST.
        currModel = ListMode.NORMAL_LIST
        if (showLoading) {
            mView?.findViewById<Loading>(Ids.loading)?.show()
        } else {
            mView?.findViewById<Loading>(Ids.loading)?.hide()
        }
        ApiManager.getInstance().getFriends(page).enqueue(object : Callback<RequestMemberList?> {
            override fun onResponse(call: Call<RequestMemberList?>, response: Response<RequestMemberList?>) {
                if (mView == null) {
                    return
                }
                setRequestComplete(mView?.findViewById(Ids.refreshView), mView?.findViewById(Ids.loading), mView?.findViewById(Ids.editText))
                // If the user moved to search while this request was pending, the result is
                // ignored entirely, including the page-1 clear.
                val b = currModel == ListMode.NORMAL_LIST
                var errorMsg: String? = null
                if (b && ActivityUtils.isActivityAlive(context)) {
                    if (response.isSuccessful()) {
                        if (page == 1) {
                            friendsList.clear()
                        }
                        val requestMemberList = response.body()
                        requestMemberList?.member_list?.apply {
                            forEach {
                                // Every member from this endpoint is tagged as a friend so the
                                // adapter draws the friend relation state.
                                it.relation = RelationshipStatus.Relation.FRIEND
                                friendsList.add(it)
                            }
                        }
                        if (page == 1) {
                            // The total is taken only from page 1; later pages leave totalCount
                            // and the host's counter untouched.
                            totalCount = requestMemberList?.total_count ?: 0
                            if (context is FriendsActivity) {
                                (context as FriendsActivity).notifyTitleBar(0)
                                (context as FriendsActivity).notifyFriendsCount(1, totalCount)
                            }
                        }
                        mainPage++
                    } else {
                        if (context is FriendsActivity) {
                            (context as FriendsActivity).notifyTitleBar(0)
                        }
                        ApiManager.showResponseResult(context, response)
                        errorMsg = "请求失败"
                    }
                    // When the first page reports friends but brings back none, the next page is
                    // requested straight away. mainPage is 2 only after a successful first page,
                    // and the check on page == 1 means this refetch happens at most once, whether
                    // it succeeds or not.
                    if (totalCount > 0 && friendsList.size == 0 && mainPage == 2 && page == 1) {
                        getDataFromService(true, mainPage)
                    } else {
                        notifyData(friendsList, ListMode.NORMAL_LIST, errorMsg)
                    }
                }
            }

            // friendsList is not cleared on failure, so a failed refresh keeps the items already
            // loaded and only shows the error.
            override fun onFailure(call: Call<RequestMemberList?>, t: Throwable) {
                setRequestComplete(mView?.findViewById(Ids.refreshView), mView?.findViewById(Ids.loading), mView?.findViewById(Ids.editText))
                if (currModel == ListMode.NORMAL_LIST && ActivityUtils.isActivityAlive(context)) {
                    val error = ApiManager.buildErrorMessage(context, "请求失败", t)
                    ToastUtil.showText(error)
                    notifyData(friendsList, ListMode.NORMAL_LIST, error)
                    if (context is FriendsActivity) {
                        (context as FriendsActivity).notifyTitleBar(0)
                    }
                }
            }
        })
        logWarning(TAG, "getDataFromService :: request api after :: showLoading = " + showLoading + ", currModel = " + currModel + ", page = " + page)
    }

    /**
     * Pull-to-refresh reloads page 1 of whichever list is showing, without the full loading
     * overlay.
     */
    override fun getDataWithRefresh() {
        if (currModel == ListMode.NORMAL_LIST) {
            getDataFromService(false, 1)
        } else {
            getSearchDataFromService(false, 1)
        }
    }

    override fun getSearchDataFromService(showLoading: Boolean, page: Int) {
        logWarning(TAG, "getSearchDataFromService :: request api before :: showLoading = " + showLoading + ", currModel = " + currModel + ", page = " + page)
        // Blank or whitespace-only input shows a toast and returns before currModel or searchPage
        // change, so refreshing search with an emptied box sends nothing.
        if (mView!!.findViewById<EditText>(Ids.editText).text == null || StringUtils.isEmptyString(mView!!.findViewById<EditText>(Ids.editText).text.toString().trim { it <= ' ' })) {
            ToastUtil.showText("请输入搜索内容")
            return
        }
        searchPage = page
        currModel = ListMode.SEARCH_LIST
        if (showLoading) {
            mView!!.findViewById<Loading>(Ids.loading).show()
        } else {
            mView!!.findViewById<Loading>(Ids.loading).hide()
        }
        // The query is read from the box again at send time and trimmed, so paging uses whatever
        // text is current rather than the text of the first search.
        ApiManager.getInstance().searchFriends(mView!!.findViewById<EditText>(Ids.editText).text.toString().trim(), page, 0).enqueue(object : Callback<List<FollowMember>?> {
            override fun onResponse(call: Call<List<FollowMember>?>, response: Response<List<FollowMember>?>) {
                setRequestComplete(mView?.findViewById(Ids.refreshView), mView?.findViewById(Ids.loading), mView?.findViewById(Ids.editText))
                val b = currModel == ListMode.SEARCH_LIST
                var errorMsg: String? = null
                if (b && ActivityUtils.isActivityAlive(context)) {
                    if (response.isSuccessful()) {
                        if (page == 1) {
                            searchList.clear()
                        }
                        val friends = response.body()
                        friends?.apply {
                            forEach {
                                it.relation = RelationshipStatus.Relation.FRIEND
                                searchList.add(it)
                            }
                        }
                        // As with friends, searchPage ends up naming the next page only after a
                        // successful response.
                        searchPage++
                    } else {
                        ApiManager.showResponseResult(context, response)
                        errorMsg = "请求失败"
                    }
                    // Unlike the friends path there is no count update and no automatic refetch
                    // when a page comes back empty.
                    notifyData(searchList, ListMode.SEARCH_LIST, errorMsg)
                }
            }

            override fun onFailure(call: Call<List<FollowMember>?>, t: Throwable) {
                setRequestComplete(mView?.findViewById(Ids.refreshView), mView?.findViewById(Ids.loading), mView?.findViewById(Ids.editText))
                if (currModel == ListMode.SEARCH_LIST && ActivityUtils.isActivityAlive(context)) {
                    val error = ApiManager.buildErrorMessage(context, "请求失败", t)
                    ToastUtil.showText(error)
                    notifyData(searchList, ListMode.SEARCH_LIST, error)
                }
            }
        })
        logWarning(TAG, "getSearchDataFromService :: request api after :: showLoading = " + showLoading + ", currModel = " + currModel + ", page = " + page)
    }

    /**
     * Emptying the box returns to the cached friends list at once without a network request; a
     * null sequence counts as non-empty and shows the clear button.
     */
    override fun notifyDataEditTextChanged(s: CharSequence?) {
        if (s != null && s.isEmpty()) {
            mView!!.findViewById<ImageView>(Ids.clearImgButton).visibility = View.GONE
            notifyData(friendsList, ListMode.NORMAL_LIST, null)
        } else {
            mView!!.findViewById<ImageView>(Ids.clearImgButton).visibility = View.VISIBLE
        }
    }

    /**
     * The only place items reach the adapter; it also sets currModel, so the list that was shown
     * last decides which list row positions refer to.
     */
    private fun notifyData(data: List<BaseBean>?, model: ListMode, errorMsg: String?) {
        if (recyclerAdapter == null) {
            return
        }
        recyclerAdapter?.setRecommend(clickItemListener != null)
        currModel = model
        if (model == ListMode.NORMAL_LIST) {
            recyclerAdapter?.setMode(FriendsListAdapter.ListMode.NORMAL)
        } else {
            recyclerAdapter?.setMode(FriendsListAdapter.ListMode.SEARCH)
        }
        recyclerAdapter?.setItems(data)
        //设置空数据页面的默认显示
        setEmptyView(data, errorMsg)
        logWarning(TAG, "notifyData :: currModel = $currModel")
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Only searchList is emptied here; the adapter is not given new items by this method.
        if (v.id == R.id.clearImgButton) {
            mView!!.findViewById<EditText>(Ids.editText).setText("")
            searchList.clear()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The cached view is detached from its previous parent before being returned, because a View
     * can belong to only one parent and adding it again would throw. The tag is reset from the
     * fragment_type argument each time, becoming null if it is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.daltavia_fragment_friends, container, false)
            initView()
        }
        val viewGroup = mView?.parent as? ViewGroup
        viewGroup?.removeView(mView)
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    /**
     * Same choice as getDataWithRefresh, exposed for callers outside the fragment.
     */
    fun refreshList() {
        if (currModel == ListMode.NORMAL_LIST) {
            getDataFromService(false, 1)
        } else {
            getSearchDataFromService(false, 1)
        }
    }

    fun setListener(listener: ItemClickListener) {
        clickItemListener = listener
    }

    /**
     * The empty view is shown only for null or empty data. For the two network error strings the
     * method stops after that, leaving the error text set by the base class. Otherwise the
     * mode-specific no-data text, icon and hidden button are applied, even when the list has
     * items.
     */
    private fun setEmptyView(data: List<BaseBean>?, errorMsg: String?) {
        showEmptyDataView(data == null || data.isEmpty(), errorMsg)
        if (context?.getString(R.string.daltavia_toast_network_timeout) == errorMsg ||
                context?.getString(R.string.daltavia_toast_network_break) == errorMsg) return


        val emptyDataStrId = if (currModel == ListMode.SEARCH_LIST) {
            R.string.friends_search_no_data
        } else {
            R.string.friends_mutual_follow_tobe_friend
        }
        emptyDataView?.setViewMainText(requireContext().getString(emptyDataStrId))
        emptyDataView?.setViewSubText("")
        emptyDataView?.setViewIcon(R.drawable.ic_friend_no_data)
        emptyDataView?.setButtonVisibility(View.INVISIBLE)
    }

    inner class AdapterListener : FriendsListAdapter.Listener {
        override fun onStart() {
            // The adapter brackets its own requests with onStart and onFinish, reusing the
            // fragment's loading overlay.
            mView!!.findViewById<Loading>(Ids.loading).show()
        }

        override fun onFinish() {
            mView!!.findViewById<Loading>(Ids.loading).hide()
        }

        override fun onMemberClick(member: V2Member?) {
            member?.let { clickItemListener?.onItemClick(it) }
        }

        /**
         * The position is read from the list matching currModel and cast to FollowMember; the
         * relation is toggled on that object and only that row is redrawn.
         */
        override fun onFollowStateChanged(isFollow: Boolean, position: Int) {
            val member: FollowMember = if (currModel == ListMode.NORMAL_LIST) {
                friendsList[position] as FollowMember
            } else {
                searchList[position] as FollowMember
            }
            ConversationHelper.toggleFollowRelation(member, isFollow)
            recyclerAdapter?.notifyItemChanged(position)
        }

        override fun onItemUpdated(relationshipId: String, position: Int) {
            notifyDataCancelFriends(relationshipId, position)
        }
    }

    /**
     * Removes the row only if the position is in range and the member id there equals targetId, so
     * a stale position cannot remove the wrong friend; a missing id is compared as "0". It always
     * edits friendsList and puts the adapter back in NORMAL mode, even from search. Example:
     * totalCount 5, matching id at position 2, the list loses that item and the host is told 4.
     */
    private fun notifyDataCancelFriends(targetId: String, position: Int) {
        if (position < friendsList.size) {
            val tempMemberId = (friendsList[position] as FollowMember).member?.id ?: "0"
            if (tempMemberId == targetId) {
                friendsList.removeAt(position)
                notifyData(friendsList, ListMode.NORMAL_LIST, null)
                if (totalCount > 0) {
                    --totalCount
                    if (context is FriendsActivity) {
                        (context as FriendsActivity).notifyTitleBar(0)
                        (context as FriendsActivity).notifyFriendsCount(1, totalCount)
                    }
                }
            }
        }
    }
}
