/*
 * Shows a paged, tab-filtered list of live video rooms with two rooms per list row, plays one
 * room's video stream inside the visible area and reports which rooms were exposed on screen. A
 * tab click, a refresh, a scroll preload or the fragment becoming visible calls apiGetVideoRooms,
 * which asks VideoRoomPresenter for a page. The presenter answers through loadVideoRooms or
 * loadVideoRoomsWithPreLoad, which fill mVideoRoomList and notify the adapter. After data changes
 * or scrolling stops, showLiveVideo picks the first playable room among completely visible rows,
 * and handleFirstVisibleItems reports exposures through setSensorsViewIds. Adapter positions map
 * to room rows through the exclusive-mode flags and FIRST_VIDEO_LIST_ITEM, and showLiveVideo and
 * filterVisibleItem each repeat that mapping.
 */
package com.daltavia.ui.home

import app.analytics2.SensorsTracker
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ActivityUtils.isActivityValid
import com.daltavia.model.config.BannerModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.home.adapter.FindCategoryTabAdapter
import com.daltavia.ui.home.adapter.VideoRoomListAdapterB
import com.daltavia.ui.home.bean.FindTabBean
import com.daltavia.ui.home.view.RecommendationTopTipView
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.utils.WrapLinearLayoutManager
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.common.utils.ActivityUtils
import json.JsonUtils
import com.daltavia.common.utils.DensityUtils
import app.findtab.FindTabRepository
import app.live.RtcChannelManager
import me.daltavia.R
import app.InviteDialogGuard.findActivity
import app.api.member.PersonalizeRecommendation
import app.rtc.RtcProvider
import app.util5.ThreadUtils
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import app.home.VideoRoomPresenter
import app.home.VideoRoomView

/**
 * Implements VideoRoomView so that VideoRoomPresenter can call back with banners, tabs and pages
 * of rooms.
 */
class FindLoveFragment : BaseFragment(), VideoRoomView {

    private val TAG = FindLoveFragment::class.java.simpleName // 日志 TAG
    private var currentMember: CurrentMember? = null // 当前用户数据
    private var v3Configuration: V3Configuration? = null // 全局配置

    /* -------------------- 列表、分类、分页 -------------------- */
    private var tabAdapter: FindCategoryTabAdapter? = null // 标签列表适配器
    private var mLiveVideosAdapter: VideoRoomListAdapterB? = null // 视频房间列表适配器
    /**
     * Rebuilt on every initTabs call. Tab clicks index into it by position, and the room callbacks
     * compare its first entry's category with the response tabId to decide whether banners show.
     */
    private val tabModels = ArrayList<FindTabBean>() // 标签数据列表
    private var selectedTagCategory: String = DEFAULT_TAB_CATEGORY // 当前选中的标签分类
    /**
     * Next page to request. Refresh, tab click and refreshData reset it to 1, and a response
     * arriving while it is 1 clears the list first. loadVideoRooms increments it after each
     * non-null response, while loadVideoRoomsWithPreLoad sets it to the page the presenter
     * reports.
     */
    private var mPage = 1 // 当前页
    private var mVideoRoomList: ArrayList<VideoRoom> = ArrayList() // 视频直播间列表
    /**
     * Holds only the previous response's rooms, not every loaded room, so loadVideoRooms removes
     * duplicates against the last batch alone.
     */
    private var mTempNoRepetitionList: ArrayList<VideoRoom> = ArrayList() // 临时无重复房间列表

    /* -------------------- 滚动 -------------------- */
    private var mManager: LinearLayoutManager? = null // 视频列表布局管理器

    /* -------------------- 数据曝光埋点 -------------------- */
    private var lastExposeIds: LinkedHashMap<String, Int> = LinkedHashMap() // 上次数据曝光ids
    /**
     * Scratch map that filterLastExposeIds rebuilds on each call, holding room_id to room index
     * for rooms visible enough to count. lastExposeIds above maps room_id to the index at which
     * that room was reported, and it is cleared whenever page 1 loads.
     */
    private var visibleIds = LinkedHashMap<String, Int>()

    /* -------------------- banner相关 -------------------- */
    private var mIsTabVideoList: Boolean = true // 是否分类视频房间列表
    /**
     * True only in exclusive mode and only when mExclusiveUrl is non-empty. While true, the row
     * mapping shifts every adapter position after 0 back by one.
     */
    private var mIsShowExclusiveBanner = false // 是否显示专属 banner
    private var mExclusiveUrl: String? = "" // url

    /* -------------------- 播放 -------------------- */
    private var mPresenter: VideoRoomPresenter? = null // presenter
    /**
     * Handed to the adapter as sourceTab in initView. Nothing in this class reassigns it.
     */
    private var enterRoomType: String = "" // 进入房间来源类型
    /**
     * Exclusive-mode flag. While true, showLiveVideo skips position 0 and banners are turned off
     * in the room callbacks.
     */
    private var mIsUnvisibleVideo = false //  是否屏蔽直播视频流
    /**
     * Adapter position of the row whose video is playing, or -1 for none. showLiveVideo returns
     * early while this position stays completely visible, so onPause and apiGetVideoRooms reset it
     * to force a fresh pick.
     */
    private var lastLiveVideoItem: Int = -1 // 上次视频位置信息
    private var mInitScrollState: Boolean = false

    /* -------------------- 预加载开关 -------------------- */
    private var isOpen = 0//预加载开关 0-不打开 1-打开
    /**
     * These preload settings keep their defaults (off, 2 pages, 10 items) unless the global config
     * supplies non-null values in initDataAndView. onceLoadPage goes to loadPreloadedRooms, and
     * preloadItemCount becomes the list's preload interval.
     */
    private var onceLoadPage = 2//一次性获取页数
    private var preloadItemCount = 10//预加载条数

    /* -------------------- banner -------------------- */
    private val mBannerModelList: ArrayList<BannerModel> = ArrayList()

    /* -------------------- 是否更新推荐 -------------------- */
    private var mPersonalizeRecommendationEnabledLastValue: Boolean =
        getPersonalizeRecommendationEnabled()

    /**
     * Page title used for tracking. A tab click sets it to "找对象-" plus the tab name, and onResume
     * tracks it again while the fragment is visible.
     */
    private var content: String = "找对象全部"

    /**
     * Set by setUserVisibleHint. loadTabs requests rooms only while this is true.
     */
    private var isVisibleToUser = false

    override fun getLayoutId(): Int = cn.iyidui.R.layout.daltavia_fragment_live_video

    /**
     * Sets the base lazy-load flag so that view setup waits for lazyLoadDataAndView, then reads
     * the member, the global config and the preload settings. A null config or a null field keeps
     * the current value.
     */
    override fun initDataAndView() {
        mIsOpenLazyLoad = true
        mView?.findViewById<RelativeLayout>(R.id.baseLayout)?.setBackgroundColor(Color.TRANSPARENT)
        currentMember = ExtCurrentMember.mine(requireContext())
        v3Configuration = GlobalConfigHolder.getV3Config()
        // The presenter must exist before initView runs, because apiGetVideoRooms and
        // getMomentBanner do nothing while it is null.
        mPresenter = VideoRoomPresenter(this)

        isOpen = v3Configuration?.video_room_list_preload_config?.is_open ?: isOpen
        onceLoadPage =
            v3Configuration?.video_room_list_preload_config?.once_load_page ?: onceLoadPage
        preloadItemCount =
            v3Configuration?.video_room_list_preload_config?.preload_item_count ?: preloadItemCount
    }

    override fun lazyLoadDataAndView() {
        // Views are built before the banner request because loadMomentBanner hands the list to
        // mLiveVideosAdapter. Once mBannerModelList is filled, getMomentBanner never asks again.
        initView()
        getMomentBanner()
    }

    override fun onPause() {
        super.onPause()
        // Stops the stream while paused. Clearing lastLiveVideoItem makes showLiveVideo in
        // onResume pick and start a video again instead of returning early.
        RtcChannelManager.hideLiveVideo(true)
        lastLiveVideoItem = -1
    }

    override fun onResume() {
        super.onResume()
        logVerbose(TAG, "onResume")
        getMomentBanner()
        if (isVisibleToUser) {
            SensorsTracker.instance.trackPageIfChanged(content, isFromPush = false)
        }
        // If the personalize-recommendation setting changed while the fragment was away, the list
        // reloads from page 1 and the hint updates. Storing the new value afterwards makes this
        // run once per change.
        if (getPersonalizeRecommendationEnabled() != mPersonalizeRecommendationEnabledLastValue) {
            refreshData()
            setRecommendationHintViewStatus()
            mPersonalizeRecommendationEnabledLastValue = getPersonalizeRecommendationEnabled()
        }
        showLiveVideo()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the shared repository tabs as JSON together with the selected category and the
        // exclusive-mode flags, so onViewStateRestored can rebuild the tab bar and position
        // mapping without a request.
        outState.putString("tabs", JsonUtils.toJson(FindTabRepository.evvaNixTabs))
        outState.putString("selectTab", selectedTagCategory)
        outState.putBoolean("mIsUnvisibleVideo", mIsUnvisibleVideo)
        outState.putBoolean("mIsTabVideoList", mIsTabVideoList)
        outState.putBoolean("mIsShowExclusiveBanner", mIsShowExclusiveBanner)
        outState.putString("mExclusiveUrl", mExclusiveUrl)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState == null) {
            return
        }

        // tab 记录
        val tabs = JsonUtils.fromJson(
            savedInstanceState.getString("tabs"),
            object : TypeToken<ArrayList<FindTabBean>?>() {}.type
        ) as ArrayList<FindTabBean>?
        FindTabRepository.evvaNixTabs = tabs
        // The restored tabs, which may be null, are also written back to the repository. A missing
        // selection falls back to "all", and initTabs then marks the tab with that category as
        // selected.
        selectedTagCategory = savedInstanceState.getString("selectTab") ?: DEFAULT_TAB_CATEGORY
        initTabs(tabs)

        // 专属记录
        mIsUnvisibleVideo = savedInstanceState.getBoolean("mIsUnvisibleVideo")
        mIsTabVideoList = savedInstanceState.getBoolean("mIsTabVideoList")
        mIsShowExclusiveBanner = savedInstanceState.getBoolean("mIsShowExclusiveBanner")
        mExclusiveUrl = savedInstanceState.getString("mExclusiveUrl")
    }

    // 设置专属显示
    fun setVideoUnVisible(visible: Boolean) {
        // The argument is stored as the hide-video flag, so true switches exclusive mode on. The
        // config is re-read from preferences. The exclusive banner appears only if a hint URL
        // exists: setVideoUnVisible(true) with an empty URL leaves positions unshifted.
        mIsUnvisibleVideo = visible
        v3Configuration = PrefUtils.getV3Configuration(mContext)
        mExclusiveUrl = if (v3Configuration == null) "" else v3Configuration!!.private_experience_hint_url
        mIsShowExclusiveBanner =
            mIsUnvisibleVideo && !StringUtils.isEmptyString(mExclusiveUrl)
    }

    private fun setRecommendationHintViewStatus() {
        logVerbose(TAG, "setRecommendationHintViewStatus :: ${getPersonalizeRecommendationEnabled()}")
        // The hint shows only when personalization is off and the base mPageType is 0.
        mView?.findViewById<RecommendationTopTipView>(R.id.recommendation_tip_view)?.visibility =
            if (!getPersonalizeRecommendationEnabled() && mPageType == 0) View.VISIBLE else View.GONE
    }

    private fun getPersonalizeRecommendationEnabled(): Boolean =
        PersonalizeRecommendation.isPersonalizeRecommendationEnabled()


    /**
     * Maps each adapter position in start..end to a room row and keeps rows that are visible,
     * shown and at least VIDEO_HEIGHT dp tall on screen. For each kept row, next is called with
     * the index and room of each of its two slots that has a non-empty room_id. Example outside
     * exclusive mode: position 6 comes after position 4, so it is row 5 and covers rooms 10 and
     * 11; position 4 itself yields nothing.
     */
    private fun filterVisibleItem(start: Int, end: Int, next: (Int, VideoRoom?) -> Unit) {
        for (i in start..end) {
            var item: Int? = null
            // With the exclusive banner at position 0, position i is row i-1. Position 0 falls
            // through to the next branch, because the banner flag implies the hide flag, and maps
            // to row 0.
            if ((mIsShowExclusiveBanner && i >= 1)) {
                item = i - 1
            } else if (mIsUnvisibleVideo) {
                item = i
            } else if (i == FIRST_VIDEO_LIST_ITEM) {
                item = null
            } else if (i > FIRST_VIDEO_LIST_ITEM) {
                item = i - 1
            } else {
                item = i
            }
            item?.let { videoRoomItem ->
                mManager?.findViewByPosition(i)?.let { view ->
                    val rect = Rect()
                    view.getGlobalVisibleRect(rect)
                    // Rows scrolled mostly off screen are skipped because the height of their
                    // global visible rect must reach 8 dp.
                    if (view.visibility == View.VISIBLE && view.isShown &&
                        rect.bottom - rect.top >= DensityUtils.dpToPx(VIDEO_HEIGHT)
                    ) {
                        // 获取对应item下的两个房间
                        var index1 = videoRoomItem * VIDEO_LIST_COLUMN
                        // The left slot is row*2 and the right slot is row*2+1. The size checks
                        // let a last row with one room report just that room.
                        if (index1 < mVideoRoomList.size && !StringUtils.isEmptyString(mVideoRoomList[index1].room_id)) {
                            next(index1, mVideoRoomList[index1])
                        }
                        var index2 = index1 + 1
                        if (index2 < mVideoRoomList.size && !StringUtils.isEmptyString(mVideoRoomList[index2].room_id)) {
                            next(index2, mVideoRoomList[index2])
                        }
                    }
                }
            }
        }
    }

    override fun showLoading() {
        mView?.findViewById<Loading>(R.id.loading)?.show()
    }

    override fun setRefreshed() {
        // Ends both the load-more and refresh indicators and hides the loading view, whichever of
        // them started the request.
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopLoadMore()
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefresh()
        mView?.findViewById<Loading>(R.id.loading)?.hide()
    }

    //  获取 banner
    private fun getMomentBanner() {
        if (mBannerModelList.size > 0) {
            return
        }
        mPresenter?.loadMomentBanner()
    }

    override fun loadMomentBanner(bannerList: List<BannerModel>) {
        // Late responses are ignored once the activity is invalid. Otherwise the cached banners
        // are replaced and passed to the adapter.
        if (!isActivityValid(mContext)) return
        mBannerModelList.clear()
        mBannerModelList.addAll(bannerList)
        mLiveVideosAdapter?.banners = mBannerModelList
    }

    override fun loadTabs(tabs: List<FindTabBean>?) {
        // Rebuilds the tab bar on every call, but requests rooms (with clearData) only while the
        // fragment is visible to the user.
        initTabs(tabs)
        logVerbose(TAG, "loadTabs  isVisibleToUser = $isVisibleToUser")
        if (!isVisibleToUser) {
            return
        }
        apiGetVideoRooms(true)
    }


    private fun initTabs(list: List<FindTabBean>?) {
        tabModels.clear()
        list?.forEach {
            // Selection is matched by category. If no tab has the selected category, none appears
            // selected.
            it.isSelected = it.category == selectedTagCategory
            tabModels.add(it)
        }

        // A new tab adapter and horizontal layout manager are created on every call, so restoring
        // state and loading tabs each replace the previous ones.
        tabAdapter = FindCategoryTabAdapter(requireContext(), tabModels)
        mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.adapter = tabAdapter
        tabAdapter?.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener<FindTabBean> {
            override fun onItemClick(position: Int, t: FindTabBean?) {
                tabAdapter?.selectTab(position)
                // A null category is sent as "".
                selectedTagCategory = tabModels[position].category ?: ""
                logVerbose(TAG, "onItemClick::selectedTagCategory=$selectedTagCategory")
                // The page is reset before the request so the response clears the list, and the
                // preload set is cleared because the list restarts.
                mPage = 1
                apiGetVideoRooms(true)
                mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.clearPreLoadSet()
                // Exclusive tabs switch on hide-video mode. This changes the position mapping and
                // the banner flags that the room callbacks read.
                if (tabModels[position].isExclusive) {
                    setVideoUnVisible(true)
                } else {
                    setVideoUnVisible(false)
                }
                content = "找对象-" + tabModels[position].name

                SensorsTracker.instance.trackViewWithTitle("找对象", content)
                SensorsTracker.instance.trackPageIfChanged(content, isFromPush = false)
            }
        })
    }

    /**
     * Clears the playing-row marker and returns if the context is invalid. With isOpen > 0 it uses
     * the preload path, requesting onceLoadPage pages starting at mPage. clearData is passed
     * through unchanged.
     */
    private fun apiGetVideoRooms(clearData: Boolean = false) {
        lastLiveVideoItem = -1
        if (!ActivityUtils.isContextValid(context)) return
        if (isOpen > 0)
            mPresenter?.loadPreloadedRooms(mPage, selectedTagCategory, onceLoadPage, clearData)
        else
            mPresenter?.loadVideoRooms(mPage, selectedTagCategory, clearData)
    }

    override fun loadVideoRoomsWithPreLoad(rooms: List<VideoRoom>?, tabId: String, page: Int) {
        // The list and exposure record are cleared on page 1 even when rooms is null. Unlike
        // loadVideoRooms, this path appends rooms without removing duplicates.
        if (mPage == 1) {
            mVideoRoomList.clear()
            lastExposeIds.clear()
        }
        rooms?.let {
            // Banners show only in tab-list mode, outside exclusive mode, and when the response
            // belongs to the first tab. For example, tabs starting with category "all" and tabId
            // "all" turn them on.
            mLiveVideosAdapter?.showBanners = !mIsUnvisibleVideo && mIsTabVideoList && tabModels.isNotEmpty() && tabModels[0].category == tabId
            mLiveVideosAdapter?.setExclusiveConfig(
                mIsUnvisibleVideo,
                mExclusiveUrl,
                mIsShowExclusiveBanner
            )
            mLiveVideosAdapter?.category = tabId
            mVideoRoomList.addAll(it)
            mLiveVideosAdapter?.notifyDataSetChanged()
            // Delayed by 100 ms so the rows bound by the refresh are laid out before showLiveVideo
            // reads completely visible positions.
            ThreadUtils.postOrRun(100L) {
                showLiveVideo()
            }
            // The presenter's page value replaces mPage here instead of an increment.
            mPage = page
            logWarning(TAG, "apiGetVideoRooms:: page=$mPage, list_size=${mVideoRoomList.size}")
        }
    }

    /**
     * The page-1 reset also clears the previous-batch list, so the first page is never filtered.
     */
    override fun loadVideoRooms(rooms: List<VideoRoom>?, tabId: String) {
        if (mPage == 1) {
            mVideoRoomList.clear()
            mTempNoRepetitionList.clear()
            lastExposeIds.clear()
        }
        rooms?.let {
            // Drops rooms that equal, by VideoRoom equality, one in the previous batch, then makes
            // this batch the new reference. Example: previous [A, B, C] and incoming [C, D] append
            // only D, and the reference becomes [D].
            val noRepetitionList = ArrayList(it)
            if (noRepetitionList.size > 0) {
                noRepetitionList.removeAll(mTempNoRepetitionList)
            }
            mTempNoRepetitionList.clear()
            mTempNoRepetitionList.addAll(noRepetitionList)
            // Banner
            mLiveVideosAdapter?.showBanners = !mIsUnvisibleVideo && mIsTabVideoList && tabModels.isNotEmpty() && tabModels[0].category == tabId
            mLiveVideosAdapter?.setExclusiveConfig(
                mIsUnvisibleVideo,
                mExclusiveUrl,
                mIsShowExclusiveBanner
            )
            mLiveVideosAdapter?.category = tabId

            // Later pages append only new rooms and send a range change over the whole list. A
            // range change does not reach the onChanged observer set in initView, so on these
            // pages exposure reporting waits for scrolling to stop. Page 1 uses
            // notifyDataSetChanged, which does reach it.
            if (mPage != 1) {
                if (noRepetitionList.isNotEmpty()) {
                    mVideoRoomList.addAll(noRepetitionList)
                    mLiveVideosAdapter?.notifyItemRangeChanged(0, mVideoRoomList.size)
                }
            } else {
                mVideoRoomList.addAll(noRepetitionList)
                mLiveVideosAdapter?.notifyDataSetChanged()
            }
            ThreadUtils.postOrRun(100L) {
                showLiveVideo()
            }
            // The page advances even when every incoming room was a duplicate.
            mPage++
            logWarning(TAG, "apiGetVideoRooms:: page=$mPage, list_size=${mVideoRoomList.size}")
        }
    }


    // 初始化view
    private fun initView() {
        //添加一个View
        val emptyHeight =
            requireContext().resources?.getDimensionPixelSize(cn.iyidui.R.dimen.mi_fate_info_height1) ?: 0
        // Adds an empty-data view whose height comes from a dimension resource, or 0 when
        // resources are null.
        addEmptyDataView(mView?.findViewById<RelativeLayout>(R.id.baseLayout), emptyHeight)

        mLiveVideosAdapter = VideoRoomListAdapterB(
            requireContext(), mVideoRoomList, mIsTabVideoList = mIsTabVideoList
        )
        // Each full data-set change schedules exposure reporting 1300 ms later, after the rows
        // have been laid out.
        mLiveVideosAdapter?.registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                logWarning(TAG, "AdapterDataObserver:: onChanged:: ")
                ThreadUtils.postOrRun(1300L) { handleFirstVisibleItems() }
            }
        })
        mLiveVideosAdapter?.sourceTab = enterRoomType
        // Registers the adapter for this fragment's lifecycle events.
        lifecycle.addObserver(mLiveVideosAdapter!!)
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.adapter = mLiveVideosAdapter
        mManager = WrapLinearLayoutManager(mContext)
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.layoutManager = mManager
        (mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh restarts at page 1, while load-more continues from the current
                // mPage.
                mPage = 1
                apiGetVideoRooms()
                mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.clearPreLoadSet()
            }

            override fun onLoadMore() {
                apiGetVideoRooms()
            }
        })

        //开启预加载后启用自定义预加载
        if (isOpen > 0) {
            // The configured preload interval is applied only when preloading is switched on.
            mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.setPreLoadInterval(preloadItemCount)
        }


        // 预加载组件逻辑
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.openPreventRepeatPreLoad()
        // The list's own preload trigger fetches the next page the same way load-more does.
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.setPreLoadListener(object : PreLoadRecyclerView.PreLoadListener {
            override fun onLoadMore() {
                apiGetVideoRooms()
            }
        })

        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.setOnPreLoadScrollListener(object :
            PreLoadRecyclerView.OnPreLoadScrollListener {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            // 滑动状态变化
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                logWarning(TAG, "onScrollStateChanged:: ")
                // When scrolling stops, the video choice runs at once and exposure reporting runs
                // after 1000 ms. Every state change, idle included, is passed to MainActivity's
                // mini view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ThreadUtils.postOrRun(1000L) { handleFirstVisibleItems() }
                    showLiveVideo()
                }
                findActivity(MainActivity::class.java)?.showMiniEvvaNixMomentView(newState)
            }
        })

        // Tabs load last so that the adapter, layout manager and listeners exist before any room
        // response arrives.
        loadTabs(FindTabRepository.evvaNixTabs)
        setRecommendationHintViewStatus()
        mView?.findViewById<RecommendationTopTipView>(R.id.recommendation_tip_view)?.setOnClickChangeListener(object :
            RecommendationTopTipView.OnClickChangeListener {
            override fun onSuccess() {
                // Enabling recommendation from the tip updates the stored last value, so onResume
                // will not refresh a second time.
                PersonalizeRecommendation.setRecommendationStatus(true)
                mPersonalizeRecommendationEnabledLastValue = true
                refreshData()
                setRecommendationHintViewStatus()
            }
        })
    }

    // 发现页数据刷新
    fun refreshData() {
        logVerbose(TAG, "refreshData()::")
        // Same page-1 restart as pull-to-refresh, for callers outside this class.
        mPage = 1
        apiGetVideoRooms()
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.clearPreLoadSet()
    }

    // 刷新空出数据
    fun refreshDataWithEmpty() {
        logWarning(TAG, "refreshDataWithEmpty ::")
        // Loads tabs only when the tab bar is empty and either no rooms are loaded or the
        // repository holds tabs.
        if (mVideoRoomList.isEmpty() || !FindTabRepository.evvaNixTabs.isNullOrEmpty()) {
            if (tabModels.isEmpty()) {
                loadTabs(FindTabRepository.evvaNixTabs)
            }
        }
    }

    override fun setUserVisibleHint(state: Boolean) {
        super.setUserVisibleHint(state)
        isVisibleToUser = state
        logVerbose(TAG, "setUserVisibleHint  isVisibleToUser = $state")
        // Becoming visible always requests with clearData, using the current mPage, which is not
        // reset here.
        if (state) {
            apiGetVideoRooms(true)
        }
    }

    private fun showLiveVideo() {
        var firstVisibleItem = 0
        var lasstVisibleItem = 0
        // Uses completely visible positions only, so a partly hidden row is never chosen for
        // playback.
        firstVisibleItem = mManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        lasstVisibleItem = mManager?.findLastCompletelyVisibleItemPosition() ?: 0
        logWarning(
            TAG,
            "showLiveVideo::  firstVisibleItem = $firstVisibleItem lastVisibleItem = $lasstVisibleItem"
        )
        // RecyclerView returns -1 when no item is completely visible, and nothing happens in that
        // case.
        if (firstVisibleItem >= 0 && lasstVisibleItem >= 0) {
            // Keeps the current video while its row stays completely visible.
            if (firstVisibleItem <= lastLiveVideoItem && lastLiveVideoItem <= lasstVisibleItem) {
                return
            }

            var realVideoRoomIndex = -1
            var realItem = -1
            if (firstVisibleItem <= lasstVisibleItem) {
                for (i in firstVisibleItem..lasstVisibleItem) {
                    var item: Int? = null
                    // In exclusive mode, position 0 never holds a room row. With the exclusive
                    // banner, the remaining positions shift back by one.
                    if (mIsUnvisibleVideo) {
                        if (i == 0) {
                            continue
                        }
                        item = if (!mIsShowExclusiveBanner) {
                            i
                        } else {
                            i - 1
                        }
                    } else if (i == FIRST_VIDEO_LIST_ITEM) {
                        continue
                    } else if (i > FIRST_VIDEO_LIST_ITEM) {
                        item = i - 1
                    } else {
                        item = i
                    }
                    logWarning(
                        TAG,
                        "showLiveVideo::  i = $i   videoRoomItem = $item "
                    )
                    item?.let {
                        // Example: row 3 covers indices 6 and 7.
                        val min = it * VIDEO_LIST_COLUMN
                        val max = min + (VIDEO_LIST_COLUMN - 1)
                        for (j in min..max) {
                            // A room qualifies when recom_beautiful is non-empty and not "0" and
                            // its which field equals RtcProvider.AGORA.value. The first qualifying
                            // room, scanning rows top-down and slots left to right, wins.
                            if (j >= 0
                                && j < mVideoRoomList.size
                                && !StringUtils.isEmptyString(mVideoRoomList[j].recom_beautiful)
                                && mVideoRoomList[j].recom_beautiful != BEAUTIFUL_LIVE_VIDEO_STREAM
                                && RtcProvider.AGORA.value == mVideoRoomList[j].which
                            ) {
                                realItem = i
                                realVideoRoomIndex = j
                                break
                            }
                        }
                    }

                    if (realVideoRoomIndex >= 0) {
                        break
                    }
                }
            }
            logWarning(
                TAG,
                "showLiveVideo::  realIndex = $realVideoRoomIndex   realVideoRoomItem = $realItem "
            )
            // When no room qualifies, the method returns without touching the stream already
            // showing.
            if (realVideoRoomIndex < 0) {
                return
            }
            realPlayLiveVideo(realItem, realVideoRoomIndex)
        }
    }

    private fun realPlayLiveVideo(videoRoomItem: Int, index: Int) {
        logWarning(
            TAG,
            "showLiveVideo realPlayLiveVideo:: item = $videoRoomItem access_token =  ${mVideoRoomList[index].access_token} "
        )

        // A room lacking a room id, access token or channel id hides any stream and plays nothing.
        if (index >= mVideoRoomList.size ||
            StringUtils.isEmptyString(mVideoRoomList[index].room_id) ||
            StringUtils.isEmptyString(mVideoRoomList[index].access_token) ||
            StringUtils.isEmptyString(mVideoRoomList[index].channel_id)
        ) {
            RtcChannelManager.hideLiveVideo()
            return
        }

        // 获取对应宫格的视频 view
        var itemView: View? = null
        // Even indices are the left cell, video1, and odd indices the right cell, video2. For
        // example, index 7 plays in video2 of the row at adapter position videoRoomItem.
        when (index % 2) {
            // 偶数左：VIDEO1
            0 -> itemView = mManager?.findViewByPosition(videoRoomItem)?.findViewById(R.id.video1)
            // 奇数右：VIDEO2
            1 -> itemView = mManager?.findViewByPosition(videoRoomItem)?.findViewById(R.id.video2)
        }

        logWarning(
            TAG,
            "showLiveVideo playLiveVideo:: item = $videoRoomItem   index = $index  itemView = $itemView "
        )
        // The previous stream is hidden before the new one starts. If the row view is not laid
        // out, nothing plays and lastLiveVideoItem keeps its old value.
        RtcChannelManager.hideLiveVideo()
        if (itemView == null) {
            return
        }
        val layoutVideo = itemView.findViewById<LinearLayout>(R.id.layout_video)
        layoutVideo?.run {
            // The playing row is recorded only once the video container is found.
            lastLiveVideoItem = videoRoomItem
            val videoRoomTep = mVideoRoomList[index]
            RtcChannelManager.showVideo(videoRoomTep, videoRoomTep.recom_beautiful, this) {
                // 视频直播间有效回调才做上报处理
                if (RtcChannelManager.STATE_VIDEO_READY == it) {
                    mLiveVideosAdapter?.currentRoomId = videoRoomTep.room_id ?: ""
                    mLiveVideosAdapter?.reportSensorsEvent(videoRoomTep, "曝光", "直播态")
                }
            }
        }
    }

    fun setSensorsViewIds(isActive: Boolean) {
        // Passes the active flag to the adapter. When active, partially visible positions are
        // used, stale entries are pruned and unreported rooms are then reported.
        mLiveVideosAdapter?.active = isActive
        if (isActive) {
            val first = mManager?.findFirstVisibleItemPosition() ?: 0
            val last = mManager?.findLastVisibleItemPosition() ?: 0
            logWarning(
                TAG,
                "setSensorsViewIds:: firstVisibleItem=$first, lastVisibleItem=$last lastExposeIds=${JsonUtils.toJson(lastExposeIds)}"
            )

            // Both positions are -1 when the list shows nothing.
            if (first < 0 || last < 0) {
                return
            }
            filterLastExposeIds(first, last)
            logWarning(TAG, "setSensorsViewIds:: lastExposeIds=${JsonUtils.toJson(lastExposeIds)}")
            // 上报新的未曝光数据
            filterVisibleItem(first, last) { index, videoRoom ->
                if (!lastExposeIds.containsKey(videoRoom?.room_id)) {
                    logWarning(TAG, "setSensorsViewIds:: track index=$index,  id=${videoRoom?.room_id} ")
                    // A room is recorded only when reportSensorsEvent returns true, so a room
                    // whose report failed is tried again on the next pass.
                    var isReported = mLiveVideosAdapter?.reportSensorsEvent(videoRoom, "曝光", "") ?: false
                    if (isReported) {
                        lastExposeIds[videoRoom?.room_id ?: ""] = index
                    }
                }
            }
        }
    }

    // 上报首屏可见条目曝光
    fun handleFirstVisibleItems() {
        // Reports only while the list is visible, shown and has a non-empty on-screen rect.
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.let {
            if (it.visibility != View.VISIBLE || !it.isShown) {
                return
            }
            val rect = Rect()
            if (it.getGlobalVisibleRect(rect)) { // 控件可见时才上报
                setSensorsViewIds(true)
            }
        }
    }

    /**
     * Rebuilds visibleIds from the current range, then drops exposed rooms whose room index moved
     * by more than VIDEO_LIST_COLUMN*4 (8) positions. Example: a room reported at index 3 that is
     * now at index 14 differs by 11, so it is removed and reported again.
     */
    private fun filterLastExposeIds(firstVisibleItem: Int, lasstVisibleItem: Int) {
        visibleIds.clear()
        filterVisibleItem(firstVisibleItem, lasstVisibleItem) { index, videoRoom ->
            visibleIds[videoRoom?.room_id ?: ""] = index
        }
        logWarning(TAG, "setSensorsViewIds:: visibleIds=${JsonUtils.toJson(visibleIds)}")
        for (entry in visibleIds.entries) {
            val id = entry.key
            val index = entry.value
            if (!lastExposeIds.containsKey(id)) {
                lastExposeIds.remove(id)
            } else {
                val preIndex = lastExposeIds[id] ?: 0
                if (Math.abs(preIndex - index) > VIDEO_LIST_COLUMN * 4) {
                    logWarning(TAG, "setSensorsViewIds:: 出现重复 preIndex=$preIndex, id=$id")
                    lastExposeIds.remove(id)
                }
            }
        }
    }

    companion object {
        /**
         * A recom_beautiful value that excludes a room from autoplay.
         */
        private const val BEAUTIFUL_LIVE_VIDEO_STREAM = "0"
        /**
         * The adapter position that holds no room row outside exclusive mode.
         */
        private const val FIRST_VIDEO_LIST_ITEM = 4
        /**
         * Minimum on-screen height, in dp, for a row to count as exposed.
         */
        private const val VIDEO_HEIGHT = 8f //判断视频是否出现的预估item高度
        private const val VIDEO_LIST_COLUMN = 2 // 视频列表列数
        /**
         * Category selected when no saved selection exists.
         */
        private const val DEFAULT_TAB_CATEGORY = "all"
    }
}
