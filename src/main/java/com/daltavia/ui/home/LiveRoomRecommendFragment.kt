/*
 * Shows a two-column grid of recommended video rooms loaded page by page, with pull-to-refresh,
 * load-more, a search entry and an optional back button set up by a deep-link event. Lazy loading
 * builds the views and requests page 1 with a loading spinner. Later refreshes reset mPage to 1,
 * and load-more requests the next page. Every request goes through apiGetVideoRooms, where
 * mRequestEnd lets only one call run at a time, and each successful page is deduplicated against
 * the page before it before being appended to mVideoRoomList, the list the adapter shares. The
 * visible positions from mManager drive the exposure and view-id reporting methods.
 */
package com.daltavia.ui.home

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import cn.iyidui.R
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.daltavia.event.EventBusManager
import com.daltavia.market.event.DeepLinkActiveModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSourceUid
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.adapter.RecommendVideoRoomListAdapter
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.matchmaker.CupidSearchActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import api.ApiManager
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import com.daltavia.common.utils.DensityUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import lib.core.helper.live.RoomStateHelper
import com.daltavia.utils.LogUtils
import me.daltavia.R as AppR
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 直播间的推荐流
 */

class LiveRoomRecommendFragment : BaseFragment() {

    private var mLiveVideosAdapter: RecommendVideoRoomListAdapter? = null
    private var mVideoRoomList: ArrayList<VideoRoom> = ArrayList()
    /**
     * Holds only the rooms newly added by the last loaded page, so each page is deduplicated
     * against the page before it, not against the whole list.
     */
    private var mTempNoRepetitionList: ArrayList<VideoRoom> = ArrayList()//数据去重用的中间数据
    /**
     * Next page to request; starts at 1 and advances only after a successful response that has a
     * body.
     */
    private var mPage = 1
    private var currentMember: CurrentMember? = null
    private var mManager: GridLayoutManager? = null
    /**
     * True when no request is in flight; apiGetVideoRooms clears it and both callbacks set it
     * back.
     */
    private var mRequestEnd = true
    private var isFirst = true

    private var mDeepLinkActiveModel: DeepLinkActiveModel? = null

    private val TAG = LiveRoomRecommendFragment::class.java.simpleName

    override fun getLayoutId(): Int = R.layout.daltavia_fragment_live_room_recommend

    override fun isUseEventBus(): Boolean {
        return true
    }

    override fun initDataAndView() {
        isFirst = false
        // Turns on lazy loading, so the first request happens in lazyLoadDataAndView rather than
        // here.
        mIsOpenLazyLoad = true
        RoomStateHelper.isOpenRoom = false
        currentMember = ExtCurrentMember.mine(context)

    }

    override fun lazyLoadDataAndView() {
        initView()
        // The first load passes true so the loading spinner shows; refresh and load-more pass
        // false and rely on the refresh layout's own indicator.
        apiGetVideoRooms(true)
    }


    /**
     * Sticky, so an event posted before this fragment registered is still delivered; it is removed
     * once handled, so it applies only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveDeepLinkEvent(deepLinkModel: DeepLinkActiveModel) {
        LogUtils.d(TAG, "[$TAG][Receive DeepLink Event!]")
        mDeepLinkActiveModel = deepLinkModel

        mDeepLinkActiveModel?.let {

            mView?.findViewById<TextView>(AppR.id.deeplink_back_btn)?.visibility = View.VISIBLE
            mView?.findViewById<TextView>(AppR.id.deeplink_back_btn)?.text = mDeepLinkActiveModel?.btnName

            mView?.findViewById<View>(AppR.id.view_background)?.let {
                // Sets an 8dp right margin on the search background next to the back button that
                // has just been made visible.
                val lp = mView?.findViewById<View>(AppR.id.view_background)?.layoutParams as ConstraintLayout.LayoutParams
                lp.rightMargin = CommonUtil.dip2px(mContext, 8f)
                it.layoutParams = lp
            }


            EventBusManager.removeStickyEvent(deepLinkModel)
        }
    }



    private fun initView() {
        // Top offset for the empty-data view; falls back to 0 when there is no context.
        val offsetH = mContext?.resources?.getDimensionPixelSize(R.dimen.mi_fate_info_height1) ?: 0

        addEmptyDataView(
                mView?.findViewById<RelativeLayout>(AppR.id.fBaseLayout),
                offsetH)

        mLiveVideosAdapter = RecommendVideoRoomListAdapter(mContext!!, mVideoRoomList)
        mView?.findViewById<PreLoadRecyclerView>(AppR.id.recyclerView)?.setAdapter(mLiveVideosAdapter)

        mManager = GridLayoutManager(mContext, 2)
        // Spacing of 4dp, 4dp, no top inset and 8dp at the bottom, each converted from dp to
        // pixels.
        mView?.findViewById<PreLoadRecyclerView>(AppR.id.recyclerView)?.addItemDecoration(
                GridDividerItemDecoration(
                        DensityUtils.dp2px(4f),
                        DensityUtils.dp2px(4f),
                        top = 0,
                        bottom = DensityUtils.dp2px(8f)))
        mView?.findViewById<PreLoadRecyclerView>(AppR.id.recyclerView)?.setLayoutManager(mManager)
        (mView?.findViewById<PreLoadRecyclerView>(AppR.id.recyclerView)?.itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)

        mView?.findViewById<RefreshLayout>(AppR.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                apiGetVideoRooms(false)
            }

            override fun onRefresh() {
                // A refresh during a pending request only stops the spinner, because resetting
                // mPage now would make the pending page-N response clear the list as if it were
                // page 1.
                if (!mRequestEnd) {
                    mView?.findViewById<RefreshLayout>(AppR.id.refreshView)?.stopRefresh()
                    return
                }
                mPage = 1
                apiGetVideoRooms(false)
            }
        })


        // Both the background and the edit text open CupidSearchActivity, but only the edit text
        // click is tracked.
        mView?.findViewById<View>(AppR.id.view_background)?.setOnClickListener {
            val intent = Intent(mContext, CupidSearchActivity::class.java)
            startActivity(intent)
        }

        mView?.findViewById<EditText>(AppR.id.editText)?.setOnClickListener {
            SensorsTracker.instance.trackClick("搜索框")
            val intent = Intent(mContext, CupidSearchActivity::class.java)
            startActivity(intent)
        }

        //不能输入文字，不能使用键盘
        mView?.findViewById<EditText>(AppR.id.editText)?.setCursorVisible(false)
        mView?.findViewById<EditText>(AppR.id.editText)?.setFocusable(false)
        mView?.findViewById<EditText>(AppR.id.editText)?.setFocusableInTouchMode(false)


        mView?.findViewById<TextView>(AppR.id.deeplink_back_btn)?.setOnClickListener {
            // Does nothing until a deep-link event has set mDeepLinkActiveModel.
            mDeepLinkActiveModel?.apply {

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(backUrl))

                // 是否有处理外链的 app
                val activityInfo = mContext?.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_ALL)
                // Returning when no installed activity resolves backUrl keeps an unhandled intent
                // from being started.
                if (activityInfo.isNullOrEmpty()) return@apply

                // 以新任务启动对应的 app
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // 仅在需要时启动
                activity?.startActivityIfNeeded(intent, -1)
            }
        }
    }

    fun apiGetVideoRooms(needLoading: Boolean) {
        // Drops the call while another request is pending or the login check fails; mRequestEnd is
        // cleared only after both checks pass, so a rejected call leaves it true.
        if (!mRequestEnd) return
        if (!LoginChecker.check(context)) return
        mRequestEnd = false

        if (needLoading) {
            mView?.findViewById<Loading>(AppR.id.loading)?.show()
        }

        ApiManager.getInstance().getRecommendVideoRooms(mPage).enqueue(object : Callback<MutableList<VideoRoom>> {
            override fun onFailure(call: Call<MutableList<VideoRoom>>, t: Throwable) {
                mRequestEnd = true
                // The indicators stop before the login check, so they never keep spinning when the
                // callback returns early.
                setRefreshed()
                if (!LoginChecker.check(mContext)) return
                val message = ApiManager.buildErrorMessage(mContext, "请求失败；", t)
                ToastUtils.showToast(message)
                // The empty view appears only when no rooms are loaded yet; otherwise the toast
                // alone reports the error.
                showEmptyDataView(mVideoRoomList.size == 0, message)
            }

            override fun onResponse(call: Call<MutableList<VideoRoom>>, response: Response<MutableList<VideoRoom>>) {
                mRequestEnd = true
                setRefreshed()
                if (!LoginChecker.check(mContext)) return
                var message: String? = null
                if (response.isSuccessful) {
                    // A null body returns before the page counter moves or the empty view updates,
                    // so the same page is requested again next time.
                    val noNerScrollDownList = response.body() ?: return
                    // Page 1 replaces the whole list, so both the shown list and the dedup list
                    // start empty.
                    if (mPage == 1) {
                        mVideoRoomList.clear()
                        mTempNoRepetitionList.clear()//去重先清除
                    }

                    val noRepetitionList = ArrayList<VideoRoom>(noNerScrollDownList)

                    if (noRepetitionList.size > 0) {
                        // Example: page 1 returns A, B, C, so the dedup list is A, B, C and mPage
                        // is 2; page 2 returns C, D, and removeAll, which compares with equals,
                        // leaves D; the list becomes A, B, C, D, the dedup list becomes D and
                        // mPage becomes 3.
                        noRepetitionList.removeAll(mTempNoRepetitionList)
                    }
                    mTempNoRepetitionList.clear()
                    mTempNoRepetitionList.addAll(noRepetitionList)

                    mVideoRoomList.apply {
                        addAll(noRepetitionList)
                    }

                    // Notifies the adapter for the whole list, since page 1 may have removed items
                    // as well as added them.
                    mLiveVideosAdapter?.notifyDataSetChanged()
                    mPage++
                } else {
                    ApiManager.showResponseResult(mContext, response)
                    // Only an unsuccessful reply sets a message; a successful empty page passes
                    // null to showEmptyDataView.
                    message = "请求失败"
                }

                showEmptyDataView(mVideoRoomList.size == 0, message)
            }
        })
    }



    private fun setRefreshed() {
        mView?.findViewById<RefreshLayout>(AppR.id.refreshView)?.stopLoadMore()
        mView?.findViewById<RefreshLayout>(AppR.id.refreshView)?.stopRefresh()
        mView?.findViewById<Loading>(AppR.id.loading)?.hide()
    }

    /**
     * Turns reporting on or off in the adapter. When it is turned on, it reports an exposure event
     * for each visible room, and a null mManager gives the range 0..0.
     */
    fun setSensorsViewIds(enable: Boolean) {
        mLiveVideosAdapter?.setEnabled(enable)
        if (enable) {
            val firstPosition = mManager?.findFirstVisibleItemPosition() ?: 0
            val lastPosition = mManager?.findLastVisibleItemPosition() ?: 0
            if (firstPosition < 0 || lastPosition < 0) {
                return
            }

            (firstPosition..lastPosition).forEach { position ->
                mLiveVideosAdapter?.reportSensorsEvent(mVideoRoomList[position], "曝光")
            }
        }
    }

    /**
     * Maps the room_id of each visible room that has a non-empty room_id to "roomId_sourceUid" in
     * the analytics view-id map.
     */
    fun dotViewIds() {
        val firstPosition = mManager?.findFirstVisibleItemPosition() ?: 0
        val lastPosition = mManager?.findLastVisibleItemPosition() ?: 0
        if (firstPosition < 0 || lastPosition < 0) {
            return
        }
        // The range includes lastPosition, like the inclusive range in setSensorsViewIds; positions
        // beyond the list are skipped.
        for (itemPosition in firstPosition..lastPosition) {
            if (itemPosition >= mVideoRoomList.size) {
                continue
            }
            if (!StringUtils.isEmpty(mVideoRoomList[itemPosition].room_id)) {
                AnalyticsManager.Companion.getInstance().getViewIdMap().put(mVideoRoomList[itemPosition].room_id ?: "", "${mVideoRoomList[itemPosition].room_id}_${mVideoRoomList[itemPosition].getSourceUid(mContext!!)}")
            }
        }
    }

    /**
     * Restarts from page 1 without the spinner, and does nothing while a request is pending so
     * that the pending response is not taken for page 1.
     */
    fun refreshData() {
        if (!mRequestEnd) return
        mPage = 1
        apiGetVideoRooms(false)
    }

    /**
     * Behaves the same as refreshData.
     */
    override fun getDataWithRefresh() {
        if (!mRequestEnd) return
        mPage = 1
        apiGetVideoRooms(false)
    }

}
