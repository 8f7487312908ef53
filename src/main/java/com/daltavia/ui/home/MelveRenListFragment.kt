/*
 * Lists rooms in a two-column grid, loaded page by page from one of two endpoints chosen by the
 * come-from argument, with pull-to-refresh and load-more. apiGetRooms holds the paging state: page
 * 1 replaces the adapter's list, later pages append to it, and currentPage advances only when a
 * page returns rooms. A tap on a card opens either a connect dialog or the room activity. Taps and
 * cards that come on screen send live_card_operation events. initDataAndView must build the
 * adapter before the first request goes out, because responses write into it.
 */
package com.daltavia.ui.home

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsSdk
import api.ApiManager
import api.ApiService
import app.call.CallPopupManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.love_video.adapter.MelveRenListAdapter
import com.daltavia.ui.live.love_video.event.EventExitMelveRen
import com.daltavia.ui.me.bean.V2Member
import app.common2.ToastUtil
import analytics.event.BaseEvent
import app.eventbus.EventBusHelper
import livemode.LiveModeConstants
import me.daltavia.R
import network.ApiClientManager
import app.event2.PageViewEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.sensors.AnalyticsService
import text.TextUtil as TextUtilsKt

class MelveRenListFragment : BaseFragment() {
    private var mAdapter: MelveRenListAdapter? = null
    private var mComeFrom: String? = null

    /**
     * Next page to request, counting from 1. For example, page 1 returns ten rooms and this
     * becomes 2, so load-more asks for page 2. If page 2 comes back empty, the value stays 2 and
     * the next load-more asks for it again.
     */
    private var currentPage: Int = 1

    /**
     * Set after the first exposure pass so that handleFirstVisibleItems reports only once.
     */
    private var initScrollState: Boolean = false

    /**
     * Bumped on each refresh so that responses to requests sent before it are ignored.
     */
    private var refreshGeneration: Int = 0


    private fun apiGetRooms() {
        // Snapshot of the generation. onRefresh bumps it, so a load-more reply that lands after a
        // refresh no longer matches and is dropped.
        val generation = refreshGeneration
        val callback = object : Callback<List<Room>?> {
            override fun onFailure(call: Call<List<Room>?>, t: Throwable) {
                // A dropped reply also leaves the refresh indicators alone. The newer request
                // stops them.
                if (ActivityUtils.isContextValid(context) == false || generation != refreshGeneration) {
                    return
                }
                setRefreshed()

                val errorMsg = ApiManager.buildErrorMessage(context, "请求失败；", t)
                ToastUtil.showText(errorMsg)
                val roomList = mAdapter?.rooms
                // On failure the list already shown is kept, and the empty view appears only if
                // nothing has been loaded.
                showEmptyDataView(roomList.isNullOrEmpty(), errorMsg)
            }

            override fun onResponse(call: Call<List<Room>?>, response: Response<List<Room>?>) {
                if (ActivityUtils.isContextValid(context) == false || generation != refreshGeneration) {
                    return
                }
                setRefreshed()

                var errorMsg: String? = null
                if (response.isSuccessful) {
                    val roomList = response.body()
                    // An empty first page clears rooms left from before the refresh instead of
                    // keeping them.
                    if (currentPage == 1 && roomList.isNullOrEmpty()) {
                        mAdapter?.setRooms(emptyList())
                    }
                    if (roomList.isNullOrEmpty() == false) {
                        if (currentPage == 1) {
                            mAdapter?.rooms = roomList?.let { ArrayList(it) }
                        } else {
                            mAdapter?.appendRooms(roomList)
                        }
                        currentPage += 1
                    }
                } else {
                    errorMsg = "请求失败"
                }

                val items = mAdapter?.rooms
                // The empty view is updated after success too. errorMsg is null then unless the
                // HTTP status was an error.
                showEmptyDataView(items.isNullOrEmpty(), errorMsg)
            }
        }

        val apiService = ApiClientManager.instance.getService(ApiService::class.java)
        (if (mComeFrom == "Fixed1V1") {
            apiService.getChatLoveRooms(currentPage)
        } else {
            apiService.getOneToOneRooms(currentPage)
        }).enqueue(callback)
    }

    private fun handleFirstVisibleItems() {
        val rv = mView?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        if (rv.visibility != View.VISIBLE || rv.isShown != true) {
            return
        }
        // True when the list has no visible area on screen or the first pass has already run. The
        // pass therefore runs on the first scroll callback while the list is visible.
        val isScrolling = !rv.getGlobalVisibleRect(Rect()) || initScrollState == true

        if (isScrolling == false) {
            handleVisibleItems()
            initScrollState = true
        }
    }

    private fun handleVisibleItems() {
        val rv = mView?.findViewById<RecyclerView>(R.id.recyclerView)
        // The GridLayoutManager set in initAdapter extends LinearLayoutManager, so this cast holds
        // for it.
        val firstVisibleItemPosition = (rv?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisibleItemPosition = (rv?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        // Both positions are -1 when no item is laid out, and the pass stops there.
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0 || firstVisibleItemPosition > lastVisibleItemPosition) {
            return
        }
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val rvRoom = mView?.findViewById<RecyclerView>(R.id.recyclerView)
            val childView = rvRoom?.layoutManager?.findViewByPosition(i)
            if (!(childView == null || childView.visibility != View.VISIBLE || childView.isShown != true)
                && childView.getGlobalVisibleRect(Rect()) == true
            ) {
                // getOrNull turns a position beyond the list into null. A null room is reported as
                // a public video card with no user id and age 0.
                val room = mAdapter?.rooms?.getOrNull(i)
                val isVoice = if (room?.isAudio() == true) true else false
                val isPrivate = if (room?.is_private == true) true else false
                trackLiveCardOperation(
                    "曝光",
                    isPrivate = isPrivate,
                    isVoice = isVoice,
                    signInAuth = room?.presenter
                )
            }
        }
    }

    private fun initAdapter() {
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(context, 2)

        // The click handler needs a non-blank presenter id. Private rooms open the connect dialog
        // by member_id, other rooms open MelveRenActivity by id, and each path sends its own
        // event.
        mAdapter = MelveRenListAdapter(requireContext()) { room, _ ->
            val presenter = room?.presenter
            if (TextUtilsKt.isNullOrBlankLiteral(presenter?.id)) {
                ToastUtil.showText("未获取到用户信息")
                return@MelveRenListAdapter
            }
            val isVoice = if (room?.isAudio() == true) true else false
            val isPrivate = if (room?.is_private == true) true else false

            val liveModule: String =
                if (isVoice) LiveModeConstants.audioMode() else LiveModeConstants.videoMode()
            if (isPrivate) {
                val memberId = room?.presenter?.member_id
                CallPopupManager.showConnectDialog(context, memberId, liveModule)
            } else {
                MelveRenActivity.start(context, presenter?.id, liveModule, 0)
            }

            // The event type depends only on isPrivate. It does not depend on which screen was
            // opened.
            val operationType = if (isPrivate) "点击" else "打电话"
            trackLiveCardOperation(operationType, isPrivate, isVoice, room?.presenter)
        }
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_live_love_video_list
    }

    private fun initListener() {
        mView?.findViewById<UiKitRefreshLayout>(R.id.refreshLayout)
            ?.setOnRefreshListener(object : UiKitRefreshLayout.RefreshListener {
                override fun onLoadMore() {
                    // Load-more requests currentPage as it stands, without bumping the generation.
                    apiGetRooms()
                }

                override fun onRefresh() {
                    // The page resets to 1 and the generation is bumped before the request, so
                    // earlier replies that are still in flight are ignored.
                    currentPage = 1
                    refreshGeneration += 1
                    apiGetRooms()
                }
            })

        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleFirstVisibleItems()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Exposures are reported only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleVisibleItems()
                }
            }
        })
    }

    private fun initTitleBar() {
        mView?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    /**
     * Both indicators stop because one callback serves both refresh and load-more.
     */
    private fun setRefreshed() {
        mView?.findViewById<UiKitRefreshLayout>(R.id.refreshLayout)?.stopLoadMore()
        mView?.findViewById<UiKitRefreshLayout>(R.id.refreshLayout)?.stopRefresh()
    }

    override fun initDataAndView() {
        // 获取进入来源
        mComeFrom = arguments?.getString(COME_FROM)

        // 空界面
        addEmptyDataView(mView?.findViewById<RelativeLayout>(R.id.layout_empty), 0)
        initTitleBar()
        initAdapter()
        initListener()

        // The first load asks for page 1 with the generation at 0.
        apiGetRooms()
    }

    fun finish() {
        context?.let {
            (it as Activity).finish()
        }
    }

    private fun trackLiveCardOperation(type: String, isPrivate: Boolean, isVoice: Boolean, signInAuth: V2Member? = null) {
        // Picks one of four labels. For example, isPrivate true and isVoice false gives the video
        // label with the "_开播" suffix.
        val liveType: String = if (isPrivate) {
            if (isVoice) "1v1语音房间_开播" else "1v1视频房间_开播"
        } else {
            if (isVoice) "1v1语音房间" else "1v1视频房间"
        }
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.bindCallback(BaseEvent("live_card_operation")
                .put("live_card_operation_type", type)
                .put("live_card_user_id", signInAuth?.id)
                .put("live_card_live_type", liveType)
                .put("live_card_user_age", signInAuth?.age ?: 0)
                .put("\$title", "通话列表"))
    }

    override fun onResume() {
        super.onResume()
        // A page-view event is sent on every resume, not only the first.
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.bindCallback(PageViewEvent("通话列表"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells subscribers the list screen is gone once the fragment is destroyed.
        EventBusHelper.post(EventExitMelveRen())
    }

    companion object {
        const val COME_FROM = "come_from"
    }
}
