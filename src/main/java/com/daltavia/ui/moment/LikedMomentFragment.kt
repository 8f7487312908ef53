package com.daltavia.ui.moment

import network.ApiClientManager

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.moment.adapter.BaseMomentAdapter
import com.daltavia.ui.moment.adapter.LikedMomentAdapter
import com.daltavia.ui.moment.bean.RecommendMoment
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout

import app.common.core.utils.LoginChecker
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import switches.NetworkSwitch
import api.ApiManager
import api.ApiService as MomentApi

import me.daltavia.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 朋友 Fragment
 */
class LikedMomentFragment : BaseMomentFragment() {

    private var likedLister: LikedTabListener? = null
    private val interestedMembers: ArrayList<V2Member> = arrayListOf()
    private var newId: String? = ""
    private val livingFriendLists: ArrayList<LiveStatus> = arrayListOf()


    /**
     * 获取推荐的用户
     */
    private fun getInterestedMembers() {
        LogUtils.d(TAG, "getInterestedMembers ::")
        // Only the first five members returned are kept, and the list is cleared only when the
        // response is non-empty, so an empty reply leaves the previous members shown. Either way
        // the chain goes on to the living-friend request.
        ApiManager.getInstance().interestedMembers().enqueue(object : Callback<MutableList<V2Member>> {
            override fun onFailure(call: Call<MutableList<V2Member>>, t: Throwable) {
                // A logged-out user ends the chain here, so neither the living-friend request nor
                // the moment request is made.
                if (LoginChecker.isLogin(context).not()) return
                LogUtils.d(TAG, "getInterestedMembers :: onFailure :: message = ${t.message}")
                getLivingFriendList()
            }

            override fun onResponse(call: Call<MutableList<V2Member>>, response: Response<MutableList<V2Member>>) {
                if (LoginChecker.isLogin(context).not()) return
                if (response.isSuccessful) {
                    val list = response.body()
                    if (list.isNullOrEmpty().not()) {
                        interestedMembers.clear()
                        val count = 5
                        // The return only skips that element, so the loop still visits every
                        // member; the index check is what caps the list at five.
                        list!!.forEachIndexed { index, member ->
                            if (index < count) {
                                interestedMembers.add(member)
                            } else {
                                return@forEachIndexed
                            }
                        }
                    }
                } else {
                    LogUtils.d(TAG, "getInterestedMembers :: onResponse :: error body = ${ApiManager.getErrorMessage(context, response)}")
                }
                getLivingFriendList()
            }
        })
    }

    private fun getLivingFriendList() {
        LogUtils.d(TAG, "EvvaNixMomentFloatView -> getEvvaNixMoment ::")
        // Success or failure, this always moves on to getMoments, so the moment list loads even
        // when live statuses fail.
        ApiManager.getInstance().liveStatuses(1).enqueue(object : Callback<MutableList<LiveStatus>> {
            override fun onFailure(call: Call<MutableList<LiveStatus>>, t: Throwable) {
                if (!LoginChecker.isLogin(context)) return
                getMoments()
                LogUtils.d(TAG, "EvvaNixMomentFloatView -> getEvvaNixMoment :: onFailure :: message = ${t.message}")
            }

            override fun onResponse(call: Call<MutableList<LiveStatus>>, response: Response<MutableList<LiveStatus>>) {
                if (!LoginChecker.isLogin(context)) return
                if (response.isSuccessful && response.body() != null) {
                    livingFriendLists.clear()
                    livingFriendLists.addAll(response.body()!!)

                    if (livingFriendLists.isNotEmpty()) {
                        // The adapter is told only when at least one friend is live; an empty
                        // reply clears the list without a notify.
                        momentAdapter?.updateLivingItem(1)
                    }
                } else {
                    LogUtils.d(TAG, "EvvaNixMomentFloatView -> getEvvaNixMoment :: onResponse :: error body = ${ApiManager.getErrorMessage(getContext(), response)}")
                }
                getMoments()
            }
        })
    }

    /**
     * 获取好友动态
     */
    private fun getMoments() {
        // Page 1 always sends "0" to fetch from the top; later pages send the id of the last
        // loaded moment as the cursor.
        val lastMomentId =
                if (mPage != 1 && momentList.isNotEmpty()) momentList.last().moment_id
                else "0"
        LogUtils.d(TAG, "getMoments :: lastMomentId = $lastMomentId")

        // The same endpoint is served by either client, chosen per path at runtime; both must
        // offer recommendMoments with the same arguments.
        val momentApi: MomentApi = (if (NetworkSwitch.isOpen()) {
            LogUtils.i(TAG, "getMoments :: NetworkLegacy : NewApi : v3/moments/list")
            ApiClientManager.getService(MomentApi::class.java)
        } else {
            LogUtils.i(TAG, "getMoments :: NetworkLegacy : OldApi : v3/moments/list")
            ApiManager.getInstance()
        })

        momentApi.getMomentList("friend", lastMomentId, "0", mPage).enqueue(object : Callback<RecommendMoment> {
            override fun onFailure(call: Call<RecommendMoment>, t: Throwable) {
                LogUtils.d(TAG, "getMoments :: onFailure ::")
                doMomentsFailureResult(t)
            }

            override fun onResponse(call: Call<RecommendMoment>, response: Response<RecommendMoment>) {
                LogUtils.d(TAG, "getMoments :: onResponse ::")
                // A first-page reload scrolls back to the top before the list is replaced.
                if (mPage == 1) mView!!.findViewById<PreLoadRecyclerView>(R.id.recyclerView).scrollToPosition(0)
                doMomentsResponseResult(response)
            }
        })
    }

    /**
     * The newest moment id is compared with the id saved under "liked_moment_id". When they
     * differ, the unread mark is set only if the liked tab is not showing. If it is showing, the
     * mark is cleared and the new id is saved at once.
     */
    private fun handleUnreadTag(response: Response<RecommendMoment>) {
        val recommendMoment: RecommendMoment = response.body() ?: return
        if (recommendMoment.moment_list.isNullOrEmpty().not()) {
            newId = recommendMoment.moment_list?.get(0)?.moment_id
            val oldId = SpUtils.getString(context, "liked_moment_id", "")
            if (newId != oldId) {
                if (likedLister?.isLikedTab() == true) likedLister?.setLikedUnread(false) else likedLister?.setLikedUnread(true)
                if (likedLister?.isLikedTab() == true) SpUtils.putString(context, "liked_moment_id", newId)
            }
        }
    }

    override fun initView() {

        val mTag = requireContext().javaClass.simpleName
        LogUtils.d(TAG, "initView :: mTag = $mTag")
        // The key joins the host's class name with this fragment's, so each host gets its own
        // video manager key.
        videoManagerKey = "$mTag${LikedMomentFragment::class.java.simpleName}"

        createMomentBtnVisible = false
        jumpTopButtonVisible = false
        mDeleteCommentFromPage = "好友动态页"

        super.initView()
    }

    override fun checkEmptyData(text: String?) {
        // The empty view is shown only when both recommended members and moments are empty, so
        // members alone keep the page from looking empty.
        showEmptyDataView((interestedMembers.size == 0 && momentList.size == 0), text)
    }

    override fun doMomentsResponseResult(response: Response<RecommendMoment>) {
        // requestEnd is reset before the login check, so a logged-out response still unlocks later
        // requests.
        requestEnd = true
        var text: String? = null
        mView!!.findViewById<Loading>(R.id.mLoading).hide()
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()

        if (LoginChecker.isLogin(context).not()) return
        if (response.isSuccessful) {

            // Page 1 replaces the list, and later pages append to it. handleUnreadTag runs before
            // the body is read, and both skip a null body.
            if (mPage == 1) momentList.clear()

            handleUnreadTag(response)

            val moments: RecommendMoment = response.body()!!
            moments.moment_list?.let {
                momentList.addAll(it)
                if (mPage == 1) {
                    momentAdapter?.notifyDataSetChanged()
                } else {
                    // The recommend row after the moments shows only up to five moments, so the
                    // appended moments can also remove a row; the whole list is refreshed.
                    momentAdapter?.notifyDataSetChanged()
                }
            }

            LogUtils.d(TAG, "doMomentsResponseResult :: momentList size = ${momentList.size}")
            // The page goes up only after a successful response, so a failed page is asked for
            // again with the same number.
            mPage++
        } else {
            ApiManager.showResponseResult(context, response)
            text = "请求失败"
        }
        checkEmptyData(text)
    }

    override fun getDataFromService(page: Int, showLoading: Boolean) {

        LogUtils.d(TAG, "getDataFromService :: showLoading = $showLoading, requestEnd = $requestEnd")
        if (showLoading) mView!!.findViewById<Loading>(R.id.mLoading).show() else mView!!.findViewById<Loading>(R.id.mLoading).hide()

        // A request already in flight drops this call; the loading view has still been toggled
        // above.
        if (!requestEnd) return

        requestEnd = false
        mPage = page

        getMoments()
    }

    override fun initRecyclerView(adapter: BaseMomentAdapter?) {
        model = MomentItemView.Model.LIKED_MOMENT
        super.initRecyclerView(
                LikedMomentAdapter(requireContext(), videoManagerKey, momentList, interestedMembers, livingFriendLists)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val _functionStartTime = SystemClock.elapsedRealtime()
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The view tag holds the "fragment_type" argument, or null when there is none.
        view?.tag = this.arguments?.getInt("fragment_type")
        val _functionEndTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", _functionStartTime, _functionEndTime)
        AsmActivityHelper.recordFragmentInflateEnd(this.javaClass.name)
        return view
    }


    fun saveMoment() {
        likedLister?.setLikedUnread(false)
        // newId starts empty and changes only when a non-empty list arrives, so nothing is saved
        // before the first load. A null newId still passes this check.
        if (newId != "") {
            SpUtils.putString(context, "liked_moment_id", newId)
        }
    }

    fun setListener(likedLister: LikedTabListener?) {
        this.likedLister = likedLister
    }

    override fun getDotPage(): String {
        return "blog_friend"
    }

    interface LikedTabListener {
        fun setLikedUnread(unread: Boolean)
        fun isLikedTab(): Boolean
    }
}
