/*
 * Runs a two-seat live room screen, with a main seat and a guest seat, as a Fragment that serves
 * as the view for MelveRenRoomPresenter, MelveRenImPresenter and MelveRenPresenter. onCreateView
 * inflates the layout once and runs init, initView and initListener in that order. init builds
 * melveRenManager first, and its roomState then holds the MelveRenRoom that getVideoRoom reads
 * everywhere. Room changes arrive through onRoomInfoUpdate or presenter callbacks and end in
 * refreshStageVideoView, which redraws the seats, RTC roles, audience views, bottom bar, notice
 * and relation line. Dialogs are tracked in dialogSet so onDestroy can dismiss them, and delayed
 * UI work shares one main-thread ThrottleHandler.
 */
package com.daltavia.ui.live.love_video

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.relation.config.RelationConfigHelper
import app.util.CurrentPageHolder
import app.util.ToastUtils
import app.permission.module.ModulePermission
import app.rtc.SpeakerRole
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.event.EventRefreshRelation
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.receiver.ScreenBroadcastReceiver
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.GiftSceneManager
import com.daltavia.ui.gift.bean.EventSendGiftH5
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.base.view.SingleRepeatClickView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.bean.MelveRenStopInfo
import com.daltavia.ui.live.love_video.event.EventGravityGif
import com.daltavia.ui.live.love_video.event.EventInviteMicSuccess
import com.daltavia.ui.live.love_video.view.LoveAudioGuestView
import com.daltavia.ui.live.love_video.view.MelveRenBottomView
import com.daltavia.ui.live.love_video.view.MelveRenGuestView
import com.daltavia.ui.live.love_video.view.MelveRenStopLiveView
import com.daltavia.ui.live.love_video.view.dialog.CollectRoseExplainDialog
import com.daltavia.ui.live.love_video.view.dialog.HeartEffectDialog
import com.daltavia.ui.live.love_video.view.dialog.MelveRenMemberListDialog
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.mvp.AgoraPresenter
import com.daltavia.ui.live.video.widget.view.FriendsDialog
import com.daltavia.ui.live.video.widget.view.GravityLevelDetailsDialog
import com.daltavia.ui.live.video.widget.view.VideoAddFriendButton
import com.daltavia.ui.live.video.widget.view.VideoBackgroundView
import com.daltavia.ui.live.video.widget.view.VideoMemberManageDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationIdsBean
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.MessageDialogUI
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.view.FunctionLimitDialog
import com.daltavia.view.common.Loading
import com.daltavia.view.common.MarqueeView
import rx.observer.SubscribeCallback
import app.source.SourceManager
import app.AppUtils
import app.InviteDialogGuard
import router.Router
import app.live.listener.DialogButtonType
import cache.CacheStore
import app.melveren.canSpeak
import app.melveren.findLiveMemberByIdAlt
import app.melveren.findLiveMemberByIdOrNull
import app.melveren.findLiveMemberById
import app.melveren.getMemberId
import app.melveren.getRoomTitle
import app.melveren.getRoomTypeName
import app.melveren.getSecondLiveMember
import app.melveren.isElopeRoom
import app.melveren.isMemberOfRoom
import app.melveren.isProcessing
import app.melveren.isVoiceRoom
import app.conversation2.ConversationListViewModel
import livemode.LiveModeConstants
import app.message.FriendshipLevelManager
import app.message.MessageUtil
import java.net.URL
import java.util.ArrayList
import live.gravity.GravityInfoItem
import com.daltavia.common.utils.StringUtils
import callback.ApiCallback
import app.live.callback.LiveRoomView
import app.live.callback.MelveRenEventListener
import app.live.callback.MemberClickListener
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StatusBarUtils
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.velrirex.MelveRenPresenter
import app.velrirex.MelveRenImPresenter
import app.velrirex.MelveRenRoomPresenter
import brirovia.cache.BriroViaCache
import gift.apm.PageNameHolder
import app.gift3.GiftResFlag
import app.obtenix.FriendRelationRepository
import app.statistics.GiftReporter
import app.eventbus.EventBusHelper
import permission2.PermissionModule
import app.live.floating.ScreenUtils
import app.misc.BubbleInterceptorRegistry
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.permission5.PermissionCallback
import permission.CameraPermission
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.util5.VideoRoomJoiner
import app.util5.logVerbose
import app.util5.logWarning

/**
 * Serves as the LiveRoomView the presenters call back into, as the click and event listener for
 * seat and member actions, and as a ChatMessage subscriber that only lights the friends dot; the
 * subscription is added in onCreateView and removed in onDestroy.
 */
class MelveRenFragment : Fragment(), LiveRoomView, MemberClickListener, MelveRenEventListener, SubscribeCallback<ChatMessage> {

    /**
     * Set to true in onAttach and to false in onDetach; other code reads it through getAttach.
     */
    var isAttach = false

    /**
     * Set to the hosting activity in onCreateView just before init runs, so the presenters and the
     * member lookup in init receive the activity rather than null.
     */
    var mContext: Context? = null

    /**
     * The logged-in user, loaded in init; its id is compared with the main-seat member and the
     * second live member to decide whether this user is the presenter, a seated guest or an
     * audience member.
     */
    var currentMember: CurrentMember? = null

    /**
     * Seed room taken from the melveRenRoom argument, or built from id when that argument is
     * absent; after init hands it to roomState, getVideoRoom rather than this field is what the
     * rest of the class reads.
     */
    var videoRoomParams: MelveRenRoom? = null

    var melveRenManager: MelveRenRoomPresenter? = null

    /**
     * Shared main-looper handler for throttled and debounced delayed tasks; stopLiveAndResetView
     * cancels everything pending on it at once.
     */
    var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())

    /**
     * This class never assigns it; the value is only reported through isReleaseFragment.
     */
    var releaseFragment = false

    /**
     * Guards initSendGiftView so the gift panel is configured at most once; it stays false while
     * the room id is empty, so a later call can still configure the panel.
     */
    private var hasInitSendGift: Boolean = false

    var source: String? = null

    var videoMemberManageDialog: VideoMemberManageDialog? = null

    /**
     * 是否初始化过一次
     */
    private var hasInitOnce = false

    /**
     * RTC presenter built in init from melveRenManager; it handles channel join, speaker roles,
     * local audio and video, and the compositing layout.
     */
    var mAgoraPresenter: MelveRenPresenter? = null

    /**
     * Channel id recorded in joinAgoraChannel; onRoomInfoUpdate compares it with the room's
     * current channel_id to detect a channel switch.
     */
    private var mAgoraChannelId: String? = null

    /**
     * Id of the member playUpMicMusic last found on a seat, so the join sound plays once for each
     * new member instead of on every refresh.
     */
    private var mUpMicMusicUid: String? = null

    /**
     * Root view inflated only on the first onCreateView and returned again later; every view
     * lookup goes through it, so lookups before inflation yield null and are skipped by the safe
     * calls.
     */
    var self: View? = null

    /**
     * Loaded in init; onResume reads backgroundStopVideo from it.
     */
    private var v3Configuration: V3Configuration? = null

    /**
     * Overwritten only by a non-empty scene argument; the value chat_one_to_one makes the
     * video-call button check the video_1v1 function limit first.
     */
    var mScene: String? = null

    /**
     * Set the first time onRoomInfoUpdate reacts to a channel change, so the leave-and-refetch
     * path runs only once for this fragment.
     */
    private var mChangedVideo = false

    /**
     * Fetches the friend relation between the two seated members for refreshGuestRelationLine.
     */
    private var mRelationPresenter: FriendRelationRepository? = null

    /**
     * Exit or unseat confirmation dialog, created lazily by showExitDialog and reconfigured each
     * time it is shown.
     */
    private var exitDialog: CustomTextHintDialog? = null

    /**
     * 申请上麦的数量.
     */
    private var mApplyMicCount: Int = 0

    /**
     * IM presenter built in init with melveRenManager; it joins and leaves the chat room and owns
     * the offline check task.
     */
    var mIMPresenter: MelveRenImPresenter? = null

    val TAG = "MelveRenActivity"

    /**
     * Dialogs opened by this screen. Each one removes itself when dismissed, and onDestroy
     * dismisses the rest; being a set, adding the same dialog twice keeps a single entry.
     */
    private val dialogSet = hashSetOf<Dialog>()

    private val mElviTecService = ConversationListViewModel()

    /**
     * Last friends dialog opened; onSubscribe checks whether it is showing before lighting the
     * unread dot.
     */
    private var friendsDialog: FriendsDialog? = null

    /**
     * Room id that init turns into a bare MelveRenRoom when no room argument was passed; a null,
     * empty or "0" value is ignored.
     */
    var id: String? = null

    companion object {

        /**
         * Returns an instance with no arguments, so the caller must supply melveRenRoom and scene
         * in arguments or set id before the view is created; otherwise videoRoomParams stays null.
         */
        @JvmStatic
        fun newInstance(): MelveRenFragment {
            return MelveRenFragment()
        }
    }

    /**
     * Keeps the screen on for as long as the fragment lives; onDestroy clears both the flag and
     * the current page name set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, MelveRenFragment::class.java)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        CurrentPageHolder.setCurrentPage("page_love_video")
    }

    /**
     * Inflates and initializes only when self is null. Later calls return the same view, so init,
     * the listeners and the message subscription are never repeated for a recreated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (self == null) {
            self = inflater.inflate(cn.iyidui.R.layout.fragment_live_love_video, container, false)
            // Must run before init, which passes mContext to ExtCurrentMember, PrefUtils and both
            // presenters.
            mContext = activity
            init()
            initView()
            initListener()
            BubbleInterceptorRegistry.subscribe("message", this)
        }
        return self
    }

    /**
     * Registers for EventBus and builds the presenters. The room state must hold the room before
     * joinRoom runs, and the IM and RTC presenters are built after melveRenManager because both
     * take it as a dependency.
     */
    private fun init() {
        // Registered before the presenters exist so no event is missed; onDestroy unregisters it.
        EventBusHelper.register(this)
        currentMember = ExtCurrentMember.mine(mContext)
        v3Configuration = PrefUtils.getV3Configuration(mContext)
        // The as? cast yields null when the argument is missing or is not a MelveRenRoom, which
        // leads to the id fallback below.
        videoRoomParams = arguments?.getSerializable("melveRenRoom") as? MelveRenRoom
        val scene = arguments?.getString("scene")
        if (!StringUtils.isEmpty(scene)) {
            mScene = scene
        }
        // Fallback room carrying only room_id: id "123" gives a room whose room_id is "123", while
        // a null, empty or "0" id leaves videoRoomParams null.
        if (videoRoomParams == null && !TextUtils.isEmpty(id) && "0" != id) {
            val room = MelveRenRoom()
            room.room_id = id
            videoRoomParams = room
        }
        melveRenManager = MelveRenRoomPresenter(this, mContext, "", handler)
        melveRenManager?.roomState?.setVideoRoom(videoRoomParams)
        // The first fetch is issued right after roomState is seeded and before the IM and RTC
        // presenters exist, which is why those presenters receive the manager rather than the
        // room.
        melveRenManager?.fetchRoomInfo(videoRoomParams, true)
        mIMPresenter = MelveRenImPresenter(mContext, this, melveRenManager)
        mAgoraPresenter = MelveRenPresenter(this, melveRenManager)
        mRelationPresenter = FriendRelationRepository(getContext())
        logWarning(TAG, "进入房间时，onCreate周期中的房间id : ${videoRoomParams?.room_id}")
        // getVideoRoom reads roomState, so this passes the room seeded above unless the fetch has
        // already replaced it.
        melveRenManager?.roomState?.switchRoom(getVideoRoom())
    }

    /**
     * The only effect is marking the fragment attached; onDetach resets the flag.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            isAttach = true
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement LiveVideoActivtyInterface")
        }
    }

    /**
     * The body runs once per fragment instance. It starts the RTC manager with rtcType, then
     * reapplies the background, gift panel and invite button using whatever room roomState holds
     * at that moment, which may carry data fetched after initView ran.
     */
    override fun initializeOnce(rtcType: String) {
        if (!hasInitOnce) {
            hasInitOnce = true
            mAgoraPresenter?.initAgoraManager(rtcType)
            val melveRenRoom = getVideoRoom()
            setGuestBackground(melveRenRoom)
            initSendGiftView(melveRenRoom)
            initInviteButton(melveRenRoom)
        }
    }

    /**
     * 主持人显示邀请按钮.
     */
    private fun initInviteButton(videoRoom: MelveRenRoom?) {
        val inviteBt = self?.findViewById<ImageView>(R.id.live_love_invite_bt)
        // Shown only in a private room when the current user holds the main seat; otherwise the
        // button is GONE and takes no layout space.
        val isVisibility = videoRoom?.is_private == true && isMePresenter()
        inviteBt?.visibility = if (isVisibility) View.VISIBLE else View.GONE
    }

    /**
     * Returns the hosting activity rather than the Fragment's own context, so callers get null
     * once the fragment is detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    /**
     * Rejects a member without an id and gifts to oneself with toast messages, then opens the gift
     * sender aimed at member in the current room with sendGiftListener as its callback; sourceType
     * is not read.
     */
    override fun onClickOpenGiftView(member: V2Member?, sourceType: Boolean) {
        if (StringUtils.isEmpty(member?.id)) {
            ToastUtils.showToastRes(cn.iyidui.R.string.live_group_toast_no_uid)
            return
        }
        if (currentMember?.id == member?.id) {
            ToastUtils.showToastRes(cn.iyidui.R.string.live_group_toast_send_myself)
            return
        }
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
            ?.sendGift(false, member, getVideoRoom(), getGiftSceneType(), true, sendGiftListener, null)
    }

    /**
     * The single source of the current room: it reads melveRenManager's roomState, so it is null
     * before init and reflects every later setVideoRoom call.
     */
    override fun getVideoRoom(): MelveRenRoom? {
        return melveRenManager?.roomState?.getVideoRoom()
    }

    /**
     * Null until init has built mAgoraPresenter.
     */
    fun getAgoraManager(): IRtcService? {
        return mAgoraPresenter?.getRtcService()
    }

    /**
     * Tracks the dialog and installs a dismiss listener that removes it again; this replaces any
     * dismiss listener the dialog already had. A null dialog is ignored.
     */
    override fun addToDialogSet(dialog: Dialog?) {
        dialog?.let {
            dialogSet.add(it)
            it.setOnDismissListener { removeFromDialogSet(dialog) }
        }
    }

    fun onAddDialog(dialog: Dialog?) {
        addToDialogSet(dialog)
    }

    /**
     * Null or untracked dialogs are ignored, so calling this twice for one dialog is harmless.
     */
    fun removeFromDialogSet(dialog: Dialog?) {
        if (dialog != null && dialogSet.contains(dialog)) {
            dialogSet.remove(dialog)
        }
    }

    /**
     * Re-tags the analytics room type on every resume. A voice room wins over an elope room, and
     * any other room counts as a love video room.
     */
    override fun onResume() {
        super.onResume()

        RoomTypeTracker.roomType =
            when {
                getVideoRoom()?.isVoiceRoom() == true -> RoomTypeTracker.RoomType.LOVE_AUDIO_ROOM
                getVideoRoom()?.isElopeRoom() == true -> RoomTypeTracker.RoomType.LOVE_VIDEO_ELOPE
                else -> RoomTypeTracker.RoomType.LOVE_VIDEO_ROOM
            }
        PageTracker.setPage(PageTracker.PageType.ROOM.value)
        SensorsTracker.setRoomId(getRoomTitle(getVideoRoom()))

        // 恋爱视频房切换至后台
        if (getVideoRoom()?.isVoiceRoom() != true) {
            // Applies only when the configuration asks for background video stop and the screen
            // receiver is active; a user found on a live seat then has local video switched off
            // and back on.
            if (v3Configuration?.backgroundStopVideo() == true && ScreenBroadcastReceiver.isScreenReceiverActive()) {
                //当前用户需要上麦
                val isSelfLove = getVideoRoom()?.findLiveMemberByIdAlt(currentMember?.id) != null
                if (isSelfLove) {
                    mAgoraPresenter?.enableLocalVideo(false)
                    mAgoraPresenter?.enableLocalVideo(true)
                }
            }
        }
        // Reset after the check, so the next resume starts again from the default screen state.
        ScreenBroadcastReceiver.state = ScreenBroadcastReceiver.stateDefault

        //恢复重新连接礼物特效
        if (GiftResFlag.enabled) {
            GiftResFlag.enabled = false
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
                ?.sendGiftsView?.setDialogKeepGiving(getContext())
        }

        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * A user found on a live seat must confirm through showExitDialog; anyone else leaves the
     * channel and the activity finishes immediately.
     */
    override fun onBackPressed() {
        logWarning(TAG, "initListener :: onBackPressed -------------------------")
        if (getVideoRoom()?.findLiveMemberByIdAlt(currentMember?.id) != null) {
            showExitDialog()
        } else {
            finishActivity(true)
        }
    }

    /**
     * 视频房上麦体验判断主要逻辑
     */
    fun getStopLiveInfo() {
        // stopLive's callback picks the exit path. In an elope room, a cached room string under
        // MelveRenActivity.getRoomKey means leave the channel without finishing and join that
        // room, while no cached room means finish. In other rooms the stop-live view appears only
        // when the result has a target and the user is a matchmaker, is on the white list or is
        // male; otherwise the activity finishes.
        melveRenManager?.stopLive(getVideoRoom()) { melveRenLiveBean ->
            // 匹配师和白名单用户开启挽留
            val inCallBackList = currentMember?.isMatchmaker == true ||
                    TextUtils.equals("true", melveRenLiveBean?.is_white_list)

            if (getVideoRoom()?.isElopeRoom() == true) {
                val roomInfo = CacheStore.cache.getString(MelveRenActivity.getRoomKey())
                if (roomInfo.isNullOrEmpty()) {
                    finishActivity(true)
                } else {
                    finishActivity(false)
                    VideoRoomJoiner.joinVideoRoom(mContext, roomInfo, 1, "", VideoRoomExt())
                }
            } else {
                if (melveRenLiveBean?.target != null) {
                    if (inCallBackList) {
                        showStopLiveView(melveRenLiveBean)
                        // return@stopLive leaves only the lambda, which skips the finishActivity
                        // call at its end.
                        return@stopLive
                    }
                    if (currentMember?.isMale == true) {
                        showStopLiveView(melveRenLiveBean)
                        return@stopLive
                    }
                }
                finishActivity(true)
            }
        }
    }

    /**
     * 获取嘉宾席或邀约人位置的主人:[id]相同为邀约人
     */
    private fun getTargetMember(id: String?, videoRoom: MelveRenRoom?): V2Member? {
        return if (id == videoRoom?.getMemberId()) videoRoom?.member
        else if (id == videoRoom?.getSecondLiveMember()?.id) videoRoom?.getSecondLiveMember()
        else null
    }

    /**
     * Clears both seats' video canvases and leaves the channel; the activity is finished only when
     * isFinishRoom is true, and false is used when the screen goes on to join another room.
     */
    fun finishActivity(isFinishRoom: Boolean) {
        // 清理两个座位的视频画布
        self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.clearVideoViews()
        getTwoSeatView()?.clearVideoViews()

        melveRenManager?.leaveChannel()
        if (isFinishRoom) {
            activity?.finish()
        }
    }

    /**
     * Passed to sendGift in onClickOpenGiftView and receives the gift panel's events.
     */
    var sendGiftListener: SendGiftsView.SendGiftListener = object : SendGiftsView.SendGiftListener {

        override fun onGiftSent(mGift: Gift?, member: Member?) {
            // Caches a /gift/ tracking entry tagged with the page and the current room's recom_id.
            BriroViaCache.instance.cacheBriroVia(
                "/gift/",
                BriroViaModel()
                    .page("room_3xq")
                    .recom_id(melveRenManager?.roomState?.getVideoRoom()?.recom_id)
            )
        }

        // After a gift is consumed, schedules the throttled add-friend button refresh and plays
        // the effect without a Gift object, so tenRose stays unset.
        override fun onGiftConsumed(targetMemberId: String, record: GiftConsumeRecord) {
            refreshRelaitonBtn(null)
            showGiftEffect(targetMemberId, record, null)
        }

        override fun onGravityClick(gravityInfo: GravityInfoBean?) {
            // context here is this fragment's getContext, meaning the activity, so the dialog is
            // skipped once the fragment is detached.
            context?.let { GravityLevelDetailsDialog(it, gravityInfo, SensorsTracker.getCurrentPageName(), "").show(childFragmentManager, "GravityLevelDetailsDialog") }
        }

        override fun onSendFailed() {
            super.onSendFailed()
        }

        override fun onChangeMember(members: ArrayList<Member>?) {}

        override fun onMemberProfileClick(member: String) {
            onClickShowDetailDialog(member)
        }
    }

    /**
     * 切换为视频房RTC参数
     */
    override fun toVideo() {
        logWarning(TAG, "toVideo")
        // Both seats are cleared before the mode changes, then the seat layout moves to 142dp as
        // for a video room and the background and stage are redrawn for the updated room.
        resetStageItem()
        getVideoRoom()?.mode = LiveModeConstants.VIDEO_MODE
        (self?.findViewById<ConstraintLayout>(R.id.two_live_layout)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin =
            DisplayUtils.dp2px(142f)
        setGuestBackground(getVideoRoom())
        refreshStageVideoView(getVideoRoom())

        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.LOVE_VIDEO_ROOM
    }

    /**
     * 停止直播并重置视图
     */
    override fun stopLiveAndResetView() {
        // Cancels every pending task on the shared handler, including add-friend refreshes and the
        // break-rule layout reset, before clearing the seats.
        handler?.removeCallbacksAndMessages(null)
        resetStageItem()
        self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.setTextLoadingView(View.GONE)
        self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.setTextLoadingView(View.GONE)
    }

    override fun resetStageItem() {
        getPresenterView()?.clearVideoViews()
        getTwoSeatView()?.clearVideoViews()
    }

    /**
     * 清理本地视频画布
     *
     * @param memberId 用户id
     */
    override fun resetStageItem(memberId: String?) {
        // Clears only the seat whose occupant matches memberId; a null room or a null memberId
        // does nothing.
        val liveRoom = getVideoRoom()
        if (liveRoom == null || memberId == null) {
            return
        }

        val secondLiveMember: V2Member? = liveRoom.getSecondLiveMember()

        // 清理主位用户的视频画布
        if (liveRoom.member != null && memberId == liveRoom.member?.id) {
            getPresenterView()?.clearVideoViews()
            return
        }

        // 清理嘉宾的视频画布
        secondLiveMember?.let {
            if (memberId == it.id) {
                getTwoSeatView()?.clearVideoViews()
                // Only the guest seat gets the offline label after its canvas is cleared.
                self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.showLoading("嘉宾离线")
            }
        }
    }

    /**
     * 获取男嘉宾席的view
     */
    private fun getTwoSeatView(): VideoBaseView? {
        return self?.findViewById<MelveRenGuestView>(R.id.two_maleView)
    }

    /**
     * 获取视频的view【恋爱视频房】
     */
    private fun getPresenterView(): VideoBaseView? {
        return self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)
    }


    /**
     * 更新视频
     */
    override fun refreshStageVideoView(videoRoom: MelveRenRoom?) {
        // Central redraw. If the current user is not among the live members or the room is not
        // processing, the stop-live flow starts first, yet the redraw below still runs while the
        // room exists and the activity is alive. refreshGuest must come before refreshMicAndVideo
        // so stale canvases are cleared before new video is bound.
        logWarning(TAG, "refreshStageVideoView :: videoRoom = ${videoRoom}")
        val liveMember = videoRoom?.findLiveMemberById(currentMember?.id)
        if (liveMember == null || videoRoom?.isProcessing != true) {
            getStopLiveInfo()
        }
        hideErrorMsgLayout()
        if (videoRoom != null && ActivityUtils.isActivityAlive(mContext)) {
            refreshGuest(videoRoom)
            playUpMicMusic(videoRoom, isMePresenter())
            refreshMicAndVideo(videoRoom, isMePresenter())
            refreshAudienceView(videoRoom, isMePresenter())
            refreshBottomView(videoRoom, isMePresenter())
            refreshNotice(videoRoom)
            refreshGuestRelationLine(videoRoom)
        }
    }

    /**
     * Forwards to the bottom bar; every caller here passes isMePresenter as isApply.
     */
    fun refreshBottomView(videoRoom: MelveRenRoom?, isApply: Boolean) {
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)
            ?.refreshView(videoRoom, isApply)
    }

    /**
     * Clears canvases only for seats whose occupant changed; a null room does nothing.
     */
    private fun refreshGuest(videoRoom: MelveRenRoom?) {
        if (videoRoom == null) {
            return
        }
        // 主位成员变化时清理主位画布
        val presenterGuestView = if (videoRoom.member != null) self?.findViewById<MelveRenGuestView>(R.id.two_presenterView) else null
        // The main seat is cleared when it is empty, or when its view reports that the room's
        // member is not the one it showed before.
        if (videoRoom.member == null ||
            (presenterGuestView != null && !presenterGuestView.isBeforeMember(videoRoom.member?.toLiveMember()))
        ) {
            self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.clearVideoViews()
        }

        val secondMember = videoRoom.getSecondLiveMember()
        // If the guest seat still shows the same member, the method returns and that video is
        // kept; a missing seat view also returns.
        if (secondMember != null) {
            val maleView = self?.findViewById<MelveRenGuestView>(R.id.two_maleView)
            if (maleView == null || maleView.isBeforeMember(secondMember.toLiveMember())) {
                return
            }
        }
        // With the guest seat empty, the guest is marked off seat, and the user is also marked off
        // seat when the view last showed the current user.
        if (secondMember == null && melveRenManager != null) {
            melveRenManager?.roomState?.setGuestOnSeat(false)
            if (self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.isBeforeMember(currentMember) == true) {
                melveRenManager?.roomState?.setSelfOnSeat(false)
            }
        }
        // Reached when the guest changed or the seat is empty, so the previous guest's video is
        // removed.
        self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.clearVideoViews()
    }

    private fun refreshGuestRelationLine(videoRoom: MelveRenRoom?) {
        // The line is requested only when both seats are filled; otherwise it is hidden at once.
        if (videoRoom?.member != null && videoRoom.getSecondLiveMember() != null) {
            val ids = ArrayList<String>()
            // One entry joins both member_id values with a comma, for example members 11 and 22
            // give "11,22".
            ids.add("${videoRoom.member?.member_id},${videoRoom.getSecondLiveMember()?.member_id}")
            val idsBean = FriendRelationIdsBean()
            idsBean.ids = ids
            mRelationPresenter?.requestFriendRelation(idsBean) { relation ->
                val config = RelationConfigHelper.getRelationLineImgConfig(relation?.category, relation?.is_high_friend_level)
                // The line image is shown only when the relation config for the returned category
                // and friend level exists; otherwise it is hidden.
                if (config != null) {
                    self?.findViewById<ImageView>(R.id.iv_relation_line)?.visibility = View.VISIBLE
                    self?.findViewById<ImageView>(R.id.iv_relation_line)?.setImageResource(config.relationCompleteLeftLine)
                } else {
                    self?.findViewById<ImageView>(R.id.iv_relation_line)?.visibility = View.GONE
                }
            }
        } else {
            self?.findViewById<ImageView>(R.id.iv_relation_line)?.visibility = View.GONE
        }
    }

    private fun refreshNotice(videoRoom: MelveRenRoom?) {
        if (!TextUtils.isEmpty(videoRoom?.notice)) {
            self?.findViewById<LinearLayout>(R.id.layout_notice)?.visibility = View.VISIBLE
            // The text is set only when it differs from the marquee's current text, so repeated
            // refreshes with the same notice leave the MarqueeView untouched.
            if (videoRoom?.notice != self?.findViewById<MarqueeView>(R.id.notice)?.text.toString()) {
                self?.findViewById<MarqueeView>(R.id.notice)?.text = videoRoom?.notice
            }
        } else {
            self?.findViewById<LinearLayout>(R.id.layout_notice)?.visibility = View.GONE
        }
    }

    /**
     * Joins the channel once if no join has been invoked yet, then sets this user's RTC role. A
     * seated non-presenter becomes MIC_SPEAKER and is muted when canSpeak is false; an unseated
     * user who may not speak becomes AUDIENCE; an unseated user who may speak is left as before.
     * The main-seat user becomes PRESENT with audio muted unless canSpeak allows it. Voice rooms
     * never enable local video here.
     */
    private fun refreshMicAndVideo(videoRoom: MelveRenRoom?, meIsPresenter: Boolean) {
        if (videoRoom == null) {
            return
        }
        getAgoraManager()?.disableThreeVideo(videoRoom.isVoiceRoom())
        // Clears both seats before the first join so no earlier canvases stay bound.
        if (mAgoraPresenter?.isJoinChannelInvoked2() != true) {
            resetStageItem()
            mAgoraPresenter?.getRoleFor(currentMember?.id)?.let { mAgoraPresenter?.joinLiveChannel(it) }
        }
        // 判断状态
        if (!meIsPresenter) {
            if (videoRoom.canSpeak(currentMember?.id)) {
                if (videoRoom.findLiveMemberByIdAlt(currentMember?.id) != null) { //说明是本人
                    if (!videoRoom.isVoiceRoom()) {
                        // 语音房不开启本地视频
                        mAgoraPresenter?.enableLocalVideo(true)
                    }
                    mAgoraPresenter?.changeRole(SpeakerRole.MIC_SPEAKER)
                }
            } else {
                //不能说话
                if (videoRoom.findLiveMemberByIdAlt(currentMember?.id) != null) { //说明是本人
                    if (!videoRoom.isVoiceRoom()) {
                        mAgoraPresenter?.enableLocalVideo(true)
                    }
                    mAgoraPresenter?.changeRole(SpeakerRole.MIC_SPEAKER)
                    mAgoraPresenter?.muteLocalAudio(true)
                } else {
                    mAgoraPresenter?.changeRole(SpeakerRole.AUDIENCE)
                }
            }
        } else {
            // The PRESENT role applies only if the main-seat user is also found by
            // findLiveMemberByIdAlt.
            if (videoRoom.findLiveMemberByIdAlt(currentMember?.id) != null) { // 主持人
                if (!videoRoom.isVoiceRoom()) {
                    // 语音房不开启本地视频
                    mAgoraPresenter?.enableLocalVideo(true)
                }
                mAgoraPresenter?.changeRole(SpeakerRole.PRESENT)
                mAgoraPresenter?.muteLocalAudio(!videoRoom.canSpeak(currentMember?.id))
            }
        }

        // 刷新麦
        refreshMic(videoRoom, videoRoom.member?.id, 2)
        // Position 2 is the main seat and 1 the guest seat, matching refreshMic's branches; the
        // member id goes in as an RTC uid and setVideoLayout converts it back.
        setVideoLayout(videoRoom, IdUtils.toUid(videoRoom.member?.id, IdUtils.IdType.MEMBER))
        if (videoRoom.getSecondLiveMember() != null) {
            refreshMic(videoRoom, videoRoom.getSecondLiveMember()?.id, 1)
            setVideoLayout(videoRoom, IdUtils.toUid(videoRoom.getSecondLiveMember()?.id, IdUtils.IdType.MEMBER))
        } else {
            // 恋爱视频房没有嘉宾隐藏textloadingview
            getTwoSeatView()?.hideLoading()
        }
        // The compositing layout is always reset last, after both seats are refreshed.
        mAgoraPresenter?.setCompositingLayout(videoRoom)
    }

    /**
     * Decodes uid back to a member id and binds that seat's video. Nothing happens when the id is
     * empty, the room is not processing, the RTC service is missing, or the id matches neither
     * seat.
     */
    private fun setVideoLayout(videoRoom: MelveRenRoom?, uid: Int) {
        logWarning(TAG, "setVideoLayout :: uid = $uid")
        val service = mAgoraPresenter?.getRtcService()
        val memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
        if (!TextUtils.isEmpty(memberId) && videoRoom != null && service != null) {
            if (!videoRoom.isProcessing) {
                return
            }
            val secondLiveMember = videoRoom.getSecondLiveMember()
            if (memberId == videoRoom.member?.id) {
                videoRoom.member?.let {
                    self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.refreshVideo(false, it.toLiveMember(), service)
                }
            } else if (secondLiveMember != null && memberId == secondLiveMember.id) {
                self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.refreshVideo(false, secondLiveMember.toLiveMember(), service)
            }
        }
    }

    /**
     * Any position other than 1 or 2 is ignored.
     */
    override fun refreshMic(videoRoom: MelveRenRoom?, memberId: String?, position: Int) {
        when (position) {
            1 -> self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.refreshMic(videoRoom, memberId)
            2 -> self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.refreshMic(videoRoom, memberId)
        }
    }

    /**
     * A tap on the load or error layout refetches room info; showErrorMsgLayout with type 1000
     * later replaces this listener with one that finishes.
     */
    override fun setLayoutListener() {
        val rootLay = self?.findViewById<RelativeLayout>(R.id.add_root_layout)
        rootLay?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)?.setOnClickListener {
            melveRenManager?.fetchRoomInfo(getVideoRoom(), true)
        }
    }

    /**
     * Adds the overlay layout under add_root_layout, pushed down by the status bar height, then
     * positions the divider from the screen width.
     */
    private fun initView() {
        val inflate =
            LayoutInflater.from(getContext()).inflate(cn.iyidui.R.layout.fragment_love_video_add_layout, null, false)
        (self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            StatusBarUtils.getStatusBarHeight(activity)
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.addView(inflate)
        // Starts from the display metrics width and takes ScreenUtils' width instead when it
        // provides one.
        var width = resources.displayMetrics.widthPixels
        getContext()?.let { context ->
            ScreenUtils.getScreenParams(context)?.first?.let { width = it }
        }
        // A width of 0 skips positioning the divider.
        if (width != 0) {
            // Each seat is half the screen wide and its height is w divided by the ratio; width
            // 1080 gives w 540 and h about 840, and the divider sits h plus 142dp (218dp in an
            // elope room) minus the status bar height from the top.
            val w = (width / 2f).toInt()
            val h = (w / 0.6428571428571429).toInt()
            logWarning(TAG, "initView :: width = $width, params width = $w, params height = $h")
            (self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<View>(cn.iyidui.R.id.view_bottom_divider)
                ?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = h + DisplayUtils.dp2px(
                if (getVideoRoom()?.isElopeRoom() == true) 168f + 50f
                else 142f
            ) - StatusBarUtils.getStatusBarHeight(activity)
        }

        val videoRoom = getVideoRoom()
        // Voice rooms move the seat layout up to a 60dp top margin.
        if (videoRoom?.isVoiceRoom() == true) {
            (self?.findViewById<ConstraintLayout>(R.id.two_live_layout)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin =
                DensityUtils.dpToPx(60)
        }

        val drawerLayout = self?.findViewById<DrawerLayout>(R.id.drawerLayout)
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)//禁止左侧弹开
        // initializeOnce repeats these three calls later with the room roomState holds then;
        // initSendGiftView's own flag prevents a second setup.
        setGuestBackground(videoRoom)
        initSendGiftView(videoRoom)
        initInviteButton(videoRoom)
        // Removed before it starts so it measures from this view setup; onDestroy removes it
        // again.
        SensorsTracker.removeTimer("android_from_click_to_rtc_first_frame")
        SensorsTracker.startTimer("android_from_click_to_rtc_first_frame")

        // 心情值指数可视化
        if (videoRoom?.isElopeRoom() == true) {
            // Elope rooms show the heart meter, push the seats down to 218dp and the notice to
            // 104dp, make the meter open HeartEffectDialog on tap, and start it at 0%.
            self?.findViewById<RelativeLayout>(R.id.layout_heart_effect)?.visibility = View.VISIBLE
            (self?.findViewById<ConstraintLayout>(R.id.two_live_layout)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin =
                DensityUtils.dpToPx(178 + 40)
            (self?.findViewById<LinearLayout>(R.id.layout_notice)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin =
                DensityUtils.dpToPx(50 + 50 + 4)
            // 心情值指数可点击查看详情
            self?.findViewById<RelativeLayout>(R.id.layout_heart_effect)?.setOnClickListener {
                val heartEffectDialog = HeartEffectDialog(videoRoom.live_id, { })
                heartEffectDialog.show(childFragmentManager, "HeartEffectDialog")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            self?.findViewById<TextView>(R.id.text_title)?.visibility = View.VISIBLE
            refreshHeartPercent(0)
        }
    }

    /**
     * 设置背景
     */
    private fun setGuestBackground(videoRoom: MelveRenRoom?) {
        // The loading layer always gets the default background; the main background is chosen by
        // room kind, with voice checked before elope.
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBackgroundView>(cn.iyidui.R.id.video_load_layout_bg)
            ?.setBackground(VideoBackgroundView.getDefault(), null)
        self?.findViewById<VideoBackgroundView>(R.id.live_video_bg)?.apply {
            setBackgroundMode(
                when {
                    videoRoom?.isVoiceRoom() == true -> VideoBackgroundView.getLoveAudio()
                    videoRoom?.isElopeRoom() == true -> VideoBackgroundView.getMelveRenElope()
                    else -> VideoBackgroundView.getMelveRen()
                }
            )
        }
        (if (videoRoom?.isVoiceRoom() == true) self?.findViewById<ConstraintLayout>(R.id.two_live_layout)?.layoutParams as? RelativeLayout.LayoutParams else null)?.topMargin =
            DisplayUtils.dp2px(60f)
    }

    private fun initListener() {
        // 挂断
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.binding?.ivHangUp?.setOnClickListener {
            // Both the hang-up and exit buttons go through onBackPressed, so seated users are
            // asked to confirm before leaving.
            SensorsTracker.trackClick("挂断")
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 打开房间收取玫瑰值说明弹窗
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.binding?.layoutRoseExplain?.setOnClickListener {
            // The rose explanation opens only in elope rooms, but the click is tracked in every
            // room.
            if (getVideoRoom()?.isElopeRoom() == true) {
                val collectRoseExplainDialog = CollectRoseExplainDialog(getVideoRoom()?.live_id, getVideoRoom()?.room_id)
                collectRoseExplainDialog.show(childFragmentManager, "CollectRoseExplainDialog")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 挂断
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.binding?.ivExit?.setOnClickListener {
            SensorsTracker.trackClick("挂断")
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.binding?.ivGift?.setOnClickListener {
            SensorsTracker.trackClick("礼物")
            PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.BOTTOM_GIFT_BOX.value)
            // The gift target is the current user's live entry when one is found, otherwise the
            // main-seat member.
            onClickOpenGiftView(getVideoRoom()?.findLiveMemberByIdOrNull(currentMember?.id) ?: getVideoRoom()?.member, false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.binding?.layoutVideoCall?.setOnClickListener {
            val targetId = getVideoRoom()?.findLiveMemberByIdOrNull(currentMember?.id)?.id
            // In the chat_one_to_one scene, a video_1v1 limit on the target shows
            // FunctionLimitDialog. Otherwise camera permission is requested, and when granted
            // CameraPermissionCallback calls requestPage with the room's live_id and 0.
            if (TextUtils.equals(mScene, "chat_one_to_one")
                && ActivityUtils.isActivityAlive(getContext())
                && FriendshipLevelManager.isFunctionLimit(targetId, "video_1v1")
            ) {
                FunctionLimitDialog(requireContext(), FriendshipLevelManager.getFunctionLimitLevel("video_1v1")).show()
            } else {
                PermissionModule.get().requestModulePermissions(
                    requireContext(),
                    arrayOf(CameraPermission.CameraLivePermission),
                    CameraPermissionCallback()
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.binding?.ivFriends?.setOnClickListener(object :
                NoDoubleClickListener() {
                // NoDoubleClickListener filters rapid repeat taps; opening a new friends dialog
                // also hides the unread dot.
                override fun onNoDoubleClick(v: View) {
                    friendsDialog = FriendsDialog()
                    friendsDialog?.arguments = Bundle().apply { putBoolean("add_lives_fragment", false) }
                    friendsDialog?.show(childFragmentManager, "FriendsDialog")
                    self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.binding?.viewFriendsDot?.visibility = View.GONE
                }
            })

        self?.findViewById<ImageView>(R.id.live_love_invite_bt)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // mContext!! is reached only after isActivityAlive(mContext) passes.
                if (ActivityUtils.isActivityAlive(mContext)) {
                    MelveRenMemberListDialog.showDialog(mContext!!, getVideoRoom())
                }
            }
        })
    }

    override fun initSingleRoseBtn(gift: Gift?) {
        // A null gift changes nothing; otherwise both seats' single-rose buttons get the gift icon
        // at size 24 and the bottom bar is given the room, the gift and this listener.
        logWarning(TAG, "initSingleRoseBtn :: gift = $gift")
        if (gift == null) {
            return
        }

        // 刷新单玫瑰按钮
        self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.binding?.findViewById<SingleRepeatClickView>(R.id.btn_single_rose)?.setView(gift.icon_url, 24, null)
        self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.binding?.findViewById<SingleRepeatClickView>(R.id.btn_single_rose)?.setView(gift.icon_url, 24, null)
        // 刷新底部单玫瑰按钮
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)
            ?.initSingleRose(getVideoRoom(), gift, this)
    }

    /**
     * Sends the room's rose gift from roomState's gift response to member; nothing is sent while
     * that response is not loaded or when member is null, and RoseGiftCallback handles the result.
     */
    override fun onClickSingleRose(member: V2Member?, view: SingleRepeatClickView?) {
        RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.VIDEO_VIEW_SINGLE_ROSE.value
        PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.VIDEO_FRAME_1_ROSE.value)

        val giftResponse = melveRenManager?.roomState?.getGiftResponse()
        if (giftResponse != null && member != null) {
            GiftReporter.getInstance().bindV2Member(getVideoRoom(), member)
            melveRenManager?.sendGift(giftResponse.rose, member.id, RoseGiftCallback(member, view))
        }
    }

    /**
     * Result handler for a single-rose send: on success it reports the event, plays the effect and
     * shows a repeat-click count on the tapped view. onFinish and onError have empty bodies.
     */
    inner class RoseGiftCallback(
        val member: V2Member?,
        val view: SingleRepeatClickView?,
        code: Int? = null,
        message: String? = null
    ) : ApiCallback<GiftConsumeRecord> {

        override fun onStart() {
            BriroViaCache.instance.cacheBriroVia("/gift/", BriroViaModel().page("room_3xq").recom_id(getVideoRoom()?.recom_id))
        }

        override fun onSuccess(result: GiftConsumeRecord?) {
            // The result gift is converted with its own count; when the result or its gift is
            // null, nothing is tracked or shown.
            val consumeGift = result?.gift?.let { it.liveGift(it.count) }
            consumeGift?.let {
                SensorsTracker.trackSensorsEvent(
                    "gift_sent_success",
                    SensorsModel.build()
                        .rose_consume_amount(it.count)
                        .situation_type(RoomTypeTracker.roomType.value)
                        .room_ID(getVideoRoom()?.room_id)
                        .target_ID(member?.id)
                        .gift_name(it.name)
                        .gift_amount(it.count)
                        .gift_price(it.price)
                        .gift_ID("" + it.gift_id)
                        .target_user_state(AppUtils.getMemberSeatState(getContext(), member?.id))
                        .user_state(AppUtils.getMemberSeatState(getContext(), ExtCurrentMember.mine(getContext()).id))
                        .enter_type(SourceManager.getSource())
                        .gift_sent_success_refer_event(PageNameHolder.getCurrentPage())
                )

                // A null member id becomes an empty string, which showGiftEffect ignores without
                // playing anything.
                showGiftEffect(member?.id ?: "", result, it)
                view?.showRepeatClick(1)
            }
        }

        override fun onFinish() {
        }

        override fun onError(errorMessage: String) {
        }
    }


    /**
     * Configures the gift panel for the VIDEO_ROOM page scene, the interact scene type and the
     * room id, plus an alias taken from the room type name, then refreshes the gift list for the
     * current scene.
     */
    private fun initSendGiftView(videoRoom: MelveRenRoom?) {
        if (hasInitSendGift == true) {
            return
        }
        if (!TextUtils.isEmpty(videoRoom?.room_id)) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
                ?.setViewTypeWithInitData(SendGiftsView.PageScene.VIDEO_ROOM, getGiftSceneType(), videoRoom?.room_id)
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
                ?.setAliasSceneType(getRoomTypeName(videoRoom))
            hasInitSendGift = true
            GiftSceneManager.refreshGifts(GiftSceneManager.getCurrentScene(), 1)
        }
    }

    private fun getGiftSceneType(): GiftPageType {
        return GiftPageType.INTERACT_SCENE
    }

    private fun playUpMicMusic(videoRoom: MelveRenRoom?, meIsPresenter: Boolean) {
        // Runs only in a private room whose main seat is the current user.
        if (videoRoom?.is_private != true || !meIsPresenter) {
            return
        }
        val someone = videoRoom.findLiveMemberByIdOrNull(currentMember?.id)
        if (someone != null) {
            // The sound plays when the seated member found differs from the last one recorded; the
            // id, or null when nobody is found, is stored afterwards, so leaving and rejoining
            // plays it again.
            if (StringUtils.isEmpty(mUpMicMusicUid) || !TextUtils.equals(mUpMicMusicUid, someone.id)) {
                getAgoraManager()?.playEffect(AgoraPresenter.someoneUpMicCode,
                    AgoraPresenter.someoneUpMicSound, 0, false)
            }
        }
        mUpMicMusicUid = someone?.id
    }

    private fun refreshAddFriendBtn(memberId: String?) {
        handler?.postDelayedThrottled(
            {
                if (melveRenManager?.roomState?.getVideoRoom() != null) {
                    self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.binding
                        ?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.setInitRelationship(true)
                    self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.binding
                        ?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.getRelationship(true)
                    self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.binding
                        ?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.setInitRelationship(true)
                    self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.binding
                        ?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.getRelationship(true)
                }
            }, 2500L
        )
    }

    /**
     * EventBus handler also called directly from onGiftConsumed with null. About 2500 delay units
     * later, throttled on the shared handler, it makes both seats' add-friend buttons reload the
     * relationship, provided a room is still held; the event itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelaitonBtn(relation: EventRefreshRelation?) {
        handler?.postDelayedThrottled(
            {
                if (melveRenManager?.roomState?.getVideoRoom() != null) {
                    self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.binding
                        ?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.setInitRelationship(true)
                    self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.binding
                        ?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.getRelationship(true)
                    self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.binding
                        ?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.setInitRelationship(true)
                    self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.binding
                        ?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.getRelationship(true)
                }
            }, 2500L
        )
    }

    /**
     * 刷新主位和嘉宾席的view
     * [currentMemberPresent] 当前用户是否是主持人
     */
    private fun refreshAudienceView(videoRoom: MelveRenRoom, currentMemberPresent: Boolean) {
        // 处理主位
        val member: V2Member? = videoRoom.member
        // An empty main seat shows the invite view. A filled one shows the member's data view and,
        // when that member is the current user, binds the mic icon to clickMic.
        if (member == null) {
            // 刷新按钮状态为空view，文案看类型
            self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.showEmptyInviteView(videoRoom, isMePresenter(), this)
        } else {
            val mv = videoRoom.member
            // 刷新按钮状态为有人的view
            self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.showDataView(videoRoom, videoRoom.member, isMePresenter(), this)
            if (currentMember?.id == videoRoom.member?.id) {
                onClickMic(self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.binding?.findViewById<ImageView>(R.id.micImg), mv)
            }
        }

        // 处理男嘉宾席
        if (videoRoom.getSecondLiveMember() == null) {
            // 刷新按钮状态为空view，文案看类型
            self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.showEmptyInviteView(videoRoom, currentMemberPresent, this)

        } else {
            // The guest seat follows the same rule, using the presenter flag passed in, which
            // refreshStageVideoView computes with isMePresenter.
            val twoMv = videoRoom.getSecondLiveMember()
            // 刷新按钮状态为有人的view
            self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.showDataView(videoRoom, videoRoom.getSecondLiveMember(), currentMemberPresent, this)
            if (currentMember?.id == twoMv?.id) {
                onClickMic(self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.binding?.findViewById<ImageView>(R.id.micImg), twoMv)
            }
        }
    }

    /**
     * Rebinds the mic click on every refresh, replacing the previous listener; a null view or
     * member does nothing.
     */
    private fun onClickMic(view: View?, member: V2Member?) {
        view ?: return
        member ?: return
        // 视频房点麦用接口上/下麦
        view.setOnClickListener {
            melveRenManager?.clickMic(member)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    /**
     * The label shows the value with a percent sign, so 65 gives "65%". The animation is chosen by
     * band: exactly 100, at least 80, 60, 40, 20, or anything lower, so 65 takes the at-least-60
     * file and values above 100 take the at-least-80 file.
     */
    override fun refreshHeartPercent(progressValue: Int) {
        self?.findViewById<TextView>(R.id.text_heart_percent)?.text = "$progressValue%"
        val losePath: String

        if (progressValue == 100) {
            losePath = "https://img.cdn.example/upload/files/202209/2022092115483191530930.svga"
        } else if (progressValue >= 80) {
            losePath = "https://img.cdn.example/upload/files/202209/2022092115480637897417.svga"
        } else if (progressValue >= 60) {
            losePath = "https://img.cdn.example/upload/files/202209/202209211547477738634.svga"
        } else if (progressValue >= 40) {
            losePath = "https://img.cdn.example/upload/files/202209/2022092115473390630835.svga"
        } else if (progressValue >= 20) {
            losePath = "https://img.cdn.example/upload/files/202209/2022092115470861986110.svga"
        } else {
            losePath = "https://img.cdn.example/upload/files/202209/2022092118591042608522.svga"
        }

        self?.findViewById<CustomSVGAImageView>(R.id.svga_heart_effect)?.visibility = View.VISIBLE
        // The loop count is set before showEffect starts the animation.
        self?.findViewById<CustomSVGAImageView>(R.id.svga_heart_effect)?.setmLoops(-1)

        self?.findViewById<CustomSVGAImageView>(R.id.svga_heart_effect)?.showEffect(URL(losePath), null)
    }

    fun showNoticeView(liveId: String?, position: Int) {}

    fun showTopEffect(customMsg: CustomMsg?, show: Boolean) {}

    /**
     * An empty id is ignored; otherwise the speaking effect is shown on the seat whose member
     * matches, with the main seat checked first.
     */
    override fun showSpeakerEffect(speakerId: String?) {
        if (!TextUtils.isEmpty(speakerId)) {
            if (TextUtils.equals(speakerId, getVideoRoom()?.getMemberId())) {
                self?.findViewById<MelveRenGuestView>(R.id.two_presenterView)?.binding?.findViewById<LoveAudioGuestView>(R.id.audio_view)?.showSpeakEffect()
            } else if (TextUtils.equals(speakerId, getVideoRoom()?.getSecondLiveMember()?.id)) {
                self?.findViewById<MelveRenGuestView>(R.id.two_maleView)?.binding?.findViewById<LoveAudioGuestView>(R.id.audio_view)?.showSpeakEffect()
            }
        }
    }

    /**
     * Shows the stop information with finishActivity(true) as the view's callback, stops the
     * bottom timer, then leaves the channel.
     */
    fun showStopLiveView(stopInfo: MelveRenStopInfo?) {
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenStopLiveView>(cn.iyidui.R.id.stop_live_view)
            ?.showStopLiveInfo(mContext, getVideoRoom(), stopInfo) { finishActivity(true) }
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.stopTimer()
        stopLive()
    }

    /**
     * True only while the stop-live view is VISIBLE; a missing view gives false.
     */
    override fun isShowingStopLive(): Boolean {
        return self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenStopLiveView>(cn.iyidui.R.id.stop_live_view)
            ?.visibility == View.VISIBLE
    }

    fun activityFinished() {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    fun showMysteryBoxCrossView(customMsg: CustomMsg?) {}

    override fun onDetach() {
        super.onDetach()
        isAttach = false
    }

    /**
     * Voice rooms ignore the update; otherwise the bottom bar shows the rose text.
     */
    override fun refreshMyRoseCounts(rose: String?, remind: Int) {
        if (getVideoRoom()?.isVoiceRoom() == true) {
            return
        }
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.setBottomConsumeDesc(rose)
    }

    fun getAttach(): Boolean {
        return isAttach
    }

    /**
     * True only when the main seat has a non-empty id equal to the current user's, so an empty or
     * missing main seat gives false even when currentMember's id is null too.
     */
    fun isMePresenter(): Boolean {
        val id = getVideoRoom()?.member?.id
        if (!TextUtils.isEmpty(id)) {
            if (getVideoRoom()?.member?.id == currentMember?.id) {
                return true
            }
        }
        return false
    }

    fun createDetailDialog(followId: String?, member: V2Member) {
    }

    override fun joinAgoraChannel() {
        // The channel id is recorded after refreshRole so onRoomInfoUpdate can later detect a
        // change to a different channel.
        mAgoraPresenter?.refreshRole()
        mAgoraChannelId = getVideoRoom()?.channel_id
    }

    override fun joinNimChatRoom(isFirst: Boolean) {
        // true joins the room's chat room and false leaves it; without a room neither happens.
        if (isFirst) {
            getVideoRoom()?.let { mIMPresenter?.joinVideoLiveRoom(it) }
        } else {
            getVideoRoom()?.let { mIMPresenter?.leaveChatRoom(it) }
        }
    }

    override fun leaveAgoraChannel() {
        mAgoraPresenter?.stopLive()
    }

    /**
     * Hands the rule message to the RTC presenter, then rebuilds the compositing layout after
     * ban_peroid, or after 2000 when the message or its period is null.
     */
    override fun setChannelBreakTheRule(ruleMsg: BreakTheRoleMsg?) {
        mAgoraPresenter?.setBreakRule(ruleMsg)
        handler?.postDelayedThrottled({
            mAgoraPresenter?.setCompositingLayout(getVideoRoom())
        }, ruleMsg?.ban_peroid ?: 2000L)
    }

    override fun onClickReport(member: V2Member?) {
        AppUtils.jumpToReportCenter(getContext(), member, "2", getVideoRoom()?.room_id)
    }

    override fun onClickShowDetailDialog(followId: String?, modeType: Int) {
        // Opens the member detail page with page_love_video as the source page and the current
        // room id; modeType is not read.
        AppNavigator.openMemberDetailWithRecommend(
            this.mContext, followId, "page_love_video", getVideoRoom()?.room_id)
    }

    override fun onBreakRuleStateChange(isBreakRule: Boolean) {
    }

    override fun isReleaseFragment(): Boolean {
        return releaseFragment
    }

    override fun switchMic(member: V2Member?) {
        melveRenManager?.clickMic(member)
    }

    override fun setLiveTimer(start: Boolean) {}

    /**
     * Replaces roomState's room when the message carries love_room; otherwise the existing room is
     * redrawn.
     */
    override fun onRoomInfoUpdate(customMsg: CustomMsg?) {
        customMsg?.love_room?.let { loveRoom ->
            melveRenManager?.roomState?.setVideoRoom(loveRoom)
            logWarning(TAG, "onRoomInfoUpdate 收到刷新房间信息的消息 VIDEO_ROOM = ${customMsg.love_room}")
        }
        val videoRoom = getVideoRoom()
        // Channel switch check for a private room where this user is the presenter: both the
        // recorded and the new channel ids are non-empty and differ, for example joined on channel
        // A while the message brings channel B.
        if (videoRoom?.is_private == true && isMePresenter() && !StringUtils.isEmpty(mAgoraChannelId)
            && !StringUtils.isEmpty(videoRoom.channel_id) && mAgoraChannelId != videoRoom.channel_id
        ) {
            // 频道变化且自己不在麦上时重新进入房间
            if (videoRoom.findLiveMemberByIdOrNull(currentMember?.id) == null && !mChangedVideo) {
                // The leave-and-refetch happens once, and only when the presenter has no live seat
                // entry; in every other case the method falls through to a normal redraw.
                mChangedVideo = true
                melveRenManager?.leaveChannel()
                melveRenManager?.fetchRoomInfo(videoRoom, true)
                return
            }
        }
        refreshStageVideoView(videoRoom)
    }

    /**
     * 邀请上麦成功后，申请人数减一
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventInviteMicSuccess(eventInviteMicSuccess: EventInviteMicSuccess?) {
        // Count 0 with isAdd false means decrease the pending count by one.
        eventInviteMicSuccess?.let { notifyApplyMicCount(0, false) }
    }

    /**
     * 更新申请上麦人数
     * @param count 人数
     * @param isAdd 为 false 时减1
     *
     */
    override fun notifyApplyMicCount(count: Int, isAdd: Boolean) {
        // Only private rooms keep this count. isAdd with a positive count sets the total, isAdd
        // with zero or less adds one, and isAdd false subtracts one, with the result clamped at 0.
        // For example 3 becomes 2 after a decrement, and 0 becomes -1 and is reset to 0; the badge
        // shows only when the count is above 0.
        if (getVideoRoom()?.is_private != true) return

        if (isAdd) {
            if (count > 0) {
                mApplyMicCount = count
            } else {
                // 增加1
                mApplyMicCount++
            }
        } else {
            mApplyMicCount--
        }

        if (mApplyMicCount < 0) {
            mApplyMicCount = 0
        }

        self?.findViewById<StateTextView>(R.id.live_love_apply_count_tv)?.run {
            if (mApplyMicCount > 0) {
                text = mApplyMicCount.toString()
                visibility = View.VISIBLE
            } else {
                text = ""
                visibility = View.GONE
            }
        }
    }

    /**
     * When camera permission is granted, accepts the invite through requestPage with inviteId
     * (empty when null) and 1; a denial sends nothing.
     */
    inner class InviteCallback(private val inviteId: String?) : PermissionCallback() {
        override fun onDialogDismiss() {
        }

        override fun onPermissionFinish(allGranted: Boolean?) {
            if (allGranted == true) {
                melveRenManager?.requestPage(inviteId.orEmpty(), 1)
            }
        }
    }

    /**
     * When camera permission is granted, requests the video page with the room's live_id (empty
     * when null) and 0.
     */
    inner class CameraPermissionCallback : PermissionCallback() {
        override fun onDialogDismiss() {
        }

        override fun onPermissionFinish(allGranted: Boolean?) {
            logWarning(TAG, "onPermissionFinish :: allGranted = $allGranted")
            if (allGranted == true) {
                melveRenManager?.requestPage(getVideoRoom()?.live_id.orEmpty(), 0)
            }
        }
    }

    inner class ExitInviteCallback(val member: V2Member?) : ApiCallback<Boolean> {

        override fun onStart() {
        }

        /**
         * After a successful seat action, only the bottom bar is redrawn.
         */
        override fun onSuccess(flag: Boolean?) {
            refreshBottomView(getVideoRoom(), isMePresenter())
        }

        override fun onFinish() {
        }

        override fun onError(errorMessage: String) {
        }

    }

    inner class ExitRoomCallback : ApiCallback<Boolean> {

        override fun onStart() {
        }

        /**
         * Success finishes the activity and leaves the channel; an error leaves the user in the
         * room with no message.
         */
        override fun onSuccess(flag: Boolean?) {
            finishActivity(true)
            melveRenManager?.leaveChannel()
        }

        override fun onFinish() {
        }

        override fun onError(errorMessage: String) {
        }
    }

    /**
     * 退出房间按钮点击弹出框
     */
    fun showExitDialog() {
        // Returns while the dialog is already visible; the single instance is created once and
        // reconfigured on each call.
        if (exitDialog?.isShowing == true) {
            return
        }
        if (exitDialog == null) {
            exitDialog = mContext?.let { CustomTextHintDialog(it) }
        }
        val videoRoom = getVideoRoom()

        // Room members get the management variant. With a live seat entry for the current user the
        // title asks to take that user off the mic, otherwise it asks to close the room;
        // confirming sends requestRoomAction with that member's id, or null when none was found.
        val isTerrify = videoRoom?.isMemberOfRoom(currentMember?.id) ?: false
        if (isTerrify) {
            val someone = videoRoom?.findLiveMemberByIdOrNull(currentMember?.id)
            val title = if (someone == null) {
                "是否要关闭房间"
            } else {
                "是否要将用户下麦"
            }
            exitDialog?.setTitleText(title)?.setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    melveRenManager?.requestRoomAction(videoRoom, someone?.id, ExitInviteCallback(someone))
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {

                }
            })?.show()
        } else {
            // Everyone else gets a leave prompt whose title depends on room kind, checking elope
            // before voice. Here the positive button means wait and does nothing, while the
            // negative button sends requestRoomAction with ExitRoomCallback.
            val title = if (videoRoom != null && videoRoom.isElopeRoom()) {
                "确定挂断此次视频通话吗？"
            } else {
                if (videoRoom != null && videoRoom.isVoiceRoom()) {
                    "你正在1v1语音"
                } else {
                    "你正在1v1视频"
                }
            }

            val content = if (videoRoom != null && videoRoom.isElopeRoom()) "" else "确定要退出吗"
            val positiveText = "再等等"
            val negativeText = if (videoRoom != null && videoRoom.isElopeRoom()) "确定" else "退出"
            exitDialog?.setTitleText(title)?.setContentText(content)?.setPositiveText(positiveText)?.setNegativeText(negativeText)
                ?.setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                    override fun onNegativeClick(dialog: CustomTextHintDialog) {
                        melveRenManager?.requestRoomAction(videoRoom, callback = ExitRoomCallback())
                    }

                    override fun onPositiveClick(dialog: CustomTextHintDialog) {

                    }
                })?.show()
        }
        // Adding the reused dialog again keeps a single set entry but reinstalls its dismiss
        // listener.
        addToDialogSet(exitDialog)
    }

    /**
     * 邀请去视频
     */
    override fun inviteToVideo(id: String?, content: String?) {
        logWarning(TAG, "toVideo  inviteToVideo")
        // A new dialog is built for each invite. It cannot be cancelled by the user and is
        // dismissed automatically after 30 * 1000 delay units; accepting asks for camera
        // permission and then accepts through InviteCallback, while refusing sends requestPage
        // with the id and 2.
        val inviteDialog = CustomTextHintDialog(requireContext())
        inviteDialog.setTitleText(content ?: "对方邀请你转 1对1视频").setNegativeText("拒绝")
            .setPositiveText("同意").setOnClickListener(object :
                CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    PermissionModule.get().requestModulePermissions(
                        requireContext(),
                        arrayOf(CameraPermission.CameraLivePermission),
                        InviteCallback(id)
                    )
                    SensorsTracker.trackClickWithTarget("1v1语音转视频弹窗", "center", "同意")
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                    melveRenManager?.requestPage(id.orEmpty(), 2)
                    SensorsTracker.trackClickWithTarget("1v1语音转视频弹窗", "center", "拒绝")
                }
            }).postDelayDismiss(30 * 1000L).setCancelabelTouchOutside(false).setIsCancelable(false)
            .show()
        addToDialogSet(inviteDialog)
        SensorsTracker.trackCommonPopup("1v1语音转视频弹窗", "center")
    }

    fun notifyDataClickDialogButton(type: DialogButtonType, avatar: Any?, nickName: Any?, followId: String?) {
    }

    /**
     * Live界面的礼物特效
     */
    override fun showGiftEffect(customMsg: CustomMsg?, isLuckyGiftNeedWaitingEnd: Boolean) {
        // A null message does nothing; otherwise the gift effect view plays it.
        customMsg?.let { self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)?.showGiftEffect(customMsg, isLuckyGiftNeedWaitingEnd) }
    }

    /**
     * 展示自定义超级礼物的自定义布局
     */
    fun showCustomSuperGiftEffect(gift: Gift?) {
    }

    /**
     * 展示守护员进场view
     */
    fun showGuardenEnterView(customMsg: CustomMsg?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5SendGiftSet(event: EventSendGiftH5) {
        // Forwards the gift sent from a web page to the nested SendGiftsView with its batch and
        // red packet flags.
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
            ?.findViewById<SendGiftsView>(cn.iyidui.R.id.sendGiftsView)?.onH5SendGiftSet(
                event.gift, event.isBatchSend, event.member, event.isRedPacket
            )
    }

    fun showDialog(tag: String) {
    }

    override fun hideErrorMsgLayout() {
        // Restores the live layout and hides both the load layout and the progress bar, undoing
        // showErrorMsgLayout.
        self?.findViewById<RelativeLayout>(R.id.liveLayout)?.visibility = View.VISIBLE
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)?.visibility = View.GONE
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<Loading>(cn.iyidui.R.id.progressBar)?.visibility = View.GONE
    }

    override fun stopLive() {
        melveRenManager?.leaveChannel()
    }

    override fun registerImObserver(register: Boolean) {
        mIMPresenter?.registerImObservers(register)
    }

    /**
     * Builds a local SEND_GIFT_ROSE message from the current user to memberId carrying the record
     * and gift, and plays it with the second flag true; tenRose is set only for ten-rose gifts,
     * and an empty memberId does nothing.
     */
    fun showGiftEffect(memberId: String, record: GiftConsumeRecord?, gift: Gift?) {
        if (TextUtils.isEmpty(memberId)) return
        val customMsg = CustomMsg(CustomMsgType.SEND_GIFT_ROSE).apply {
            giftConsumeRecord = record
            this.gift = gift
            account = currentMember?.id
            toAccount = memberId
            if (gift?.isTenRose == true) {
                tenRose = true
            }
        }
        logVerbose(TAG, "showGiftEffect :: customMsg.tenRose = ${customMsg.tenRose}")
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
            ?.showGiftEffect(customMsg, true)
    }

    fun setPermissionResult(hasPermission: Boolean) {
    }

    /**
     * 显示错误布局，和改变错误布局的提示文案
     * @param msg 提示文字
     */
    override fun showErrorMsgLayout(msg: String?) {
        logWarning(TAG, "showErrorMsgLayout  msg = $msg")
        // INVISIBLE rather than GONE keeps the live layout's space while the error layout is
        // shown.
        self?.findViewById<RelativeLayout>(R.id.liveLayout)?.visibility = View.INVISIBLE
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)?.visibility = View.VISIBLE
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<Loading>(cn.iyidui.R.id.progressBar)?.visibility = View.GONE
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<TextView>(cn.iyidui.R.id.load_text)?.text = "$msg"
    }

    /**
     * 显示错误布局，和改变错误布局的提示文案
     * @param msg 提示文字
     * @param type 会话类型
     */
    override fun showErrorMsgLayout(msg: String?, type: Int) {
        // Type 408 shows no error and schedules the IM presenter's offline check through
        // postDebounced after 10 * 1000. Any other type shows the error, and type 1000 also leaves
        // the channel and turns the load layout tap into finish, replacing the refetch listener
        // from setLayoutListener.
        if (408 == type) {
            // IM 超时，10 秒后执行离线检查
            handler?.postDebounced(mIMPresenter?.offlineCheckTask, 10 * 1000L)
        } else {
            showErrorMsgLayout(msg)
            if (1000 == type) {
                logWarning(TAG, "showErrorMsgLayout :: stopLive ::")
                melveRenManager?.leaveChannel()
                self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)?.setOnClickListener {
                    finishActivity(true)
                }
            }
        }
    }

    fun showToast(msg: String) {
        ToastUtils.showToastAt(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logWarning(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode")
    }

    /**
     * Toggles the loading state on whichever seat matches memberID, main seat first; a null room
     * or an id matching neither seat does nothing.
     */
    override fun setTextLoadingVisibility(videoRoom: MelveRenRoom?, memberID: String?, visibility: Int) {
        logWarning(TAG, "设置加载进度条-setTextLoadingVisibility :: visibility = $visibility, memberId = $memberID")
        if (videoRoom == null) {
            return
        }
        if (TextUtils.equals(memberID, videoRoom.member?.id)) {
            getPresenterView()?.toggleLoading(visibility, videoRoom.member)
        } else if (TextUtils.equals(memberID, videoRoom.getSecondLiveMember()?.id)) {
            getTwoSeatView()?.toggleLoading(visibility, videoRoom.getSecondLiveMember())
        }

    }

    override fun onSubscribe(data: ChatMessage) {
        // Lights the friends dot only for messages not sent by the user, and only while neither
        // MessageDialogUI is the top activity nor the friends dialog is showing.
        if (!MessageUtil.isSelfMessage(data) && InviteDialogGuard.getTopActivity() !is MessageDialogUI && friendsDialog?.dialog?.isShowing != true) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.binding?.viewFriendsDot?.visibility = View.VISIBLE
        }
    }

    /**
     * 刷新引力等级
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gravityLevel(event: GravityInfoItem) {
        // Applied only while MelveRenActivity is the top activity and the event carries gravity
        // info.
        if (InviteDialogGuard.getTopActivity() is MelveRenActivity) {
            event.gravityInfo?.let {
                self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
                    ?.sendGiftsView?.setGravityLevel(it, false)
            }
        }
    }

    /**
     * Tear-down order: page name and timers, the keep-screen-on flag, the bottom timer, the RTC
     * and IM presenters, the cached room key, the room stay report, EventBus, tracked dialogs, and
     * finally the message subscription.
     */
    override fun onDestroy() {
        CurrentPageHolder.setCurrentPage(null)

        SensorsTracker.removeTimer("android_from_click_to_rtc_first_frame")
        SensorsTracker.removeTimer("agora_first_frame")
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 停止计时器
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.stopTimer()
        // 销毁视频相关
        mAgoraPresenter?.onDestroyLive(this)
        // 销毁IM相关
        mIMPresenter?.onDestroy(this)
        // Blanks the cached room entry that getStopLiveInfo checks with isNullOrEmpty before
        // rejoining a room.
        CacheStore.cache.put(MelveRenActivity.getRoomKey(), "")

        melveRenManager?.roomState?.reportRoomStay(getVideoRoom(), false)

        EventBusHelper.unregister(this)
        dismissAllDialog()

        BubbleInterceptorRegistry.unsubscribe("message", this)

        super.onDestroy()
    }

    /**
     * Dismisses every dialog still showing, then empties the set; any exception thrown along the
     * way ends the pass with no report.
     */
    private fun dismissAllDialog() {
        try {
            dialogSet.forEach { if (it.isShowing) it.dismiss() }
            dialogSet.clear()
        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onStop() {
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventGif(eventBaseModel: EventGravityGif) {
        // Same one-shot reopen as in onResume, applied only while MelveRenActivity is the top
        // activity; clearing the flag first prevents a second reopen.
        if (InviteDialogGuard.getTopActivity() is MelveRenActivity && GiftResFlag.enabled) {
            GiftResFlag.enabled = false
            //恢复重新连接礼物特效
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
                ?.sendGiftsView?.setDialogKeepGiving(getContext())
        }
    }
}
