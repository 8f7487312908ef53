package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.evvanix.SevenEvvaNixReceiveModule
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomDrawerLayout
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.LiveAvatarView
import com.daltavia.ui.live.audio.view.adapter.LiveHeaderAudienceAdapter
import com.daltavia.ui.live.base.view.LiveSOSView
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.share.tasks.LiveRoomSharePopTask
import com.daltavia.ui.live.video.widget.view.VideoBackgroundView
import com.daltavia.ui.live.video.widget.view.sideListView.SideVideoListViewV2
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.live.room2.LiveRoomLauncher
import app.live.listener.ActionCallback
import app.core.BreakRuleListener
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import me.daltavia.R
import app.liveroom2.LiveRoomPresenter
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.PushMessageQueue
import utilities.logWarning
import app.live.FinishVideoManager
import app.web.url.H5UrlConfig

// This file is one excerpt of the SevensRoomFragment class. It holds the room
// screen setup: the header and audience list, the stage avatars, the side drawer,
// the mic and gift buttons, and the initView flow that starts the live room.
// Members used here that are declared in other parts of the class:
//   - internal fun addMessage(message: MessageBean<CustomMsg>)
//   - internal fun apiGetApplyList(type: DialogButtonType?)
//   - private fun checkDrawerButtonVisibility()
//   - private fun getGiftsInfo()
//   - private fun initDynamic()
//   - private fun initFirstBuyRose()
//   - private fun initFooter()
//   - private fun onSosClicked(o2: Any?)
//   - private fun onReportClicked(view: View)
//   - private fun initWreathDue()
//   - private fun initWreathReplace()
//   - internal fun setShouldShowNoNameAuthDialog(shouldShow: Boolean)
//   - private fun setSoftInput()
//   - private fun setStageViewByMode()
//   - private fun setViewBgTint(views: Array<View?>, color: String)
//   - private fun showCurrentAudience(list: List<ImChatRoomMember>)
//   - fun broadCastMicSwitchMsg(memberId: String, status: Int)
//   - fun getOrReportSessionId(sessionId: String, status: String)
//   - fun initAgoraManager()
//   - fun onBackPressed(fromBack: Boolean)
//   - fun showDetailDialog(memberId: String)
//   - fun showErrorLayoutMsg(msg: String)
//   - fun startLive()
//   - fun stopLive()
class SevensRoomFragment : Fragment(), KtvRefreshListener, LiveRoomListener, BreakRuleListener {

    internal val TAG = SevensRoomFragment::class.java.simpleName
    internal val handler = ThrottleHandler(Looper.getMainLooper())
    internal var queueManager: PushMessageQueue<MessageBean<CustomMsg>>? = null
    private var exitMessage: MessageBean<CustomMsg>? = null
    private val TIME_LIMIT_ONLINE_NUMBER: Long
    private lateinit var onlineNumberRunnable: Runnable
    private var sevenEvvaNixReceiveModule: SevenEvvaNixReceiveModule? = null
    private var finishVideoManager: FinishVideoManager? = null
    private var isForceRealNameAuth = false
    internal var isRealNameAuthed = false
    private var room: Room? = null
    internal val audienceList = ArrayList<ImChatRoomMember>()
    internal val contributionList = ArrayList<ImChatRoomMember>()
    internal var mContext: Context? = null
    internal var mSelf: View? = null
    internal var mCurrentMember: CurrentMember? = null
    internal var isMePresenter = false
    internal var isSevenAngel = false
    internal var mGiftResponse: GiftResponse? = null
    internal var agoraManager: IRtcService? = null
    internal var liveActivityPresenter: LiveRoomPresenter? = null
    private var audienceHorAdapter: LiveHeaderAudienceAdapter? = null

    /**
     * Binds the header. The audience grid shows contributionList, but tapping "more" (an empty
     * member id) opens the full audienceList.
     */
    private fun initHeader() {
        mContext?.let {
            // An empty member id marks the "more" cell; any other id opens that member's detail
            // dialog and sends the avatar click event.
            audienceHorAdapter = LiveHeaderAudienceAdapter(mContext, contributionList) { memberId ->
                if (StringUtils.isEmptyString(memberId)) {
                    showCurrentAudience(audienceList)
                    val tracker = SensorsTracker
                    tracker.trackViewWithTitle(tracker.currentPageName, "更多")
                } else {
                    showDetailDialog(memberId)
                    val tracker = SensorsTracker
                    tracker.trackViewWithTitle(tracker.currentPageName, "直播间在线头像栏")
                    tracker.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build().mutual_click_type("点击")
                            .mutual_object_type("member")
                            .element_content("当前观众头像")
                            .mutual_click_refer_page(tracker.currentReferPage)
                            .mutual_object_ID(memberId)
                            .mutual_object_status("online")
                    )
                }
            }
            mSelf?.findViewById<View>(R.id.header)?.findViewById<GridView>(R.id.audienceList)?.adapter = audienceHorAdapter
        }
        // The audience count starts hidden but keeps its space in the layout.
        mSelf?.findViewById<View>(R.id.header)?.findViewById<TextView>(R.id.txtAudienceNum)?.visibility = View.INVISIBLE

        mSelf?.findViewById<View>(R.id.header)?.findViewById<ImageView>(R.id.iv_room_close)?.setOnClickListener {
            onBackPressed(true)
        }
        // Debounced post: a repeat call within TIME_LIMIT_ONLINE_NUMBER replaces the pending run
        // instead of stacking runs.
        handler.postDebounced(onlineNumberRunnable, TIME_LIMIT_ONLINE_NUMBER)
        room?.let { room ->
            if (room.isHoneyMelveRenMode()) {
                audienceHorAdapter?.setMoreResID(cn.iyidui.R.drawable.icon_honey_love_more_audience)
                mSelf?.findViewById<VideoBackgroundView>(R.id.video_bg)?.visibility = View.VISIBLE
                (mSelf?.findViewById<View>(R.id.header)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DisplayUtils.dp2px(30f)
            }
        }
    }

    /**
     * The rose icon loads only when the gift response has a rose. The animation runs only for a
     * positive count, and a null count counts as 0.
     */
    internal fun initSingleRoseBtn() {
        if (mGiftResponse?.rose != null) {
            ImageLoader.getInstance().loadPlaceholder(mContext,
                mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.singleRoseView,
                mGiftResponse?.rose?.icon_url,
                cn.iyidui.R.drawable.icon_rose)
            if (mGiftResponse?.rose_count ?: 0 > 0) {
                mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.startSingleRoseAnim()
            }
        }
    }

    /**
     * Each stage seat gets a click listener for the avatar and a separate mic-switch listener for
     * its button.
     */
    private fun initStage() {
        val stage = mSelf?.findViewById<View>(R.id.stage)

        stage?.findViewById<LiveAvatarView>(R.id.presenter)?.setOnClickListener(PresenterClickListener(this))
        stage?.findViewById<LiveAvatarView>(R.id.mainGuest)?.setOnClickListener(MainGuestClickListener(this))
        stage?.findViewById<LiveAvatarView>(R.id.guest1)?.setOnClickListener(Guest1ClickListener(this))
        stage?.findViewById<LiveAvatarView>(R.id.guest2)?.setOnClickListener(Guest2ClickListener(this))
        stage?.findViewById<LiveAvatarView>(R.id.guest3)?.setOnClickListener(Guest3ClickListener(this))

        stage?.findViewById<LiveAvatarView>(R.id.presenter)?.setOnClickButtonListener(MicSwitchListener())
        stage?.findViewById<LiveAvatarView>(R.id.mainGuest)?.setOnClickButtonListener(MicSwitchListener())
        stage?.findViewById<LiveAvatarView>(R.id.guest1)?.setOnClickButtonListener(MicSwitchListener())
        stage?.findViewById<LiveAvatarView>(R.id.guest2)?.setOnClickButtonListener(MicSwitchListener())
        stage?.findViewById<LiveAvatarView>(R.id.guest3)?.setOnClickButtonListener(MicSwitchListener())
    }

    private fun initMicApply() {
        mSelf?.findViewById<View>(R.id.miApply)?.setOnClickListener(MicApplyClickListener(this))
    }

    private fun initSideView() {
        // Inside run, this is the root view, and this@SevensRoomFragment is the fragment. Unlike
        // the other lookups these are non-null calls, so a missing view throws.
        mSelf?.run {
            findViewById<ImageView>(R.id.seven_live_drawer_bt).setOnClickListener(SideDrawerButtonListener(this, this@SevensRoomFragment))
            findViewById<CustomDrawerLayout>(R.id.seven_live_drawer_layout).addDrawerListener(SideDrawerStateListener(this, this@SevensRoomFragment))
            findViewById<SideVideoListViewV2>(R.id.seven_live_side_view).setOnClickViewListener(DrawerCloseListener(this))
            // If the room is null, build receives null.
            findViewById<SideVideoListViewV2>(R.id.seven_live_side_view).build(room?.let { room -> LiveRoomLauncher.toBaseLiveRoom(room) })
            checkDrawerButtonVisibility()
        }
    }

    /**
     * Maps the open and close microphone buttons to status 1 and 0 for the member id in data1.
     * Other button types, and a data1 that is not a String, are ignored.
     */
    inner class MicSwitchListener : ActionCallback<Any, Any> {
        override fun onMicSwitch(type: DialogButtonType, data0: Any?, data1: Any?, position: Int) {
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> (data1 as? String)?.let { broadCastMicSwitchMsg(it, 1) }
                DialogButtonType.CLOSE_MICROPHONE -> (data1 as? String)?.let { broadCastMicSwitchMsg(it, 0) }
                else -> {}
            }
        }
    }

    internal fun initView() {
        // Guard clause: without a room id or a presenter the room cannot be built, so live is
        // stopped and an error layout is shown before any view or RTC setup runs.
        if (room?.room_id.isNullOrBlankLiteral() || room?.presenter == null) {
            stopLive()
            // When there is no context the message falls back to an empty string, so the later
            // non-null assertion only fails if getString itself yields null.
            val msg = if (mContext == null) "" else mContext?.getString(cn.iyidui.R.string.live_group_enter_fail_loading2)
            showErrorLayoutMsg(msg!!)
            return
        }
        // A kick-out is honoured for three hours: 3 * 60 * 60 * 1000 = 10,800,000 ms, checked
        // against the chat room id.
        if (KickoutEvent.isMeKickedOut(mContext, room?.chat_room_id, 3L * 60 * 60 * 1000)) {
            ToastUtil.showText("你已被管理员踢出房间")
            stopLive()
            val msg = if (mContext == null) "" else mContext?.getString(cn.iyidui.R.string.live_group_toast_kicked_out)
            showErrorLayoutMsg(msg!!)
            return
        }
        SensorsTracker.trackEvent("android_from_click_to_cdn_first_frame")
        mSelf?.findViewById<RelativeLayout>(R.id.layout_live)?.setPadding(0, DisplayUtils.getStatusBarHeight(mContext), 0, 0)

        // The null check on the current member id keeps two null ids from counting as a match,
        // which would wrongly make the viewer the presenter.
        isMePresenter = mCurrentMember?.id != null && room?.presenter?.id == mCurrentMember?.id
        logWarning(TAG, "initView :: room mode = " + room?.mode)

        // The RTC manager is created here, before the presenter-only video background URLs are set
        // on it and before startLive and the break-rule listener registration further down.
        initAgoraManager()

        // The video background and break-rule background URLs are set only when this user is the
        // presenter and the room is in honey-love video mode.
        if (isMePresenter && (room?.isHoneyMelveRenMode() == true)) {
            agoraManager?.let {
                it.setSevenVideoBgUrl(H5UrlConfig.liveBgVideo7ImageUrl)
                it.setSevenVideoBreakBgUrl(H5UrlConfig.liveBgVideo7BreakRuleImageUrl)
            }
        }
        // KTV mode switches the room to the angel theme: background, mic-apply shape and the
        // report tints. The tools layout is shown only to the presenter.
        if (room?.showKtvMode() == true) {
            isSevenAngel = true
            mSelf?.findViewById<ImageView>(R.id.bg)?.setImageResource(cn.iyidui.R.drawable.icon_live_seven_angel_bg)
            mSelf?.findViewById<View>(R.id.miApply)?.setBackgroundResource(cn.iyidui.R.drawable.bg_angel_seven_room_apply_mic_shape)
            setViewBgTint(arrayOf<View?>(mSelf?.findViewById<TextView>(R.id.tv_report_des)), "#FF694B5A")
            setViewBgTint(arrayOf(mSelf?.findViewById<View>(R.id.view_report_bg)), "#33000000")
            if (isMePresenter) {
                mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.toolsLayout?.visibility = View.VISIBLE
            }
        }
        // The exit message is a custom message with an empty payload, handed to the push queue as
        // its exit item.
        exitMessage = MessageBean<CustomMsg>().apply {
            payload = CustomMsg()
            msgType = MessageBean.MsgType.CUSTOM
        }
        queueManager = PushMessageQueue(mContext, handler, exitMessage)
        // Only items that are a MessageBean reach addMessage; anything else the queue delivers is
        // dropped.
        queueManager?.setListener { data ->
            if (data is MessageBean<*>) {
                addMessage(data as MessageBean<CustomMsg>)
            }
        }
        queueManager?.start()
        GiftDownloadManager.downloadGiftResIfDue(GiftDownloadManager.getDownloadIntervalMs(), 1)
        setSoftInput()
        apiGetApplyList(null)
        getGiftsInfo()
        // initHeader posts the online-number runnable, so onlineNumberRunnable must be assigned
        // before initView runs, or the lateinit access throws.
        initHeader()
        initStage()
        initDynamic()
        initMicApply()
        initFooter()
        // startLive is called only after the header, stage, dynamic and footer views are set up.
        startLive()

        // An empty session id is passed together with the "join" status.
        getOrReportSessionId("", "join")

        mSelf?.findViewById<LiveSOSView>(R.id.sosView)?.setListener { data -> onSosClicked(data) }
        mSelf?.findViewById<ConstraintLayout>(R.id.clayout_report)?.setOnClickListener { view -> onReportClicked(view) }

        // The stage layout is applied after initStage has attached the avatar listeners.
        setStageViewByMode()
        // The blind-date receive module is created only when a context is present.
        mContext?.let {
            sevenEvvaNixReceiveModule = SevenEvvaNixReceiveModule(it, ApplyMicGiftListener(this))
        }
        agoraManager?.registerBreakRuleListener(this)

        // 初始化视频判断是否该结束视频Manager
        finishVideoManager = FinishVideoManager(handler)
        finishVideoManager?.setListener(ExitChatRoomTask(this))
        // Both flags read the same configuration value; a missing configuration counts as false.
        isForceRealNameAuth = PrefUtils.getConfigurationModel(mContext)?.isForceHideNoIdCard() == true
        setShouldShowNoNameAuthDialog(PrefUtils.getConfigurationModel(mContext)?.isForceHideNoIdCard() ?: false)
        // The real-name state is true only when the member's zhima_auth equals PASS.
        isRealNameAuthed = mCurrentMember?.zhima_auth == V2Member.ZhimaAuth.PASS

        liveActivityPresenter = LiveRoomPresenter(this, mContext)
        initFirstBuyRose()
        LiveRoomSharePopTask(this).start(room)

        initWreathDue()
        initWreathReplace()
    }

}
