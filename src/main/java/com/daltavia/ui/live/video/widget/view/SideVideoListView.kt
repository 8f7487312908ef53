/*
 * Shows a side panel of other live rooms next to the current live room, opens a tapped room, and
 * sends analytics for what is seen and clicked. The panel starts hidden. setView then decides from
 * the VideoRoom whether to show it. initView inflates the layout once and picks one of two data
 * paths. Rooms with audience audio-mic permission use a FindFriendPresenter, which returns
 * FindFriendRoomBean pages through loadVideoRooms. All other rooms fetch LiveStatus pages in
 * getRoomList for VideoListAdapter. Both paths share `page`, and mTempNoRepetitionList stops
 * dotViewIds from reporting the same card's exposure twice.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import com.daltavia.common.utils.DensityUtils
import app.talnotro.LiveRoomLauncher
import app.home.FindFriendPresenter
import app.home.FindFriendRoomsView
import app.image.GlideImageLoader
import app.live.VideoRoomRequestModule
import app.live.floating.ColorUtils
import app.live.floating.ScreenUtils
import app.live2.LiveRoomJoiner
import app.source.SourceManager
import app.statistics.SourceTracker
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logVerbose
import app.util5.logWarning
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.LiveCardModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.gift.widget.LiveRoomsFilterViews
import com.daltavia.ui.home.adapter.FindFriendCommonV2AdapterA
import com.daltavia.ui.home.bean.FindFriendRoomBean
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.video.bean.Markers
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.view.common.LiveVideoSvgView
import com.daltavia.view.common.RefreshLayout
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import java.util.ArrayList
import kotlinx.android.synthetic.main.daltavia_view_side_video_list.view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as both the panel view and the presenter's FindFriendRoomsView. Only the audio-mic path in
 * initView creates a presenter, so loadVideoRooms is only reached on that path.
 */
class SideVideoListView : LinearLayout, FindFriendRoomsView {
    private val TAG: String = SideVideoListView::class.java.simpleName
    /**
     * Backs the LiveStatus path only. It is created lazily in initRecyclerView and reads its rows
     * from `list`.
     */
    private var adapter: VideoListAdapter? = null
    private var configuration: ConfigurationModel? = null
    private var currentMember: CurrentMember? = null
    /**
     * Makes the first-data exposure report in onScrolled happen once. It is set to true there, and
     * nothing in this class sets it back to false.
     */
    private var mInitScrollState = false
    private var mListener: ClickCloseListener? = null
    /**
     * Both init paths assign this two-column grid manager. dotViewIds reads its visible positions.
     */
    private var mManager: GridLayoutManager? = null
    /**
     * Stays null until initView runs, and initView uses that null as its run-once guard. After
     * inflation it refers to this view itself, because inflate returns the root it attaches to.
     */
    private var view: View? = null
    /**
     * Set by setView. Its room_id is sent with getRecommendRooms and used to drop the current room
     * from both result lists.
     */
    private var videoRoom: VideoRoom? = null
    private var v3Configuration: V3Configuration? = null
    /**
     * The rows of VideoListAdapter. Pages are appended here, and the list is cleared only when a
     * page-1 response arrives.
     */
    private val list = ArrayList<LiveStatus>()
    /**
     * The next page to request, starting at 1. Refresh sets it back to 1. getRoomList advances it
     * after any non-null body; loadVideoRooms advances it only after a non-empty list.
     */
    private var page = 1
    /**
     * Stored by setOpenAction and cleared by startOpenAnimation. No other code in this class reads
     * it.
     */
    private var action = ""

    // 分页加载需求重复筛选
    private var mTempNoRepetitionList = ArrayList<LiveStatus>()

    /**
     * Created only on the audio-mic branch of initView. It stays null otherwise, so
     * getPartyRoomData does nothing then.
     */
    private var mPresenter: FindFriendPresenter? = null
    /**
     * Backs the presenter path. It is created once in initPartyRoomRecyclerView and filled by
     * loadVideoRooms.
     */
    private var syriVelAdapter: BaseRecyclerAdapter<FindFriendRoomBean>? = null
    /**
     * Public, but initView sets it to null and hides the filter view in the layout.
     */
    var filterView: LiveRoomsFilterViews? = null

    /**
     * Every constructor runs initPref, so the panel starts GONE until setView decides to show it.
     */
    constructor(context: Context) : super(context) {
        initPref()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPref()
    }

    /**
     * Asks the presenter for the current page under the "side" category. The result comes back
     * asynchronously in loadVideoRooms.
     */
    private fun getPartyRoomData() {
        mPresenter?.loadVideoRooms(page, "side")
    }

    /**
     * Called when the blank area to the left of the list is tapped, so the host decides how to
     * close the panel.
     */
    interface ClickCloseListener {
        fun onClickClose()
    }

    /**
     * Handles the getRoom response sent from startRoom. On success it stops the current live room
     * and exits it, finishes the hosting activity, and then opens the fetched Room as an audio
     * room. This only happens when the captured context is a BaseLiveRoomActivity.
     */
    inner class RoomEnterCallback(private val context: Context) : Callback<Room> {
        override fun onResponse(call: Call<Room>, response: Response<Room>) {
            // Drops the response if the activity is gone, so no toast or navigation runs against a
            // dead context.
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }
            if (response.isSuccessful) {
                val room = response.body()
                // A successful response with no body counts as a room that is not open: a toast is
                // shown and nothing else happens.
                if (room == null) {
                    ToastUtils.showText("操作失败，直播间未开启")
                    return
                }
                // The current room is torn down before the new one opens: stopLive, then
                // exitVideoRoom for the id held by app.live.gift.LiveRoomHelper, then finish. Any
                // other kind of context gets the toast and returns before enterAudioRoom.
                if (context is BaseLiveRoomActivity) {
                    context.stopLive()
                    VideoRoomRequestModule(context).exitVideoRoom(
                        app.live.gift.LiveRoomHelper.getVideoRoom()?.room_id,
                        false, null
                    )
                    context.finish()
                } else {
                    ToastUtils.showText("操作失败，直播间未开启")
                    return
                }

                //跳转语音房
                LiveRoomHelper.enterAudioRoom(context, room, null)
            } else {
                // Responses that are not 2xx go to ApiManager's generic handler and produce no
                // navigation.
                ApiManager.handleResponseSimple(context, response)
            }
        }

        /**
         * Network failures show an error only while the activity is still alive.
         */
        override fun onFailure(call: Call<Room>, t: Throwable) {
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }
            ApiManager.showNetworkError(context, "请求失败", t)
        }
    }

    /**
     * Loads one page of LiveStatus rows for the current room. Trace: page 1 returns [A, B,
     * current]. The list is cleared, the current room is skipped, list becomes [A, B] and page
     * becomes 2. Page 2 returns [B, C]. removeAll drops B because it equals the B already in the
     * list, so list becomes [A, B, C] and page becomes 3.
     */
    private fun getRoomList() {
        logVerbose(TAG, "getRoomList()")
        ApiManager.getInstance().getRecommendRooms(videoRoom?.room_id, page)
            .enqueue(object : Callback<List<LiveStatus>> {
                override fun onResponse(
                    call: Call<List<LiveStatus>>,
                    response: Response<List<LiveStatus>>
                ) {
                    // Ignores the result once the activity is no longer alive, so the refresh
                    // layout is not touched afterwards.
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }
                    // The loading state ends before the response is checked, so success and error
                    // both stop the spinners. view!! assumes initView has already inflated the
                    // layout.
                    view!!.refreshLayout.stopRefreshAndLoadMore()
                    if (response.isSuccessful) {
                        if (page == 1) {
                            // A page-1 response replaces the data. The exposure set is cleared
                            // too, so cards shown again after a refresh are reported as new
                            // exposures.
                            list.clear()
                            mTempNoRepetitionList.clear()
                        }
                        val liveStatusList = response.body()
                        if (liveStatusList != null) {
                            val templist = ArrayList<LiveStatus>(liveStatusList)
                            if (!templist.isEmpty()) {
                                // Removes rows already in the list, using LiveStatus equality, so
                                // overlapping pages do not add duplicate rows.
                                templist.removeAll(list)
                            }
                            for (i in 0 until templist.size) {
                                // Leaves out the room the user is already in: a video-room scene
                                // whose scene_id equals the current room_id.
                                if (LiveStatus.SceneType.VIDEO_ROOM == templist[i].scene_type && videoRoom?.room_id == templist[i].scene_id) {
                                    continue
                                }
                                list.add(templist[i])
                            }
                            // The page advances whenever the body is non-null, even if every row
                            // was filtered out or the body was empty.
                            page++
                        }
                        // Redraws the whole list, because rows are only appended or, on page 1,
                        // replaced.
                        adapter?.notifyDataSetChanged()
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<List<LiveStatus>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }
                    view!!.refreshLayout.stopRefreshAndLoadMore()
                    ApiManager.showNetworkError(context, "请求失败:", t)
                }
            })
    }

    /**
     * Read each time it is accessed, so click handlers pass the source that is current when the
     * user taps.
     */
    private val turnFrom: String
        get() = BaseLiveRoomActivity.getFromSource()

    /**
     * Sets up the presenter path: a two-column grid with 4dp dividers and item animations turned
     * off. The adapter is created only once, and it routes taps by room kind.
     */
    private fun initPartyRoomRecyclerView() {
        val context: Context = context
        mManager = GridLayoutManager(context, 2)
        view?.recyclerView?.layoutManager = mManager
        view?.recyclerView?.addItemDecoration(GridDividerItemDecoration(DensityUtils.dpToPx(4)))
        view?.recyclerView?.itemAnimator = null
        if (syriVelAdapter == null) {
            syriVelAdapter = FindFriendCommonV2AdapterA(getContext(), ArrayList())
        }
        view?.recyclerView?.adapter = syriVelAdapter
        // Refresh resets page to 1, so loadVideoRooms replaces the adapter data. Load-more keeps
        // the page, so the next page is appended.
        view?.refreshLayout?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                // Clears the exposure set on load-more, so dotViewIds can report cards already
                // seen once more after the next scroll.
                mTempNoRepetitionList.clear()
                getPartyRoomData()
            }

            override fun onRefresh() {
                page = 1
                getPartyRoomData()
            }
        })
        // Routes a tap by the bean's flags, checked in order: audio type, then isPkVideo,
        // isMakeFriendMany and isVideoRoom. The first flag that is true wins. A bean with none of
        // these flags set does nothing, and a null bean is ignored.
        syriVelAdapter?.setOnItemClickListener(
            object : BaseRecyclerAdapter.OnItemClickListener<FindFriendRoomBean> {
                override fun onItemClick(position: Int, bean: FindFriendRoomBean?) {
                    if (bean == null) return
                    when {
                        bean.isAudioType -> {
                            // Audio PK rooms open through LiveRoomLauncher. Other audio rooms use
                            // startSyriVelSimple, whose third argument is true when the bean's
                            // member is the current user.
                            if (bean.isPk) {
                                // 语音PK
                                LiveRoomLauncher.enterRoom(
                                    context = context,
                                    roomId = bean.room_id,
                                    objType = bean.room_type,
                                    ext = VideoRoomExt().setRecomId(bean.recom_id).from(turnFrom)
                                )
                            } else {
                                // 进入小队
                                LiveRoomHelper.startSyriVelSimple(
                                    context,
                                    bean.room_id,
                                    bean.member?.member_id == ExtCurrentMember.mine(context).member_id,
                                    null,
                                    null,
                                    bean.recom_id
                                )
                            }
                        }
                        bean.isPkVideo -> {
                            //进入视频房PK
                            LiveRoomLauncher.enterRoom(
                                context = context,
                                roomId = bean.room_id,
                                objType = bean.room_type,
                                ext = VideoRoomExt().setRecomId(bean.recom_id).from(turnFrom)
                            )
                        }
                        // Builds a minimal Room holding only the id, seven_angel_record_id and
                        // recom_id, which is all joinRoom receives here.
                        bean.isMakeFriendMany -> {
                            //多人相亲
                            val room = Room().apply {
                                room_id = bean.room_id
                                seven_angel_record_id = bean.seven_angel_record_id
                                recom_id = bean.recom_id
                            }
                            LiveRoomJoiner.joinRoom(
                                context = context,
                                room = room,
                                ext = VideoRoomExt.build().from(turnFrom)
                            )
                        }
                        // Plain video rooms open by id with fromSource 3, plus the recom id and
                        // the current turnFrom source.
                        bean.isVideoRoom -> {
                            LiveRoomHelper.enterVideoRoomById(
                                context = context, roomId = bean.room_id,
                                ext = VideoRoomExt.build().setFromType("找对象页面")
                                    .setFromSource(3)
                                    .setRecomId(bean.recom_id).from(turnFrom)
                            )
                        }
                    }
                }
            })

    }

    /**
     * Reads the current member and both configuration models once, at construction. Later changes
     * are not seen until a new view is built. The panel starts GONE.
     */
    private fun initPref() {
        currentMember = ExtCurrentMember.mine(context)
        configuration = PrefUtils.getConfigurationModel(context)
        v3Configuration = PrefUtils.getV3Configuration(context)
        visibility = GONE
    }

    /**
     * Sets up the LiveStatus path: a two-column grid backed by `list`, a scroll listener that
     * drives exposure reports, and refresh/load-more callbacks that call getRoomList.
     */
    private fun initRecyclerView() {
        mManager = GridLayoutManager(context, 2)
        view!!.recyclerView.layoutManager = mManager
        if (adapter == null) {
            adapter = VideoListAdapter()
        }
        view!!.recyclerView.adapter = adapter
        view!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Exposure is reported only once scrolling settles and the panel is on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibility == View.VISIBLE) {
                    dotViewIds()
                }
            }

            // RecyclerView also calls onScrolled after a layout pass with dx and dy of 0. This
            // branch therefore reports the first visible cards once data is present and the panel
            // is shown, even before the user scrolls.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!mInitScrollState) {
                    if (list.size > 0 && visibility == View.VISIBLE) {
                        dotViewIds()
                        mInitScrollState = true
                    }
                }
            }
        })
        // Refresh resets page to 1, so getRoomList clears and replaces the data. Load-more fetches
        // the next page but first clears the exposure set.
        view!!.refreshLayout.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getRoomList()
            }

            override fun onLoadMore() {
                mTempNoRepetitionList.clear()
                getRoomList()
            }
        })
    }

    /**
     * Its whole body runs only while view is null. setView and startOpenAnimation can both call
     * it, yet the layout is inflated and the first page fetched only once. The branch taken
     * depends on videoRoom at that moment.
     */
    private fun initView() {
        logWarning(TAG, "initView :: view = $view")
        if (view == null) {
            // Inflating with this view as the root attaches the layout to it. The synthetic
            // accessors used below then find children through `view`.
            view = inflate(context, R.layout.daltavia_view_side_video_list, this)
            val layoutParams = layoutParams
            // Stretches the panel to the screen width from ScreenUtils, but only when layout
            // params were already assigned by a parent.
            if (layoutParams != null) {
                layoutParams.width = ScreenUtils.getScreenParams(context).first
            }
            view?.sideTitle?.let {
                it.text = "正在相亲"
            }
            // NoDoubleClickListener ignores rapid repeat taps, so close is requested once per tap.
            view?.live_side_left_blank?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mListener?.onClickClose()
                }
            })
            val statusBarHeight = PrefUtils.getStatusBarHeight(context)
            logWarning(TAG, "initView :: statusBarHeight = $statusBarHeight")
            // The filter view is hidden and its reference cleared, and the normal top layout is
            // shown instead.
            filterView = null
            view?.filterview?.let {
                it.visibility = GONE
            }
            view?.listTopLayout?.let {
                it.visibility = VISIBLE
            }
            logVerbose(TAG, "initView :: show normal listTopLayout")
            // Pushes the title bar down by the stored status bar height. A height of 0, or exactly
            // 18, leaves the layout as it is.
            if (statusBarHeight > 0 && statusBarHeight != 18) {
                val param =
                    view!!.live_side_title_layout.layoutParams as RelativeLayout.LayoutParams
                param.setMargins(0, statusBarHeight, 0, 0)
                view!!.live_side_title_layout.layoutParams = param
            }
            // The first fetch always starts from page 1.
            page = 1
            // Rooms where the audience has audio-mic permission get the presenter path and one
            // title. Every other room, including a null videoRoom, gets the recommend-rooms path
            // and the other title.
            if (videoRoom != null && videoRoom!!.hasAudienceAudioMicPermission()) {
                view?.sideTitle?.let { it.text = "更多房间" }
                mPresenter = FindFriendPresenter(this)
                // Passes the presenter the small_team switch and the seven_friend_on switch. Each
                // defaults to false when its config is missing.
                mPresenter?.onRefreshChanged(
                    PrefUtils.getModuleConfiguration(context)?.home?.data?.small_team ?: false
                )
                mPresenter?.onVisibleChanged(
                    GlobalConfigHolder.v3ModuleConfig?.seven_friend_on ?: false
                )
                initPartyRoomRecyclerView()
                getPartyRoomData()
            } else {
                view?.sideTitle?.let { it.text = "正在相亲" }
                initRecyclerView()
                getRoomList()
            }
        }
    }

    /**
     * Returns false and changes nothing when markers is null or has no name or icon URL.
     * setVideoListItem2 relies on that to fall back to the member label. Otherwise it fills in the
     * badge text, icon and colors, and returns true.
     */
    private fun setMarkers(holder: SideVideoViewHolder?, markers: Markers?): Boolean {
        logWarning(TAG, "setMarkers :: marker = $markers")
        if (markers == null
            || StringUtils.isEmptyString(markers.name)
            || StringUtils.isEmptyString(markers.icon_url)
        ) {
            return false
        }
        holder?.layoutDistance?.visibility = VISIBLE
        holder?.textDistance?.text = markers.name
        ImageLoader.getInstance()
            .loadUrl(context, holder?.labelOrDistanceIcon, markers.icon_url)
        val colorUtils: ColorUtils = ColorUtils
        // Color.parseColor throws on strings it cannot parse. Each color is therefore checked with
        // ColorUtils first, falling back to white text or a translucent black background.
        if (colorUtils.isValidColor(markers.font_color)) {
            holder?.textDistance?.setTextColor(Color.parseColor(markers.font_color))
        } else {
            holder?.textDistance?.setTextColor(Color.WHITE)
        }
        if (colorUtils.isValidColor(markers.bg_color)) {
            holder?.layoutDistance?.setNormalBackgroundColor(Color.parseColor(markers.bg_color))
        } else {
            holder?.layoutDistance?.setNormalBackgroundColor(Color.parseColor("#4d000000"))
        }
        return true
    }

    /**
     * Binds one LiveStatus row for VideoListAdapter, preferring show_member over member. If both
     * are null it returns before touching the holder, so the recycled view keeps whatever it
     * showed before.
     */
    private fun setVideoListItem(holder: SideVideoViewHolder, position: Int) {
        val liveStatus = list[position]
        val member = liveStatus.show_member ?: liveStatus.member ?: return
        val builder: StringBuilder
        if (holder.avatarImg != null) {
            val v =
                ImageUrlUtils.getImageUrlWithSize(
                    member.avatar_url,
                    holder.avatarImg!!.layoutParams.width,
                    holder.avatarImg!!.layoutParams.height
                )
            GlideImageLoader.loadUrlIntoView(holder.avatarImg, v)
        }
        holder.nicknameText?.text = member.nickname
        var textAge = ""
        // The age text appears only for a positive age, for example 25 becomes "25岁". An age of 0
        // or less leaves it empty.
        if (member.age > 0) {
            builder = StringBuilder()
            textAge = builder.append(member.age).append("岁").toString()
        }
        val locationWithProvince = member.locationWithProvince
        var point = ""
        // The separator appears only when both parts are non-empty: age 25 with a location gives
        // "25岁 | <location>", while age 0 gives just the location.
        if (textAge != "" && locationWithProvince != "") point = " | "
        holder.baseInfoText?.text = """$textAge$point$locationWithProvince"""
        // Resets the type tag and wait-mic icon on every bind, because holders are recycled. The
        // scene-type branches below turn them back on where they apply.
        holder.liveTypeText?.setBackgroundResource(0)
        holder.liveTypeText?.visibility = GONE
        holder.liveTypeText?.text = "三方公开"
        holder.waitMicImage?.visibility = GONE
        when (liveStatus.scene_type) {
            LiveStatus.SceneType.VIDEO_ROOM -> {
                // The voice-exclusive text is checked before the private/exclusive texts. A
                // description that contains both gets the voice tag.
                if (liveStatus.containsSimpleDesc("语音专属相亲")) {
                    holder.liveTypeText?.text = "语音"
                    holder.liveTypeText?.visibility = VISIBLE
                    holder.liveTypeText?.setBackgroundResource(R.drawable.shape_live_love_card_view6)
                } else if (liveStatus.containsSimpleDesc("私密相亲") || liveStatus.containsSimpleDesc("专属")) {
                    holder.liveTypeText?.text = "专属"
                    holder.liveTypeText?.visibility = VISIBLE
                    holder.liveTypeText?.setBackgroundResource(R.drawable.shape_live_love_card_view6)
                }
                // The wait-mic icon shows only for video-room scenes flagged waiting_for.
                if (liveStatus.waiting_for) {
                    holder.waitMicImage?.setImageResource(R.drawable.video_side_wait_mic)
                    holder.waitMicImage?.visibility = VISIBLE
                }
            }
            // Audio-room scenes always show a tag. VIDEO mode replaces the default text, while
            // SEVEN_BLIND_DATE and other modes keep it.
            LiveStatus.SceneType.ROOM -> {
                holder.liveTypeText?.text = "七人交友"
                if (Room.Mode.SEVEN_BLIND_DATE.value == liveStatus.room_mode) {

                } else if (Room.Mode.VIDEO.value == liveStatus.room_mode) {
                    holder.liveTypeText?.text = "七人天使"
                }
                holder.liveTypeText?.visibility = VISIBLE
                holder.liveTypeText?.setBackgroundResource(R.drawable.shape_live_love_audio_card_view)
            }
            else -> {
            }
        }
        // The friend badge needs an exact match of relation_desc. Any other value, including null,
        // hides it.
        if ("你的好友" == member.relation_desc) {
            holder.friendText?.visibility = VISIBLE
        } else {
            holder.friendText?.visibility = GONE
        }
        // A new listener is set on every bind. It captures this row's liveStatus and member, so
        // the tap acts on the row the holder shows now.
        holder.itemContentLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logWarning(
                    TAG, "setVideoListItem -> on click item :: context is LiveVideoActivity2? = " +
                            ", liveStatus = $liveStatus"
                )
                val mContext: Context = context
                // Records the scene id against the side-list entry in prefs and sets the global
                // entry and source, before any room is opened.
                PrefUtils.saveEntryMapItem(
                    mContext,
                    "pref_key_save_apply_mic_scene",
                    liveStatus.scene_id,
                    SourceTracker.ClickEntry.SLIDE_LIST_VIEW
                )
                SourceTracker.instance.setEntry(SourceTracker.ClickEntry.SLIDE_LIST_VIEW)
                SourceManager.setSource(SourceManager.SourceType.SIDE_LIST.label)
                // Only a BaseLiveRoomActivity context opens a room. For any other context, the tap
                // only reaches the auto-track call at the end.
                when (mContext) {
                    is BaseLiveRoomActivity -> {
                        when (liveStatus.scene_type) {
                            LiveStatus.SceneType.VIDEO_ROOM -> {
                                val params = DatingSquareParams()
                                RoomTypeTracker
                                    .setRoomType(RoomTypeTracker.RoomType.EVVANIX_SQUARE)
                                // Opens the video room with fromSource 7, the system_invite string
                                // as its from-type, and the row's recom id.
                                LiveRoomHelper.enterLiveStatusWithExt(
                                    context = mContext,
                                    status = liveStatus,
                                    ext = VideoRoomExt.build()
                                        .setFromType(resources.getString(R.string.system_invite))
                                        .setFromSource(7)
                                        .setRecomId(liveStatus.recom_id)
                                )
                                // Uses the same order as the row tag and getdotPage:
                                // voice-exclusive first, then private/exclusive, otherwise public.
                                params.elementContent =
                                    when {
                                        liveStatus.containsSimpleDesc("语音专属相亲") -> {
                                            "语音专属直播间_相亲广场"
                                        }
                                        liveStatus.containsSimpleDesc("私密相亲") || liveStatus.containsSimpleDesc(
                                            "专属"
                                        ) -> {
                                            "三方专属直播间_相亲广场"
                                        }
                                        else -> {
                                            "三方公开直播间_相亲广场"
                                        }
                                    }
                                params.memberAttachmentId = liveStatus.scene_id
                                params.bindContext(context)
                                params.mutualObjectType = "Live_Room"
                                params.mutualObjectId = member.id
                                // This binder shows no marker or label badge, so its click event
                                // always says there is no label.
                                params.withLabel = false
                                params.lableType = ""
                                sensorsDatingSquare(params)

                                // The click card event carries the same fields as the exposure
                                // event in dotViewIds, with operation type "点击" in place of "曝光".
                                val liveCardModel = LiveCardModel()
                                liveCardModel.card_user_live_id = liveStatus.scene_id
                                liveCardModel.common_refer_event =
                                    SensorsTracker.currentReferEvent
                                liveCardModel.common_refer_page =
                                    SensorsTracker.currentReferPage
                                liveCardModel.live_card_city = member.locationWithProvince
                                liveCardModel.live_card_cupid_id = member.id
                                liveCardModel.live_card_exp_id = member.exp_id
                                liveCardModel.live_card_live_type = getdotPage(liveStatus)
                                liveCardModel.live_card_noncestr = member.request_id
                                liveCardModel.live_card_operation_type = "点击"
                                liveCardModel.live_card_recomid = liveStatus.recom_id
                                liveCardModel.live_card_user_age = member.age
                                liveCardModel.live_card_user_id = member.id
                                liveCardModel.title = videoRoom?.getPageTitle()
                                sensorsEventReport(liveCardModel)
                            }
                            // Audio-room scenes are opened by id through startRoom, which tears
                            // down the current room in RoomEnterCallback.
                            LiveStatus.SceneType.ROOM -> {
                                startRoom(context, liveStatus.scene_id)
                            }
                            else -> {
                            }
                        }
                    }
                }
                // Reports the tap to the analytics SDK after the handling above, whatever the
                // context type.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * Binds a row in a second style. It truncates the nickname, puts location first, plays a
     * status SVGA per room kind, and shows a marker or label badge. It also hints when the
     * opposite-sex seat is free. The badge state it picks here is also sent with the click
     * analytics.
     */
    private fun setVideoListItem2(holder: SideVideoViewHolder, position: Int) {
        val liveStatus = list[position]
        val member = liveStatus.show_member ?: liveStatus.member ?: return
        val itemMember = member
        if (holder.avatarImg != null) {
            val v =
                ImageUrlUtils.getImageUrlWithSize(
                    itemMember.avatar_url,
                    holder.avatarImg!!.layoutParams.width,
                    holder.avatarImg!!.layoutParams.height
                )
            GlideImageLoader.loadUrlIntoView(holder.avatarImg, v)
        }
        // Nicknames longer than 6 characters are cut: "abcdefgh" becomes "abcdef...". An empty
        // nickname shows as "".
        val nickname = if (!StringUtils.isEmptyString(member.nickname)) {
            if (member.nickname!!.length > 6) {
                member.nickname!!.substring(0, 6) + "..."
            } else {
                member.nickname
            }
        } else {
            ""
        }
        holder.nicknameText?.text = nickname
        var textAge = ""
        if (member.age > 0) {
            val builder = StringBuilder()
            textAge = builder.append(member.age).append("岁").toString()
        }
        // Gives "<location> 25岁" with a single space between them, and leaves out the space when
        // either part is empty.
        val span = if (textAge != "" && member.locationWithProvince != "") " " else ""
        holder.baseInfoText?.text = """${member.locationWithProvince}$span$textAge"""
        // Only the type tag is hidden before the scene branches below. The SVGA view is not reset
        // here.
        holder.liveTypeText?.visibility = GONE
        when (liveStatus.scene_type) {
            LiveStatus.SceneType.ROOM -> {
                holder.liveTypeText?.text = "七人交友"
                if (Room.Mode.SEVEN_BLIND_DATE.value == liveStatus.room_mode) {
                } else if (Room.Mode.VIDEO.value == liveStatus.room_mode) {
                    holder.liveTypeText?.text = "七人天使"
                }
                holder.liveTypeText?.visibility = VISIBLE
                // Each room kind gets its own SVGA asset: blue for audio rooms, green for
                // voice-exclusive, purple for private/exclusive.
                holder.svgaImageView?.setSvg("live_status_blue.svga")
            }
            LiveStatus.SceneType.VIDEO_ROOM -> {
                if (liveStatus.containsSimpleDesc("语音专属相亲")) {
                    holder.liveTypeText?.text = "语音相亲"
                    holder.liveTypeText?.visibility = VISIBLE
                    holder.svgaImageView?.setSvg("live_status_green.svga")
                } else if (liveStatus.containsSimpleDesc("私密相亲") || liveStatus.containsSimpleDesc("专属")) {
                    holder.liveTypeText?.text = "专属相亲"
                    holder.liveTypeText?.visibility = VISIBLE
                    holder.svgaImageView?.setSvg("live_status_purple.svga")
                }
            }
            else -> {
            }
        }
        var isWithLabel = false
        var lableType = ""
        // Server markers take priority. The label is used only when setMarkers returns false and
        // the label is non-empty. "萌新" gets its own icon and type, and any other label gets the
        // distance icon and "距离". With neither, the badge is hidden.
        if (!setMarkers(holder, member.markers) && !StringUtils.isEmptyString(member.label)) {
            holder.layoutDistance?.visibility = VISIBLE
            holder.textDistance?.text = member.label
            if ("萌新" == member.label) {
                holder.labelOrDistanceIcon?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_daltavia_new_one
                    )
                )
                lableType = "萌新"
            } else {
                holder.labelOrDistanceIcon?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.icon_evvanix_tab_distance
                    )
                )
                lableType = "距离"
            }
            isWithLabel = true
        } else {
            holder.layoutDistance?.visibility = GONE
        }
        // The hint is hidden first and then shown when the current member's sex is 1 and
        // invite_female is null, or sex is 0 and invite_male is null. Any other value, or no
        // current member, keeps it hidden.
        holder.watingGuestText?.visibility = GONE
        if (currentMember != null && currentMember!!.sex == 1 && liveStatus.invite_female == null) {
            holder.watingGuestText?.visibility = VISIBLE
        } else if (currentMember != null && currentMember!!.sex == 0 && liveStatus.invite_male == null) {
            holder.watingGuestText?.visibility = VISIBLE
        }
        holder.itemContentLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logWarning(
                    TAG, "setVideoListItem -> on click item :: " +
                            "context is LiveVideoActivity2? = " +
                            " " +
                            "liveStatus = $liveStatus"
                )
                val mContext: Context = context
                PrefUtils.saveEntryMapItem(
                    mContext,
                    "pref_key_save_apply_mic_scene",
                    liveStatus.scene_id,
                    SourceTracker.ClickEntry.SLIDE_LIST_VIEW
                )
                SourceTracker.instance.setEntry(SourceTracker.ClickEntry.SLIDE_LIST_VIEW)
                SourceManager.setSource(SourceManager.SourceType.SIDE_LIST.label)
                when (mContext) {
                    is BaseLiveRoomActivity -> {
                        when (liveStatus.scene_type) {
                            LiveStatus.SceneType.VIDEO_ROOM -> {
                                val params = DatingSquareParams()
                                RoomTypeTracker
                                    .setRoomType(RoomTypeTracker.RoomType.EVVANIX_SQUARE)
                                LiveRoomHelper.enterLiveStatusWithExt(
                                    context = mContext,
                                    status = liveStatus,
                                    ext = VideoRoomExt.build()
                                        .setFromType(resources.getString(R.string.system_invite))
                                        .setFromSource(7)
                                        .setRecomId(liveStatus.recom_id)
                                )
                                params.elementContent =
                                    when {
                                        liveStatus.containsSimpleDesc("语音专属相亲") -> {
                                            "语音专属直播间_相亲广场"
                                        }
                                        liveStatus.containsSimpleDesc("私密相亲") || liveStatus.containsSimpleDesc(
                                            "专属"
                                        ) -> {
                                            "三方专属直播间_相亲广场"
                                        }
                                        else -> {
                                            "三方公开直播间_相亲广场"
                                        }
                                    }
                                params.memberAttachmentId = liveStatus.scene_id
                                params.bindContext(context)
                                params.mutualObjectType = "Live_Room"
                                params.mutualObjectId = itemMember.id
                                // The label flag and type were captured when the row was bound, so
                                // the event matches the badge the user saw.
                                params.withLabel = isWithLabel
                                params.lableType = lableType
                                sensorsDatingSquare(params)

                                val liveCardModel = LiveCardModel()
                                liveCardModel.card_user_live_id = liveStatus.scene_id
                                liveCardModel.common_refer_event =
                                    SensorsTracker.currentReferEvent
                                liveCardModel.common_refer_page =
                                    SensorsTracker.currentReferPage
                                liveCardModel.live_card_city = itemMember.locationWithProvince
                                liveCardModel.live_card_cupid_id = itemMember.id
                                liveCardModel.live_card_exp_id = itemMember.exp_id
                                liveCardModel.live_card_live_type = getdotPage(liveStatus)
                                liveCardModel.live_card_noncestr = itemMember.request_id
                                liveCardModel.live_card_operation_type = "点击"
                                liveCardModel.live_card_recomid = liveStatus.recom_id
                                liveCardModel.live_card_user_age = itemMember.age
                                liveCardModel.live_card_user_id = itemMember.id
                                liveCardModel.title = videoRoom?.getPageTitle()
                                sensorsEventReport(liveCardModel)
                            }
                            LiveStatus.SceneType.ROOM -> {
                                startRoom(context, liveStatus.scene_id)
                            }
                            else -> {
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * Reports an exposure for each visible position from first to last that is not yet in
     * mTempNoRepetitionList, then records it there. Example: first=2, last=5 with 4 items reports
     * indices 2 and 3, then stops at the list end. A -1 position skips everything, and an item
     * with no member ends the whole pass early.
     */
    fun dotViewIds() {
        val firstVisibleItem = mManager?.findFirstVisibleItemPosition() ?: -1
        val lastVisibleItem = mManager?.findLastVisibleItemPosition() ?: -1
        logDebug(
            TAG,
            "live_card_operation firstVisibleItem:" + firstVisibleItem + "lastVisibleItem:" + lastVisibleItem
        )
        if (firstVisibleItem > -1 && lastVisibleItem > -1 && firstVisibleItem <= lastVisibleItem) {
            var i = firstVisibleItem
            while (i < list.size) {
                // contains uses LiveStatus equality, so a card that is equal to one already
                // reported is not sent again.
                if (list.size > i && !mTempNoRepetitionList.contains(list[i])) {
                    val showMember = list[i].show_member ?: list[i].member ?: return
                    val liveCardModel = LiveCardModel()
                    liveCardModel.card_user_live_id = list[i].scene_id
                    liveCardModel.common_refer_event =
                        SensorsTracker.currentReferEvent
                    liveCardModel.common_refer_page =
                        SensorsTracker.currentReferPage
                    liveCardModel.live_card_city = showMember.locationWithProvince
                    liveCardModel.live_card_cupid_id = showMember.id
                    liveCardModel.live_card_exp_id = showMember.expId
                    liveCardModel.live_card_live_type = getdotPage(list[i])
                    liveCardModel.live_card_noncestr = showMember.request_id
                    liveCardModel.live_card_operation_type = "曝光"
                    liveCardModel.live_card_recomid = list[i].recom_id
                    liveCardModel.live_card_user_age = showMember.age
                    liveCardModel.live_card_user_id = showMember.id
                    liveCardModel.title = videoRoom?.getPageTitle()
                    sensorsEventReport(liveCardModel)
                    mTempNoRepetitionList.add(list[i])
                }
                if (i == lastVisibleItem) {
                    break
                }
                ++i
            }
        }
    }

    /**
     * Maps a row to the live-type value for card events, in the same order as the row tags. A
     * voice-exclusive description returns "room_3zs", private or exclusive returns "语音专属直播间", and
     * anything else returns "room_3xq".
     */
    fun getdotPage(liveStatus: LiveStatus): String {
        return if (liveStatus.containsSimpleDesc("语音专属相亲")) {
            "room_3zs"
        } else if (liveStatus.containsSimpleDesc("私密相亲")
            || liveStatus.containsSimpleDesc("专属")
        ) {
            "语音专属直播间"
        } else {
            "room_3xq"
        }
    }

    /**
     * Presenter callback with a page of FindFriendRoomBean. The current room is filtered out. Page
     * 1 replaces the adapter data and later pages are appended. Example: page 1 returns [X,
     * current], the adapter gets [X] and page becomes 2. A null list only stops the spinners, and
     * `category` is not read.
     */
    override fun loadVideoRooms(list: ArrayList<FindFriendRoomBean>?, category: String) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return
        }
        if (!ActivityUtils.isActivityAlive(context)) {
            return
        }
        view?.refreshLayout?.stopRefreshAndLoadMore()
        if (list != null) {
            val tempList = ArrayList<FindFriendRoomBean>()
            for (room in list) {
                if (room.room_id != videoRoom?.room_id) {
                    tempList.add(room)
                }
            }
            if (page == 1) {
                syriVelAdapter?.setDataList(tempList.toMutableList(), false)
            } else {
                syriVelAdapter?.appendData(tempList.toMutableList())
            }
            // The page advances only when the raw list is non-empty, even if filtering left
            // nothing to show. An empty page keeps the number, so the next load-more asks for it
            // again.
            if (!list.isEmpty()) page++
        }
    }

    /**
     * Sends one "mutual_click_template" event built from the current refer page and event plus the
     * params. Null params give null fields, a label flag of false and an empty label type.
     */
    fun sensorsDatingSquare(params: DatingSquareParams?) {
        val sensor = SensorsTracker
        val model = SensorsModel.build()
            .refer_page(sensor.currentReferPage)
            .common_refer_event(sensor.currentReferEvent)
            .element_content(params?.elementContent)
            .element_content(params?.elementContent)
            .member_attachment_id(params?.memberAttachmentId)
            .mutual_click_refer_page(sensor.currentReferPage)
            .mutual_click_type("点击")
            .mutual_object_ID(params?.mutualObjectId)
            .mutual_object_type(params?.mutualObjectType)
        model.is_with_lable(params?.withLabel ?: false)
        model.lable_type(params?.lableType ?: "")
        sensor.trackSensorsEvent("mutual_click_template", model)
    }

    /**
     * Card events for both exposure and click go through this single call.
     */
    fun sensorsEventReport(liveCardModel: LiveCardModel) {
        SensorsTracker.trackLiveCard(liveCardModel)
    }

    /**
     * Only one close listener is kept, and a later call replaces it.
     */
    fun setOnClickViewListener(listener: ClickCloseListener) {
        mListener = listener
    }

    fun setOpenAction(action: String) {
        this.action = action
    }

    /**
     * Stores the room first, so later calls such as startOpenAnimation see it. It then hides the
     * panel when the room is marked unvisible or the current member is already in it. Call it
     * before startOpenAnimation, because initView picks its data path only once, from videoRoom.
     */
    fun setView(videoRoom: VideoRoom) {
        this.videoRoom = videoRoom
        val shouldHide = videoRoom.unvisible || videoRoom.inVideoRoom(currentMember?.id) != null
        if (shouldHide) {
            visibility = GONE
            return
        }
        initView()
        visibility = VISIBLE
    }

    /**
     * Makes sure the panel is set up, reports the panel's exposure, then clears the exposure set
     * and reports the visible cards. Every time it runs, the visible cards count as new exposures.
     */
    fun startOpenAnimation() {
        initView()
        logWarning(
            TAG,
            "startOpenAnimation :: video list layout visibility = " + view?.videoListLayout?.visibility
        )
        SensorsTracker.trackLiveSpecificElementExpose(
            "相亲广场", null,
            videoRoom?.room_id, "room_3xq"
        )
        action = ""
        mTempNoRepetitionList.clear()
        dotViewIds()
    }

    /**
     * Ignores an empty room id. Otherwise it requests the room, stamped with the current time in
     * epoch seconds, and RoomEnterCallback handles the result against the given context.
     */
    fun startRoom(activity: Context, roomId: String) {
        if (StringUtils.isEmptyString(roomId)) {
            return
        }
        ApiManager.getInstance().getRoom(roomId, false, System.currentTimeMillis() / 1000, "default")
            .enqueue(RoomEnterCallback(activity))
    }

    /**
     * Inflates one row layout per item and binds it through setVideoListItem. Its item count
     * always follows `list`, so notifyDataSetChanged must run after `list` changes.
     */
    inner class VideoListAdapter : RecyclerView.Adapter<SideVideoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SideVideoViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.daltavia_item_side_video_list, parent, false)
            return SideVideoViewHolder(view)
        }

        override fun onBindViewHolder(holder: SideVideoViewHolder, position: Int) {
            setVideoListItem(holder, position)
        }

        override fun getItemCount(): Int = list.size
    }

    /**
     * Looks up every child view once, per holder. A lookup returns null if the row layout lacks
     * that id, which is why the binders use safe calls on each field.
     */
    inner class SideVideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rootView: View? = null
        var friendText: TextView? = null
        var itemContentLayout: ConstraintLayout? = null
        var avatarImg: ImageView? = null
        var liveTypeText: TextView? = null
        var waitMicImage: ImageView? = null
        var nicknameText: TextView? = null
        var baseInfoText: TextView? = null
        var svgaImageView: LiveVideoSvgView? = null
        var watingGuestText: TextView? = null
        var layoutDistance: StateLinearLayout? = null
        var labelOrDistanceIcon: ImageView? = null
        var textDistance: TextView? = null

        init {
            rootView = view
            friendText = view.findViewById(R.id.txt_friend)
            itemContentLayout = view.findViewById(R.id.itemContentLayout)
            avatarImg = view.findViewById(R.id.avatarImg)
            liveTypeText = view.findViewById(R.id.txt_live_type)
            nicknameText = view.findViewById(R.id.nicknameText)
            baseInfoText = view.findViewById(R.id.baseInfoText)
            svgaImageView = view.findViewById(R.id.svga_imageview)
            watingGuestText = view.findViewById(R.id.tv_wating_guest)
            layoutDistance = view.findViewById(R.id.layout_distance)
            labelOrDistanceIcon = view.findViewById(R.id.iv_label_or_distance)
            textDistance = view.findViewById(R.id.text_distance)
            waitMicImage = view.findViewById(R.id.image_wait_mic)
        }
    }

    /**
     * A plain holder that carries click details from a tapped row into sensorsDatingSquare.
     */
    class DatingSquareParams {
        var elementContent: String? = null
        var memberAttachmentId: String? = null
        fun bindContext(context: Context?) {

        }

        var mutualObjectType: String? = null
        var mutualObjectId: String? = null
        /**
         * A null value here is sent as false by sensorsDatingSquare.
         */
        var withLabel: Boolean? = null
        var lableType: String? = null
    }


}
