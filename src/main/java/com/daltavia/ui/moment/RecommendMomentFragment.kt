/*
 * Shows the recommended moments feed, with a topic list and a friend-moments entry, in a paged
 * list backed by shared lists in the base fragment. A page-1 load runs getDataFromService, then
 * getTopics, then getMoments, then doMomentsResponseResult. Later pages skip topics and send the
 * last loaded moment id as a cursor. The requestEnd flag allows one load at a time: it is cleared
 * when a load starts and set again when the moments response is handled. A comment cached in
 * preferences under "my_temporary_comment" is put at the top of the list, and the friend red dot
 * on resume comes from getMomentFriendLatestId.
 */
package com.daltavia.ui.moment

import network.ApiClientManager

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.base.dot.AnalyticsManager
import app.common3.ResultCode as ErrorCode
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import com.app.moment.config.Constants
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import switches.NetworkSwitch
import com.google.gson.Gson
import api.ApiManager
import api.ApiService as MomentApi
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.DotModel
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.home.view.LocationPermissionTopTipView
import com.daltavia.ui.moment.adapter.BaseMomentAdapter
import com.daltavia.ui.moment.adapter.RecommendSingleMomentAdapter
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.bean.MomentFriend
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.ui.moment.bean.RecommendMoment
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecommendMomentFragment : BaseMomentFragment() {
    /**
     * Created only in addMyComment; onDestroy removes its pending clear task.
     */
    private var mHandler: Handler? = null
    /**
     * Becomes true once the cached comment has been inserted and its one-minute clear scheduled,
     * so later inserts replace the earlier copy instead of scheduling again.
     */
    private var mIsAddedMyComment = false
    private var mRecommendAdapter: RecommendSingleMomentAdapter? = null
    /**
     * The same instance is handed to the adapter in initRecyclerView, so getTopics refills it in
     * place rather than reassigning it; checkEmptyData also counts it.
     */
    private val mTopicList = ArrayList<RecommendEntity>()

    private fun getMoments() {
        val lastMomentId: String?
        val api: MomentApi
        // Page 1 or an empty list asks from the start with "0"; otherwise the cursor is the last
        // row's moment_id, e.g. a list ending in id "m42" on page 3 sends "m42".
        if (mPage == 1 || momentList.isEmpty()) {
            lastMomentId = "0"
        } else {
            val lastMoment = momentList[momentList.size - 1]
            lastMomentId = lastMoment.moment_id
        }
        // Both branches yield an object with the same getMomentList call, so only the client
        // behind it changes with the switch.
        val isNewApi = NetworkSwitch.isOpen()
        if (isNewApi) {
            LogUtils.i(TAG, "getMoments :: NetworkLegacy : NewApi : v3/moments/list")
            api = ApiClientManager.getService(MomentApi::class.java)
        } else {
            LogUtils.i(TAG, "getMoments :: NetworkLegacy : OldApi : v3/moments/list")
            api = ApiManager.getInstance()
        }
        // Success goes to doMomentsResponseResult, which reopens requestEnd; a network failure
        // goes to doMomentsFailureResult.
        api.getMomentList("recommend", lastMomentId, "0", mPage).enqueue(object : Callback<RecommendMoment> {
            override fun onResponse(call: Call<RecommendMoment>, response: Response<RecommendMoment>) {
                LogUtils.d(TAG, "getMoments :: onResponse ::")
                doMomentsResponseResult(response)
            }

            override fun onFailure(call: Call<RecommendMoment>, throwable: Throwable) {
                LogUtils.d(TAG, "getMoments :: onFailure ::")
                doMomentsFailureResult(throwable)
            }
        })
    }

    /**
     * Called only for page 1. Both callbacks chain getMoments, so moments still load when topics
     * fail; a failed call keeps the previous topic list. If the login check fails, neither
     * callback requests moments.
     */
    private fun getTopics() {
        ApiManager.getInstance().recommendTopics().enqueue(object : Callback<List<RecommendEntity>> {
            override fun onResponse(call: Call<List<RecommendEntity>>?, response: Response<List<RecommendEntity>>?) {
                if (!LoginChecker.checkLogin(context)) {
                    return
                }
                val list = response?.body()
                if (response != null && response.isSuccessful && list != null) {
                    // Cleared and refilled in place because the adapter holds this same list.
                    mTopicList.clear()
                    mTopicList.addAll(list)
                } else {
                    LogUtils.d(TAG, "getTopics -> onResponse :: error body = " + ApiManager.getErrorMessage(getContext(), response))
                }
                getMoments()
            }

            override fun onFailure(call: Call<List<RecommendEntity>>?, t: Throwable?) {
                if (!LoginChecker.checkLogin(context)) {
                    return
                }
                LogUtils.d(TAG, "getTopics -> onFailure :: message = " + t?.message)
                getMoments()
            }
        })
    }

    /**
     * Reads the newest friend moment id to decide whether the friend entry shows and whether it
     * carries a red dot.
     */
    private fun getMomentFriendLatestId() {
        ApiManager.getInstance().getFriendLatestMoment().enqueue(object : Callback<MomentFriend> {
            override fun onResponse(call: Call<MomentFriend>?, response: Response<MomentFriend>?) {
                if (!LoginChecker.checkLogin(context)) {
                    return
                }
                val momentFriend = response?.body()
                if (response != null && response.isSuccessful && momentFriend != null) {
                    // A missing latest_id is treated as 0, which hides the friend entry below.
                    val latestId: Long = momentFriend.latest_id ?: 0L
                    if (!StringUtils.isInvalid(latestId)) {
                        if (latestId == 0L) {
                            mRecommendAdapter?.showFriend = false
                        } else {
                            mRecommendAdapter?.showFriend = true
                            // The id is compared with the value stored under
                            // "moment_friend_red_dot": with latest 1200 and stored 1000 the red
                            // dot is shown and the item redrawn; with stored 1500 the entry shows
                            // without a dot and no redraw. lastUpdateTime is set either way, and
                            // this method never writes the stored value.
                            val redDotTime = SpUtils.getLong(context, "moment_friend_red_dot", 0L)
                            mRecommendAdapter?.lastUpdateTime = latestId
                            if (latestId > redDotTime) {
                                mRecommendAdapter?.showRedDot = true
                                mRecommendAdapter?.refreshCurrentItem()
                            }
                        }
                    }
                } else {
                    val errorResMsg: ApiResult = ApiManager.getApiResult(response)
                    LogUtils.d(TAG, "getTopics -> onResponse :: error = " + errorResMsg.error)
                    // Only this result code is shown to the user; other errors are logged and
                    // dropped.
                    if (errorResMsg.code == ErrorCode.ERROR_CODE_30001.code) {
                        ApiManager.showApiResultError(context, null, errorResMsg)
                    }
                }
            }

            override fun onFailure(call: Call<MomentFriend>?, t: Throwable?) {
                if (!LoginChecker.checkLogin(context)) {
                    return
                }
                LogUtils.d(TAG, "getMomentFriendLatestId -> onFailure :: message = " + t?.message)
            }
        })
    }

    /**
     * Puts the cached comment at index 0. The first time, it also schedules the clear and sets the
     * flag. Later calls insert the comment again, and with refresh true the old copy at index 1 is
     * removed: [c, a, b] becomes [c', c, a, b], then [c', a, b]. Once the cache is empty, the flag
     * resets so a new comment starts the cycle again.
     */
    private fun addMyComment(refresh: Boolean) {
        val myTemporaryComment = SpUtils.getString(context, "my_temporary_comment")
        val myComment = Gson().fromJson(myTemporaryComment, Moment::class.java)
        if (!mIsAddedMyComment) {
            if (!StringUtils.isEmpty(myTemporaryComment)) {
                momentList.add(0, myComment)
                mHandler = Handler()
                // The cached comment is cleared one minute after it was first shown
                mHandler?.postDelayed(object : Runnable {
                    override fun run() {
                        SpUtils.putString(context, "my_temporary_comment", null)
                    }
                }, 60000L)
                mIsAddedMyComment = true
            }
        } else if (!StringUtils.isEmpty(myTemporaryComment)) {
            momentList.add(0, myComment)
            // With refresh false the caller has just rebuilt the list, so no old copy is left to
            // remove.
            if (refresh && momentList.size > 1) {
                momentList.removeAt(1)
            }
        } else {
            mIsAddedMyComment = false
        }
        // A refresh redraws the whole list and scrolls to the top so the inserted comment is
        // visible.
        if (refresh) {
            val recommendSingleMomentAdapter = mRecommendAdapter
            if (recommendSingleMomentAdapter != null) {
                recommendSingleMomentAdapter.notifyDataSetChanged()
            }
            val view = mView
            val preLoadRecyclerView = if (view != null) view.findViewById<PreLoadRecyclerView>(R.id.recyclerView) else null
            if (preLoadRecyclerView != null) {
                preLoadRecyclerView.scrollToPosition(0)
            }
        }
    }

    override fun getDotPage(): String {
        return "blog_recom"
    }

    /**
     * Tags the root view with the "fragment_type" argument, or null without arguments, and records
     * inflate timing around the base call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val startTime = SystemClock.elapsedRealtime()
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val arguments = arguments
        // Bundle.getInt returns 0 when the key is absent, so a bundle without "fragment_type"
        // still tags 0.
        val fragmentType = if (arguments != null) Integer.valueOf(arguments.getInt("fragment_type")) else null
        if (view != null) {
            view.setTag(fragmentType)
        }
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", startTime, endTime)
        AsmActivityHelper.recordFragmentInflateEnd(RecommendMomentFragment::class.java.name)
        return view
    }

    override fun initView() {
        val simpleName = requireContext().javaClass.simpleName
        LogUtils.d(TAG, "initView :: mTag = " + simpleName)
        // The video manager key joins the host activity's simple name and this class's, e.g.
        // "MainActivity" + "RecommendMomentFragment".
        videoManagerKey = simpleName + RecommendMomentFragment::class.java.simpleName
        isRecommondMoment = true
        createMomentBtnVisible = false
        jumpTopButtonVisible = false
        // Global flag, reset to false each time this fragment initializes its view.
        Constants.IS_FRIENDMOMENT = false
        super.initView()
    }

    /**
     * After the base removal, if the deleted row was at position 0 and has the cached comment's
     * moment_id, the cache is cleared so addMyComment won't insert it again.
     */
    override fun notifyListSetDelete(item: Moment, position: Int) {
        super.notifyListSetDelete(item, position)
        val myTemporaryComment = SpUtils.getString(context, "my_temporary_comment")
        val myComment = Gson().fromJson(myTemporaryComment, Moment::class.java)
        if (myComment != null && position == 0 && item.moment_id == myComment.moment_id) {
            SpUtils.putString(context, "my_temporary_comment", null)
        }
    }

    /**
     * Public entry that re-inserts the cached comment and scrolls to it.
     */
    fun createMomentRefresh() {
        addMyComment(true)
    }

    override fun checkEmptyData(emptyTip: String?) {
        // The empty view shows only when both topics and moments are empty.
        showEmptyDataView(mTopicList.size == 0 && momentList.size == 0, emptyTip)
    }

    /**
     * The loading view is toggled on every call, but a request starts only when requestEnd is
     * true, so calls made during a load are dropped. Page 1 goes through topics first; other pages
     * fetch moments directly.
     */
    override fun getDataFromService(page: Int, needLoading: Boolean) {
        LogUtils.d(TAG, "getDataFromService :: showLoading = " + needLoading + ", requestEnd = " + requestEnd)
        if (needLoading) {
            mView!!.findViewById<Loading>(R.id.mLoading).show()
        } else {
            mView!!.findViewById<Loading>(R.id.mLoading).hide()
        }
        if (requestEnd) {
            requestEnd = false
            mPage = page
            if (mPage == 1) {
                getTopics()
            } else {
                getMoments()
            }
        }
    }

    override fun gotoMomentDetail(item: Moment, position: Int) {
        super.gotoMomentDetail(item, position)
        // Tracks the click after the base navigation, with the author's member id (null if absent)
        // and the item's recomId.
        val dotModel = DotModel.create().page("blog_recom").action("click").rtype("moment").rid(item.moment_id)
        val member: BaseMemberBean? = item.member
        AnalyticsManager.dotManager().track(dotModel.blogUid(member?.id).recomId(item.recomId))
        // Runs after tracking so the adapter's item ids match the current list.
        updateAdapterItemIds()
    }

    /**
     * The adapter gets the same momentList and mTopicList instances, so changes to those lists
     * show after a notify call.
     */
    override fun initRecyclerView(baseMomentAdapter: BaseMomentAdapter?) {
        model = MomentItemView.Model.RECOMMEND_MOMENT
        val context = this.context
        val managerKey = videoManagerKey
        val moments = momentList
        val topics = mTopicList
        mRecommendAdapter = RecommendSingleMomentAdapter(requireContext(), managerKey, moments, topics)
        super.initRecyclerView(mRecommendAdapter)
        val preLoadRecyclerView = mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)
        if (preLoadRecyclerView != null) {
            preLoadRecyclerView.setOnPreLoadScrollListener(object : PreLoadRecyclerView.OnPreLoadScrollListener {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Both positions may be RecyclerView.NO_POSITION (-1) when nothing is laid
                    // out; dotRecommendViewIds skips indexes out of range.
                    val start = layoutManager.findFirstVisibleItemPosition()
                    val end = layoutManager.findLastVisibleItemPosition()
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        dotRecommendViewIds(start, end)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateAdapterItemIds()
                }
            })
        }
        val preLoadRecyclerView2 = mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)
        if (preLoadRecyclerView2 != null) {
            preLoadRecyclerView2.setPreLoadListener(object : PreLoadRecyclerView.PreLoadListener {
                override fun onLoadMore() {
                    // mPage has already been advanced by the last non-empty response, so this asks
                    // for the next page.
                    getDataFromService(mPage, false)
                }
            })
        }
    }

    /**
     * requestEnd and both spinners are reset before the login check, so a logged-out response
     * still reopens loading. An empty or null page leaves mPage unchanged, so the next load-more
     * asks for the same page again. A failed response shows the server error and passes a fixed
     * tip string to the empty view.
     */
    override fun doMomentsResponseResult(response: Response<RecommendMoment>) {
        var emptyTip: String? = null
        requestEnd = true
        mView!!.findViewById<Loading>(R.id.mLoading).hide()
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
        if (!LoginChecker.checkLogin(context)) {
            return
        }
        if (response.isSuccessful) {
            val model = response.body()
            if (model != null) {
                val moments = model.moment_list
                if (!(moments == null || moments.isEmpty())) {
                    if (mPage <= 1) {
                        val view = mView
                        val preLoadRecyclerView = if (view != null) view.findViewById<PreLoadRecyclerView>(R.id.recyclerView) else null
                        if (preLoadRecyclerView != null) {
                            preLoadRecyclerView.scrollToPosition(0)
                        }
                        // Page 1 replaces the list, then inserts the cached comment without
                        // refresh, since the full notify follows.
                        momentList.clear()
                        momentList.addAll(moments)
                        addMyComment(false)
                        val recommendSingleMomentAdapter = mRecommendAdapter
                        if (recommendSingleMomentAdapter != null) {
                            recommendSingleMomentAdapter.notifyDataSetChanged()
                        }
                        notifyPermissionViewWithOnResume()
                    } else {
                        val recommendSingleMomentAdapter2 = mRecommendAdapter
                        // itemCount is read before addAll, so the position is the first appended row.
                        // The whole range of appended moments is notified.
                        val updatePosition = if (recommendSingleMomentAdapter2 != null) recommendSingleMomentAdapter2.itemCount else 0
                        momentList.addAll(moments)
                        // A count of 0 means no adapter or no rows yet, and then no insert is
                        // notified.
                        if (updatePosition > 0) {
                            val recommendSingleMomentAdapter3 = mRecommendAdapter
                            if (recommendSingleMomentAdapter3 != null) {
                                recommendSingleMomentAdapter3.notifyItemRangeInserted(updatePosition, moments.size)
                            }
                        }
                        LogUtils.d("doMomentsResponseResult", "updatePosition: " + updatePosition)
                    }
                    mPage++
                }
            }
        } else {
            ApiManager.showResponseResult(context, response)
            emptyTip = "请求失败"
        }
        // Runs on every path past the login check, including a successful but empty page.
        checkEmptyData(emptyTip)
    }

    // Records the ids of the visible recommended moments for exposure statistics
    private fun dotRecommendViewIds(start: Int, end: Int) {
        LogUtils.d(TAG, "V2.9 Dot start->" + start + ",end->" + end)
        // The range includes both ends; only rows of type "moment" with an id are recorded, keyed
        // and valued by that id, so repeated sightings collapse to one entry.
        for (i in start..end) {
            if (i >= 0 && i < momentList.size && momentList[i].type == "moment" && momentList[i].moment_id != null) {
                AnalyticsManager.dotManager().dotMap().put(momentList[i].moment_id!!, momentList[i].moment_id!!)
            }
        }
    }

    /**
     * Passes whether any moments are loaded, plus the refresh layout, so the location tip decides
     * whether to show.
     */
    fun notifyPermissionViewWithOnResume() {
        LogUtils.d(TAG, "notifyPermissionViewWithOnResume :: mView = " + mView)
        val view = mView
        if (view != null) {
            val locationPermissionTopTipView = view.findViewById<LocationPermissionTopTipView>(R.id.ll_location_permission_view)
            if (locationPermissionTopTipView != null) {
                val hasMoments = !momentList.isEmpty()
                val view2 = mView
                locationPermissionTopTipView.showViewWithCheck(hasMoments, if (view2 != null) view2.findViewById<RefreshLayout>(R.id.refreshView) else null)
            }
        }
    }

    override fun onResume() {
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()
        notifyPermissionViewWithOnResume()
        val recommendSingleMomentAdapter = mRecommendAdapter
        // Polls only when the adapter exists and no red dot is showing yet, so a shown dot stops
        // further polling on resume.
        if (!(recommendSingleMomentAdapter == null || recommendSingleMomentAdapter.showRedDot)) {
            getMomentFriendLatestId()
        }
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", startTime, endTime)
    }

    override fun onDestroy() {
        val startTime = SystemClock.elapsedRealtime()
        super.onDestroy()
        val handler = mHandler
        if (handler != null) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null)
            }
            mHandler = null
        }
        // The cached comment is cleared on destroy whether or not the one-minute timer has fired.
        SpUtils.putString(context, "my_temporary_comment", null)
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", startTime, endTime)
    }
}
