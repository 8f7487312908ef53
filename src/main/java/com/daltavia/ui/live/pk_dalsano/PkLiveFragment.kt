/*
 * Runs a PK live room screen that can switch between several room modes. It reads the room from
 * the fragment arguments, builds a PkLiveController with IM, RTC, mic and member-click helpers,
 * and embeds an operation child fragment plus a stage child fragment chosen by mode. The
 * controller owns the current room state. This fragment mostly receives LiveRoomView, MicView and
 * TeamView callbacks and forwards them to the two child fragments. Setup runs once from
 * onCreateView in the order init, initView, initListener, because each step reads objects made by
 * the one before. On minimize, the IM and RTC presenters go to DorraVexManager, and initPresenter
 * takes them back if the same room id is reopened.
 */
package com.daltavia.ui.live.pk_dalsano

import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import app.event2.ClickEvent
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.util5.GlobalConfigHolder
import app.util5.KeyboardLayoutWatcher
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logForced
import app.util5.logVerbose
import app.core.AuthViewCallback
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import json.JsonUtils
import com.daltavia.common.utils.StatusBarUtils
import event.RalnoLinOpenedEvent as RalnoLinGiftEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.receiver.ScreenBroadcastReceiver
import com.daltavia.ui.base.view.CustomDrawerLayout
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.bean.EventH5OpenGiftView
import com.daltavia.ui.gift.bean.EventOpenGiftView
import com.daltavia.ui.gift.bean.EventOpenLuckieBox
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.blessed_bag.dialog.MyBestFriendRalnoLinDialog
import com.daltavia.ui.live.brand.MemberBrandExceedTimeFragment
import com.daltavia.ui.live.brand.MemberBrandReplaceTipFragment
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.monitor.VideoTemperatureTask
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus
import com.daltavia.ui.live.pk_dalsano.bean.StrictLiveMembersModel
import com.daltavia.ui.live.pk_dalsano.event.EventExitPkLive
import com.daltavia.ui.live.share.tasks.LivePkRoomSharePopTask
import com.daltavia.ui.live.video.bean.CommentResult
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.live.video.bean.ShowGiftPanelBean
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.events.EventSendSingleTeamGift
import com.daltavia.ui.live.video.ktv.view.KTVLyricView
import com.daltavia.ui.live.video.widget.view.CustomAcceptVideoDialog
import com.daltavia.ui.live.video.widget.view.GravityLevelDetailsDialog
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.live.video.widget.view.sideListView.SideVideoListViewV2
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.view.RelationInviteDialog
import app.common2.DownloadUtil
import app.common2.ToastUtil
import componentstore.ComponentStore
import brirovia.cache.BriroViaCache
import app.web.url.H5UrlConfig
import ktvobserver.PkKtvObserver
import live.LiveKeys
import app.live.listener.LiveRoomListener
import feature.auth.AuthLogHolder
import me.daltavia.R
import media.MediaProcessorManager
import app.pklive.repository.LiveMicRepository
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import gift.apm.PageNameHolder
import live.room.view.LiveRoomCallbacks
import live.room.view.LiveRoomSubView
import live.room.view.LiveRoomView
import live.room.view.MicView
import live.room.view.TeamView
import app.live.member.LiveMemberClickHandler
import app.live.member.LiveRtcManager
import app.live.member.DorraVexManager
import app.live.member.PkLiveController
import app.live.member.PkLiveImPresenter
import app.live.member.PkLiveMicPresenter
import app.pklive.room.findMember
import app.pklive.room.getCurrentMemberId
import app.pklive.room.getPageNameForMode
import app.pklive.room.getRoomTitle
import app.pklive.room.getSeatTwoMember
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isEvvaNixMode
import app.pklive.room.isGuestOnMicSeat
import app.pklive.room.isMemberInMap
import app.pklive.room.isMicGuest
import app.melveren.isProcessing
import app.pklive.room.isVideoHallMode
import app.relation.config.RelationConfigHelper
import app.misc.RelationFreeBindManager
import app.liveroom.RoomTypes
import router.Router
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.ThreadUtils
import com.daltavia.common.utils.StringUtils
import app.util.CurrentPageHolder
import app.util.ToastUtils
import app.InviteDialogGuard
class PkLiveFragment : Fragment(), LiveRoomView, MicView, AuthViewCallback, LiveRoomListener, TeamView {
    val TAG: String = "PkLiveFragment"
    /**
     * Set to the hosting activity in onCreateView before init runs. Every presenter, manager and
     * dialog built during setup receives this value, so it must be assigned first.
     */
    var mContext: Context? = null
    /**
     * Loaded in init. Its id is compared with the room owner, the presenter and the seat members
     * to choose exit-dialog text, back-press behaviour and drawer visibility.
     */
    var currentMember: CurrentMember? = null
    /**
     * Room taken from the fragment arguments. Only the startup path reads it; later code reads the
     * live room through getVideoRoom(), which the controller keeps up to date.
     */
    var videoRoomParams: PkLiveRoom? = null
    /**
     * Root view, inflated once. onCreateView returns the same instance on later calls. Every
     * findViewById in this class goes through it, so those lookups do nothing while it is null.
     */
    var self: View? = null
    var password: String? = null
    var source: String? = null
    /**
     * Raw serializable extra. When it is a VideoRoomExt it supplies the entry source, the password
     * fallback and the share data for fetchRoomInfo. It is also copied onto the operation
     * fragment.
     */
    var extension: Any? = null
    /**
     * Guards initializeOnce, so the RTC service, gift view, background and countdown are set up at
     * most once per fragment instance, even if the controller calls it repeatedly.
     */
    private var hasInitOnce: Boolean = false
    internal var liveManager: PkLiveController? = null
    private var pkLiveOperationFragment: LiveRoomSubView? = null
    private var mIMPresenter: PkLiveImPresenter? = null
    private var stageFragment: LiveRoomCallbacks? = null
    /**
     * Becomes true the first time a gift panel is opened and is never reset here. The lambda given
     * to VideoTemperatureTask in onCreateView reads it.
     */
    private var hasOpenGiftView: Boolean = false
    private var pkliveInfoCardPresenter: LiveMemberClickHandler? = null
    private var mAgoraPresenter: LiveRtcManager? = null
    /**
     * True between onAttach and onDetach. clickEditChatMsg ignores calls while it is false.
     */
    var isAttach: Boolean = false
    /**
     * Time of the last "press again to exit" toast. It starts at 0, so the first back press always
     * falls outside the 2000 ms window and shows the toast.
     */
    private var backPressedMillis: Long = 0
    private var pkLiveRequestMicPresenter: PkLiveMicPresenter? = null
    /**
     * Dialogs to dismiss in onDestroy. Each entry removes itself when dismissed, through the
     * listener installed by addToDialogSet.
     */
    private val dialogSet = HashSet<Dialog>()
    private var exitDialog: CustomTextHintDialog? = null
    /**
     * Mode of the stage fragment now attached. refreshStageFragment does nothing when the incoming
     * mode equals it. changeToAudioHallMode clears it so the next refresh rebuilds the stage.
     */
    private var currMode: String? = ""
    /**
     * Seat-two member seen by the previous refreshRoomExt call. It is used to notice when that
     * seat changes to a different member id.
     */
    private var pkMember: V2Member? = null
    /**
     * Member map from the previous refresh. Only its size is compared with the new map.
     */
    private var liveMembers: Map<String, V2Member>? = null
    private var v3Configuration: V3Configuration? = null
    /**
     * Presenter id from the previous refresh. It starts as "", so the first non-empty id always
     * counts as a change.
     */
    private var currPresenterId: String? = ""
    private var mRelationInviteDialog: RelationInviteDialog? = null
    /**
     * Set by releaseFragment(). When true before onCreateView, init only tears down float state
     * and returns, and refreshStageVideoView skips its refresh block.
     */
    var releaseFragment: Boolean = false
    /**
     * Stays null in EvvaNix mode, because initFirstBuyRoseManager returns before creating it.
     */
    private var firstBuyRoseManager: FirstBuyRoseManager? = null
    /**
     * Main-looper handler for the delayed finish in leaveVideoRoom, the ban timer and the
     * reconnect task. stopLiveAndResetView clears every pending callback on it.
     */
    var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    /**
     * Attached to the input bar in initListener and detached in onDestroy.
     */
    private var softInputUtil: KeyboardLayoutWatcher? = null

    //悬浮窗显示的消息列表
    private val mMessageListInFloat = arrayListOf<Any>()

    /**
     * One listener instance shared by LiveMemberClickHandler and the operation fragment. Gift
     * panels opened from either place report sends, profile clicks and consumptions back here.
     */
    var sendGiftListener: SendGiftsView.SendGiftListener = object : SendGiftsView.SendGiftListener {
        override fun onGiftSent(gift: Gift?, member: Member?) {
            // Caches a BriroViaModel under the "/gift/" key. The recom_id is read from the
            // controller's current room at send time, not from the argument room.
            BriroViaCache.instance.cacheBriroVia(
                "/gift/",
                BriroViaModel().page("room_3xq").recom_id(liveManager?.getRoomState()?.getCurrentRoom()?.recom_id)
            )
        }

        override fun onChangeMember(list: ArrayList<Member>?) {
            pkLiveOperationFragment?.onClickSendGifInfo(list)

        }

        override fun onGravityClick(bean: GravityInfoBean?) {
            SensorsTracker.trackViewWithTitle("pk房间", "权益中心")
            context?.let {
                // The dialog is shown on the child fragment manager. If the fragment is detached
                // (context is null), nothing is shown.
                GravityLevelDetailsDialog(
                    it,
                    bean,
                    getVideoRoom()?.room_id,
                ).show(childFragmentManager, "GravityLevelDetailsDialog")
            }
        }

        override fun onMemberProfileClick(memberId: String) {
            this@PkLiveFragment.onClickShowDetailDialog(memberId)
        }

        // After a consumption the effect plays. Then both child fragments re-check the add-friend
        // button for the receiving member.
        override fun onGiftConsumed(targetMemberId: String, giftConsumeRecord: GiftConsumeRecord) {
            showGiftEffect(targetMemberId, giftConsumeRecord, null)
            pkLiveOperationFragment?.refreshAddFriendBtn(targetMemberId)
            stageFragment?.refreshAddFriendBtn(targetMemberId)
        }
    }

    companion object {

        /**
         * Companion values are evaluated once, when the class is first initialized. They keep the
         * status bar height of whichever activity was on top at that moment; later activities do
         * not change them.
         */
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(InviteDialogGuard.getTopActivity())

        /**
         * The margin adds a fixed dp offset to the status bar height. For example, a 72 px status
         * bar on a 3x-density screen gives 72 + 372 = 444 px.
         */
        val PK_VIDEO_TOP_MARGIN = statusBarHeight + DensityUtils.dpToPx(124)

        val PK_AUDIO_TOP_MARGIN = statusBarHeight + DensityUtils.dpToPx(140)

        val AUDIO_HALL_TOP_MARGIN = statusBarHeight + DensityUtils.dpToPx(98)

        val VIDEO_HALL_TOP_MARGIN = statusBarHeight + DensityUtils.dpToPx(44)

        @JvmStatic
        fun newInstance(): PkLiveFragment {
            return PkLiveFragment()
        }
    }

    private fun init() {
        // Registered before the early return below, so even a released fragment stays subscribed
        // until onDestroy unregisters it.
        EventBusManager.register(this)

        currentMember = ExtCurrentMember.mine(mContext)
        v3Configuration = GlobalConfigHolder.getV3Config()
        // A released fragment only tears down float state and skips all room setup. liveManager
        // then stays null, so later calls made through it do nothing.
        if (isReleaseFragment()) {
            DorraVexManager.destroy(false)
            return
        }
        // The room extra may be a PkLiveRoom or only a BaseLiveRoom. In the second case it is
        // converted by a JSON round trip. A conversion failure is swallowed, which leaves
        // videoRoomParams null.
        videoRoomParams = arguments?.getSerializable(BaseLiveRoomActivity.getExtraRoom()) as? PkLiveRoom
        if (videoRoomParams == null) {
            try {
                videoRoomParams = (arguments?.getSerializable(BaseLiveRoomActivity.getExtraRoom()) as? BaseLiveRoom).let { JsonUtils.fromJson(JsonUtils.toJson(it), PkLiveRoom::class.java) }
            } catch (e: Exception) {
            }
        }
        extension = arguments?.getSerializable("live_room_ext")
        videoRoomParams?.run {
            // Audio hall rooms use the configured kickOutTime, which is in seconds and multiplied
            // by 1000 (600 s gives 600000 ms). Other modes, or a missing config, use 10800000 ms,
            // which is three hours. A kick still in force shows a mode-specific toast, destroys
            // float state and closes the activity before any controller exists.
            if (KickoutEvent.isMeKickedOut(
                    mContext,
                    chat_room_id,
                    if (videoRoomParams?.isAudioHallMode() == true)
                        v3Configuration?.common_room_config?.let { (it.kickOutTime * 1000).toLong() } ?: 10800000L
                    else 10800000L
                )
            ) {
                if (videoRoomParams?.isAudioHallMode() == true)
                    ToastUtil.showText("你已被踢出房间")
                else
                    ToastUtil.showText("你已被管理员踢出房间")
                DorraVexManager.destroy()
                finishActivity()
                return
            }
        }
        // Entry source priority: homeRedEnvelope from the VideoRoomExt first, then the share
        // extras' from, then the plain source argument. Empty strings fall through to the next
        // choice.
        val homeRedEnvelopeSource = if (extension is VideoRoomExt && !TextUtils.isEmpty((extension as VideoRoomExt).homeRedEnvelope)) {
            (extension as VideoRoomExt).homeRedEnvelope
        } else if (extension is VideoRoomExt && !TextUtils.isEmpty((extension as VideoRoomExt).liveShareExtras?.from)) {
            (extension as VideoRoomExt).liveShareExtras?.from
        } else {
            arguments?.getString(BaseLiveRoomActivity.getExtraSource())
        }
        password = arguments?.getString("live_room_ext_password")
        // An explicit password argument wins. Otherwise the VideoRoomExt password is used, or ""
        // when there is no such extension.
        if (TextUtils.isEmpty(password)) {
            password = if (extension is VideoRoomExt) (extension as VideoRoomExt).password else ""
        }
        // The controller must exist before initPresenter, which passes liveManager into the
        // presenters. The room state is then seeded with the argument room, so getVideoRoom()
        // works from here on.
        liveManager = PkLiveController(this, mContext, homeRedEnvelopeSource, handler)
        liveManager?.getRoomState()?.refreshVideoRoom(videoRoomParams)
        // initPresenter returns false when the presenters are reused from the float state. The
        // result is forwarded to fetchRoomInfo. The password is sent only for audio hall rooms;
        // every other mode sends "".
        val joinRoom = initPresenter()
        logDebug(TAG, "pk_float -> init :: joinRoom = $joinRoom")
        val ext = extension as? VideoRoomExt
        val liveShareVideoExtras = ext?.liveShareExtras
        val anchorMember = liveShareVideoExtras?.anchor_member ?: ""
        val shareUserId = liveShareVideoExtras?.share_member ?: ""
        val join_room_source = liveShareVideoExtras?.join_room_source ?: ""
        liveManager?.fetchRoomInfo(
            videoRoomParams, joinRoom,
            false, if (getVideoRoom()?.isAudioHallMode() == true) password else "", anchorMember, shareUserId, join_room_source, "onCreat"
        )
        // Both helpers are built after liveManager, so they receive a non-null controller. They
        // are later handed to the operation and stage fragments.
        pkliveInfoCardPresenter = LiveMemberClickHandler(childFragmentManager, mContext, this, sendGiftListener)
        pkLiveRequestMicPresenter = PkLiveMicPresenter(mContext, liveManager, this, this)


        logForced(TAG, "进入房间时，onCreate周期中的房间id : ${videoRoomParams?.room_id}")
        // switchRoom receives the controller's current room, which is already refreshed from the
        // arguments above.
        liveManager?.getRoomState()?.switchRoom(getVideoRoom())
        getVideoRoom()?.run {
            // The side list is built only when a current room exists. self is already inflated
            // because onCreateView runs init after inflation.
            val sideVideoListViewV2 = self?.findViewById<SideVideoListViewV2>(R.id.sidePkListView)
            sideVideoListViewV2?.build(this)
        }
        // The share pop-up guide is scheduled for every mode except EvvaNix.
        if (getVideoRoom()?.isEvvaNixMode() != true) {
            val pkRoomSharePopTask = LivePkRoomSharePopTask(this)
            pkRoomSharePopTask.scheduleGuide(getVideoRoom())
        }
        // Two view-less child fragments are added here. The two transactions commit with state
        // loss allowed.
        initWreathDue()
        initWreathReplace()
    }

    private fun initFirstBuyRoseManager() {
        getVideoRoom()?.run {
            // This return is inside an inline run block, so it leaves initFirstBuyRoseManager
            // itself. In EvvaNix mode the manager is never created.
            if (isEvvaNixMode()) return
        }
        firstBuyRoseManager = FirstBuyRoseManager(mContext, TAG, null, null, null)
        firstBuyRoseManager?.setShowChecker(object : FirstBuyRoseManager.ShowChecker {
            override fun isShowing(): Boolean {
                // The first-buy prompt counts as showing only while the current uid is found among
                // the room's members.
                return getVideoRoom()?.findMember(ExtCurrentMember.uid()) != null
            }
        })
        // The request is sent only after the show checker is installed, so the checker is in place
        // before the request's result is handled.
        firstBuyRoseManager?.requestFirstPayInfo()
    }

    private fun initListener() {
        // Tapping the side button hides the keyboard, calls refreshScrollVideoRoom(false) and
        // opens the right drawer. The button and drawer are only usable while checkSquareVisible
        // has unlocked them.
        self?.findViewById<ImageView>(R.id.image_side_pk)?.setOnClickListener { view ->
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                ClickEvent(
                    "相亲广场按钮",
                    getVideoRoom()?.getRoomTitle()
                )
            )
            pkLiveOperationFragment?.hideKeyboardView()
            pkLiveOperationFragment?.refreshScrollVideoRoom(false)
            self?.findViewById<CustomDrawerLayout>(R.id.drawerLayout)?.openDrawer(Gravity.RIGHT)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        self?.findViewById<CustomDrawerLayout>(R.id.drawerLayout)?.addDrawerListener(object :
            DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                // The side list is shown or hidden only when a room exists. The operation fragment
                // is told about the slide state either way.
                if (getVideoRoom() != null) {
                    self?.findViewById<SideVideoListViewV2>(R.id.sidePkListView)?.show()
                }
                pkLiveOperationFragment?.showSlideView(true)
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView)
            }

            override fun onDrawerClosed(drawerView: View) {
                if (getVideoRoom() != null) {
                    self?.findViewById<SideVideoListViewV2>(R.id.sidePkListView)?.hide()
                }
                pkLiveOperationFragment?.showSlideView(false)
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView)
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

        })
        self?.findViewById<SideVideoListViewV2>(R.id.sidePkListView)?.setOnClickViewListener(object :
            SideVideoListViewV2.OnCloseClickListener {
            override fun onClickClose() {
                self?.findViewById<CustomDrawerLayout>(R.id.drawerLayout)?.closeDrawer(Gravity.RIGHT)
            }
        })

        // 软键盘弹起时上移输入栏并调整消息列表
        softInputUtil = KeyboardLayoutWatcher()

        self?.findViewById<LinearLayout>(R.id.includeLayout)?.let {
            softInputUtil?.attach(it, object : KeyboardLayoutWatcher.KeyboardHeightListener {
                override fun onKeyboardVisibilityChanged(
                    isOpen: Boolean,
                    prevHeight: Int,
                    newHeight: Int
                ) {
                    // Worked example: with a keyboard 800 px tall and 7 dp = 21 px at 3x density,
                    // the bar animates over 50 ms to translationY -821, sitting just above the
                    // keyboard.
                    if (isOpen) {
                        val height = newHeight + DisplayUtils.dp2px(7f)

                        ObjectAnimator.ofFloat(
                            self?.findViewById<LinearLayout>(R.id.includeLayout),
                            "translationY",  0f, -height.toFloat()
                        ).apply {
                            duration = 50
                            start()
                        }

                        pkLiveOperationFragment?.liveVideoChatView()?.binding?.liveDynamicBinding?.msgList?.let {
                            // Top padding pushes messages toward the bottom of the list. For
                            // example, a 900 px list minus 191 dp (573 px at 3x) gives 327 px of
                            // padding.
                            val padding = it.height - DisplayUtils.dp2px(191f)
                            pkLiveOperationFragment?.liveVideoChatView()?.binding?.liveDynamicBinding?.msgList?.setPadding(0, padding, 0, 0)
                        }
                        pkLiveOperationFragment?.liveVideoChatView()?.binding?.liveDynamicBinding?.msgLayout?.setBackgroundResource(cn.iyidui.R.drawable.shape_live_keyboard_bg)

                    } else {
                        // On close, the background, padding and translation are reset directly,
                        // with no animation, undoing every change made in the open branch.
                        context?.resources?.getColor(cn.iyidui.R.color.transparent)?.let { color ->
                            pkLiveOperationFragment?.liveVideoChatView()?.binding?.liveDynamicBinding?.msgLayout
                                ?.setBackgroundColor(color)
                        }
                        pkLiveOperationFragment?.liveVideoChatView()?.binding?.liveDynamicBinding?.msgList?.setPadding(0, 0, 0, 0)

                        self?.findViewById<LinearLayout>(R.id.includeLayout)?.translationY = 0f

                    }
                }

                override fun onKeyboardLayoutChanged(
                    isOpen: Boolean,
                    keyboardHeight: Int,
                    prevVisibleDisplayFrameHeight: Int,
                    newVisibleDisplayFrameHeight: Int
                ) {
                    super.onKeyboardLayoutChanged(isOpen, keyboardHeight, prevVisibleDisplayFrameHeight, newVisibleDisplayFrameHeight)
                }

            })
        }
    }

    /**
     * 初始化presenter
     * @return 是否需要加入房间
     */
    private fun initPresenter(): Boolean {
        val callbackFlag = videoRoomParams?.room_id
        // A match between the argument room id and the id held by DorraVexManager means the user
        // is reopening the room that was minimized.
        val fromFloat = DorraVexManager.isCurrentRoomId(callbackFlag)
        val joinRoom: Boolean
        if (fromFloat) {
            logDebug(TAG, "pk_float -> initPresenter :: is from float view!")
            // The IM and RTC presenters taken from DorraVexManager are rebound to this fragment:
            // context, view, dialog set, listener and controller. This lets their callbacks reach
            // the new screen.
            DorraVexManager.destroy(false)
            mIMPresenter = DorraVexManager.otherPresenter
            mAgoraPresenter = DorraVexManager.pkPresenter
            mIMPresenter?.run {
                this.context = this@PkLiveFragment.mContext
                this.liveView = this@PkLiveFragment
                this.setDialogSet(this@PkLiveFragment)
                this.livePresenter = this@PkLiveFragment.liveManager
            }
            mAgoraPresenter?.run {
                this.setView(this@PkLiveFragment)
                this.bindListener(this@PkLiveFragment)
                this.setPresenter(this@PkLiveFragment.liveManager)
            }
            mMessageListInFloat.run {
                if (!DorraVexManager.recentMessages.isNullOrEmpty()) {
                    // Chat messages shown in the float window are copied so the operation fragment
                    // can restore them. This must happen before DorraVexManager.reset clears the
                    // float state.
                    mMessageListInFloat.addAll(DorraVexManager.recentMessages ?: emptyList())
                }
            }
            DorraVexManager.reset()
            logDebug(TAG, "pk_float -> initPresenter :: mMessageListInFloat size = ${mMessageListInFloat.size}")
            // Reused presenters are already connected, so the caller is told not to join the room
            // again.
            joinRoom = false
        } else {
            // Any other float state is destroyed before fresh presenters are built for this room.
            DorraVexManager.destroy()
            mIMPresenter = PkLiveImPresenter(mContext, this, liveManager)
            mAgoraPresenter = LiveRtcManager(this, liveManager)
            joinRoom = true
        }
        return joinRoom
    }

    private fun initView() {

        // The operation fragment gets the extension before it is added. The commit is
        // asynchronous, but setPresenter below is still called on the instance straight away.
        pkLiveOperationFragment = PkLiveOperateFragment().apply {
            extension = this@PkLiveFragment.extension
        }
        childFragmentManager.beginTransaction()
                .add(cn.iyidui.R.id.frameLayout_operation, pkLiveOperationFragment as Fragment, "pkLiveOperationFragment")
                .commitAllowingStateLoss()
        // mMessageListInFloat is passed so the operation fragment can restore chat copied from the
        // float state. It is empty on a fresh entry.
        pkLiveOperationFragment?.setPresenter(
            liveManager,
            pkliveInfoCardPresenter,
            pkLiveRequestMicPresenter,
            mAgoraPresenter,
            mMessageListInFloat
        )?.setListener(this, sendGiftListener)

        val lp = self?.findViewById<ImageView>(R.id.image_side_pk)?.layoutParams
        if (lp is RelativeLayout.LayoutParams) {
            // Example: a 72 px status bar plus 53 dp (159 px at 3x) gives a 231 px top margin for
            // the side button.
            lp.topMargin = statusBarHeight + DensityUtils.dpToPx(53)
        }

        // The mic request state starts at 0 before any stage is attached.
        pkLiveRequestMicPresenter?.setRequestState(0)

        checkSquareVisible(getVideoRoom())
        // With no room, mode "111" is used, which selects the audio stage in refreshStageFragment.
        val mode = getVideoRoom()?.mode ?: "111"

        refreshStageFragment(mode)
        initFirstBuyRoseManager()

        SensorsTracker.getEventCount("android_from_click_to_rtc_first_frame")
        SensorsTracker.trackEvent("android_from_click_to_rtc_first_frame")
    }

    /**
     * 添加勋章过期提示
     */
    private fun initWreathDue() {
        childFragmentManager.beginTransaction()
            .add(MemberBrandExceedTimeFragment(), "MemberBrandExceedTimeFragment")
            .commitAllowingStateLoss()
    }

    /**
     * 添加勋章替换提示
     */
    private fun initWreathReplace() {
        childFragmentManager.beginTransaction()
            .add(MemberBrandReplaceTipFragment(), "MemberBrandReplaceTipFragment")
            .commitAllowingStateLoss()

    }

    /**
     * @return 是否需要拦截返回
     */
    private fun onBackPressInner(
        offMic: Boolean = false,
        fromLiveView: Boolean = false
    ): Boolean {
        // Acts only when the operation fragment reports that it did not consume the back press
        // itself. Otherwise the method returns false and nothing else happens.
        if (pkLiveOperationFragment?.onBackPressed(fromLiveView) == true) {
            return if (pkLiveOperationFragment?.isShowingStopLive() == true) {
                liveManager?.leaveRoom(getVideoRoom())
                finishActivity(true)
                false
            } else {
                // A user who is a room member or the owner gets the exit dialog instead of leaving
                // directly.
                val member = getVideoRoom()?.findMember(currentMember?.id)
                val isMine = member != null || isHomeowners()
                if (isMine) {
                    showExitDialog()
                    false
                } else {
                    // Example: the first press at 10000 ms shows the toast and stores the time. A
                    // second press at 11500 ms is within 2000 ms, so the user leaves. With offMic
                    // true the toast step is skipped.
                    if (!offMic && ((System.currentTimeMillis() - backPressedMillis) >= 2000)) {
                        ToastUtils.show("再按一次退出房间")
                        backPressedMillis = System.currentTimeMillis()
                        true
                    } else {
                        liveManager?.leaveRoom(getVideoRoom())
                        finishActivity(true)
                        false
                    }
                }
            }
        } else return false
    }

    private fun onMemebrChanged(oldMembers: Map<String, V2Member>?, newMembers: Map<String, V2Member>?) {
        // A user who was in the old member map but now has no mic seat: request state goes to 0,
        // refreshScrollVideoRoom(true) is called and the current media processor stops. The
        // reverse change sets state 2.
        if (getVideoRoom()?.isMemberInMap(oldMembers, currentMember?.id) == true && getVideoRoom()?.isGuestOnMicSeat(currentMember?.id) == false) {
            pkLiveRequestMicPresenter?.setRequestState(0)
            pkLiveOperationFragment?.refreshScrollVideoRoom(true)
            MediaProcessorManager.getCurrentProcessor()?.stop()
        }
        if (getVideoRoom()?.isMemberInMap(oldMembers, currentMember?.id) == false && getVideoRoom()?.isGuestOnMicSeat(currentMember?.id) == true) {
            pkLiveRequestMicPresenter?.setRequestState(2)
            pkLiveOperationFragment?.refreshScrollVideoRoom(false)
        }
    }

    private fun onPresenterChanged(videoRoom: PkLiveRoom?, oldPresenterId: String?, newPresenterId: String?) {
        // The ids are not used. Any presenter change reloads avatar gift effects and re-reports
        // the room type.
        liveManager?.loadAvatarGiftEffect()
        liveManager?.reportRoomType(videoRoom)
    }

    private fun refreshRoomExt(videoRoom: PkLiveRoom?) {
        val oldMember = videoRoom?.getSeatTwoMember()
        // A new seat-two member id triggers a refetch, except in EvvaNix mode. Because pkMember
        // starts null, the first refresh with a seat-two member also refetches.
        if (oldMember != null && oldMember.id != pkMember?.id && videoRoom?.isEvvaNixMode() == false) {
            liveManager?.fetchRoomInfo(videoRoom, false, reason = "refreshRoomExt")
        }
        pkMember = videoRoom?.getSeatTwoMember()

        val newMembers = videoRoom?.live_members
        // Only the count is compared. Going from 3 to 4 members calls onMemebrChanged; replacing
        // one member while keeping 3 does not.
        if (newMembers?.size != liveMembers?.size) {
            liveManager?.loadAvatarGiftEffect()
            onMemebrChanged(liveMembers, newMembers)
        }
        liveMembers = newMembers

        val newPresenterId = videoRoom?.getCurrentMemberId()
        if (currPresenterId != newPresenterId) {
            onPresenterChanged(videoRoom, currPresenterId, newPresenterId)
            currPresenterId = videoRoom?.getCurrentMemberId()
        }
    }

    /**
     * 设置背景
     */
    private fun setBackground(room: PkLiveRoom?) {

        AuthLogHolder.logger.i(TAG, "setBackground :: mode = ${room?.mode}")

        // Checked in order: audio hall, audio PK, video hall. Any other mode gets the video PK
        // background.
        val imgId = when {
            room?.isAudioHallMode() == true -> cn.iyidui.R.drawable.icon_pk_audio_hall_live_bg
            room?.isAudioPkMode() == true -> cn.iyidui.R.drawable.icon_pk_audio_live_bg
            room?.isVideoHallMode() == true -> cn.iyidui.R.drawable.icon_pk_dalsano_video_hall_bg
            else -> cn.iyidui.R.drawable.icon_pk_video_live_bg
        }
        self?.findViewById<ConstraintLayout>(R.id.root)?.setBackgroundResource(imgId)
    }

    private fun showRelationInviteDialog(relationBean: BosomFriendBean) {
        mContext?.run {
            // The bean is stamped with the current room's mode and id before the dialog reads it.
            relationBean.room_type = getVideoRoom()?.mode
            relationBean.room_id = getVideoRoom()?.room_id
            mRelationInviteDialog = RelationInviteDialog(this, true, relationBean.isInvitation(),
                    relationBean.target?.toMember(), relationBean, action = {
                pkLiveOperationFragment?.showRelationBindDialog(relationBean)
            })
            mRelationInviteDialog?.show()
            // Tracked so onDestroy dismisses it if it is still open.
            addToDialogSet(mRelationInviteDialog)
        }
    }

    override fun activityFinished() {
        stopLive()
    }

    override fun addChatMessage(a: MessageBean<CustomMsg>?) {
        pkLiveOperationFragment?.addChatMessage(a)
    }

    override fun addMessage(a: MessageBean<CustomMsg>?) {
        addChatMessage(a)
    }

    override fun addRelationMessage(customMsg: CustomMsg) {
        // A welcome message is built only when the sender id, the current id and member_id are all
        // non-blank and relations is non-empty.
        if (!StringUtils.isBlank(customMsg.member.id) &&
                !StringUtils.isBlank(currentMember?.id)
        ) {
            val relations = customMsg.ext.relations
            if (relations != null && relations.size > 0 && !StringUtils.isBlank(currentMember?.member_id)) {
                val selfUserId = currentMember?.member_id ?: ""
                RelationConfigHelper.buildRelationWelcomeMsg(relations, selfUserId, customMsg.member)?.let {
                    addChatMessage(it)
                }
            }
        }
    }

    override fun addToDialogSet(dialog: Dialog?) {
        dialog?.run {
            dialogSet.add(this)
            // An Android Dialog keeps a single dismiss listener, so this replaces any listener set
            // earlier on the same dialog.
            setOnDismissListener { removeFromDialogSet(this) }
        }
    }

    override fun apiLeaveLiveRoom() {
        liveManager?.leaveRoom(getVideoRoom())
    }

    fun apiLeaveVideoRoom() {
        liveManager?.leaveRoom(getVideoRoom())
    }

    override fun audioHallMicOp(msg: CustomMsg?) {
        // The toast is shown only when the message targets the current member_id.
        if (msg?.target_id == currentMember?.member_id) {
            ToastUtils.show(msg?.toast)
        }
    }

    override fun buyRoseSuccess() {
        super.buyRoseSuccess()
    }

    override fun clearContribution() {
        stageFragment?.clearContribution()
    }

    override fun clickEditChatMsg(msg: String?) {
        // Ignored while detached, to avoid forwarding into a fragment that is no longer attached.
        if (isAttach) {
            pkLiveOperationFragment?.clickEditChatMsg(msg)
        }
    }

    override fun doChatRoomMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        // The audio hall switch runs before forwarding, so both child fragments see the message
        // after the room state is refreshed.
        if (customMsg.msgType == CustomMsgType.PK_ROOM_TRANS_TO_AUDIOHALL) {
            changeToAudioHallMode(customMsg.pk_room)
        }
        stageFragment?.doChatRoomMsg(customMsg, message)
        pkLiveOperationFragment?.doChatRoomMsg(customMsg, message)
    }

    override fun doImMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        // The mic presenter sees the IM message first, then the operation and stage fragments.
        pkLiveRequestMicPresenter?.onCustomMsg(customMsg, message)
        pkLiveOperationFragment?.doImMsg(customMsg, message)
        stageFragment?.doImMsg(customMsg, message)
    }

    override fun finishActivity(videoTask: Boolean) {
        // Order: reset the stage, leave the channels, hide the error layout. The activity itself
        // finishes only when videoTask is true.
        resetVideoStageItem()
        liveManager?.leaveRoomChannels()
        pkLiveOperationFragment?.hideErrorMsgLayout()
        if (videoTask) activity?.finish()
    }

    override fun getAcceptDialog(): CustomAcceptVideoDialog? {
        return super.getAcceptDialog()
    }

    fun getAgoraManager(): IRtcService? {
        return mAgoraPresenter?.getRtcService()
    }

    fun getAttach(): Boolean {
        return isAttach
    }

    override fun getContext(): Context? {
        // Overridden to return the activity, so context inside this class is the host activity, or
        // null once detached.
        return activity
    }

    override fun getLiveRoom(): LiveRoom? {
        return getVideoRoom()
    }

    override fun getRtcService(): IRtcService? {
        return super.getRtcService()
    }

    override fun getSingleTeam(): SingleTeamInfo? {
        return pkLiveOperationFragment?.getSingleTeam()
    }

    override fun getSingleTeamInfo(): SingleTeamInfo? {
        return super.getSingleTeamInfo()
    }

    fun getVideoRoom(): PkLiveRoom? {
        // All reads of the live room go through the controller. The result is null before init or
        // for a released fragment.
        return liveManager?.getRoomState()?.getCurrentRoom()
    }

    override fun hideErrorMsgLayout() {
        self?.findViewById<FrameLayout>(R.id.frameLayout_live)?.visibility = View.VISIBLE
        pkLiveOperationFragment?.hideErrorMsgLayout()
    }

    override fun initializeOnce(rtcType: String) {
        // Later calls do nothing, because the flag is set before any setup step.
        if (!hasInitOnce) {
            hasInitOnce = true
            mAgoraPresenter?.initRtcService(rtcType)
            val videoRoom = getVideoRoom()
            pkLiveOperationFragment?.initSendGiftView(videoRoom)

            setBackground(videoRoom)
            pkLiveOperationFragment?.refreshPresenterGiftsCount(videoRoom?.rose_count ?: 0)
            if (!isMePresenter()) {
                pkLiveOperationFragment?.initJoinTeamGuide(videoRoom, false)
            }
            pkLiveOperationFragment?.initializeOnce()
            // The relation countdown starts only while a context exists. The room mode string is
            // parsed as an int.
            videoRoom?.takeIf {
                context != null
            }?.let {
                RelationFreeBindManager.startCountdown(
                    context!!,
                    it.room_id ?: "",
                    Integer.parseInt(it.mode)
                )
            }
        }
    }

    fun isHomeowners(): Boolean {
        val ownerMemberId = getVideoRoom()?.owner_member?.id
        // An empty owner id returns false, even if the current member's id is also empty.
        if (!TextUtils.isEmpty(ownerMemberId)) {
            return ownerMemberId == currentMember?.id
        }
        return false
    }

    fun isMePresenter(): Boolean {
        val presenterId = getVideoRoom()?.member?.id
        if (!TextUtils.isEmpty(presenterId)) {
            return presenterId == currentMember?.id
        }
        return false
    }

    override fun isReleaseFragment() = releaseFragment

    override fun <T> isShowingDialog(t: T): Boolean {
        return super.isShowingDialog(t)
    }

    override fun joinAgoraChannel() {
        mAgoraPresenter?.joinChannel()
    }

    override fun joinNimChatRoom(join: Boolean) {
        // true joins the IM room for the current room; false leaves it. Either way nothing happens
        // without a room.
        if (join) {
            getVideoRoom()?.let {
                mIMPresenter?.joinVideoLiveRoom(it)
            }
        } else {
            getVideoRoom()?.let {
                mIMPresenter?.leaveChatRoom(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpSendGiftView(event: EventOpenGiftView?) {
        logVerbose(TAG, "jumpToLuckieBox::luckieBoxEvent=$event")
        // The gift panel opens for the room's presenter (member). With no room or no presenter,
        // nothing opens.
        getVideoRoom()?.member?.let {
            onClickOpenGiftView(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToLuckieBox(box: EventOpenLuckieBox?) {
        logVerbose(TAG, "jumpToLuckieBox::luckieBoxEvent=$box")
        val boxType = LuckyBoxDialog.pkSceneType(getVideoRoom())
        val dialog = LuckyBoxDialog(mContext!!, boxType)
        dialog.show(childFragmentManager, "LuckyBoxDialog")
    }

    override fun leaveAgoraChannel() {
        mAgoraPresenter?.leaveChannel()
    }

    override fun leaveVideoRoom() {
        // Mic guests and EvvaNix rooms leave the mic first. The finish is posted 200 ms later
        // through the throttled handler, so stopLiveAndResetView can still cancel it.
        if (getVideoRoom()?.isMicGuest(currentMember?.id) == true || getVideoRoom()?.isEvvaNixMode() == true) {
            liveManager?.leaveMic(currentMember?.id)
        }
        handler?.postDelayedThrottled({
            finishActivity()
        }, 200L)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            isAttach = true
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement LiveVideoActivtyInterface")
        }
    }

    fun onBackPressed() {
        onBackPressed(false)
    }

    override fun onBackPressed(offMic: Boolean) {
        logDebug(TAG, "initListener :: onBackPressed -------------------------")
        // When the inner step shows the toast, the side drawer also opens if it is unlocked and
        // the room is not an audio hall. So a spectator's first back press reveals the side list.
        if (onBackPressInner(offMic, true)) {
            if (self?.findViewById<CustomDrawerLayout>(R.id.drawerLayout)?.getDrawerLockMode(Gravity.RIGHT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                if (getVideoRoom()?.isAudioHallMode() != true) self?.findViewById<CustomDrawerLayout>(R.id.drawerLayout)?.openDrawer(Gravity.RIGHT)
            }
        }
    }

    fun onBreakRuleStateChange(breakRule: Boolean) {
        if (ActivityUtils.isActivityAlive(mContext))
            stageFragment?.onBreakRuleStateChange(breakRule)
    }

    override fun onClickOpenGiftView(toMember: V2Member?, isOpenPlayOfficePic: Boolean, giftMode: SendGiftsView.GiftMode?) {
        // Calls without a target id are dropped before any UI changes.
        if (toMember == null || TextUtils.isEmpty(toMember.id)) {
            return
        }
        pkLiveOperationFragment?.hideKeyboardView()
        pkLiveOperationFragment?.onClickOpenGiftView(toMember, isOpenPlayOfficePic, giftMode)
        // Marks that a gift panel was opened and stops the first-buy prompt from showing.
        hasOpenGiftView = true
        firstBuyRoseManager?.setCanShow(false)
    }

    override fun onClickShowDetailDialog(userId: String?) {
        pkliveInfoCardPresenter?.requestMemberInfo(getVideoRoom(), userId)
    }

    override fun onCommentSuccess(result: CommentResult?) {
        super.onCommentSuccess(result)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject2(this, PkLiveFragment::class.java)
        // Keeps the screen on while in the room. onDestroy clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Setup runs only on the first inflation. Later calls return the cached view without
        // running init again.
        if (self == null) {
            self = inflater.inflate(cn.iyidui.R.layout.fragment_pk_dalsano, container, false)
            mContext = activity
            init()
            CurrentPageHolder.setCurrentPage(videoRoomParams?.getPageNameForMode())
            initView()
            initListener()
            // Registered against the fragment lifecycle, with a lambda that reports whether a gift
            // panel has been opened.
            VideoTemperatureTask.register(getVideoRoom()?.room_id, "PK_ROOM", lifecycle) {
                hasOpenGiftView
            }
        }
        return self
    }

    override fun onDestroy() {
        // Teardown order: screen flag, page and countdown, first-frame counters, RTC, EventBus,
        // keyboard watcher, IM, room-exit sensors, and finally every tracked dialog.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        CurrentPageHolder.setCurrentPage(null)
        RelationFreeBindManager.cancelCountdown()

        SensorsTracker.getEventCount("agora_first_frame")
        SensorsTracker.getEventCount("android_from_click_to_rtc_first_frame")
        mAgoraPresenter?.onDestroyRtc(null)
        EventBusManager.unregister(this)
        softInputUtil?.detach()
        mIMPresenter?.onOwnerDestroy(null)

        liveManager?.getRoomState()?.reportRoomSensors(getVideoRoom(), false)

        dismissAllDialog()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        isAttach = false
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5OpenGiftView(event: EventH5OpenGiftView?) {
        logDebug(TAG, "onH5OpenGiftView :: url = " + event?.url)
        //根据点击记录上报
        if (event?.url?.contains(H5UrlConfig.contributionListUrl) == true) {
            PageNameHolder.currentPage = "助力主播"
            RoomTypeTracker.setLastValue("助力主播")
        } else if (event?.url?.contains(H5UrlConfig.charmListUrl) == true) {
            PageNameHolder.currentPage = "助力主播"
            RoomTypeTracker.setLastValue("助力主播")
        }

        // In an audio hall the gift target is the owner; in other modes it is the presenter.
        val toMember = if (getVideoRoom()?.isAudioHallMode() == true) getVideoRoom()?.owner_member
        else getVideoRoom()?.member
        onClickOpenGiftView(toMember)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftPanel(event: ShowGiftPanelBean) {
        onClickOpenGiftView(event.mMember, false, event.mGiftModel)
    }

    override fun onNewIntent(mIntent: Intent?) {
        super.onNewIntent(mIntent)
    }

    override fun onNewMsg(typeMsgEvent: ChatMessage) {
        return super.onNewMsg(typeMsgEvent)
    }

    override fun onPause() {
        super.onPause()
        // Records how long the page stayed visible, using the counter started under the same key
        // in onResume.
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("PK直播间"))
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onRealNameAuthed() {
        super.onRealNameAuthed()
    }


    override fun onResume() {
        super.onResume()
        liveManager?.reportRoomType(getVideoRoom())
        SensorsTracker.trackPage(getVideoRoom()?.getRoomTitle())

        liveManager?.getRoomState()?.reportRoomSensors(getVideoRoom(), true)
        SensorsTracker.trackEvent("PK直播间")

        // The screen broadcast receiver state is reset each time the room returns to the
        // foreground.
        ScreenBroadcastReceiver.state = ScreenBroadcastReceiver.stateDefault

        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onRoomInfoUpdate(customMsg: CustomMsg?) {
        // The room is replaced only when the message carries a pk_room. The stage is refreshed in
        // both cases.
        customMsg?.run {
            val pkRoom = pk_room
            if (pkRoom != null) {
                logForced(TAG, "onRoomInfoUpdate 收到刷新房间信息的消息 VIDEO_ROOM = $pkRoom")
                liveManager?.getRoomState()?.setVideoRoomWithSame(pkRoom, "onRoomInfoUpdate")
            }
        }
        refreshStageVideoView(getVideoRoom())
    }

    override fun onShowExperienceCardTips(customMsg: CustomMsg?) {
        super.onShowExperienceCardTips(customMsg)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onclickLaughter() {
        // Plays the bundled laughter asset through the RTC service. Nothing happens when no RTC
        // service is available.
        getAgoraManager()?.playEffect(10002, "/assets/laughter.mp3", 0, true)
    }

    override fun offMic(toLiveView: Boolean) {
        // Passes offMic = true, so leaving the mic never goes through the double-press toast.
        onBackPressInner(true, toLiveView)
    }

    /**
     * 申请麦位
     */
    override fun queueMic() {
        // Requests a mic seat with the current live and room ids and an empty final argument.
        LiveMicRepository().applyMicSeat(context, getVideoRoom()?.live_id, getVideoRoom()?.room_id, "")
    }

    /**
     * 一键下麦
     */
    override fun operateAllMic(onSuccess: (checkSuzScreen: Boolean) -> Unit) {
        pkLiveRequestMicPresenter?.checkMicStatus(onSuccess)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveExitRoomEvent(event: EventExitPkLive) {
        logVerbose(TAG, "receiveExitRoomEvent :: minimize = ${event.minimize}")
        // Minimizing hands the RTC and IM presenters and the current chat list to DorraVexManager
        // before finishing. initPresenter reclaims them if the same room id is opened again. A
        // non-minimize event is ignored.
        if (event.minimize) {
            resetVideoStageItem()
            stopLiveAndResetView()
            pkLiveOperationFragment?.hideErrorMsgLayout()
            DorraVexManager.createAndShow(mAgoraPresenter, mIMPresenter, pkLiveOperationFragment?.getChatMessages())
            activity?.finish()
        }
    }

    override fun refreshAvatarGiftEffect(members: HashMap<String, V2Member>?) {
        // Avatar gift effects are not shown in EvvaNix mode.
        if (getVideoRoom()?.isEvvaNixMode() == true) return
        pkLiveOperationFragment?.refreshAvatarGiftEffect(members)
        stageFragment?.refreshAvatarEffect(members)
    }

    /**
     * 刷新底部输入栏
     */
    fun refreshBottomView(videoRoom: PkLiveRoom?, hasMic: Boolean) {
        // The input bar is visible only while the room is processing. The operation fragment's
        // input view is added the first time the bar is empty and reused after that.
        self?.findViewById<LinearLayout>(R.id.includeLayout)?.visibility = if (videoRoom?.isProcessing() == true) View.VISIBLE else View.GONE
        val isLinearLayoutEmpty = self?.findViewById<LinearLayout>(R.id.includeLayout)?.childCount == 0
        if (isLinearLayoutEmpty) {
            val lv = pkLiveOperationFragment?.initMsgWithEditView()
            if (lv != null) {
                self?.findViewById<LinearLayout>(R.id.includeLayout)?.addView(lv)
            }
        }
    }

    /**
     * 刷新Ktv的歌词
     */
    override fun refreshKtvView() {
        // Non-presenters only hide the lyric window. For presenters: finished mode shows the lyric
        // view, playing mode hides it and mixes the cached song, and no program at all cleans up
        // and stops mixing.
        if (!isMePresenter()) {
            self?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setKTVWindowVisibility(View.GONE)
            return
        }
        logDebug(TAG, "refreshKtvLyricView :: liveVideoManager?.ktvProgram = ${liveManager?.ktvProgram}")

        val ktvProgram = liveManager?.ktvProgram.apply {
            // The program's videoRoom is refreshed from the current room before any branch reads
            // it.
            this?.videoRoom = getVideoRoom()?.let { PkLiveRoom.generateVideoRoomBean(it) }
        }
        when {
            ktvProgram != null && ktvProgram.mode == LiveKeys.getStatusFinished() -> {
                self?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setView(
                    ktvProgram,
                    mAgoraPresenter?.getRtcService(),
                    liveManager?.scene
                )
            }
            ktvProgram != null && ktvProgram.mode == LiveKeys.getStatusPlaying() -> {
                //是否显示歌词
                val mIsLyricShow = self?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.getKTVWindowVisibility() == true
                if (mIsLyricShow) {
                    self?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setKTVWindowVisibility(View.GONE)
                }
                if (isMePresenter()) {
                    val file = DownloadUtil.resolveCacheFile(ktvProgram.ktv?.program?.voice_music,
                            DownloadUtil.voiceMusicDir,
                            ktvProgram.ktv?.program?.musicId,
                            DownloadUtil.mp3Ext)
                    // Mixing starts only when the cached file exists and is non-empty. A missing
                    // download leaves playback silent with no error.
                    if (file.exists() && file.length() > 0L) {
                        mAgoraPresenter?.startAudioMixing(file.absolutePath)
                    }
                }
            }
            ktvProgram == null -> {
                self?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.clean(true)
                self?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setKTVWindowVisibility(View.GONE)
                if (isMePresenter())
                    mAgoraPresenter?.stopAudioMixing()
            }
        }

        (ComponentStore.find(getVideoRoom()?.room_id) as PkKtvObserver?)?.onKtvRefresh {
        }
    }

    /**
     * 设置歌曲播放进度
     */
    override fun refreshLyricView(progress: Int) {
        self?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setLyricPosition(progress)
    }

    /**
     * 管理员状态改变时
     */
    override fun refreshManagerView(managerMembers: List<V2Member>) {
        stageFragment?.refreshManager(managerMembers)
        // The operation fragment receives the stored and current presenter ids, which lets it
        // redraw manager state without waiting for a presenter change.
        pkLiveOperationFragment?.onPresenterChanged(getVideoRoom(), currPresenterId, getVideoRoom()?.getCurrentMemberId())
        pkLiveOperationFragment?.refreshManager()
    }

    override fun refreshPkStatus(currentPkStatus: PkLiveStatus?) {
        pkLiveOperationFragment?.refreshPkStatus(currentPkStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelaitonBtn(relaiton: EventRefreshRelation) {
        stageFragment?.refreshAddFriendBtn(relaiton.targetId)
    }

    override fun refreshRequestStatus(status: Int, requestMicMode: String) {
        pkLiveOperationFragment?.refreshRequestStatus(status, requestMicMode)
        stageFragment?.refreshRequestStatus(status, requestMicMode)
        // The side drawer lock is recomputed, because a mic request can put the user on stage.
        checkSquareVisible(getVideoRoom())
    }

    // PK直播间 添加Fragment
    fun refreshStageFragment(currMode: String?) {
        logDebug(TAG, "setStageFragment :: mode = $currMode  currMode = ${this.currMode}")
        // The same mode means the stage is already correct, so no transaction is created.
        if (this@PkLiveFragment.currMode == currMode) {
            return
        }
        this@PkLiveFragment.currMode = currMode
        val transaction = childFragmentManager.beginTransaction()
        // The old stage is removed in the same transaction that adds the new one, so both changes
        // commit together.
        stageFragment?.run {
            transaction.remove(this as Fragment)
        }
        // "110" gives the video stage, "111" the audio stage, "120" strict selection, "113" the
        // video stage tagged as a hall, "112" the audio hall (ending any visible KTV program
        // first). Other modes do not assign a new stage.
        val fragmentTag = when (currMode) {
            "110" -> {
                stageFragment = PkLiveVideoStageFragment()
                liveManager?.scene = RoomTypes.PK_VIDEO_ROOM
                "PkLiveVideoStageFragment"
            }

            "111" -> {
                stageFragment = PkLiveAudioStageFragment()
                liveManager?.scene = RoomTypes.PK_AUDIO_ROOM
                "PkLiveAudioStageFragment"
            }

            "120" -> {
                stageFragment = PkLiveVideoStrictSelectionFragment()
                liveManager?.scene = RoomTypes.PK_AUDIO_STRICT_ROOM
                "PkLiveVideoStrictSelectionFragment"
            }

            "113" -> {
                stageFragment = PkLiveVideoStageFragment()
                liveManager?.scene = RoomTypes.VIDEO_HALL
                "PkLiveVideoHallStageFragment"
            }

            "112" -> {
                stageFragment = PkLiveAudioHallStageFragment()
                liveManager?.scene = RoomTypes.AUDIO_HALL
                val isKtvShowing = self?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.visibility == View.VISIBLE
                if (isKtvShowing) {
                    liveManager?.submitKtvCommand(LiveKeys.getStatusFinished(), "video_room")
                }
                "PkLiveAudioHallStageFragment"
            }

            else -> {
                "PkLiveAudioHallFragment"
            }
        }
        // Background and drawer visibility depend on the mode, so they are recomputed on each mode
        // change.
        setBackground(getVideoRoom())
        checkSquareVisible(getVideoRoom())
        val viewId = cn.iyidui.R.id.frameLayout_live
        if (stageFragment != null) {
            transaction.add(viewId, stageFragment as Fragment, fragmentTag)
            self?.findViewById<FrameLayout>(R.id.frameLayout_live)?.visibility = View.VISIBLE
            // The new stage gets the same controller and helpers as the operation fragment, and
            // reports back to this fragment.
            stageFragment?.setPresenter(liveManager, pkliveInfoCardPresenter, pkLiveRequestMicPresenter, mAgoraPresenter)?.setListener(this@PkLiveFragment)
        } else {
            self?.findViewById<FrameLayout>(R.id.frameLayout_live)?.visibility = View.GONE
        }
        // Committed allowing state loss, so a mode change that arrives after the state is saved
        // still goes through.
        transaction.commitAllowingStateLoss()
    }

    /**
     * 刷新视频
     */
    override fun refreshStageVideoView(videoRoom: PkLiveRoom?) {
        // A room that is not processing finishes the activity through getStopLiveInfo. The rest of
        // this method still runs.
        if (videoRoom?.isProcessing() != true) {
            getStopLiveInfo()
        }
        hideErrorMsgLayout()
        // Refreshes only with a room, a live activity and a fragment that has not been released.
        if (videoRoom != null && ActivityUtils.isActivityAlive(mContext) && !isReleaseFragment()) {
            refreshStageFragment(videoRoom.mode)
            refreshRoomExt(videoRoom)
            refreshBottomView(videoRoom, isMePresenter())
            stageFragment?.refreshStage()
            pkLiveOperationFragment?.refreshStage()
            logDebug(TAG, "pk_float -> refreshStageVideoView :: mAppliedMicCountInFloat = ${mIMPresenter?.micQueueCount}")
            showRowWheat(mIMPresenter?.micQueueCount ?: 0)
            // A pending mic invite kept by the IM presenter is shown once and then cleared, so
            // later refreshes do not show it again.
            mIMPresenter?.pendingInviteMsg?.run {
                pkLiveRequestMicPresenter?.showInviteMicDialog(live_id, pk_invite)
            }
            mIMPresenter?.pendingInviteMsg = null
        }
    }

    override fun refreshStrictVideoMembers(model: StrictLiveMembersModel?) {
        stageFragment?.refreshStrictVideoMembers(model)
        pkLiveOperationFragment?.refreshStrictRequestStatus(pkLiveRequestMicPresenter?.getMicOpen() ?: false)
    }

    override fun registerImObserver(register: Boolean) {
        mIMPresenter?.registerImObserver(register)
    }

    override fun releaseFragment() {
        releaseFragment = true
    }

    fun removeFromDialogSet(dialog: Dialog?) {
        dialog?.run {
            if (this@PkLiveFragment.dialogSet.contains(this))
                this@PkLiveFragment.dialogSet.remove(this)
        }
    }

    /**
     * 申请上麦
     */
    override fun requestMic(mode: String, seat: String) {
        // The third argument is false only in audio hall rooms.
        pkLiveRequestMicPresenter?.handleMicRequest(mode, seat, getVideoRoom()?.isAudioHallMode() != true)
    }

    override fun resetVideoStageItem() {
        stageFragment?.resetVideoStageItem(null)
    }

    /**
     * 福袋礼物发送后展示礼物特效
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendRalnoLinGiftEvent(ralnoLin: RalnoLinGiftEvent) {
        // Effects play only when the record names a target member.
        val targetMember = ralnoLin.record?.target?.member_id
        if (targetMember != null) {
            showGiftEffect(targetMember, ralnoLin.record, null)
        }
    }

    override fun setChannelBreakTheRule(message: BreakTheRoleMsg?) {
        mAgoraPresenter?.setBreakTheRule(message)
        // The compositing layout is cleared after the message's ban_peroid, or after 2000 ms when
        // there is no message.
        handler?.postDelayedThrottled({
            mAgoraPresenter?.clearVideoCompositingLayout(getVideoRoom())
        }, message?.ban_peroid ?: 2000L)
    }

    override fun setLayoutListener() {
        pkLiveOperationFragment?.setLayoutListener()
    }

    override fun setTextLoadingVisibility(room: PkLiveRoom?, targetId: String?, visibility: Int) {
        stageFragment?.setTextLoadingVisibility(room, targetId, visibility)
    }

    override fun showRalnoLinDialog() {
        MyBestFriendRalnoLinDialog()
                .setOnData(getVideoRoom()?.room_id, getVideoRoom()?.mode, "1")
                .show(childFragmentManager, "MyBestFriendLuckyBagDialog")
        SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "挚友福袋入口浮窗")
    }

    override fun showCustomSuperGiftEffect(gift: Gift?) {
        gift?.run {
            pkLiveOperationFragment?.showCustomSuperGiftEffect(this)
        }
    }

    override fun showErrorMsgLayout(error_msg: String?) {
        logDebug(TAG, "showErrorMsgLayout  msg = $error_msg")
        // INVISIBLE keeps the stage's layout space. hideErrorMsgLayout sets it back to VISIBLE.
        self?.findViewById<FrameLayout>(R.id.frameLayout_live)?.visibility = View.INVISIBLE
        pkLiveOperationFragment?.showErrorMsgLayout(error_msg)

        firstBuyRoseManager?.setCanShow(false)
    }

    override fun showErrorMsgLayout(msg: String?, code: Int) {
        // Code 408 shows no error. Instead the IM presenter's reconnectRunnable goes to
        // handler.postDebounced with a 10000 ms delay. Any other code shows both error layouts.
        if (408 == code) {
            handler?.postDebounced(mIMPresenter?.reconnectRunnable, 10000L)
        } else {
            showErrorMsgLayout(msg)
            pkLiveOperationFragment?.showErrorMsgLayout(msg, code)
        }
    }

    fun showExitDialog() {
        // A single dialog instance is reused. A second call while it is showing does nothing.
        if (exitDialog?.isShowing() == true) {
            return
        }
        if (exitDialog == null)
            exitDialog = mContext?.let { CustomTextHintDialog(it) }
        // Example: an audio hall owner sees "close live". An audio hall non-owner, or a
        // non-presenter in any other mode, sees "leave mic". A presenter outside an audio hall
        // sees "close live".
        val text = when {
            getVideoRoom()?.isAudioHallMode() == true && isHomeowners() -> "确定关闭直播吗？"
            getVideoRoom()?.isAudioHallMode() == true && !isHomeowners() -> "确定要下麦吗？"
            !isMePresenter() -> "确定要下麦吗？"
            else -> "确定关闭直播吗？"
        }
        exitDialog?.setTitleText(text)
                ?.setPositiveText("确定")
                ?.setNegativeText("取消")
                ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        // The first matching branch wins. An audio hall owner, or a presenter
                        // outside an audio hall, closes the live and finishes when closeLive calls
                        // back. All other users only leave the mic.
                        when {
                             getVideoRoom()?.isAudioHallMode() == true && isHomeowners() -> liveManager?.closeLive(getVideoRoom()) {
                                 finishActivity(true)
                             }
                             getVideoRoom()?.isAudioHallMode() != true && isMePresenter() -> liveManager?.closeLive(getVideoRoom()) {
                                 finishActivity(true)
                             }
                             getVideoRoom()?.isMicGuest(currentMember?.id) == true -> liveManager?.leaveMic(currentMember?.id)
                             getVideoRoom()?.isAudioHallMode() == true && !isHomeowners() && isMePresenter() -> liveManager?.leaveMic(currentMember?.id)
                             else -> liveManager?.leaveMic(currentMember?.id)
                        }
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
                })
                ?.show()
        addToDialogSet(exitDialog)
    }

    fun showFamilyMicEffect(customMsg: CustomMsg) {
        pkLiveOperationFragment?.showCustomSuperGiftEffect(customMsg.gift)
    }

    override fun showGiftEffect(giftConsumeRecordList: CustomMsg?, isOpenPlayOfficePic: Boolean) {
        pkLiveOperationFragment?.showGiftEffect(giftConsumeRecordList, isOpenPlayOfficePic)
    }

    override fun showLocalNoNameAuthIv(from: String) {
    }

    override fun showLockRoom(customMsg: CustomMsg?) {
        pkLiveOperationFragment?.showLockRoom(customMsg)
    }

    override fun showMagicEmoji(sendUserID: String?, customMsgEventID: String?) {
        // Both ids must be non-blank before the stage shows the emoji.
        if (StringUtils.isBlank(sendUserID) || StringUtils.isBlank(customMsgEventID)) return
        stageFragment?.showMagicEmoji(sendUserID, customMsgEventID)
    }

    override fun showRelationApplyDialog(relationBean: BosomFriendBean) {
        mContext?.run {
            relationBean.room_type = getVideoRoom()?.mode
            relationBean.room_id = getVideoRoom()?.room_id
            // Overwrites mRelationInviteDialog, which showRelationFeedBack later dismisses if it
            // is showing.
            mRelationInviteDialog = RelationInviteDialog(this, true, relationBean.isInvitation(),
                    relationBean.target?.toMember(), relationBean, action = {
                pkLiveOperationFragment?.showRelationBindDialog(relationBean)
            })
            mRelationInviteDialog?.show()
        }
    }

    override fun showRelationBindDialog(relationBean: BosomFriendBean) {
        showRelationInviteDialog(relationBean)
    }

    override fun showRelationFeedBack(relationBean: BosomFriendBean) {
        // Any open invite dialog and the apply prompt are cleared before the feedback dialog
        // appears.
        if (mRelationInviteDialog?.isShowing() == true) {
            mRelationInviteDialog?.dismiss()
        }
        pkLiveOperationFragment?.hindRelationApply()
        // Status 2 delays the feedback dialog by 4000 ms and shows it only if the activity is
        // still alive then. Other statuses show it at once.
        if (relationBean.status == 2) {
            ThreadUtils.postOrRun(4000L) {
                mContext?.run {
                    if (ActivityUtils.isActivityAlive(this)) {
                        relationBean.room_type = getVideoRoom()?.mode
                        relationBean.room_id = getVideoRoom()?.room_id
                        val mRelationInviteDialog = RelationInviteDialog(this, true, relationBean.isInvitation(),
                                relationBean.target?.toMember(), relationBean)
                        mRelationInviteDialog.show()
                    }
                }
            }
        } else {
            mContext?.run {
                relationBean.room_type = getVideoRoom()?.mode
                relationBean.room_id = getVideoRoom()?.room_id
                val mRelationInviteDialog = RelationInviteDialog(this, true, relationBean.isInvitation(),
                        relationBean.target?.toMember(), relationBean)
                mRelationInviteDialog.show()
            }
        }
    }

    override fun showRowWheat(count: Int) {
        pkLiveOperationFragment?.showRowWheat(count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSingleTeamDialog(gift: EventSendSingleTeamGift?) {
        // An empty message skips the toast, but the golden refresh still runs.
        if (!TextUtils.isEmpty(gift?.msg)) {
            ToastUtil.showTextDefault(gift?.msg)
        }
        pkLiveOperationFragment?.clickUpdateGolden()
    }

    override fun showSpeakerEffect(data: String?) {
        if (!TextUtils.isEmpty(data)) {
            stageFragment?.showSpeakerEffect(data)
        }
    }

    override fun startActivityBackResult(type: Int, requestCode: Int, resultIntent: Intent?) {
        super.startActivityBackResult(type, requestCode, resultIntent)
    }

    override fun stopLive() {
        // Only leaves the room channels. Unlike finishActivity, it never closes the activity.
        liveManager?.leaveRoomChannels()
    }

    override fun stopLiveAndResetView() {
        // Removes every pending callback, including the delayed finish from leaveVideoRoom and the
        // ban timer.
        handler?.removeCallbacksAndMessages(null)
        stageFragment?.stopLiveAndResetView()
    }

    override fun switchMic(mode: String?) {
        liveManager?.switchMic(mode)
    }

    private fun dismissAllDialog() {
        // Each dialog still showing is dismissed. Any exception during the loop is swallowed, so
        // teardown in onDestroy continues.
        try {
            for (d in dialogSet) {
                if (d.isShowing)
                    d.dismiss()
            }
            dialogSet.clear()
        } catch (e: Exception) {
        }
    }

    fun getStopLiveInfo() {
        // Finishes the activity after leaving the channels, by way of finishActivity(true).
        finishActivity(true)
    }

    private fun checkSquareVisible(room: PkLiveRoom?) {
        // The side drawer is unlocked only for users who are not room members, outside audio hall
        // and EvvaNix rooms. The entrance animation plays once per install, guarded by the
        // showed_pk_side_anim preference.
        if (room?.findMember(ExtCurrentMember.mine(context).id) == null
                && room?.isAudioHallMode() != true
                && room?.isEvvaNixMode() != true
        ) {
            self?.run {
                findViewById<CustomDrawerLayout>(R.id.drawerLayout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                findViewById<ImageView>(R.id.image_side_pk)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_side_pk)?.alpha = 1F
                findViewById<ImageView>(R.id.image_side_pk)?.isClickable = true
                if (!PrefUtils.getBoolean(this@PkLiveFragment.context, "showed_pk_side_anim")) {
                    val anim = AnimationUtils.loadAnimation(this@PkLiveFragment.context, cn.iyidui.R.anim.pk_side_translate_left_out_anim)
                    findViewById<ImageView>(R.id.image_side_pk)?.startAnimation(anim)
                    PrefUtils.commitBoolean(this@PkLiveFragment.context, "showed_pk_side_anim", true)
                }
            }
        } else {
            self?.run {
                findViewById<CustomDrawerLayout>(R.id.drawerLayout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                findViewById<ImageView>(R.id.image_side_pk)?.visibility = View.GONE
                findViewById<ImageView>(R.id.image_side_pk)?.alpha = 0F
                findViewById<ImageView>(R.id.image_side_pk)?.isClickable = false
            }
        }
    }

    /**
     * 自动切换房间模式，房间转为语音模式
     */
    private fun changeToAudioHallMode(pkLiveVideo: PkLiveRoom?) {
        // Order matters here. The old room's sensors are closed before refreshVideoRoom replaces
        // the current room, so getVideoRoom() still returns the old room at that point.
        self?.run {
            findViewById<ImageView>(R.id.image_side_pk)?.visibility = View.GONE
        }
        liveManager?.setVideoMode(false)
        liveManager?.reportRoomType(getVideoRoom())
        checkSquareVisible(pkLiveVideo)
        SensorsTracker.trackPage(pkLiveVideo?.getRoomTitle())

        liveManager?.getRoomState()?.reportRoomSensors(getVideoRoom(), false)
        liveManager?.getRoomState()?.reportRoomSensors(pkLiveVideo, true)

        logDebug(TAG, "changeToAudioHallMode  :  room  ${pkLiveVideo?.mode}   ")
        liveManager?.getRoomState()?.refreshVideoRoom(pkLiveVideo)
        pkLiveOperationFragment?.refreshPresenterGiftsCount(0)
        // Channels are left before the gift view is rebuilt and the room is fetched again in audio
        // hall form.
        stopLive()
        pkLiveOperationFragment?.initSendGiftView(pkLiveVideo)
        // Cleared so the next refreshStageFragment call always swaps in the stage for the new
        // mode.
        currMode = ""
        pkLiveOperationFragment?.changeToAudioHallMode(pkLiveVideo)
        liveManager?.fetchRoomInfo(pkLiveVideo, false, true, reason = "changeToAudioHallMode")
    }

    override fun resetVideoStageItem(slot: String?) {
        stageFragment?.resetVideoStageItem(slot)
    }

    override fun showGiftEffect(targetId: String, giftConsumeRecord: GiftConsumeRecord?, giftNumInput: Gift?) {
        pkLiveOperationFragment?.showGiftEffect(targetId, giftConsumeRecord, giftNumInput)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
