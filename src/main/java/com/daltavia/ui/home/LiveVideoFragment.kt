/*
 * Shows a two-column, paged list of video rooms, loaded by category, with a horizontal category
 * tab bar. In exclusive mode it can also show a header banner. Each successful load resets paging
 * or appends a page, drops rooms repeated from the previous page, and refreshes the adapter. After
 * a load or an idle scroll, it starts one inline live stream for the first eligible visible room
 * through RtcChannelManager. Adapter positions are mapped to room indexes both for playback and
 * for exposure reporting, and lastExposeIds keeps a room from being reported twice while it stays
 * near the same place. TabClickListener changes selectedTagCategory and mPage, then calls
 * apiGetVideoRooms again.
 */
package com.daltavia.ui.home

import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.InviteDialogGuard
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.market.event.DeepLinkActiveModel
import com.daltavia.model.config.BannerModel
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.adapter.VideoRoomListAdapter
import com.daltavia.ui.home.view.RecommendationTopTipView
import com.daltavia.ui.live.group.adapter.SyriVelCategoryTabAdapter
import com.daltavia.ui.live.group.model.SyriVelTags
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import json.JsonUtils
import app.live.RtcChannelManager
import app.location.UserLocationManager
import app.common3.MatchMode
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.api.member.PersonalizeRecommendation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.rtc.RtcProvider
import com.daltavia.common.utils.DensityUtils as ScreenUtil
import app.source.SourceManager
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning

class LiveVideoFragment : BaseFragment() {

    internal var tabAdapter: SyriVelCategoryTabAdapter? = null
    private var mLiveVideosAdapter: VideoRoomListAdapter? = null
    private var mManager: LinearLayoutManager? = null

    private val mVideoRoomList = ArrayList<VideoRoom>()
    /**
     * Holds only the rooms kept from the most recent page, so the next page can be checked against
     * it for repeats.
     */
    private val mTempNoRepetitionList = ArrayList<VideoRoom>() // 临时列表，作用：去重
    /**
     * Filled once by getMomentBanner, which skips the request while this list is non-empty.
     */
    private val mBannerModelList = ArrayList<BannerModel>() // 首页banner

    // 是否显示专属广告banner
    private var mIsShowExclusiveBanner = false
    /**
     * Set from outside through setIsTabVideoList; when true, the tab bar is built and home banners
     * may be shown.
     */
    private var mIsTabVideoList = true
    /**
     * Exclusive-mode banner URL, read from the V3 configuration in setVideoUnVisible.
     */
    private var mExclusiveUrl = ""

    private var configuration: ConfigurationModel? = null
    private var v3Configuration: V3Configuration? = null
    private var currentMember: CurrentMember? = null
    /**
     * Next page to request; set to 1 by refreshes and tab clicks, and incremented after each
     * successful response.
     */
    internal var mPage = 1
    /**
     * False while a list request is in flight, so a second apiGetVideoRooms call returns early
     * instead of sending a parallel request.
     */
    private var mRequestEnd = true
    /**
     * True during a pull-up load; suppresses the idle-scroll autoplay until the response arrives.
     */
    private var isLoadMore = false
    /**
     * Makes the first onScrolled with data schedule exposure reporting only once.
     */
    private var mInitScrollState = false

    internal val TAG = LiveVideoFragment::class.java.simpleName

    private var enterRoomType = ""

    // sensor 数据曝光相关
    private val lastExposeIds = linkedMapOf<String, Int>() // 上一次曝光的视频房 index
    /**
     * Maps room_id to room index for rooms seen in the current pass; rebuilt on every
     * filterLastExposeIds call.
     */
    private val visibleIds = linkedMapOf<String, Int>() // 当前可见的视频房 index
    private var handler: Handler? = Handler()

    // 是否为专属视频列表
    private var mIsUnvisibleVideo = false

    // 记录之前的智能推荐开关状态
    private var mPersonalizeRecommendationEnabledLastValue = getPersonalizeRecommendationEnabled()

    /**
     * Adapter position of the row that is playing inline, or -1 when nothing is playing, so
     * showLiveVideo can run again.
     */
    private var lastLiveVideoItem = -1 // 上一个播放视频的item位置

    // 标签数据
    private val tabModels = ArrayList<SyriVelTags.Tag>()

    // 当前 在哪一个tag
    internal var selectedTagCategory = "all"

    /**
     * Layout resource comes from a separate R class, not from the imported me.daltavia.R.
     */
    override fun getLayoutId() = cn.iyidui.R.layout.daltavia_fragment_live_video

    /**
     * Returns false in exclusive mode, so the result depends on initDataAndView having read the
     * arguments first.
     */
    override fun isUseEventBus() = !mIsUnvisibleVideo

    /**
     * Reads the mode flag from the arguments and loads the cached configuration and member; views
     * are built later in lazyLoadDataAndView.
     */
    override fun initDataAndView() {
        mIsUnvisibleVideo = arguments?.getBoolean(MatchMode.EXCLUSIVE_NAME) ?: false
        // setVideoUnVisible also picks the first exclusive category and works out whether the
        // exclusive banner is shown.
        if (mIsUnvisibleVideo) setVideoUnVisible(true)
        // Turns on the base class lazy-load flag.
        mIsOpenLazyLoad = true
        logWarning(UserLocationManager.TAG.toString(), "$TAG -> onCreateView :: mIsUnvisibleVideo = $mIsUnvisibleVideo")
        if (!mIsUnvisibleVideo) {
            UserLocationManager.exclusiveVideoMode = false
            // The default list always starts on the first category, "all".
            selectedTagCategory = CATEGORY_TAGS[0]
        }

        configuration = PrefUtils.getConfigurationModel(context)
        currentMember = ExtCurrentMember.mine(context)
        v3Configuration = PrefUtils.getV3Configuration(context)
    }

    /**
     * Builds the views first, so the banner and list callbacks find an adapter to fill.
     */
    override fun lazyLoadDataAndView() {
        initView()
        getMomentBanner()
        apiGetVideoRooms(true)
    }

    /**
     * Rebuilds visibleIds from the rows visible now and clears the exposure record of any room
     * that has moved far from where it was reported.
     */
    private fun filterLastExposeIds(startIndex: Int, endIndex: Int) {
        visibleIds.clear()
        filterVisibleItem(startIndex, endIndex) { videoRoomItem, videoRoom ->
            visibleIds[videoRoom?.room_id ?: ""] = videoRoomItem
        }

        logWarning(TAG, "setSensorsViewIds:: visibleIds=${JsonUtils.toJson(visibleIds)}")
        visibleIds.entries.forEach {
            val id = it.key
            val position = it.value
            if (lastExposeIds.containsKey(id)) {
                val preIndex = lastExposeIds[id] ?: 0
                // A room counts as new when its index has moved more than 8 from where it was
                // reported, so it can be reported again; for example, reported at 2 and now at 12
                // gives a gap of 10.
                if (kotlin.math.abs(preIndex - position) > 8) {
                    logWarning(TAG, "setSensorsViewIds:: 出现重复 preIndex=$preIndex, id=$id")
                    lastExposeIds.remove(id)
                }
            } else {
                lastExposeIds.remove(id)
            }
        }
    }

    /**
     * 过滤可视界面
     */
    private fun filterVisibleItem(start: Int, end: Int, block: (item: Int, videoRoom: VideoRoom?) -> Unit) {
        // Each adapter position is turned into a row number (videoRoomItem), and each row holds
        // the rooms at videoRoomItem*2 and videoRoomItem*2+1.
        for (index in start..end) {
            // mIsShowExclusiveBanner can only be true in exclusive mode, so this branch takes the
            // banner layout, where position 0 is the banner and position p holds row p-1.
            val videoRoomItem: Int = if (!mIsShowExclusiveBanner || index < 1) {
                if (!mIsUnvisibleVideo) {
                    // In the default list, adapter position 4 holds no rooms, so later positions
                    // move back by one; for example, position 6 maps to row 5, which is rooms 10
                    // and 11.
                    if (index == 4) continue
                    if (index > 4) index - 1 else index
                } else {
                    // Without the banner row 0 holds rooms 0 and 1; with it, row 0 is the banner.
                    if (index == 0 && mIsShowExclusiveBanner) continue
                    // In exclusive mode without a banner, position and row are the same.
                    index
                }
            } else {
                index - 1
            }
            // Returns null for positions that are not laid out, and those are skipped.
            val itemView = mManager?.findViewByPosition(index)
            itemView?.run {
                val rect = Rect()
                getGlobalVisibleRect(rect)
                // A row counts as visible only if at least 8dp of its height is on screen.
                if (visibility == View.VISIBLE && isShown &&
                    (rect.bottom - rect.top) >= ScreenUtil.dpToPx(8f)
                ) {
                    // 获取一个holder对应的video房
                    val view1VideoRoomIndex = videoRoomItem * 2
                    // Rows past the end of the list or rooms with an empty room_id are skipped, so
                    // a half-filled last row reports only one room.
                    if (view1VideoRoomIndex < mVideoRoomList.size && !StringUtils.isEmptyString(mVideoRoomList[view1VideoRoomIndex].room_id)) {
                        block.invoke(view1VideoRoomIndex, mVideoRoomList[view1VideoRoomIndex])
                    }

                    val view2VideoRoomIndex = videoRoomItem * 2 + 1
                    if (view2VideoRoomIndex < mVideoRoomList.size && !StringUtils.isEmptyString(mVideoRoomList[view2VideoRoomIndex].room_id)) {
                        block.invoke(view2VideoRoomIndex, mVideoRoomList[view2VideoRoomIndex])
                    }
                }
            }
        }
    }

    /**
     * 获取首页banner，已有数据时不再请求
     */
    private fun getMomentBanner() {
        // The banner list lasts for the whole fragment, so after the first success, refreshes and
        // resumes make no new request.
        if (mBannerModelList.size > 0) return

        ApiManager.getInstance().getBanners().enqueue(object : Callback<List<BannerModel>> {
            override fun onFailure(call: Call<List<BannerModel>>, t: Throwable) {
                // Drops the result if the host activity is gone.
                if (!ActivityUtils.isActivityValid(mContext)) return
                logWarning(TAG, "getMomentBanner :: onFailure :: message = " + t.message)
            }

            override fun onResponse(call: Call<List<BannerModel>>, response: Response<List<BannerModel>>) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                if (response.isSuccessful) {
                    response.body()?.run {
                        // Replaces the whole list and gives the same list instance to the adapter.
                        mBannerModelList.clear()
                        mBannerModelList.addAll(this)
                        mLiveVideosAdapter?.banners = mBannerModelList
                    }
                } else {
                    logWarning(TAG, "getMomentBanner :: onResponse :: error body = " + ApiManager.getErrorMessage(mContext, response))
                }
            }
        })
    }

    private fun getPersonalizeRecommendationEnabled() = PersonalizeRecommendation.isPersonalizeRecommendationEnabled()

    /**
     * Builds the tab bar from the name list for the given type: 1 uses the default names, and any
     * other value uses the exclusive names.
     */
    private fun initTags(type: Int) {
        tabModels.clear()
        var position = 0
        val names = if (type == 1) CATEGORY_TAGS_NAME else CATEGORY_TAGS_NAME_EXCLUSIVE
        names.forEach {
            tabModels.add(SyriVelTags.Tag().apply {
                // Each tab id is its position as a string, and only position 0 starts selected;
                // TabClickListener uses the same position to look up the category.
                this.id = position.toString()
                this.tag = it
                this.selected = position == 0
            })
            position++
        }

        // Needs mContext to be non-null here.
        tabAdapter =
            SyriVelCategoryTabAdapter(mContext!!, tabModels)
        mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.adapter = tabAdapter
        // A new listener is attached each time the tabs are built, tied to this fragment and the
        // tab type.
        tabAdapter?.itemClickListener = TabClickListener(type, this)
    }

    private fun initView() {
        // Height for the empty-data view; 0 if there is no context.
        val emptyDataViewHeight: Int =
            mContext?.resources?.getDimensionPixelSize(cn.iyidui.R.dimen.mi_fate_info_height1) ?: 0

        // 空界面
        addEmptyDataView(mView?.findViewById<RelativeLayout>(R.id.rlNodataContainer), emptyDataViewHeight)
        // The adapter shares mVideoRoomList, so later changes to that list must be followed by a
        // notify call.
        mLiveVideosAdapter = VideoRoomListAdapter(mContext!!, mVideoRoomList, mIsTabVideoList)

        // After a full data change, waits 1300ms so the new rows can be laid out, then reports
        // what is visible.
        mLiveVideosAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                logWarning(TAG, "AdapterDataObserver:: onChanged:: ")
                mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.postDelayed({ setSensorsViewIds(true) }, 1300)
            }
        })

        // Must be set before the adapter binds rows; the "find more" source also hides the tab
        // bar.
        mLiveVideosAdapter?.sourceTab = enterRoomType

        if (SourceManager.SourceType.BLINDDTAE_FINDMORE.label == enterRoomType) {
            mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.visibility = View.GONE
        }

        // Registers the adapter as a lifecycle observer of this fragment.
        lifecycle.addObserver(mLiveVideosAdapter!!)

        // Uses 10px spacing if 4dp converts to 0.
        val itemDecoration = GridDividerItemDecoration(DisplayUtils.dp2px(4f).let { if (it == 0) 10 else it })
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.addItemDecoration(itemDecoration)
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.adapter = mLiveVideosAdapter

        // Turning off change animations stops the rows from crossfading when the paging code calls
        // notifyItemRangeChanged.
        mManager = LinearLayoutManager(mContext)
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.layoutManager = mManager
        (mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        // A pull-down refresh starts again from page 1; a pull-up load keeps mPage and marks
        // isLoadMore so autoplay waits.
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPage = 1
                apiGetVideoRooms(false)
            }

            override fun onLoadMore() {
                isLoadMore = true
                apiGetVideoRooms(false)
            }
        })

        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.setOnPreLoadScrollListener(object : PreLoadRecyclerView.OnPreLoadScrollListener {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                logWarning(TAG, "onScrollStateChanged:: ")
                // When scrolling stops, exposure is reported after 1000ms and autoplay runs after
                // 500ms; both are delayed until the list has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.postDelayed({ setSensorsViewIds(true) }, 1000)

                    handler?.postDelayed({
                        if (!isLoadMore) { // 非加载更多时播放视频
                            showLiveVideo()
                        }
                    }, 500)
                }

                InviteDialogGuard.findActivity<MainActivity>(MainActivity::class.java)?.showMiniEvvaNixMomentView(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A list that is never scrolled still gets its first exposure report after the
                // first scroll callback that has data.
                if (!mInitScrollState && mVideoRoomList.size > 0) {
                    logWarning(TAG, "onScrolled:: ")
                    mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.postDelayed({ setSensorsViewIds(true) }, 1000)
                    mInitScrollState = true
                }
            }
        })

        if (currentMember == null) currentMember = ExtCurrentMember.mine(context)
        if (v3Configuration == null) v3Configuration = PrefUtils.getV3Configuration(context)
        // Type 1 tabs for the default list, type 2 for exclusive; no tab bar is built when
        // mIsTabVideoList is false.
        if (!mIsUnvisibleVideo && mIsTabVideoList) {
            initTags(1)
        } else if (mIsUnvisibleVideo && mIsTabVideoList) {
            initTags(2)
        }

        setRecommendationHintViewStatus()
        // When the user turns on recommendation from the tip, the stored last value is updated so
        // onResume does not refresh a second time.
        mView?.findViewById<RecommendationTopTipView>(R.id.recommendation_tip_view)?.setOnClickChangeListener(object : RecommendationTopTipView.OnClickChangeListener {
            override fun onSuccess() {
                PersonalizeRecommendation.setRecommendationStatus(true)
                mPersonalizeRecommendationEnabledLastValue = true
                refreshData()
                setRecommendationHintViewStatus()
            }
        })
    }

    /**
     * item is the adapter position of the row and index is the room index in mVideoRoomList; even
     * indexes use the left cell (video1) and odd ones the right cell (video2).
     */
    private fun realPlayLiveVideo(item: Int, index: Int) {
        logWarning(TAG, "showLiveVideo realPlayLiveVideo:: item = $item ")
        // Plays only when the room has a room_id, access_token and channel_id; otherwise any
        // stream that is playing is hidden.
        if (index < mVideoRoomList.size && !StringUtils.isEmptyString(mVideoRoomList[index].room_id)
            && !StringUtils.isEmptyString(mVideoRoomList[index].access_token)
            && !StringUtils.isEmptyString(mVideoRoomList[index].channel_id)
        ) {
            val itemView: View? = if ((index % 2) == 0) {
                mManager?.findViewByPosition(item)?.findViewById<View>(R.id.video1)
            } else if ((index % 2) == 1) {
                mManager?.findViewByPosition(item)?.findViewById<View>(R.id.video2)
            } else {
                null
            }

            logWarning(TAG, "showLiveVideo playLiveVideo:: item = $item   index = $index  itemView = $itemView ")

            // Stops the stream that is playing before attaching a new one.
            RtcChannelManager.hideLiveVideo()
            // lastLiveVideoItem is updated only when the cell has a video container.
            itemView?.findViewById<LinearLayout>(R.id.layout_video)?.run {
                // 信息流播放
                lastLiveVideoItem = item
                val videoRoom = mVideoRoomList[index]
                RtcChannelManager.showVideo(videoRoom, videoRoom.recom_beautiful, this) {
                    // Only the ready state marks the room as current and sends the live exposure
                    // event.
                    if (RtcChannelManager.STATE_VIDEO_READY == it) {
                        mLiveVideosAdapter?.currentRoomId = videoRoom.room_id
                        // 上报sensors
                        mLiveVideosAdapter?.reportSensorsEvent(videoRoom, "曝光", "直播态")
                    }
                }
            }
        } else {
            RtcChannelManager.hideLiveVideo()
        }
    }

    private fun setRecommendationHintViewStatus() {
        logVerbose(TAG, "setRecommendationHintViewStatus :: ${getPersonalizeRecommendationEnabled()}")
        // The tip shows only when personalized recommendation is off and the base class page type
        // is 0.
        mView?.findViewById<RecommendationTopTipView>(R.id.recommendation_tip_view)?.visibility = if (!getPersonalizeRecommendationEnabled() && mPageType == 0) View.VISIBLE else View.GONE
    }

    private fun setRefreshed() {
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopLoadMore()
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefresh()
        mView?.findViewById<Loading>(R.id.loading)?.hide()
    }

    /**
     * Chooses the first visible room that can stream, working row by row and left cell before
     * right, and starts it.
     */
    private fun showLiveVideo() {
        val firstVisibleItem = mManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItem = mManager?.findLastVisibleItemPosition() ?: 0
        logWarning(TAG, "showLiveVideo::  firstVisibleItem = $firstVisibleItem lastVisibleItem = $lastVisibleItem")
        // The layout manager reports -1 when no item is laid out.
        if (firstVisibleItem < 0 || lastVisibleItem < 0) return

        // If the row that is playing is still on screen, the stream is kept.
        if (lastLiveVideoItem in firstVisibleItem..lastVisibleItem) return

        var realIndex = -1 // 关键item
        var realVideoRoomItem = -1 // 关键item对应的video room item（屏蔽bannerItem）
        for (i in firstVisibleItem..lastVisibleItem) {
            // Position 4 is skipped and later positions shift in the default list. In exclusive
            // mode, position 0 is always skipped, and positions move back by one only when the
            // banner is shown.
            val videoRoomItem: Int = if (!mIsUnvisibleVideo) {
                if (i == 4) continue
                if (i > 4) i - 1 else i
            } else {
                if (i == 0) continue // item为0时是header
                if (!mIsShowExclusiveBanner) i else i - 1
            }

            logWarning(TAG, "showLiveVideo::  i = $i   videoRoomItem = $videoRoomItem ")
            val videoRoomIndex1 = videoRoomItem * 2
            val videoRoomIndex2 = videoRoomItem * 2 + 1

            // 视频房开启视频播放
            for (j in videoRoomIndex1..videoRoomIndex2) {
                if (j < 0 || j >= mVideoRoomList.size) continue
                // A room can stream only if recom_beautiful is non-empty and not "0", and its
                // `which` equals RtcProvider.AGORA.value.
                if (!StringUtils.isEmptyString(mVideoRoomList[j].recom_beautiful)
                    && mVideoRoomList[j].recom_beautiful != "0" && RtcProvider.AGORA.value == mVideoRoomList[j].which
                ) {
                    realIndex = j
                    realVideoRoomItem = i
                    break
                }
            }

            // Stops at the first row that has an eligible room, so only one stream plays.
            if (realIndex >= 0) break // 播放第一个
        }

        logWarning(TAG, "showLiveVideo::  realIndex = $realIndex   realVideoRoomItem = $realVideoRoomItem ")

        if (realIndex >= 0) realPlayLiveVideo(realVideoRoomItem, realIndex)
    }

    override fun getDataWithRefresh() {
        getMomentBanner()
        mPage = 1
        apiGetVideoRooms(false)
    }

    /**
     * Resetting lastLiveVideoItem lets onResume start playback again rather than treating the old
     * row as still playing.
     */
    override fun onPause() {
        super.onPause()
        lastLiveVideoItem = -1
        RtcChannelManager.hideLiveVideo(true)
    }

    override fun onResume() {
        super.onResume()
        getMomentBanner()
        // If the recommendation setting changed while the fragment was away, the list is reloaded
        // from page 1.
        if (getPersonalizeRecommendationEnabled() != mPersonalizeRecommendationEnabledLastValue) {
            refreshData()
            setRecommendationHintViewStatus()
            mPersonalizeRecommendationEnabledLastValue = getPersonalizeRecommendationEnabled()
        }

        showLiveVideo()
    }

    /**
     * 请求视频房列表
     */
    fun apiGetVideoRooms(showLoadingBar: Boolean) {
        // Playback is reset even when the request is skipped below.
        lastLiveVideoItem = -1
        RtcChannelManager.hideLiveVideo() // 请求时，关闭视频播放
        // Returns while an earlier request is still pending.
        if (!mRequestEnd) return
        if (!ActivityUtils.isActivityValid(context)) return
        mRequestEnd = false

        if (showLoadingBar) {
            mView?.findViewById<Loading>(R.id.loading)?.show()
        }

        if (currentMember == null) currentMember = ExtCurrentMember.mine(context)
        if (v3Configuration == null) v3Configuration = PrefUtils.getV3Configuration(context)

        // Every branch evaluates to selectedTagCategory.
        val category = if (!mIsUnvisibleVideo) selectedTagCategory else if (mIsUnvisibleVideo) selectedTagCategory else CATEGORY_TAGS[0]
        val tags = ArrayList<String>()
        // Saves the page this call asks for, so the callbacks can detect a refresh or tab change
        // that happened while the request was running.
        val requestPage = mPage
        val call = ApiManager.getInstance().getVideoRoomHomeListPaged(mPage, category, tags)
        call.enqueue(object : Callback<List<VideoRoom>> {
            override fun onFailure(call: Call<List<VideoRoom>>, t: Throwable) {
                mRequestEnd = true
                isLoadMore = false
                // If mPage changed in the meantime (for example, a tab reset it to 1), this result
                // is dropped and a request for the current page is sent.
                if (requestPage != mPage) {
                    apiGetVideoRooms(false)
                    return
                }
                setRefreshed()
                if (!ActivityUtils.isActivityValid(mContext)) return
                val msg = ApiManager.buildErrorMessage(mContext, "请求失败；", t)
                ToastUtil.showText(msg)
                showEmptyDataView(mVideoRoomList.size == 0, msg)
            }

            override fun onResponse(call: Call<List<VideoRoom>>, response: Response<List<VideoRoom>>) {
                mRequestEnd = true
                if (requestPage != mPage) {
                    isLoadMore = false
                    apiGetVideoRooms(false)
                    return
                }
                setRefreshed()
                isLoadMore = false
                if (!ActivityUtils.isActivityValid(mContext)) return
                var desc: String? = null
                if (response.isSuccessful) {
                    // Page 1 replaces the list and clears the exposure record, so rooms in the new
                    // list are reported again.
                    if (mPage == 1) {
                        mVideoRoomList.clear()
                        mTempNoRepetitionList.clear()

                        // 切换 置空之前的track
                        lastExposeIds.clear()
                    }

                    // A null body ends handling here, after the refresh indicators have been
                    // stopped.
                    val responseList = ArrayList(response.body() ?: return)

                    // 防止出现重复的item
                    if (responseList.size > 0) {
                        // Uses the equals of VideoRoom to remove rooms repeated from the previous
                        // page only, not from the whole list.
                        responseList.removeAll(mTempNoRepetitionList)
                    }

                    mTempNoRepetitionList.clear()
                    mTempNoRepetitionList.addAll(responseList)
                    // Home banners show only in the default tabbed list on the "all" category.
                    mLiveVideosAdapter?.showBanners = !mIsUnvisibleVideo && mIsTabVideoList && category == CATEGORY_TAGS[0]
                    mLiveVideosAdapter?.setExclusiveConfig(mIsUnvisibleVideo, mExclusiveUrl, mIsShowExclusiveBanner)
                    mLiveVideosAdapter?.category = category
                    if (mPage != 1) {
                        if (!responseList.isEmpty()) {
                            mVideoRoomList.addAll(responseList)
                            // Appended pages refresh every row from 0, not only the new range.
                            mLiveVideosAdapter?.notifyItemRangeChanged(0, mVideoRoomList.size)
                        }
                    } else {
                        mVideoRoomList.addAll(responseList)
                        mLiveVideosAdapter?.notifyDataSetChanged()
                    }
                    // 刷新后播放视频
                    handler?.postDelayed({ showLiveVideo() }, 100)
                    // mPage is incremented only after a successful response, so a failed load-more
                    // asks for the same page again.
                    mPage++
                    logWarning(TAG, "apiGetVideoRooms:: page=$mPage, list_size=${mVideoRoomList.size}")
                } else {
                    ApiManager.handleResponseSimple(mContext, response)
                    desc = "请求失败"
                }
                showEmptyDataView(mVideoRoomList.size == 0, desc)
            }
        })
    }

    fun setIsTabVideoList(isTabVideoList: Boolean) {
        mIsTabVideoList = isTabVideoList
    }

    fun refreshData(){
        logVerbose(TAG, "refreshData()::")
        mPage = 1
        apiGetVideoRooms(false)
    }

    fun setSensorEnterRoomType(string: String) {
        enterRoomType = string
    }

    // ---------------------------------------sensor数据 上报-----------------------------------------------

    /**
     * 上报可视区域内视频房的曝光
     */
    fun setSensorsViewIds(active: Boolean) {
        // The adapter is told whether reporting is active even when it is off, and inactive calls
        // stop here.
        mLiveVideosAdapter?.active = active

        if (!active) return

        // 应该先判断对应order是否出现在过，出现过则跳过不在进行当前Fragment对应的的追踪操作
        val firstVisibleItem = mManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        // Uses completely visible positions, so partly shown rows are not reported.
        val lastVisibleItem = mManager?.findLastCompletelyVisibleItemPosition() ?: 0
        logWarning(TAG, "setSensorsViewIds:: firstVisibleItem=$firstVisibleItem, lastVisibleItem=$lastVisibleItem lastExposeIds=${JsonUtils.toJson(lastExposeIds)}")
        if (firstVisibleItem < 0 || lastVisibleItem < 0) return

        // 先过滤已经添加到id里的lastExposeIds(保证lastExposeIds 一定要在可视区域)
        filterLastExposeIds(firstVisibleItem, lastVisibleItem)

        // Reports each visible room not yet in lastExposeIds, and records it only if the adapter
        // says the event was sent, so a room that fails is tried again on the next pass.
        logWarning(TAG, "setSensorsViewIds:: lastExposeIds=${JsonUtils.toJson(lastExposeIds)}")

        // 过滤可视区域
        filterVisibleItem(firstVisibleItem, lastVisibleItem) { itemPosition, videoRoom ->
            if (!lastExposeIds.containsKey(videoRoom?.room_id)) {
                logWarning(TAG, "setSensorsViewIds:: track index=$itemPosition,  id=${videoRoom?.room_id} ")
                if (mLiveVideosAdapter?.reportSensorsEvent(videoRoom, "曝光", "") == true) lastExposeIds[videoRoom?.room_id
                    ?: ""] = itemPosition // 上报成功后才添加到已上报列表
            }
        }
    }

    /**
     * Switches to exclusive mode. The exclusive banner shows only when the configured
     * private_experience_hint_url is non-empty, and the category starts at "exclusive_all".
     */
    fun setVideoUnVisible(videoList: Boolean) {
        mIsUnvisibleVideo = videoList
        v3Configuration = PrefUtils.getV3Configuration(mContext)
        mExclusiveUrl = if (v3Configuration == null) "" else v3Configuration!!.private_experience_hint_url ?: ""
        mIsShowExclusiveBanner = mIsUnvisibleVideo && !StringUtils.isEmptyString(mExclusiveUrl)
        selectedTagCategory = CATEGORY_TAGS_EXCLUSIVE[0]
    }

    /**
     * Each tag list and its name list match by index; the getters return these same mutable lists.
     */
    companion object {
        private val CATEGORY_TAGS = arrayListOf("all", "nearby", "new", "appearance")
        private val CATEGORY_TAGS_NAME = arrayListOf("全部", "附近", "新人", "颜值")
        private val CATEGORY_TAGS_EXCLUSIVE = arrayListOf("exclusive_all", "exclusive", "voice")
        private val CATEGORY_TAGS_NAME_EXCLUSIVE = arrayListOf("全部", "视频", "语音")

        fun getCategoryTags() = CATEGORY_TAGS

        fun getCategoryTagsName() = CATEGORY_TAGS_NAME

        fun getCategoryTagsExclusive() = CATEGORY_TAGS_EXCLUSIVE

        fun getCategoryTagsNameExclusive() = CATEGORY_TAGS_NAME_EXCLUSIVE
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveDeepLinkEvent(deepLinkModel: DeepLinkActiveModel) {
    }
}
