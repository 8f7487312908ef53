/*
 * Shows a two-column staggered feed of recommended moments, loads it page by page, and opens a
 * slide view around any moment the user taps. getDataFromService lets one request run at a time,
 * sets mPage and calls getMoments. The callback from getMoments goes to doMomentsResponseResult,
 * which replaces momentList on page 1 or appends to it and notifies the inserted range, then
 * advances mPage. A moment saved locally under "my_temporary_comment" is pinned to the top by
 * addMyComment. The saved value is cleared after a minute, when that item is deleted, or when the
 * fragment is destroyed. Follow taps go through ConversationCallback, which writes the returned
 * conversation id onto the member and redraws that row.
 */
package com.daltavia.ui.moment

import network.ApiClientManager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.DotModel
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.view.LocationPermissionTopTipView
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.ui.moment.adapter.BaseMomentAdapter
import com.daltavia.ui.moment.adapter.RecommendMomentAdapter
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.ui.moment.bean.RecommendMoment
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import api.ApiManager
import api.ApiService as MomentApi
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import app.statistics.PageTracker.PageSource as PageType
import com.daltavia.common.utils.DensityUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import com.app.moment.config.Constants
import app.message.ConversationHelper
import app.message.VideoPlayerManager
import com.daltavia.utils.LogUtils
import switches.NetworkSwitch
import app.common.utils.SpUtils
import com.google.gson.Gson
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

/**
 * Uses momentList, mPage, requestEnd, mView and videoManagerKey from the base class; the recommend
 * adapter is constructed with momentList, so list edits here are followed by adapter notify calls.
 */
class MomentFragment : BaseMomentFragment() {
    private var mRecommendAdapter: RecommendMomentAdapter? = null
    private val mRecommendList = mutableListOf<RecommendEntity>()

    // 临时留言 handler
    private var mHandler: Handler? = null
    /**
     * Set the first time the saved moment is inserted; reset only when a later call finds the
     * saved value empty.
     */
    private var mIsAddedMyComment = false
    /**
     * Buffer reused for the window of moments handed to the slide activity; it is cleared and
     * refilled on each item tap.
     */
    private var mTempList: ArrayList<Moment> = ArrayList()

    /**
     * Adds the ids of moments across the visible area to the analytics view-id map, using each id
     * as both key and value. The loop runs from the first column's first visible position to the
     * second column's last visible one; for example, start [4,5] and end [9,10] visit 4..10.
     * Positions outside momentList, items whose type is not "moment", and null ids are skipped.
     */
    private fun dotRecommendViewIds(start: IntArray, end: IntArray) {
        LogUtils.d(TAG, "V2.9 Dot start->${start.contentToString()},end->${end.contentToString()}")
        for (i in start[0]..end[1]) {
            if (i in 0 until momentList.size && momentList[i].type == "moment" && momentList[i].moment_id != null) {
                AnalyticsManager.instance().getViewIdMap()[momentList[i].moment_id!!] = momentList[i].moment_id!!
            }
        }
    }

    /**
     * Same page key that onLikeClick passes when following a member.
     */
    override fun getDotPage(): String = "blog_recom"

    private fun getMoments() {
        // Paging cursor: page 1 or an empty list sends "0"; otherwise it sends the id of the last
        // loaded moment, so the next page continues after what is already shown.
        val when_ago = if (mPage == 1 || momentList.isEmpty()) {
            "0"
        } else {
            momentList.last().moment_id
        }
        // NetworkSwitch only picks which client instance serves the same moment-list call; the
        // arguments and callbacks are identical either way.
        val api: MomentApi = if (NetworkSwitch.isOpen()) {
            LogUtils.info(TAG, "getMoments :: NetworkLegacy : NewApi : v3/moments/list")
            ApiClientManager.getService(MomentApi::class.java)
        } else {
            LogUtils.info(TAG, "getMoments :: NetworkLegacy : OldApi : v3/moments/list")
            ApiManager.getInstance()
        }
        // A response goes to doMomentsResponseResult below, which sets requestEnd back to true; a
        // failure goes to the base-class handler.
        api.getMomentList("recommend", when_ago, "0", mPage).enqueue(object : Callback<RecommendMoment> {
            override fun onFailure(call: Call<RecommendMoment>, t: Throwable) {
                LogUtils.d(TAG, "getMoments :: onFailure ::")
                doMomentsFailureResult(t)
            }

            override fun onResponse(
                    call: Call<RecommendMoment>,
                    response: Response<RecommendMoment>
            ) {
                LogUtils.d(TAG, "getMoments :: onResponse ::")
                doMomentsResponseResult(response)
            }
        })
    }

    override fun checkEmptyData(error: String?) {
        // The empty view is requested only when both mRecommendList and momentList are empty; the
        // error text is passed through unchanged.
        showEmptyDataView(mRecommendList.size == 0 && momentList.size == 0, error)
    }

    /**
     * With no insert done yet, a stored value is put at index 0, its storage is scheduled to clear
     * after 60 000 ms, and the flag is set. On later calls, a still-stored value is inserted
     * again. When refresh is true and at least two items exist, the item that was on top before
     * this insert (now index 1) is then removed. If storage is empty on a later call, only the
     * flag is reset.
     */
    private fun addMyComment(refresh: Boolean) {
        val comment = SpUtils.getString(context, "my_temporary_comment")
        val moment = Gson().fromJson(comment, Moment::class.java)

        if (!mIsAddedMyComment) {
            if (!StringUtils.isEmpty(comment)) {
                momentList.add(0, moment)
                mHandler = Handler()
                // Only the stored string is cleared by this delay; the item already in momentList
                // stays until the list is rebuilt on a page-1 load.
                mHandler!!.postDelayed({
                    SpUtils.putString(context, "my_temporary_comment", null)
                }, 60 * 1000L)
                mIsAddedMyComment = true
            }
        } else {
            if (!StringUtils.isEmpty(comment)) {
                momentList.add(0, moment)
                if (refresh && momentList.size > 1) {
                    momentList.removeAt(1)
                }
            } else {
                mIsAddedMyComment = false
            }
        }

        // Inserting at the top shifts every position in the staggered grid, so cached heights are
        // dropped and the whole set is redrawn before scrolling back to the new first item.
        if (refresh) {
            mRecommendAdapter?.clearHeightCache()
            mRecommendAdapter?.notifyDataSetChanged()
            mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
        }
    }

    override fun initView() {
        val mTag = requireContext().javaClass.simpleName
        LogUtils.d(TAG, "initView :: mTag = $mTag")
        // For example, a host activity named MainActivity gives "MainActivityMomentFragment"; the
        // refresh listener passes this key to VideoPlayerManager.stopPlay.
        videoManagerKey = mTag + MomentFragment::class.java.simpleName
        this.isRecommondMoment = true
        this.createMomentBtnVisible = false
        this.jumpTopButtonVisible = false
        Constants.MOMENT_RECOMMEND_REFRESH = false
        super.initView()
    }

    override fun initRecyclerView(adapter: BaseMomentAdapter?) {
        // Two columns stacked vertically; gap strategy 0 is
        // StaggeredGridLayoutManager.GAP_HANDLING_NONE, so items are not moved between columns
        // automatically.
        val staggeredGridLayoutManager = object : StaggeredGridLayoutManager(2, VERTICAL) {}
        staggeredGridLayoutManager.setGapStrategy(0)

        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.layoutManager = staggeredGridLayoutManager
        (mView!!.findViewById<PreLoadRecyclerView>(R.id.recyclerView).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        model = MomentItemView.Model.RECOMMEND_MOMENT

        mRecommendAdapter = RecommendMomentAdapter(requireContext(), videoManagerKey, momentList)
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.adapter = mRecommendAdapter
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.setAnimation(null)
        // The base-class scroll listener is removed; the preload scroll listener set below handles
        // scrolling for this feed.
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.removeOnScrollListener(mScrollListener)
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)
                ?.addItemDecoration(GridDividerItemDecoration(DensityUtils.dp2px(2.toFloat())))
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)
                ?.setOnPreLoadScrollListener(object : PreLoadRecyclerView.OnPreLoadScrollListener {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        updateAdapterItemIds()
                    }

                    // State 0 is RecyclerView.SCROLL_STATE_IDLE. After scrolling stops, the
                    // visible items are recorded. If either column's first fully visible item is
                    // position 1, span assignments are invalidated so the grid lays out its
                    // columns again near the top.
                    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                        val start = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)
                        val end = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                        if (newState == 0) {
                            dotRecommendViewIds(start, end)
                            val firstItem = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null)
                            if (firstItem[0] == 1 || firstItem[1] == 1) {
                                staggeredGridLayoutManager.invalidateSpanAssignments()
                            }
                        }
                    }
                })

        // mPage already holds the next page number, because doMomentsResponseResult increments it
        // after each non-empty load.
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.setPreLoadListener {
            getDataFromService(mPage, false)
        }

        mRecommendAdapter?.setListener(object : RecommendMomentAdapter.OnMomentActionListener {

            override fun onLikeClick(view: View, member: V2Member?, position: Int) {
                ConversationHelper.followMemberNormal(
                        requireContext(),
                        member?.id,
                        PageType.RECOMMEND_MOMENT,
                        member?.recomId,
                        "blog_recom",
                        ConversationCallback(
                                view,
                                member,
                                requireContext(),
                                position,
                        )
                )
            }

            // Sends up to 11 moments on each side of the tapped one. For example, a tap at 20 in a
            // 50-item list sends 9..31 (23 items) with checked index 11. A tap at 3 in a 10-item
            // list sends 0..9 with index 3. The index stays 0 if no id matches.
            override fun onItemClick(moment: Moment?, itemPosition: Int) {
                BaseMomentAdapter.trackMomentEvent("点击", moment)

                val intent = Intent(context, MomentSlideActivity::class.java)
                var index = 0

                val startPosition: Int
                startPosition = if (itemPosition > 11) {
                    itemPosition - 11
                } else {
                    0
                }

                val endPosition: Int
                endPosition = if (momentList.size - itemPosition > 11) {
                    itemPosition + 11
                } else {
                    momentList.size - 1
                }

                mTempList.clear()
                for (i in startPosition..endPosition) {
                    mTempList.add(momentList[i])
                }

                for (i in mTempList.indices) {
                    if (moment?.moment_id == mTempList[i].moment_id) {
                        index = i
                        break
                    }
                }
                intent.putExtra("moment_list", mTempList)
                intent.putExtra("checked_moment_position", index)
                // mPage minus one is the number of the last page actually loaded.
                intent.putExtra("request_moments_page", mPage - 1)
                intent.putExtra("request_moment_type", model)
                requireContext().startActivity(intent)

                val dotModel = DotModel.create().page("double_feed")
                        .action("click")
                        .rtype("moment")
                        .rid(moment?.moment_id)
                        .blogUid(moment?.member?.id)
                        .recomId(moment?.recomId)
                AnalyticsManager.instance().track(dotModel)
                updateAdapterItemIds()
            }
        })

        mView!!.findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            // Paging comes from the preload listener above, so a pull-up here only hides the
            // loader and stops the indicator.
            override fun onLoadMore() {
                mView?.findViewById<Loading>(R.id.mLoading)?.hide()
                mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
            }

            override fun onRefresh() {
                // A refresh always asks for page 1, which makes the response handler replace the
                // list rather than append to it.
                getDataFromService(1, false)
                VideoPlayerManager.stopPlay(videoManagerKey, false)
            }
        })

    }

    override fun getDataFromService(page: Int, showLoading: Boolean) {
        LogUtils.d(TAG, "getDataFromService :: showLoading = $showLoading, requestEnd = $requestEnd")
        // The loader is shown or hidden even when the request is skipped below.
        if (showLoading) {
            mView!!.findViewById<Loading>(R.id.mLoading).show()
        } else {
            mView!!.findViewById<Loading>(R.id.mLoading).hide()
        }

        // requestEnd guards against overlapping requests: while it is false, the call returns
        // without changing mPage. It is set false here and set back to true when a response
        // arrives.
        if (!requestEnd) {
            return
        }
        requestEnd = false
        mPage = page
        getMoments()
    }

    override fun doMomentsResponseResult(response: Response<RecommendMoment>) {
        var mError: String? = null
        requestEnd = true
        // Loaders stop before the login check, so they stop even when the method returns early
        // below.
        mView!!.findViewById<Loading>(R.id.mLoading).hide()
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()

        // With an invalid login, nothing changes and checkEmptyData is not called.
        if (!LoginChecker.isValid(context)) {
            return
        }

        if (response.isSuccessful()) {
            val recommendMoment = response.body()
            // A null or empty page leaves the list and mPage unchanged, so the next preload asks
            // for the same page again; checkEmptyData then runs with a null error.
            if (recommendMoment != null && recommendMoment.moment_list != null && !recommendMoment.moment_list!!.isEmpty()) {

                if (mPage <= 1) {
                    mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
                    momentList.clear()
                    momentList.addAll(recommendMoment.moment_list!!)
                    // Re-inserts the saved moment with refresh false, so it does no notify of its
                    // own; the full notify follows.
                    addMyComment(false)
                    mRecommendAdapter?.clearHeightCache()
                    mRecommendAdapter?.notifyDataSetChanged()

                    notifyPermissionViewWithOnResume()

                } else {
                    momentList.addAll(recommendMoment.moment_list!!)

                    // This itemCount is read after the append, so the appended count is
                    // subtracted to get the insert start.
                    val position = (mRecommendAdapter?.itemCount ?: 0) - recommendMoment.moment_list!!.size
                    if (position >= 0 && mRecommendAdapter != null) {
                        mRecommendAdapter?.notifyItemRangeInserted(position, recommendMoment.moment_list!!.size)
                    }
                    LogUtils.d("doMomentsResponseResult", "updatePosition: $position")
                }
                // Advances only after a non-empty page, which keeps the cursor and page number in
                // step with the list.
                mPage++
            }
        } else {
            ApiManager.showResponseResult(context, response)
            mError = "请求失败"
        }

        checkEmptyData(mError)
    }

    /**
     * 创建 动态 刷新
     */
    fun createMomentRefresh() {
        // Uses the refresh path of addMyComment, which redraws the list and scrolls to the top.
        addMyComment(true)
    }

    override fun notifyListSetDelete(moment: Moment, adapterPosition: Int) {
        super.notifyListSetDelete(moment, adapterPosition)
        val comment = SpUtils.getString(context, "my_temporary_comment")
        val temporary = Gson().fromJson(comment, Moment::class.java)
        // The stored value is cleared only when the deleted item was at position 0 and its id
        // matches the stored moment, so a later page-1 load does not insert it again.
        if (temporary != null && adapterPosition == 0 && moment.moment_id == temporary.moment_id) {
            SpUtils.putString(context, "my_temporary_comment", null)
        }
    }

    /**
     * 根据列表是否为空显示位置权限提示
     */
    fun notifyPermissionViewWithOnResume() {

        LogUtils.d(TAG, "notifyPermissionViewWithOnResume :: mView = $mView")
        mView?.findViewById<LocationPermissionTopTipView>(R.id.ll_location_permission_view)
                .let {
                    it?.showViewWithCheck(
                            momentList.isNotEmpty(),
                            mView?.findViewById<RefreshLayout>(R.id.refreshView)
                    )
                }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume as well as after each page-1 load, so the tip reflects whether
        // momentList has items at that time.
        notifyPermissionViewWithOnResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending 60-second clear, then clears the stored value right away, so the
        // saved moment does not outlast this fragment.
        if (mHandler != null) {
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }
        SpUtils.putString(context, "my_temporary_comment", null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val start = SystemClock.elapsedRealtime()
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // Tags the root view with the "fragment_type" argument: null when there are no
            // arguments, and 0 when the bundle lacks that key.
            it?.tag = arguments?.getInt("fragment_type")
            val end = SystemClock.elapsedRealtime()
            AsmFunctionHelper.recordFunctionData(this, "onCreateView", start, end)
            AsmActivityHelper.recordFragmentInflateEnd(MomentFragment::class.java.name)
        }
    }

    /**
     * Keeps the tapped view, the member and the adapter position from the moment of the tap. Both
     * outcomes make the view clickable again, redraw the row at that position and send the same
     * like event.
     */
    inner class ConversationCallback(
            private val clickedView: View,
            private val member: V2Member?,
            private val appContext: Context,
            private val position: Int
    ) : ConversationHelper.FollowCallback(appContext) {

        override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
            clickedView.isClickable = true

            // With an invalid login, it returns before the row redraw and the tracking call.
            if (!LoginChecker.isValid(appContext)) {
                return
            }
            if (response != null && response.isSuccessful()) {
                // A successful reply with a null body returns here, which also skips the row
                // redraw and the tracking call.
                val conversationId = response.body() ?: return
                // The id goes onto the tapped member, not the one at its position, because the
                // list may have been reloaded while the request was pending.
                member?.conversation_id = conversationId.id
            } else {
                ApiManager.showResponseResult(appContext, response)
            }
            mRecommendAdapter?.notifyItemChanged(position)
            SensorsTracker.trackLike("动态推荐", "双流")
        }

        override fun onFailure(call: Call<ConversationId>?, e1: Throwable?) {
            super.onFailure(call, e1)
            clickedView.isClickable = true
            mRecommendAdapter?.notifyItemChanged(position)
            SensorsTracker.trackLike("动态推荐", "双流")
        }

    }
}
