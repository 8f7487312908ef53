/*
 * Hosts a vertical pager of live video rooms and keeps exactly one live-room fragment on screen
 * for the selected page. The room list starts with the room from the intent or an
 * EventChangeVideoRoom, then grows from the slide-room API or VideoRoomCache and shrinks through a
 * timed filter that asks the server for member live status. A page selection from
 * CustomSlideRecyclerView calls startVideoRoom, which removes the previous fragment and adds or
 * replaces the new one with an arguments bundle. A page release tears the fragment down and clears
 * fragmentInterface, unless a full adapter refresh just set waitForNotifyDataSetChanged. EventBus
 * events, lifecycle calls and getters are passed straight through to fragmentInterface, so each
 * returns null or does nothing while no fragment is set.
 */
package com.daltavia.ui.live.video

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import me.daltavia.R as DaltaviaR
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.base.view.CustomSlideRecyclerView
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.gift.GiftManager
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.video.adapter.VideoScrollAdapter
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.live.video.bean.SlideVideoRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.events.EventChangeVideoRoom
import com.daltavia.ui.live.video.events.EventCloseLiveVideo
import com.daltavia.ui.live.video.events.EventCommentResult
import com.daltavia.ui.live.video.events.EventIntercept
import com.daltavia.ui.live.video.events.EventUserRealNameAuthed
import com.daltavia.ui.live.video.events.EventVideoRoom
import com.daltavia.ui.live.video.events.EventVideoRoomExit
import com.daltavia.ui.live.video.widget.view.CustomAcceptVideoDialog
import com.daltavia.ui.live.video.widget.view.VideoBackgroundView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.message.MessageDialogUI
import com.daltavia.ui.message.bean.v1.event.MsgEvent
import com.daltavia.ui.message.bean.v2.event.EventExitLiveVideoActivity2
import com.daltavia.ui.pay.EventBuyRoseSuccess
import app.AppUtils
import app.TrackHelper
import com.daltavia.common.utils.ActivityUtils.findActivity
import app.analytics.Analytics
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.live.PrivateEvvaNix
import app.live.VideoRoomCache
import app.live.VideoRoomRequestModule
import app.source.SourceManager
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logForced
import app.util5.logVerbose
import app.util5.logWarning
import app.live.floating.ScreenUtils
import live.callback.LiveFragmentCallback
import live.callback.LiveRoomView
import com.daltavia.common.utils.ActivityUtils as ContextUtils
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MatchingRoomActivity : BaseRoomActivity(), LiveFragmentCallback {
    /**
     * Log tag used by every log call in this class and its nested callback.
     */
    val TAG = MatchingRoomActivity::class.java.simpleName
    /**
     * Set to this in onCreate; asynchronous callbacks check it with isValid before touching the
     * list or views, so it stays null until onCreate runs.
     */
    var context: Context? = null
    private var currentMember: CurrentMember? = null
    /**
     * The live-room fragment currently shown; notifyPageRelease sets it to null, and every
     * pass-through below relies on safe calls against it.
     */
    private var fragmentInterface: LiveRoomView? = null
    private val VIDEO_FRAGMENT_TAG = "video_fragment_tag"
    /**
     * Backing data of VideoScrollAdapter; index 0 is the room that opened the page and can be null
     * when the intent carried none, and later entries are slide rooms.
     */
    val list: ArrayList<VideoRoom?> = ArrayList()
    private var model: String? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null
    private var adapter: VideoScrollAdapter? = null
    /**
     * Set when the first slide load asks for the guide; startVideoRoom(event) keeps it only while
     * the new room still allows sliding.
     */
    private var showSlideGuide = false
    /**
     * True until the first room starts, so only that room receives the intent's own
     * extension_Param and every later room gets a generated one.
     */
    private var sendExtension = true
    /**
     * Index in list of the room whose fragment is shown; -1 until the first page selection, and
     * reset to 0 when an event swaps the room.
     */
    var currPosition = -1
    /**
     * Number of seconds a cached slide list stays usable; onCreate replaces it with the config
     * value, falling back to 30.
     */
    private var ruleTime = 30
    private var lastTimeStamp: Long = 0
    /**
     * Last totalPosition from onPageSelected; a value above 0 marks the next room as reached by
     * sliding, and startVideoRoom resets it to 0 after reading it.
     */
    private var totalLength = 0
    /**
     * Set by a full adapter refresh so the page-release callback that follows it is consumed
     * instead of tracking a slide and tearing down the fragment.
     */
    private var waitForNotifyDataSetChanged = false
    /**
     * False until the first fragment transaction; it chooses between add and replace in
     * startVideoRoom.
     */
    private var hasAddFragment = false
    /**
     * Read once when the activity is constructed; filterVideoRoom takes the switch and the
     * interval from it.
     */
    private var v3Configuration = GlobalConfigHolder.getV3Config()
    private var baseLayout: RelativeLayout? = null
    /**
     * Created in onCreate; it carries the filter runnable and the delayed tips, and onDestroy
     * empties it.
     */
    private var mHandler: Handler? = null

    /**
     * Collects the member id of every non-null room in list. The filter runs only while the shown
     * room is not presented by the current member and is not unvisible; otherwise nothing
     * reschedules it until filterVideoRoom is called again.
     */
    val filterVideoRomoRunnable = Runnable {
        val originOtherList = mutableListOf<String>()
        list.forEachIndexed { _, videoRoom ->
            val originOtherMemberId = videoRoom?.member?.member_id
            if (originOtherMemberId != null) {
                originOtherList.add(originOtherMemberId)
            }
        }
        if (videoRoom?.presenterId != currentMember?.id && !(videoRoom?.unvisible == true)) {
            // With no ids to ask about, the filter is just rescheduled; otherwise
            // LiveStatusCallback removes rooms and reschedules when the response arrives.
            if (originOtherList.isEmpty()) {
                filterVideoRoom()
                return@Runnable
            }
            // 过滤线上和互动用户
            ApiManager.getInstance().getLiveUserStatusList(originOtherList).enqueue(LiveStatusCallback(this@MatchingRoomActivity))
        }
    }

    /**
     * 获取上下滑动数据
     */
    fun getSlideRoomList() {
        // Requests the slide rooms with the fixed argument "0"; results are appended to list, and
        // a failure leaves everything unchanged.
        ApiManager.getInstance().getSlideVideoRoom("0").enqueue(object : Callback<SlideVideoRoom> {
            override fun onResponse(call: Call<SlideVideoRoom>, response: Response<SlideVideoRoom>) {
                // The response can arrive after the activity is gone, so it is dropped when the
                // context is no longer valid.
                if (!ActivityUtils.isValid(context)) {
                    return
                }
                if (response.isSuccessful()) {
                    val slideVideoRoom = response.body()
                    logWarning(TAG, "getSlideRoomList :: isSuccessful  slideVideoRoom =   $slideVideoRoom")

                    // This local list shadows the activity's list, which is why the code below
                    // qualifies the field with this@MatchingRoomActivity.
                    val list: List<VideoRoom?>? = slideVideoRoom?.video_room_id_slice

                    // A null body or an empty slice changes nothing and shows no guide.
                    if (slideVideoRoom == null || list.isNullOrEmpty()) {
                        return
                    }

                    // 第一次加载上下滑动引导
                    if (!PrefUtils.getBoolean(context, "showed_video_slide_guide") && slideVideoRoom.video_room_need_guide) {
                        showSlideGuide = true
                        val eventVideoRoom = EventVideoRoom()
                        eventVideoRoom.showSlideGuideAnim = true
                        EventBusManager.post(eventVideoRoom)
                    }

                    val videoRoomIdSlice: MutableList<VideoRoom>? = slideVideoRoom.video_room_id_slice
                    videoRoomIdSlice?.let {
                        // The cache is cleared and then refilled with only the rooms this response
                        // appends. Example: list holds A,B and the response holds A,C,D, so list
                        // becomes A,B,C,D and the cache holds C,D.
                        VideoRoomCache.getRoomList()?.clear()
                        val oldSize = this@MatchingRoomActivity.list.size

                        // 过滤已经加载的直播间
                        for (room in videoRoomIdSlice) {
                            // Rooms without an id are never added.
                            if (StringUtils.isEmptyString(room.room_id)) {
                                continue
                            }
                            // Rooms are appended only when the list already holds a first room,
                            // and any room whose id is already in the list is skipped so no
                            // room is shown twice.
                            if (this@MatchingRoomActivity.list.isNotEmpty()) {
                                if (this@MatchingRoomActivity.list.none { it?.room_id == room.room_id }) {
                                    this@MatchingRoomActivity.list.add(room)

                                    VideoRoomCache.addRoom(room)
                                }
                            }
                        }
                        // Only the appended range is announced. Example: oldSize 2 with two rooms
                        // appended gives notifyItemRangeInserted(2, 2), so the current page is not
                        // rebound.
                        val added = this@MatchingRoomActivity.list.size - oldSize
                        if (added > 0) adapter?.notifyItemRangeInserted(oldSize, added)
                    }
                }
            }

            override fun onFailure(call: Call<SlideVideoRoom>, t: Throwable) {}
        })
    }

    private fun initRecyclerView() {
        // Registers the view on the app bus; onDestroy unregisters it with false.
        findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView)?.registerAppBus(true)
        findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView).adapter = adapter
        // Starts paging at position 0 and routes select, reselect and release callbacks into this
        // activity.
        findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView).initView(0, object : CustomSlideRecyclerView.PageChangeListener {
            override fun onPageReselected(position: Int, totalPosition: Int) {
                logWarning(TAG, "initRecyclerView :: CustomSlideRecyclerViewListener -> onPageReSelected ::\nposition = $position, currPosition = $currPosition , totalPosition = $totalPosition, rv child count = ${findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView).childCount}")
                // A reselect restarts the room only when no fragment is attached, for example
                // after a release has cleared fragmentInterface; force skips the currPosition
                // check.
                if (fragmentInterface == null) {
                    notifyPageSelected(position, true)
                }
            }

            override fun onPageSelected(position: Int, totalPosition: Int) {
                logWarning(TAG, "initRecyclerView :: CustomSlideRecyclerViewListener -> onPageSelected ::\nposition = $position, currPosition = $currPosition , totalPosition = $totalPosition, rv child count = ${findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView).childCount}")
                totalLength = totalPosition
                notifyPageSelected(position)
                // Prefetches when the page is near the end. Example: totalPosition 10 triggers at
                // positions 7 through 10, and position 0 never triggers.
                if (position > 0 && totalPosition - 3 <= position && position <= totalPosition) {
                    logVerbose(TAG, "onPageSelected :: 获取上下滑动数据")
                    getSlideRoomList()
                }
            }

            override fun onPageReleased(releaseToUp: Boolean, position: Int) {
                logWarning(TAG, "initRecyclerView :: CustomSlideRecyclerViewListener -> onPageRelease ::\nreleaseToUp = $releaseToUp, position = $position, rv child count = ${findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView).childCount}")
                // Releasing upward maps to direction 0 and downward to 1; the value is used both
                // as the child index and as the tracked slide label.
                notifyPageRelease(if (!releaseToUp) 1 else 0)
            }
        })
        (findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView).itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
    }

    private fun notifyDataSetChanged() {
        // The flag is set before the refresh so the release callback it causes is ignored.
        waitForNotifyDataSetChanged = true
        adapter?.notifyDataSetChanged()
    }

    private fun notifyPageRelease(direction: Int) {
        // Both branches yield false, so one consumed release always clears the flag; otherwise the
        // slide is tracked and the fragment is released.
        waitForNotifyDataSetChanged = if (waitForNotifyDataSetChanged) {
            false
        } else {
            // The slide is tracked only when currPosition indexes a room whose id matches the
            // fragment's room; guest_ID takes the opposite-gender guest and same_gender_guest_id
            // the same-gender one.
            if (currPosition < list.size && list[currPosition]?.room_id == videoRoom?.room_id) {
                SensorsTracker.track("slide_in_live_room", SensorsModel()
                    .slide_in_live_room_operation(if (direction == 0) "上滑" else "下滑")
                    .slide_in_live_room_type(videoRoom?.getPageTitle())
                    .slide_in_live_room_ID(videoRoom?.room_id)
                    .hongniang_ID(videoRoom?.member?.member_id ?: "")
                    .guest_ID(
                        if (currentMember?.isMale == true) {
                            videoRoom?.invite_female?.member?.member_id ?: ""
                        } else {
                            videoRoom?.invite_male?.member?.member_id ?: ""
                        })
                    .same_gender_guest_id(if (currentMember?.isMale == true) videoRoom?.invite_male?.member?.member_id ?: "" else videoRoom?.invite_female?.member?.member_id
                        ?: "")
                    .recomid_id(videoRoom?.recom_id))
            }
            // Puts the blurred background on the child at the released direction before the
            // fragment is removed.
            findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView).getChildAt(direction)?.findViewById<FrameLayout>(DaltaviaR.id.fragmentLayout)?.setBackgroundResource(R.drawable.video_gaussian_bg)
            // Releases with the leave call, then clears fragmentInterface so a later reselect can
            // start the room again.
            releaseLastFragment()
            fragmentInterface = null
            false
        }
    }

    private fun notifyPageSelected(position: Int, force: Boolean = false) {
        // Positions beyond the list and an invalid activity are ignored; the same position is
        // restarted only when force is set.
        if (position < list.size && ActivityUtils.isValid(context)) {
            if (force || currPosition != position) {
                startVideoRoom(list[position], hasAddFragment)
                currPosition = position
            }
        }
    }

    /**
     * 释放fragment
     */
    private fun releaseLastFragment(requestLeaveApi: Boolean = true) {
        // Looks up whatever fragment sits in the fragmentLayout container, whether or not it is
        // fragmentInterface.
        val targetFragment = supportFragmentManager?.findFragmentById(R.id.fragmentLayout)
        if (targetFragment is LiveRoomView) {
            (targetFragment as LiveRoomView).releaseFragment()
            (targetFragment as LiveRoomView).stopLive()
        }
        // leaveRoom is skipped when the caller passes false, as startVideoRoom(event) does for a
        // private room or the same room id.
        if (requestLeaveApi) {
            logForced(TAG, "apiExitVideoRoom - releaseLastFragment requestLeaveApi = $requestLeaveApi")
            (targetFragment as? LiveRoomView)?.leaveRoom()
        }
        if (targetFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved.
            supportFragmentManager?.beginTransaction()?.remove(targetFragment)?.commitAllowingStateLoss()
        }
    }

    private fun setBackground(backgroundType: Int? = 0) {
        // A null type falls back to 0.
        findViewById<VideoBackgroundView>(DaltaviaR.id.video_bg)?.setBackground(backgroundType ?: 0)
    }

    /**
     * 业务逻辑 ：生命周期有关
     */
    private fun startVideoRoom(room: VideoRoom?, isCorrelation: Boolean, forceLeave: Boolean = true) {
        // The previous fragment is always removed before the new bundle is built; forceLeave only
        // decides whether it also leaves the room.
        releaseLastFragment(forceLeave)
        val bundle = Bundle()
        // 区分是否是跨房间的切换，重置来源信息
        if (room != null) {
            if (sendExtension) {
                bundle.putSerializable("extension_Param", intent.getSerializableExtra("extension_Param"))
                sendExtension = false
            } else {
                if (!StringUtils.isEmptyString(room.followType) && !StringUtils.isEmptyObject(room.source)) {
                    bundle.putSerializable("extension_Param", VideoRoomExt.build().setFromType(room.followType ?: "系统推荐").setFromSource(room.source))
                } else {
                    if (room.isToPrivate) {
                        bundle.putSerializable("extension_Param", VideoRoomExt.build().setFromType(room.followType ?: "系统推荐").setFromSource(0))
                    } else {
                        if (totalLength > 0) {
                            logVerbose(TAG, "上下滑动")
                            SourceManager.setSource(SourceManager.SourceType.SLIDE_SCROLL.label)
                            bundle.putSerializable("extension_Param", VideoRoomExt.build().setFromType(room.followType ?: "系统推荐").setFromSource(8))
                        } else {
                            logVerbose(TAG, "侧拉广场")
                            SourceManager.setSource(SourceManager.SourceType.SIDE_LIST.label)
                            bundle.putSerializable("extension_Param", VideoRoomExt.build().setFromType(room.followType ?: "系统推荐").setFromSource(7))
                        }
                        totalLength = 0
                    }
                }
            }

            // The recommendation id from the intent wins; a room's own recom_id, or an empty
            // string, is used only when the intent has none.
            var recomId = intent.getStringExtra("video_room_extra_recomid")
            if (StringUtils.isEmptyString(recomId)) {
                recomId = room.recom_id ?: ""
            }

            bundle.putSerializable("video_room", room)
            bundle.putBoolean("private_video_type", room.unvisible)
            bundle.putBoolean("rtc_type", intent.getBooleanExtra("rtc_type", false))
            bundle.putBoolean("hook_cupid_invite", intent.getBooleanExtra("hook_cupid_invite", false))
            bundle.putBoolean("RECOMMEND_ON_MIC_FAKE_USER", intent.getBooleanExtra("RECOMMEND_ON_MIC_FAKE_USER", false))
            bundle.putString("video_room_extra_recomid", recomId)
            bundle.putString("video_room_extra_expid", intent.getStringExtra("video_room_extra_expid"))

            (fragmentInterface as Fragment).arguments = bundle
        }
        val transaction: FragmentTransaction? = supportFragmentManager?.beginTransaction()
        // The first transaction adds the fragment under VIDEO_FRAGMENT_TAG and clears the
        // background of the first child; every later one replaces it.
        if (!hasAddFragment) {
            transaction?.add(R.id.fragmentLayout, fragmentInterface as Fragment, VIDEO_FRAGMENT_TAG)
            // 处理房间的背景
            findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView)?.getChildAt(0)?.findViewById<FrameLayout>(DaltaviaR.id.fragmentLayout)?.setBackgroundResource(0)
            hasAddFragment = true
        } else {
            transaction?.replace(R.id.fragmentLayout, fragmentInterface as Fragment, VIDEO_FRAGMENT_TAG)
        }
        transaction?.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // super is not called, so the back key acts only through the fragment's own handling.
        fragmentInterface?.onBackPressed()
    }

    /**
     * 生命周期 ：生命周期有关
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on and lays content out behind a transparent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setBackgroundDrawable(null)
        // 全面屏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or (
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        ))
        // 透明状态栏
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_live_video)
        overridePendingTransition(R.anim.mi_live_activity_in, R.anim.mi_live_activity_out)

        baseLayout = findViewById<RelativeLayout>(R.id.baseLayout)
        // When the third screen value is true, the pager and the background take the first value
        // as their width and the base layout gets the blurred background.
        if (ScreenUtils.getScreenParams(this).third) {
            findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView)?.apply {
                layoutParams?.width = ScreenUtils.getScreenParams(this@MatchingRoomActivity).first
            }
            findViewById<VideoBackgroundView>(DaltaviaR.id.video_bg)?.apply {
                layoutParams?.width = ScreenUtils.getScreenParams(this@MatchingRoomActivity).first
            }
            baseLayout?.setBackgroundResource(R.drawable.video_gaussian_bg)
        }

        // Registered here and unregistered in onDestroy; every @Subscribe method below depends on
        // it.
        EventBusManager.register(this)
        context = this
        currentMember = ExtCurrentMember.mine(this)
        mHandler = Handler()
        model = intent.getStringExtra("video_room_model")

        // 私密直播间
        val room = intent.getSerializableExtra("video_room") as? VideoRoom
        if (room?.isAudioEvvaNix() == true) {
            setBackground(VideoBackgroundView.Companion.getPrivateAudio())
        } else if (intent.getIntExtra("video_room_extra_model", 0) == VideoBackgroundView.Companion.getPrivateAudio()) {
            setBackground(VideoBackgroundView.Companion.getPrivateAudio())
        } else if ("private_video_room" == model) {
            setBackground(VideoBackgroundView.Companion.getPrivateVideo())
        } else {
            setBackground()
        }

        // The intent room is added even when null, so the list always has an entry at index 0.
        list.add(room)

        // The adapter is created before initRecyclerView attaches it to the pager.
        adapter = VideoScrollAdapter(list)
        notifyDataSetChanged()

        initRecyclerView()

        if (room != null) {
            // For an unvisible room the current member is already in, no slide rooms are loaded;
            // only the filter and gifts start.
            if (room.unvisible && room.inVideoRoom(currentMember?.id) != null) {
                filterVideoRoom()
                GiftManager.init()
                return
            }
            // Throttles the slide request. Example: with ruleTime 30, a request 20000 ms ago gives
            // 20, so the cache is used; 45000 ms ago gives 45, so a fresh request is made and the
            // time is stored.
            val current = System.currentTimeMillis()
            lastTimeStamp = PrefUtils.getLongWithDefault(context, "since_last_time_request_scroll", 0)
            ruleTime = GlobalConfigHolder.getV3Config()?.slide_scroll_room_cache_time ?: 30
            if ((current - lastTimeStamp) / 1000 > ruleTime) {
                getSlideRoomList()
                PrefUtils.commitLong(context, "since_last_time_request_scroll", System.currentTimeMillis())
                logVerbose(TAG, "onCreate :: 触发新数据")
            } else {
                val rooms = VideoRoomCache.getRoomList()
                if (rooms.isNullOrEmpty()) {
                    logVerbose(TAG, "onCreate :: 触发缓存 但list为空")
                } else {
                    // 过滤已经加载的直播间
                    list.addAll(rooms.filter { i -> i?.room_id != room.room_id })
                    logVerbose(TAG, "onCreate :: 触发缓存 list = ${list.joinToString()}")
                }
            }
        }
        filterVideoRoom()
        GiftManager.init()
    }

    /**
     * Schedules one pass of the status filter only when android_open is 1; any pending pass is
     * removed first, so at most one is queued.
     */
    fun filterVideoRoom() {
        val filterPreroomSetting = v3Configuration?.filter_preroom_setting
        val isOpen = filterPreroomSetting != null && filterPreroomSetting?.android_open == 1
        if (isOpen) {
            mHandler?.removeCallbacks(filterVideoRomoRunnable)
            // The delay is time_interval seconds, or 10 when unset. Example: 15 gives 15000 ms.
            mHandler?.postDelayed(filterVideoRomoRunnable, (v3Configuration?.filter_preroom_setting?.time_interval
                ?: 10) * 1000L)
        }
    }

    /**
     * 业务逻辑
     */
    override fun onDestroy() {
        // Clears the stored input text; finish clears it as well.
        PrefUtils.commitString(this, "input_edit_text", "")
        super.onDestroy()
        // Drops the pending filter pass and delayed tips so none runs after destruction.
        mHandler?.removeCallbacksAndMessages(null)
        EventBusManager.unregister(this)
        findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView)?.registerAppBus(false)
        // Tells other screens that the video room was left.
        EventBusManager.post(EventVideoRoomExit())
        PrivateEvvaNix.instance.dismissDialog()
    }

    /**
     * 业务逻辑：生命周期有关
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The fragment handles the new intent; the activity keeps its own intent.
        fragmentInterface?.onNewIntent(intent)
    }

    /**
     * 数据获取: 获取消息内容，传递给fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMsg(msgEvent: MsgEvent) {
        // Messages without content are dropped before reaching the fragment.
        if (msgEvent.content == null) return
        fragmentInterface?.onNewMsg(msgEvent.content)
    }

    /**
     * 生命周期
     */
    override fun onPause() {
        super.onPause()
        // Paired with onResumeContext below for the analytics service, when one is registered.
        val analytics: Analytics? = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onPause(this)
    }

    /**
     * 生命周期
     */
    override fun onResume() {
        super.onResume()
        val analytics: Analytics? = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onResumeContext(this)
        // The page title uses the fragment's room, falling back to the intent's room; a private
        // model picks between two fixed labels using the audio flag or extra model 2.
        val tempRoom = videoRoom ?: intent.getSerializableExtra("video_room") as? VideoRoom
        SensorsTracker.trackPage(if ("private_video_room" == model) {
            if (tempRoom?.isAudioEvvaNix() == true || intent.getIntExtra("video_room_extra_model", 0) == 2) {
                "语音专属直播间"
            } else {
                "三方专属直播间"
            }
        } else {
            tempRoom?.getPageTitle() ?: ""
        })
        TrackHelper.setPage(TrackHelper.PAGE_LIVE_VIDEO)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        logWarning(TAG, "receiveAppBusMessage :: baseLayout = $baseLayout, eventAbPost = $eventAbPost")
        // A notification is shown only when the layout exists, the event is non-null and this
        // activity is on top.
        if (baseLayout != null && eventAbPost != null && AppUtils.getTopActivity(this) === this) {
            // The queue view is created once, below the status bar, and reused for later
            // notifications.
            if (topNotificationQueueView == null) {
                topNotificationQueueView = TopNotificationQueueView(this)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, PrefUtils.getStatusBarHeight(this), 0, 0)
                topNotificationQueueView!!.layoutParams = layoutParams
                baseLayout!!.addView(topNotificationQueueView)
            }
            // Reassigned with the view returned by the manager, which may differ from the one
            // passed in.
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventAbPost, topNotificationQueueView, baseLayout)
        }
    }

    override fun refreshSlideVideoRooms() {
        // Reloads only when the current room is visible and the list still holds just the first
        // room.
        if (videoRoom?.unvisible != true && this@MatchingRoomActivity.list.size == 1) {
            getSlideRoomList()
        }
    }


    /**
     * 生命周期
     */
    override fun finish() {
        logForced(TAG, "finish:$this")
        // The fragment is told about finishing only while attached; the text input and message
        // dialog screens are then closed too.
        if (fragmentInterface != null && fragmentInterface!!.getAttach()) fragmentInterface!!.activityFinished()
        PrefUtils.commitString(this, "input_edit_text", "")
        val editTextActivity = findActivity(EditTextActivity::class.java)
        editTextActivity?.finish()
        val messageActivity = findActivity(MessageDialogUI::class.java)
        messageActivity?.finish()
        EventBusManager.post(EventExitLiveVideoActivity2())
        super.finish()
    }

    override fun finishActivity() {
        val sensors = SensorsTracker
        // Records the default tracking event before finishing.
        sensors.trackDefaultEvent()
        finish()
    }

    fun stopLive() {
        // The pass-throughs below return null or do nothing while no fragment is set.
        fragmentInterface?.stopLive()
    }

    fun forceLeaveChannel(uid: Long) {
        fragmentInterface?.forceLeaveChannel(uid)
    }

    fun getAcceptDialog(): CustomAcceptVideoDialog? {
        return fragmentInterface?.acceptDialog
    }

    fun getAgoraManager(): IRtcService? {
        return fragmentInterface?.rtcService
    }

    fun getVideoBackgroundView(): VideoBackgroundView? {
        return findViewById<VideoBackgroundView>(DaltaviaR.id.video_bg)
    }

    fun getSingleTeamInfo(): SingleTeamInfo? {
        return fragmentInterface?.singleTeamInfo
    }

    /**
     * 生命周期 ， 向fragment传递权限申请结果
     */
    fun setPermissionResult(result: Boolean) {
        fragmentInterface?.setPermissionResult(result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logVerbose(TAG, "onActivityResult($requestCode, $resultCode)")
    }

    /**
     * Empty companion object; it declares no members.
     */
    companion object

    /**
     * fragment接口，返回对应的存储变量
     */
    val videoRoom: VideoRoom?
        get() {
            return fragmentInterface?.videoRoom
        }

    override fun getLiveRoom(): LiveRoom? {
        return fragmentInterface?.videoRoom
    }

    /**
     * EventBus,通用方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startVideoRoomWithEvent(event: EventChangeVideoRoom) {
        // On OPPO devices the switch waits 500 ms; elsewhere it runs at once.
        if (DeviceUtil.isOppoDevice) {
            mHandler?.postDelayed({
                startVideoRoom(event)
            }, 500)
        } else {
            startVideoRoom(event)
        }
    }

    private fun startVideoRoom(event: EventChangeVideoRoom) {
        // An event without a room is ignored.
        if (event.videoRoom != null) {
            try {
                // Blurs the background of the child at currPosition; any exception from this
                // lookup is ignored.
                findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView)?.getChildAt(currPosition)?.findViewById<FrameLayout>(
                    DaltaviaR.id.fragmentLayout)?.setBackgroundResource(R.drawable.video_gaussian_bg)
            } catch (e: Exception) {
            }

            // The list is reset to the new room alone, and the full refresh marks the next release
            // as consumed.
            list.clear()
            list.add(event.videoRoom)
            notifyDataSetChanged()
            // Sliding is offered only when the room is visible and the current member is not
            // already in it; the EventIntercept post carries that choice.
            val showSlidePage = !event.videoRoom.unvisible && event.videoRoom.inVideoRoom(currentMember?.id) == null
            EventBusManager.post(EventIntercept(showSlidePage))
            findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView)?.resetCheckedPosition()
            logForced(TAG, "startVideoRoom - eventbus   event.videoRoom.room_id = ${event.videoRoom.room_id} videoRoom?.room_id = ${videoRoom?.room_id} fragment = $fragmentInterface")
            // forceLeave is false when the target is private or has the same id as the current
            // room, so no leaveRoom call is made then.
            startVideoRoom(event.videoRoom, false, !(event.videoRoom.isToPrivate || event.videoRoom.room_id == videoRoom?.room_id))
            // The guide flag survives only if it was already set and sliding is offered.
            showSlideGuide = (showSlideGuide && showSlidePage)
            if (showSlidePage) {
                getSlideRoomList()
            }
            // 设置当前位置
            currPosition = 0

            // Audio rooms get the private-audio background and all others the public-video one.
            if (event.videoRoom.isAudioEvvaNix()) {
                setBackground(VideoBackgroundView.Companion.getPrivateAudio())
            } else {
                setBackground(VideoBackgroundView.Companion.getPublicVideo())
            }

            SensorsTracker.trackPage(event.videoRoom.getPageTitle())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun liveCommentSuccess(commentEvent: EventCommentResult) {
        fragmentInterface?.onCommentSuccess(commentEvent.commentResult)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: EventCloseLiveVideo) {
        if (event.isClose) {
            if (isFinishing) {
                return
            }
            stopLive()
            logForced(TAG, "apiExitVideoRoom - EventCloseLiveVideo ")
            VideoRoomRequestModule(this).exitVideoRoom(videoRoom?.room_id,
                false,
                null)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun buyRoseSuccess(event: EventBuyRoseSuccess) {
        fragmentInterface?.buyRoseSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun realNameAuthedEvent(authed: EventUserRealNameAuthed?) {
        fragmentInterface?.onRealNameAuthed()
    }

    /**
     * Sticky, so a CustomMsg posted before registration is still delivered; showExperienceCardTips
     * also receives every CustomMsg, and each handler acts only on its own message types after its
     * own delay.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showCardTips(customMsg: CustomMsg) {
        //延迟3秒
        mHandler?.postDelayed({
            when (customMsg.msgType) {
                CustomMsgType.EXPERIENCE_CONSUME_REMIND -> {
                    fragmentInterface?.onShowExperienceCardTips(customMsg)
                }
                CustomMsgType.RECOMMEND_MEMBER_MISS -> {
                    fragmentInterface?.onShowExperienceCardTips(customMsg)
                }
                else -> {}
            }
        }, 3000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showExperienceCardTips(customMsg: CustomMsg) {
        //延迟5秒
        mHandler?.postDelayed({
            when (customMsg.msgType) {
                CustomMsgType.VIDEO_ROOM_PRIVATE_CARD -> {
                    fragmentInterface?.onShowExperienceCardTips(customMsg)
                }
                else -> {}
            }
        }, 5000)
    }

    /**
     * Receives the live-status list for the filter pass and removes rooms whose member the server
     * reports, then reschedules the filter.
     */
    class LiveStatusCallback(private val activity: MatchingRoomActivity) : Callback<MutableList<LiveStatus?>> {
        override fun onResponse(call: Call<MutableList<LiveStatus?>>, response: Response<MutableList<LiveStatus?>>) {
            // Nothing is done after the activity is gone, and the filter is not rescheduled then.
            if (!ContextUtils.isValid(activity.context)) return
            if (response.isSuccessful()) {
                val statusList = response.body()
                statusList?.forEachIndexed { _, it ->
                    if (it?.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM) == true && it.is_live && !it.containsSimpleDesc("私密相亲") && !it.containsSimpleDesc("专属相亲")) {
                        return@forEachIndexed
                    }
                    // removeIf needs API level 24, and removals are skipped while the pager is
                    // scrolling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.findViewById<CustomSlideRecyclerView>(DaltaviaR.id.recyclerView)?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The snapshot is kept so removed indices can be announced one by one.
                        val before = ArrayList(activity.list)
                        // A room is removed only when it is neither the fragment's room nor the
                        // room at currPosition and its member id matches the status; a
                        // currPosition outside the list removes nothing.
                        activity.list.removeIf { room ->
                            //判断现在的视频不是当前视频，且userId与正在直播的UserId一样
                            room?.room_id != activity.videoRoom?.room_id && activity.list.size > activity.currPosition && activity.currPosition >= 0 && room?.room_id != activity.list[activity.currPosition]?.room_id && room?.member?.member_id == it?.member_id
                        }
                        if (activity.list.size != before.size) {
                            val current = before[activity.currPosition]
                            // Removals are announced from the end so earlier indices stay valid.
                            // Example: A,B,C,D with B and D removed gives notifyItemRemoved(3)
                            // then notifyItemRemoved(1).
                            for (i in before.indices.reversed()) {
                                if (activity.list.none { r -> r === before[i] }) activity.adapter?.notifyItemRemoved(i)
                            }
                            // The current index is found again by identity. Example: currPosition
                            // 2 on C with B removed becomes 1.
                            activity.currPosition = activity.list.indexOfFirst { r -> r === current }
                        }
                    }
                }
                // When the shown room is now the last one, the next slide page is requested.
                if (activity.currPosition == activity.list.lastIndex) {
                    // 滑到底部触发加载下一页
                    activity.getSlideRoomList()
                }
            }
            // Reschedules the filter after every response; a failure reschedules it as well.
            activity.filterVideoRoom()
        }

        override fun onFailure(call: Call<MutableList<LiveStatus?>>, t: Throwable) {
            // A failed request also schedules the next pass, unless the activity is gone.
            if (!ContextUtils.isValid(activity.context)) return
            activity.filterVideoRoom()
        }

    }
}
