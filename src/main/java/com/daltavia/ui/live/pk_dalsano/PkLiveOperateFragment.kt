/*
 * Drives the overlay layer of a PK live room: the top bar, bottom bar, chat input, gift panel,
 * boost board and effect views drawn above the video or audio stage. A host object calls
 * setPresenter and setListener to inject the controller, chat, IM and mic collaborators, and the
 * current room is always read through the injected controller rather than stored here. Chat-room
 * and IM custom messages come in through doChatRoomMsg and doImMsg and are sent by message type to
 * the matching child view. Child views are looked up from the cached root view on each use, so
 * most calls do nothing before onCreateView has inflated it. EventBus and bubble-message
 * subscriptions are opened on first inflation and closed in onDestroy, together with the pending
 * handler callbacks.
 */
package com.daltavia.ui.live.pk_dalsano

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.FileUtils
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.FirstPayVBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.BlindBoxImBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.GiftGivingListDialog
import com.daltavia.ui.gift.bean.EventSendGiftH5
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import com.daltavia.ui.gift.widget.LuckyBoxGiftCrossView
import com.daltavia.ui.gift.widget.MysteryBoxCrossView
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.model.GiftLevels
import com.daltavia.ui.live.base.view.LiveTopFloatView
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.love_video.event.EventGravityGif
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStopInfo
import com.daltavia.ui.live.pk_dalsano.bean.PkSendMessageBean
import com.daltavia.ui.live.pk_dalsano.bean.PkSendMessageRequestBody
import com.daltavia.ui.live.pk_dalsano.dialog.ChoosePicUI
import com.daltavia.ui.live.pk_dalsano.dialog.PkLIveSetAnnouncementDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveToolsDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkMagicExpressionDialog
import com.daltavia.ui.live.pk_dalsano.event.EventApplyingMicCount
import com.daltavia.ui.live.pk_dalsano.presenter.PkLiveExitPresenter
import com.daltavia.ui.live.pk_dalsano.view.PKLiveInputEditView
import com.daltavia.ui.live.pk_dalsano.view.PkLiveBottomView
import com.daltavia.ui.live.pk_dalsano.view.PkLiveRoomMsgInputView
import com.daltavia.ui.live.pk_dalsano.view.PkLiveStopView
import com.daltavia.ui.live.pk_dalsano.view.PkLiveTopView
import com.daltavia.ui.live.share.pannel.LiveShareBottomDialogFragment
import com.daltavia.ui.live.strict.StrictVideo1V1Activity
import com.daltavia.ui.live.video.bean.BlindBoxBean
import com.daltavia.ui.live.video.bean.BoostCupidBestBean
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.bean.BoostCupidGiftItem
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.events.EventIntercept
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidDetailView
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidEntryView
import com.daltavia.ui.live.video.widget.presenterView.BoostManager
import com.daltavia.ui.live.video.widget.presenterView.BoostRole
import com.daltavia.ui.live.video.widget.view.FriendsDialog
import com.daltavia.ui.live.video.widget.view.GravityLevelDialog
import com.daltavia.ui.live.video.widget.view.LiveVideoChatView
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.MessageDialogUI
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.view.common.Loading
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import gift.apm.PageNameHolder
import app.InviteDialogGuard
import auth2.AuthLauncher
import app.misc.BubbleInterceptorRegistry
import callback.ClickCallback
import app.conversation2.ConversationListViewModel
import app.gift3.GiftResFlag
import app.lyrics.BuyRosePrefs
import app.lyrics.GiftEffectHelper
import app.live2.LiveLoggerHolder
import app.message.MessageUtil
import app.util.SafeNumberParser
import app.pklive.repository.PkAnnouncementApi
import app.pklive.repository.PkLiveRequests
import live.room.view.AnnouncementView
import live.room.view.LiveRoomSubView
import live.room.view.MicView
import app.valvorix.MelveRenRoomWrapper
import app.pklive.room.findMember
import app.pklive.room.getCurrentMemberId
import app.pklive.room.getEnterScene
import app.pklive.room.getMemberRole
import app.pklive.room.hasHostOnMic
import app.pklive.room.hasMicPermission
import app.pklive.room.isAdminOfRoom
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isEvvaNixMode
import app.pklive.room.isHostOnMic
import app.pklive.room.isInPk
import app.pklive.room.isLiveMember
import app.pklive.room.isOwner
import app.pklive.room.isSingleOrVideoHallMode
import app.pklive.room.isVideoHallMode
import app.pklive.room.sceneTypeRoom
import app.pklive.room.getPkRoomType
import app.talnotro.LiveRoomLauncher
import app.talnotro.PkPopupHelper
import app.live.member.LiveChatManager
import app.live.member.LiveMemberClickHandler
import app.live.member.LiveRtcManager
import app.live.member.PkLiveController
import app.live.member.PkLiveImPresenter
import app.live.member.PkLiveMicPresenter
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.live.share.PkLiveShare
import live.callback.LiveFragmentCallback
import rx.observer.SubscribeCallback
import text.TextUtil as TextUtilsKt
import app.util5.ThreadUtils
import app.types.AuthMode
import app.types.RoomType
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import app.util5.GlobalConfigHolder
import live.melveren.MelveRenLauncher
import app.util5.logDebug
import app.util5.logWarning
/**
 * Fragment with a no-argument constructor; all collaborators arrive after construction through
 * setPresenter, setListener and setExtension.
 */
class PkLiveOperateFragment() :
    Fragment(), LiveRoomSubView, ClickCallback<String>, AnnouncementView, SubscribeCallback<ChatMessage> {
    /**
     * Signed-in member, loaded in init() when the view is first created; before that, every id
     * comparison against it sees null.
     */
    @JvmField
    var currentMember: CurrentMember? = null
    /**
     * Opaque value kept from setExtension and handed unchanged to the boost entry view and the top
     * view's refreshView.
     */
    private var extension: Any? = null
    /**
     * Kept so onDestroy can remove the flash-chat countdown if it is still queued on mHandler.
     */
    private var flashChatRunnable: Runnable? = null
    private var friendsDialog: FriendsDialog? = null
    /**
     * One-shot guard: setBottomViewDivider measures and places the divider the first time
     * refreshStage runs, then skips later calls.
     */
    private var hasInitBottomViewDivider = false
    /**
     * Set by showSlideView; while true, refreshScrollVideoRoom always blocks room swiping.
     */
    private var isShowSlideView = false

    /**
     * Source of the current room through videoRoom; while null, videoRoom is null and most
     * room-dependent branches are skipped.
     */
    var liveManager: PkLiveController? = null

    @JvmField
    var liveMsgPresenter: LiveChatManager? = null

    @JvmField
    var liveVideoChatView: LiveVideoChatView? = null
    private var mAgoraPresenter: LiveRtcManager? = null
    private var mExitPresenter: PkLiveExitPresenter? = null

    @JvmField
    var mIMPresenter: PkLiveImPresenter? = null
    private var mMagicExpressionDialog: PkMagicExpressionDialog? = null
    /**
     * Messages handed in through setPresenter as an ArrayList; initMsgWithEditView loads them into
     * the chat list once and then clears the field.
     */
    private var mMessageListInFloat: ArrayList<Any>? = null
    /**
     * Not read or written anywhere in this class.
     */
    private var mMode: String? = null

    /**
     * Receives the injected MicView; the back button calls offMic on it, and it is passed into the
     * top and bottom views as their click target.
     */
    @JvmField
    var onClickListener: MicView? = null
    private var pkLiveRequestMicPresenter: PkLiveMicPresenter? = null
    private var pkliveInfoCardPresenter: LiveMemberClickHandler? = null

    @JvmField
    var self: View? = null
    /**
     * Injected gift-send callback, passed to every gift panel and boost detail board this fragment
     * opens.
     */
    private var sendGiftListener: SendGiftsView.SendGiftListener? = null

    @JvmField
    var v3Configuration: V3Configuration? = null
    private val TAG = PkLiveOperateFragment::class.java.simpleName
    /**
     * Request code used when starting the real-name auth screen in preCheckAuth; onActivityResult
     * refreshes the member only for this code with RESULT_OK.
     */
    val AUTH_REQUEST_CODE = 20001
    private val boostManager = BoostManager()
    private val elviTecService = ConversationListViewModel()

    /**
     * Main-thread handler that runs the join-team and gift-guidance runnables and the flash-chat
     * countdown; onDestroy removes all three.
     */
    @JvmField
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Controls whether the room notice is added to the chat list in initMsgWithEditView; once an
     * inherited message list is seen it turns false and stays false.
     */
    private var mNeedShowNotice = true
    /**
     * When the boost detail board is shown, swiping between rooms is blocked; when it is hidden,
     * swiping is allowed again.
     */
    private var boostDetailScrollConflict = object : BoostCupidDetailView.ScrollConflictListener {
        override fun onVisibilityChanged(visible: Boolean) {
            refreshScrollVideoRoom(!visible)
        }
    }
    /**
     * Delayed join-team guidance: runs only for members whose role in the room is audience and
     * only when the room has a host id, then asks for single-team info with the "y" flag and
     * ignores the reply.
     */
    private val syncNimLoginRunnable = Runnable {
        if (videoRoom?.getMemberRole(currentMember?.id) != "audience") {
            //上麦
            return@Runnable
        }
        //未上麦
        if (TextUtils.isEmpty(videoRoom?.member?.id)) {
            return@Runnable
        }
        PkLiveRequests().fetchSingleTeamInfo(
            currentMember?.id,
            videoRoom?.room_id,
            videoRoom?.member?.id,
            "y"
        ) { }
    }
    /**
     * Delayed gift guidance: skipped when the room has no host id; otherwise sends cancelRequest
     * with the room mode, "2" and the room id, ignoring the result.
     */
    private var syncExpressionRunnable: Runnable = Runnable {
        if (TextUtils.isEmpty(videoRoom?.member?.id)) {
            return@Runnable
        }
        PkLiveRequests().cancelRequest(videoRoom?.mode, "2", videoRoom?.room_id) { resultBean ->
        }
    }

    /**
     * Presenter viewing their own room gets the Matcher role on the boost board; everyone else
     * gets User.
     */
    private val boostRole: BoostRole
        get() = if (isMePresenter()) BoostRole.Matcher else BoostRole.User

    /**
     * Gift page type taken from the room; falls back to the PK video room type when no room is
     * loaded yet.
     */
    private val giftSceneType: GiftPageType
        get() = videoRoom?.getPkRoomType() ?: GiftPageType.PK_VIDEO_ROOM

    /**
     * Read fresh from the controller's room state on each access, so it follows room switches
     * without any caching here.
     */
    val videoRoom: PkLiveRoom?
        get() = liveManager?.getRoomState()?.getCurrentRoom()

    /**
     * Team info is held by the top view; null until the view is inflated.
     */
    override fun getSingleTeam(): SingleTeamInfo? {
        return self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.singleTeam
    }

    /**
     * Plays the full-screen "best boost" animation; it returns early in audio hall mode, when the
     * red-envelope switch in the v3 config is not on, for a null bean, or when the local SVGA file
     * path comes back empty.
     */
    private fun boostCupidBestAssistant(boostCupidBestBean: BoostCupidBestBean?) {
        if (videoRoom?.isAudioHallMode() == true) {
            return
        }
        val redEnvelopeConfigBean = v3Configuration?.red_envelope_config
        if (redEnvelopeConfigBean?.red_envelope_open != true) {
            return
        }
        if (boostCupidBestBean == null) return
        val path = FileUtils.getLocalFilePath(
            activity, GiftDownloadManager.svgaDirName + "/boost_cupid_biggest.svga"
        )
        if (!TextUtils.isEmpty(path)) {
            // A synthetic Gift carries the bean's fake gift id, sender and target plus the local
            // SVGA path, so the effect view plays that file instead of a catalogue gift.
            val gift = Gift()
            gift.gift_id = boostCupidBestBean.fake_gift_id
            gift.member = boostCupidBestBean.member
            gift.target = boostCupidBestBean.target
            gift.customSvgaFilePath = path
            self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                ?.showCustomSuperEffect(gift)
        }
    }

    /**
     * Rebuilds the boost entry in the top view when the boost gift list changes; it does nothing
     * in audio hall mode or when the red-envelope switch is off.
     */
    private fun boostCupidBoardChange(boostCupidDetailBean: BoostCupidDetailBean?) {
        if (videoRoom?.isAudioHallMode() == true) {
            return
        }
        if (videoRoom?.isAudioHallMode() == true) {
            return
        }
        val redEnvelopeConfigBean = v3Configuration?.red_envelope_config
        if (redEnvelopeConfigBean?.red_envelope_open != true) {
            return
        }
        // The entry view expects a VideoRoom, so a minimal one holding only the room id and host
        // id is built from the PK room.
        val video = VideoRoom()
        video.room_id = videoRoom?.room_id
        val live = LiveMember()
        live.member_id = videoRoom?.member?.id
        video.member = live
        val operatorView = self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
        val iv = operatorView?.findViewById<BoostCupidEntryView>(cn.iyidui.R.id.boostCupidEntryView)
        // Callback from the entry view: shows the red-envelope view, copies the message's live
        // room id onto a returned bean whose id is zero, then refreshes the detail board with the
        // message data.
        iv?.setView(boostRole, extension, video) { bean, giftingRecord ->
            self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                ?.showRedEnvelopeView(bean, giftingRecord)
            if (0L == bean?.live_room_id ?: 0L && bean != null) bean.live_room_id = boostCupidDetailBean?.live_room_id ?: 0L
            self?.findViewById<BoostCupidDetailView>(R.id.boostCupidDetailView)
                ?.updateDetailViewAfterHelpAssistant(boostCupidDetailBean)
        }
    }

    /**
     * Opens the gravity level-up dialog only when the message carries a level above zero; a null
     * message or level is treated as zero.
     */
    private fun getGravityUp(customMsg: CustomMsg?) {
        if ((customMsg?.level ?: 0) > 0) {
            val gravityLevelDialog = GravityLevelDialog(customMsg?.level, "pk房间")
            gravityLevelDialog.show(childFragmentManager, "GravityLevelDialog")
        }
    }

    /**
     * Copies gravity value, level, percent and remaining amount from the IM message into a
     * GravityInfoBean for the gift panel's progress display.
     */
    private fun getGravityUpProgress(customMsg: CustomMsg) {
        val gravityInfoBean = GravityInfoBean()
        gravityInfoBean.gravity = customMsg.gravity
        gravityInfoBean.level = customMsg.level
        gravityInfoBean.percent = customMsg.percent
        gravityInfoBean.left = customMsg.left
        self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            ?.sendGiftsView
            ?.setGravityLevel(gravityInfoBean, false)
    }

    /**
     * Opens the boost detail board as a mini bar. From the entry (isSelective) only the presenter
     * gets the submit board; from the panel the presenter gets the matcher board and others the
     * user board, both with the scroll-conflict listener attached.
     */
    private fun gotoBoostCupidDetailView(isSelective: Boolean) {
        val role = boostRole
        val video = VideoRoom()
        video.room_id = videoRoom?.room_id
        video.recom_id = videoRoom?.recom_id
        val host = LiveMember()
        host.member_id = videoRoom?.member?.id
        host.avatar_url = videoRoom?.member?.avatar_url
        video.member = host
        // Mode string parsed to an int, with 110 used when it is missing or not numeric.
        video.mode = SafeNumberParser.getInt(videoRoom?.mode, 110)


        if (isSelective) {
            if (isMePresenter()) {
                self?.findViewById<BoostCupidDetailView>(R.id.boostCupidDetailView)
                    ?.setView(
                        BoostCupidDetailView.ViewType.SubmitBoard, video, role,
                        sendGiftListener, null, BoostCupidDetailView.LaunchMode.MiniBar
                    )
            }
        } else {
            if (isMePresenter()) {
                self?.findViewById<BoostCupidDetailView>(R.id.boostCupidDetailView)
                    ?.setView(
                        BoostCupidDetailView.ViewType.MatcherSeeBoard, video, role, sendGiftListener,
                        boostDetailScrollConflict, BoostCupidDetailView.LaunchMode.MiniBar
                    )
            } else {
                self?.findViewById<BoostCupidDetailView>(R.id.boostCupidDetailView)
                    ?.setView(
                        BoostCupidDetailView.ViewType.UserSeeBoard, video, role, sendGiftListener,
                        boostDetailScrollConflict, BoostCupidDetailView.LaunchMode.MiniBar
                    )
            }
        }
        // Called in every branch, including the selective case where a non-presenter gets no
        // board, so room swiping is paused either way.
        refreshScrollVideoRoom(false)
    }

    /**
     * Loads the signed-in member and the v3 config, then builds the exit presenter from child
     * views; it must run before initListener, whose back-button handler uses mExitPresenter.
     */
    private fun init() {
        currentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
        v3Configuration = GlobalConfigHolder.getV3Config()
        self?.let { self ->
            val plivetopview = self.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                .findViewById<ImageView>(cn.iyidui.R.id.backImage)
            mExitPresenter = PkLiveExitPresenter(
                self.context,
                currentMember,
                plivetopview,
                self.findViewById(R.id.boostCupidDetailView),
                self.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                    .sendGiftsView,
                self.findViewById(R.id.live_pk_input_ll)
            )
        }
    }

    /**
     * Binds the bottom chat bar to the room and routes each of its buttons (edit, emoji,
     * conversations, gift, share, tools, magic emoji) to the matching dialog or panel.
     */
    private fun initBottomInputView(room: PkLiveRoom?) {
        self?.let { self ->
            self.findViewById<PkLiveRoomMsgInputView>(R.id.msgInput)
                ?.initMSgInput(room, object : PkLiveRoomMsgInputView.ChatInputListener {
                    override fun onEditClick() {
                        clickEditChatMsg("")
                    }

                    // Opens the input panel in model 2 (emoji) and pauses room swiping while it is
                    // open.
                    override fun onEmojiClick() {
                        self.findViewById<PKLiveInputEditView>(R.id.live_pk_input_ll)
                            ?.showKeyboardViewWithModel(2)
                        refreshScrollVideoRoom(false)
                    }

                    override fun onConversationClick() {
                        friendsDialog = FriendsDialog().apply {
                            arguments = Bundle().apply {
                                // Tells the friends dialog whether the current member sits on a
                                // mic in this room.
                                putBoolean("in_live_mic", videoRoom?.let { it.isLiveMember(currentMember?.id) } == true)
                                putBoolean(
                                    "show_recommend_fragment",
                                    (currentMember?.permission?.gong_hui == true) && (videoRoom?.mode == "111" || videoRoom?.mode == "112")
                                )
                                putString("sensor_time_name", "PK直播间")
                            }

                        }
                        friendsDialog?.show(childFragmentManager, "FriendsDialog")
                        // Opening the friends dialog clears the unread red dot that onSubscribe
                        // sets.
                        self.findViewById<PkLiveRoomMsgInputView>(R.id.msgInput)
                            ?.getConversationRedDot()
                            ?.visibility = View.GONE
                    }

                    override fun onGiftClick() {
                        // Gift target is the room's host, or the owner when the host id is empty;
                        // the first-pay dialog is offered right after.
                        openPanelWithClickBottomGiftIcon(
                            if (!TextUtils.isEmpty(room?.member?.id)) room?.member else room?.owner_member
                        )
                        FirstPayVBean.showFirstDialog(requireContext(), currentMember)
                    }

                    override fun onSendGiftSuccess(
                        targetId: String?,
                        giftConsumeRecord: GiftConsumeRecord?,
                        gift: Gift?
                    ) {
                        if (targetId != null) {
                            showGiftEffect(targetId, giftConsumeRecord, gift)
                        }
                    }

                    override fun onMagicEmojiClick() {
                        showMagicExpressionDialog()
                    }

                    override fun onShareClick() {
                        // A viewer of an EvvaNix room who cannot enter such rooms is stopped
                        // before sharing; the presenter can always share.
                        if (!isMePresenter()) {
                            if (videoRoom?.isEvvaNixMode() == true && !LiveRoomLauncher.canEnter(context)) {
                                return
                            }
                        }
                        LiveShareBottomDialogFragment.share(context, PkLiveShare(videoRoom))
                    }

                    override fun onToolsClick() {
                        val context = context ?: return
                        val dialog = PkLiveToolsDialog(
                            context, videoRoom, liveManager, childFragmentManager
                        )
                        dialog.show(childFragmentManager, "PkLiveToolsDialog")
                    }

                })
        }
    }

    /**
     * Wires the full input panel: emoji GIF and text sends go through the chat manager, image send
     * first checks real-name auth, and keyboard visibility toggles the dimming overlay and room
     * swiping.
     */
    private fun initEditInputView() {
        val inputEditView = self?.findViewById<PKLiveInputEditView>(R.id.live_pk_input_ll)
        inputEditView?.bindingEmojiChooseView(true)
            ?.setOnClickViewListener(object : PKLiveInputEditView.OnInputActionListener {
                // A GIF emoji is sent as an "image" custom message whose meta carries the URL;
                // blank input or a missing room sends nothing.
                override fun onEmojiGifSend(url: String?) {
                    if (!TextUtilsKt.isNullOrBlankLiteral(url)) {
                        val video = videoRoom ?: return
                        val payload = PkSendMessageRequestBody()
                        val meta = PkSendMessageBean()
                        meta.setUrl(url)
                        payload.setMeta(meta)
                        liveMsgPresenter?.sendCustomMessage(
                            video.room_id,
                            video.live_id,
                            video.chat_room_id,
                            null, "image", video.recom_id,
                            payload, null
                        ) {
                            inputEditView.hideKeyboardView()
                        }
                    }
                }

                override fun onSendImageClick() {
                    // preCheckAuth returns true when it has shown the auth prompt, so the picker
                    // opens only for verified members.
                    if (preCheckAuth()) return
                    ChoosePicUI().apply {
                        mCallback = { dismiss() }
                        show(childFragmentManager, "ChoosePicUI")
                    }
                }

                override fun onTextSend(content: String?) {
                    if (!TextUtilsKt.isNullOrBlankLiteral(content)) {
                        val video = videoRoom ?: return
                        // Plain text goes out with no message type and an empty request body;
                        // content is non-null here because the blank check above passed.
                        liveMsgPresenter?.sendCustomMessage(
                            video.room_id, video.live_id, video.chat_room_id, content!!,
                            null, video.recom_id, PkSendMessageRequestBody(), null
                        ) {
                            inputEditView.hideKeyboardView()
                            refreshScrollVideoRoom(true)
                        }
                    }
                }

                // The dimming view follows the input panel's visibility, and swiping is allowed
                // only when the panel is hidden.
                override fun onKeyboardStateChanged(isVisible: Boolean, isKeyboardVisible: Boolean) {
                    //键盘的可见性发生改变
                    logWarning(TAG, "initEditInputView :: onKeyboardViewVisibility :: visible = $isVisible, isKeyboardVisible = $isKeyboardVisible")
                    self?.findViewById<View>(R.id.live_pk_gone_input_view)?.visibility =
                        if (isVisible) View.VISIBLE else View.GONE
                    refreshScrollVideoRoom(!isVisible)
                }

                override fun onWindowVisibilityChanged(visible: Boolean) {}
            })
            ?.apply { mWordMaxCount = 40 }
        // Tapping the dimmed area outside the input closes the keyboard and the overlay and lets
        // the room be swiped again.
        self?.findViewById<View>(R.id.live_pk_gone_input_view)?.setOnClickListener { view ->
            this.self?.findViewById<View>(R.id.live_pk_gone_input_view)?.visibility = View.GONE
            self?.findViewById<PKLiveInputEditView>(R.id.live_pk_input_ll)?.hideKeyboardView()
            refreshScrollVideoRoom(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Sets up the back button and the boost entry listener; it depends on mExitPresenter, built in
     * init().
     */
    private fun initListener() {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
            ?.findViewById<ImageView>(cn.iyidui.R.id.backImage)
            ?.setOnClickListener { view ->
                if (videoRoom?.isAudioHallMode() == true) {
                    mExitPresenter?.showExitPopupWindow(videoRoom, isShowSlideView) {
                        onClickListener?.offMic()
                    }
                } else {
                    onClickListener?.offMic()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
            ?.setBoostCupidListener(object : BoostCupidEntryView.EntryClickListener {
                // Shows boost progress as "reached/total", with the reached part colored. Example:
                // gift_count 10 and need_gift_count 3 give "7/10" with the "7" highlighted;
                // need_gift_count 0 instead shows the fixed completion label at 8sp in a normal
                // font.
                override fun onGiftItemSelected(item: BoostCupidGiftItem) {
                    val strGiftCount = "${item.gift_count - item.need_gift_count}/${item.gift_count}"
                    val spannableStringBuilder = SpannableStringBuilder(strGiftCount)
                    if (activity != null) {
                        // Color is applied only when the fragment is attached, since ContextCompat
                        // needs a context; otherwise the text stays uncolored.
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(activity!!, cn.iyidui.R.color.color_FEDB43)
                            ), 0, "${item.gift_count - item.need_gift_count}".length,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                    if ((item.gift_count - item.need_gift_count) == item.gift_count) {
                        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                            ?.binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
                            ?.binding?.tvHopeNum
                            ?.text = "达成"
                        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                            ?.binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
                            ?.binding?.tvHopeNum
                            ?.textSize = 8F
                        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                            ?.binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
                            ?.binding?.tvHopeNum
                            ?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    } else {
                        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                            ?.binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
                            ?.binding?.tvHopeNum
                            ?.text = spannableStringBuilder
                        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                            ?.binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
                            ?.binding?.tvHopeNum
                            ?.textSize = 10F
                        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                            ?.binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
                            ?.binding?.tvHopeNum
                            ?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }

                override fun onEntryClick() {
                    gotoBoostCupidDetailView(true)
                }

                override fun onPanelClick() {
                    gotoBoostCupidDetailView(false)
                }
            })
    }

    /**
     * True only when the room is in audio hall mode and the current member owns it; used to block
     * room swiping for that owner.
     */
    private fun isAudioOwner(): Boolean {
        return videoRoom?.let { video ->
            video.isAudioHallMode() && video.let { it.isOwner(currentMember?.id) }
        } ?: false
    }

    /**
     * Returns true and shows a prompt when the member's zhima_auth is not PASS; the prompt's
     * button starts the bio-only auth flow with AUTH_REQUEST_CODE and this fragment as the result
     * target.
     */
    private fun preCheckAuth(): Boolean {
        if (ExtCurrentMember.mine(context).zhima_auth != V2Member.ZhimaAuth.PASS) {
            val dialog = context?.let { CustomTextHintDialog(it) }
            dialog?.setTitleText("温馨提示")
            dialog?.setContentText("为保证信息真实，请完成「实名认证」")
            dialog?.setSingleBtText("立即认证")
                ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        AuthLauncher.startAuthFull(
                            context, AuthMode.RP_BIO_ONLY, false,
                            activityResult = AUTH_REQUEST_CODE, extra = this@PkLiveOperateFragment
                        )
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
                })?.show()
            return true
        }
        return false
    }

    /**
     * Background priority is audio hall, then audio PK, then video hall; any other mode, or a null
     * room, gets the video PK background.
     */
    private fun setBackground(room: PkLiveRoom?) {
        val bgRes: Int =
            if (room?.isAudioHallMode() == true) {
                cn.iyidui.R.drawable.icon_pk_audio_hall_live_bg
            } else if (room?.isAudioPkMode() == true) {
                cn.iyidui.R.drawable.icon_pk_audio_live_bg
            } else if (room?.isVideoHallMode() == true) {
                cn.iyidui.R.drawable.icon_pk_dalsano_video_hall_bg
            } else {
                cn.iyidui.R.drawable.icon_pk_video_live_bg
            }
        self?.findViewById<RelativeLayout>(R.id.rl_load_layout)?.setBackgroundResource(bgRes)
    }

    /**
     * Positions the bottom divider below the stage once the root view has a measured width, adding
     * mode top margin, stage height and a 48dp tip margin when the host is on mic.
     */
    private fun setBottomViewDivider(): Boolean? {
        return view?.post(Runnable {
            if (hasInitBottomViewDivider || !isAdded) return@Runnable
            hasInitBottomViewDivider = true
            view?.let { intention ->
                var videoViewHeight = intention.width
                var liveTipsMarginTop = if (videoRoom?.hasHostOnMic() == true) DensityUtils.dp2px(48) else 0
                var videoHeight = 0
                // Video hall is checked before the single-or-video-hall branch, so in video hall
                // the full width is kept as the stage height.
                if (videoRoom?.isVideoHallMode() == true) {
                    videoHeight = PkLiveFragment.VIDEO_HALL_TOP_MARGIN
                } else if (videoRoom?.isSingleOrVideoHallMode() == true) {
                    videoHeight = PkLiveFragment.PK_VIDEO_TOP_MARGIN
                    videoViewHeight = ((videoViewHeight / 2).toDouble() / 0.75).toInt()
                } else if (videoRoom?.isAudioHallMode() == true) {
                    videoHeight = PkLiveFragment.AUDIO_HALL_TOP_MARGIN
                    videoViewHeight = DensityUtils.dp2px(224)
                    self?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)
                        ?.let { v ->
                            (v.layoutParams as? RelativeLayout.LayoutParams)
                                ?.apply {
                                    topMargin = DensityUtils.dp2px(90)
                                }
                        }
                    // Audio hall drops the host-on-mic tip margin and moves the lucky box banner
                    // to 90dp from the top.
                    liveTipsMarginTop = 0
                } else if (videoRoom?.isAudioPkMode() == true) {
                    videoHeight = PkLiveFragment.PK_AUDIO_TOP_MARGIN
                    videoViewHeight = ((videoViewHeight / 2).toDouble() / (10 / 9.toFloat())).toInt()
                } else if (videoRoom?.isEvvaNixMode() == true) {
                    videoHeight = PkLiveFragment.statusBarHeight
                        .plus(DensityUtils.dp2px(46))
                        .plus(DensityUtils.dp2px(46))
                        .plus(DensityUtils.dp2px(30))
                    videoViewHeight = ((videoViewHeight / 4).toDouble() / 1.0 * 4).toInt()
                } else {
                    // Unmatched modes add only the tip margin, with no stage height and no top
                    // margin.
                    videoViewHeight = 0
                }
                (self?.findViewById<View>(R.id.view_bottom_divider)?.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.apply {
                        topMargin = videoViewHeight + videoHeight + liveTipsMarginTop
                    }
            }
        })
    }

    /**
     * Creates the magic expression dialog once and reuses it; it skips when the context is no
     * longer valid or the dialog is already showing, and each emoji click closes the dialog.
     */
    private fun showMagicExpressionDialog() {
        if (!ActivityUtils.isContextValid(context)) return
        val dialog = mMagicExpressionDialog
        if (dialog?.isShowing == true) return
        if (mMagicExpressionDialog == null) {
            mMagicExpressionDialog =
                activity?.let { PkMagicExpressionDialog(it, v3Configuration?.masked_magic_emoji?.emoji_list) }
                    ?.apply { setonEmojiClickLister { dismiss() } }
        }
        mMagicExpressionDialog?.show()
    }

    /**
     * Banner effect at the top of the room; forceAnim is passed through to the float view.
     */
    fun showTopEffect(customMsg: CustomMsg?, forceAnim: Boolean = false) {
        if (customMsg == null) return
        self?.findViewById<LiveTopFloatView>(R.id.liveTopFloatView)?.show(customMsg, forceAnim)
    }

    private fun updateInputMode(mode: String?) {
        LiveLoggerHolder.logger.i(TAG, "updateInputMode :: mode=$mode , self=$self")
        self?.findViewById<PKLiveInputEditView>(R.id.live_pk_input_ll)?.updateInputMode(mode)
    }

    /**
     * Hands the message to the chat manager, which reports the position to scroll the list to.
     */
    override fun addChatMessage(message: MessageBean<CustomMsg>?) {
        if (message == null) return
        liveMsgPresenter?.addMessage(message) { pos ->
            liveVideoChatView?.binding?.liveDynamicBinding
                ?.msgList?.scrollToPosition(pos)
        }
    }

    /**
     * Switch to audio hall mode: resets day and week ranking, hides the boost entry, rebinds the
     * chat bar, refreshes the bottom banner for the current member and updates the input mode.
     */
    override fun changeToAudioHallMode(room: PkLiveRoom?) {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.resetDayAndWeek()
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.hideBoostCupidEntryView()
        self?.findViewById<PkLiveRoomMsgInputView>(R.id.msgInput)?.bindRoom(room)
        this.self?.findViewById<PkLiveBottomView>(R.id.bottom_view)
            ?.refreshBanner(videoRoom?.let { it.getCurrentMemberId() }, room)
        updateInputMode(room?.mode)
    }

    /**
     * Opens the text keyboard prefilled with content; prefilled text is shown after 100 ms, while
     * an empty or blank value opens it at once.
     */
    override fun clickEditChatMsg(content: String?) {
        val delay = if (TextUtilsKt.isNullOrBlankLiteral(content)) 0L else 100L
        self?.findViewById<PKLiveInputEditView>(R.id.live_pk_input_ll)?.let { inputView ->
            inputView.postDelayed({
                inputView.showKeyboardViewWithModel(1, content)
                refreshScrollVideoRoom(false)
            }, delay)
        }
    }

    override fun clickUpdateGolden() {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.clickUpdateGolden()
    }

    /**
     * The top view receives every chat-room message first; effect handling below is skipped
     * entirely in EvvaNix mode.
     */
    override fun doChatRoomMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        super<LiveRoomSubView>.doChatRoomMsg(customMsg, message)
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
            ?.doChatRoomMsg(customMsg, message)
        if (videoRoom?.isEvvaNixMode() == true) return
        when (customMsg.msgType) {
            CustomMsgType.SUPER_GIFT_TOP_TIP -> showTopEffect(customMsg)
            CustomMsgType.GUARDIAN -> showTopEffect(customMsg)
            // The sweetheart banner is forced to animate only when the current member is not one
            // of the room's members.
            CustomMsgType.SWEETHEART -> {
                showTopEffect(customMsg, videoRoom?.findMember(currentMember?.id) == null)
            }

            CustomMsgType.GUARDIAN_ANGEL -> showTopEffect(customMsg, false)
            CustomMsgType.SPECIAL_EFFECT -> showGuardenEnterView(customMsg)
            // Only gifts whose gift_type is 4 show the mystery box banner.
            CustomMsgType.BLIND_BOX_GIFT_SPREAD -> {
                customMsg.giftConsumeRecord?.gift?.let { gift ->
                    if (gift.gift_type == 4) showMysteryBoxCrossView(customMsg)
                }
            }

            CustomMsgType.LUCKY_BOX_GIFT_SPREAD -> showLuckyBoxCrossView(customMsg)
            CustomMsgType.CONTINUE_GIFTS_POP ->
                GiftLevels.getEffectGift(customMsg, activity)?.let { showCustomSuperGiftEffect(it) }
            CustomMsgType.BOOST_GIFT_LIST -> boostCupidBoardChange(customMsg.boost_detail)
            CustomMsgType.BOOST_BEST -> boostCupidBestAssistant(customMsg.best_boost_detail)
            CustomMsgType.PK_GIFT_COUNT -> refreshPresenterGiftsCount(customMsg.count)
            // Profit notices are wrapped as a custom chat message, with the room id as its text,
            // and added to the public chat list.
            CustomMsgType.BLIND_GIFT_PROFIT -> {
                val messageBean = MessageBean<CustomMsg>().apply {
                    text = this@PkLiveOperateFragment.videoRoom?.room_id
                    msgType = MessageBean.MsgType.CUSTOM
                    payload = customMsg
                }
                addChatMessage(messageBean)
            }
            CustomMsgType.BLIND_GIFT_BROADCAST -> showBlindBoxProgress(customMsg)
            CustomMsgType.LOTTER_BOX_GIFT_SPREAD -> showRotaryBoxCrossView(customMsg)
            CustomMsgType.LOVE_ROOM,
            CustomMsgType.PK_ROOM -> {
                self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                    ?.let { g ->
                        GiftEffectHelper.showChallengeGiftEffect(
                            g,
                            customMsg.pk_room?.challenge_gift_detail
                        )
                    }
            }
            else -> Unit
        }
    }

    /**
     * IM messages also go to the top view first; gravity progress and level-up are handled here,
     * and the blessed-bag animation plays in the top view for the presenter and in the bottom view
     * for others.
     */
    override fun doImMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.doImMsg(customMsg, message)
        when (customMsg.msgType) {
            CustomMsgType.GRAVITY_UP_PROGRESS -> getGravityUpProgress(customMsg)
            CustomMsgType.GRAVITY_UP_POP -> getGravityUp(customMsg)
            CustomMsgType.BOSOM_FRIEND_BLESSED_BAG -> {
                if (!isMePresenter()) {
                    self?.findViewById<PkLiveBottomView>(R.id.bottom_view)
                        ?.startSvgaAnimation()
                } else {
                    self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                        ?.startSvgaRalnoLin()
                }
            }
            else -> Unit
        }
    }

    /**
     * Reopens the gift panel in keep-giving mode, but only while a live room activity is on top
     * and the shared flag is set; the flag is cleared first so this runs once per setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventGif(event: EventGravityGif) {
        if (InviteDialogGuard.getTopActivity() is BaseLiveRoomActivity) {
            if (GiftResFlag.isEnabled()) {
                GiftResFlag.setEnabled(false)
                self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.let { onH5SendGiftSet ->
                    onH5SendGiftSet.sendGiftsView?.setDialogKeepGiving(context)
                }
            }
        }
    }

    /**
     * Null until the chat manager exists, which happens in initMsgWithEditView.
     */
    override fun getChatMessages(): ArrayList<Any>? {
        return liveMsgPresenter?.getMessageList()
    }

    override fun hideErrorMsgLayout() {
        self?.findViewById<RelativeLayout>(R.id.rl_load_layout)?.visibility = View.GONE
        self?.findViewById<Loading>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun hideKeyboardView() {
        self?.findViewById<PKLiveInputEditView>(R.id.live_pk_input_ll)
            ?.hideKeyboardView()
        refreshScrollVideoRoom(true)
    }

    /**
     * Passes the call through to the bottom view unchanged.
     */
    override fun hindRelationApply() {
        self?.findViewById<PkLiveBottomView>(R.id.bottom_view)?.hindRelationApply()
    }

    /**
     * Schedules the join-team guidance after pk_join_team_guidance.delay_seconds (default 60, so
     * 60000 ms) and the gift guidance after pk_send_gift_guidance.delay_seconds (default 180, so
     * 180000 ms); EvvaNix rooms get neither.
     */
    override fun initJoinTeamGuide(room: PkLiveRoom?, hideTip: Boolean) {
        if (videoRoom?.isEvvaNixMode() == true) return
        if (hideTip) {
            // With hideTip, only the pending join-team runnable is removed before both are posted
            // again.
            mHandler.removeCallbacks(syncNimLoginRunnable)
        }
        mHandler.postDelayed(
            syncNimLoginRunnable,
            (v3Configuration?.pk_join_team_guidance?.delay_seconds ?: 60L) * 1000L
        )
        mHandler.postDelayed(
            syncExpressionRunnable,
            (v3Configuration?.pk_send_gift_guidance?.delay_seconds ?: 180L) * 1000L
        )
    }

    /**
     * Builds the chat list view with a 47dp bottom margin and its adapter, adds the room notice if
     * needed, loads any messages passed in through setPresenter, then wires both input views;
     * returns null when the fragment is not attached.
     */
    override fun initMsgWithEditView(): LiveVideoChatView? {
        if (!isAdded) return null
        liveVideoChatView = LiveVideoChatView(context).also {
            (it.binding?.liveDynamicBinding?.msgLayout?.layoutParams as? RelativeLayout.LayoutParams)
                ?.setMargins(0, 0, 0, DensityUtils.dp2px(47))
        }
        // The chat manager is created only once and kept across repeated calls.
        liveMsgPresenter = liveMsgPresenter ?: LiveChatManager(context, this)
        if (mNeedShowNotice) {
            // Once an inherited message list is present the notice is turned off for good, so it
            // is not inserted again on top of old messages.
            mNeedShowNotice = mMessageListInFloat.isNullOrEmpty()
        }
        if (mNeedShowNotice) {
            liveMsgPresenter?.addTextMessage(
                if (videoRoom?.isEvvaNixMode() == true) null
                else liveMsgPresenter?.getRoomNotice(),
                videoRoom?.notice
            )
        }
        liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.adapter = liveMsgPresenter?.createAdapter(isMePresenter())
        liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.setRequestDisallowIntercept(false)
        if (!mMessageListInFloat.isNullOrEmpty()) {
            liveMsgPresenter?.addMessages(mMessageListInFloat) { pos ->
                liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.scrollToPosition(pos)
            }
        }
        mMessageListInFloat = null
        initEditInputView()
        initBottomInputView(videoRoom)
        return liveVideoChatView
    }

    /**
     * Chooses the gift panel scene from the room mode in the same priority as setBackground, then
     * checks whether gift resources are due for download.
     */
    override fun initSendGiftView(room: PkLiveRoom?) {
        val scene = when {
            room?.isAudioHallMode() == true -> SendGiftsView.PageScene.PK_AUDIO_HALL_ROOM
            room?.isAudioPkMode() == true -> SendGiftsView.PageScene.PK_AUDIO_ROOM
            room?.isVideoHallMode() == true -> SendGiftsView.PageScene.PK_VIDEO_HALL_ROOM
            else -> SendGiftsView.PageScene.PK_VIDEO_ROOM
        }
        self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            ?.setViewTypeWithInitData(scene, giftSceneType, room?.room_id)
        GiftDownloadManager.downloadGiftResIfDue(GiftDownloadManager.downloadIntervalMs, 1)
    }

    /**
     * First layout pass: places the divider for the single-video layout once the width is known,
     * wires the boost manager and child fragment manager into the top view, and sets up gifts,
     * swiping and input mode.
     */
    fun initView() {
        val displayMetrics = resources.displayMetrics
        // Example: width 1080 gives half width 540, stage height 540 / 0.75 = 720, and a top
        // margin of 720 plus the PK video top margin; a width of 0 skips the update.
        view?.post(Runnable {
            view?.let { intention ->
                val viewWidth =
                    if (intention.width == 0) return@Runnable else intention.width / 2f
                val liveShowHeight = (viewWidth.toInt() / 0.75).toInt()
                (self?.findViewById<View>(R.id.view_bottom_divider)?.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.apply {
                        topMargin = (liveShowHeight + PkLiveFragment.PK_VIDEO_TOP_MARGIN)
                    }
            }
        })


        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
            ?.findViewById<BoostCupidEntryView>(cn.iyidui.R.id.boostCupidEntryView)
            ?.setBoostManager(boostManager)
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
            ?.setChildFragmentManager(childFragmentManager)
        initSendGiftView(videoRoom)
        refreshScrollVideoRoom(true)
        updateInputMode(videoRoom?.mode)
    }

    /**
     * Loads the visitor avatars and total count once and shows them in the top view's online
     * counter.
     */
    override fun initializeOnce() {
        liveManager?.loadVisitorAvatars { list, total ->
            self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                ?.refreshStrictOnlineNum(list, total)
        }
    }

    /**
     * True only when the room reports a non-empty current member id equal to the signed-in
     * member's id; false while either side is missing.
     */
    fun isMePresenter(): Boolean {
        return !TextUtils.isEmpty(
            videoRoom?.let { it.getCurrentMemberId() }
        ) && videoRoom?.let { it.getCurrentMemberId() } == currentMember?.id
    }

    override fun isShowingStopLive(): Boolean {
        return self?.findViewById<PkLiveStopView>(R.id.stop_live_view)
            ?.visibility == View.VISIBLE
    }

    override fun liveVideoChatView(): LiveVideoChatView? {
        return liveVideoChatView
    }

    /**
     * After a successful real-name auth the member data is refreshed twice, at 500 ms and at 5000
     * ms, so a slow server update is still picked up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LiveLoggerHolder.logger.i(TAG, "onActivityResult :: requestCode=$requestCode,resultCode=$resultCode")
        if (resultCode == Activity.RESULT_OK && requestCode == AUTH_REQUEST_CODE) {
            LiveLoggerHolder.logger.i(TAG, "onActivityResult :: refresh member info.....")
            context?.let { context ->
                ThreadUtils.postOrRun(500L) { ExtCurrentMember.mine(context) }
                ThreadUtils.postOrRun(5000L) { ExtCurrentMember.mine(context) }
            }
        }
    }

    /**
     * Loads the announcement and then branches on role: room admins and owners get the edit
     * dialog, everyone else gets a popup anchored to the announcement button.
     */
    override fun onAnnouncement() {
        val client = PkAnnouncementApi()
        client.requestAnnouncement(videoRoom?.live_id, videoRoom?.room_id)
        { announcementBean ->
            if (videoRoom?.let { it.isAdminOfRoom(currentMember?.id) } == true || videoRoom?.let { it.isOwner(currentMember?.id) } == true) {
                if (context != null)
                    PkLIveSetAnnouncementDialog(
                        videoRoom, announcementBean?.title,
                        announcementBean?.text
                    ).show(childFragmentManager, "PkLIveSetAnnouncementDialog")
            } else {
                PkPopupHelper().show(
                    context,
                    self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                        ?.findViewById<StateTextView>(R.id.ll_pk_announcement),
                    if (TextUtils.isEmpty(announcementBean?.title)) "房间公告" else announcementBean?.title,
                    announcementBean?.text
                )
            }
        }
    }

    /**
     * Closes the top-most overlay and returns false, checking in order the boost board, the gift
     * panel and the input panel. With none open, it returns true except in audio hall mode for a
     * member with mic permission whose exit presenter handles the float permission.
     */
    override fun onBackPressed(isLiveRoom: Boolean): Boolean {
        self?.findViewById<BoostCupidDetailView>(R.id.boostCupidDetailView)
            ?.let { bv ->
                if (bv.visibility == View.VISIBLE) {
                    // On the select-gift step, back goes to the submit board instead of closing
                    // the board.
                    if (bv.status() == BoostCupidDetailView.ViewType.SelectGift) {
                        bv.showBoostCupidSubmitBoard()
                    } else {
                        bv.onBoostCupidDetailVisibility
                            ?.onBoardVisibleChanged(false)
                    }
                    return false
                }
            }
        self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            ?.sendGiftsView?.let { giftsView ->
                if (giftsView.visibility == View.VISIBLE) {
                    giftsView.visibility = View.GONE
                    return false
                }
            }
        self?.findViewById<PKLiveInputEditView>(R.id.live_pk_input_ll)?.let { editView ->
            if (editView.visibility == View.VISIBLE) {
                editView.visibility = View.GONE
                refreshScrollVideoRoom(true)
                return false
            }
        }
        if (!isLiveRoom) return true
        if (videoRoom?.let { it.hasMicPermission() } != true) {
            return true
        } else if (videoRoom?.let { it.isAudioHallMode() } == true) {
            if (mExitPresenter?.handleFloatPermission() != true) {
                return true
            }
        } else {
            return true
        }
        return false
    }

    fun onClickMagicEmoji() {
        showMagicExpressionDialog()
    }

    /**
     * First argument tells the gift panel whether the target is a member of this room;
     * fromPublicScreen is not read here.
     */
    override fun onClickOpenGiftView(member: V2Member?, fromPublicScreen: Boolean, giftMode: SendGiftsView.GiftMode?) {
        self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            ?.sendGift(
                videoRoom?.findMember(member?.id) != null,
                member,
                videoRoom,
                giftSceneType,
                true, sendGiftListener, giftMode
            )
    }

    override fun onClickSaveEmoji(content: String?) {
        self?.findViewById<PKLiveInputEditView>(R.id.live_pk_input_ll)
            ?.saveEmoji(content)
    }

    /**
     * Builds the recipient list for the gift panel from the mic seats, ordered by numeric seat key
     * with non-numeric keys counted as 0. Hosts on mic are skipped, and in audio hall the seat "2"
     * member is held back and appended last; members already in the given list are flagged with
     * isGiftList.
     */
    override fun onClickSendGifInfo(members: ArrayList<Member>?) {
        val videoMembers: ArrayList<Member> = ArrayList()
        // Example: keys "3", "1", "2" in audio hall give the order 1, 3, then 2.
        videoRoom?.live_members?.toList()?.sortedBy { (num, _) -> num.toIntOrNull() ?: 0 }
            ?.forEach { pair ->
                if (videoRoom?.isHostOnMic(pair.second?.id) != true) {
                    if (!(videoRoom?.isAudioHallMode() == true && pair.first == "2")) {
                        pair.second?.toMember()?.let { m ->
                            val isContain = members?.firstOrNull { it.member_id == m.member_id }
                            if (isContain != null) m.isGiftList = true
                            videoMembers.add(m)
                        }
                    }
                }
            }
        if (videoRoom?.isAudioHallMode() == true) {
            // The appended seat "2" member is added even if the loop's host-on-mic check would
            // have skipped them.
            videoRoom?.live_members?.get("2")?.let { m ->
                val primeMember = videoRoom?.live_members?.get("2")?.toMember()
                if (primeMember != null) {
                    val isContain = members?.firstOrNull { it.member_id == primeMember.member_id }
                    if (isContain != null) primeMember.isGiftList = true
                    videoMembers.add(primeMember)
                }
            }
        }
        GiftGivingListDialog(videoMembers,
            object : GiftGivingListDialog.OnMembersSelectedListener {
                override fun onMembersSelected(members: ArrayList<Member>?) {
                    self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                        ?.setSendGifView(members)
                }
            },
            true
        )
            .show(childFragmentManager, "GiftGivingListDialog")
    }

    /**
     * Inflates and initializes only on the first call; later calls return the cached view, so
     * registration and init steps never run twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (self == null) {
            self = inflater.inflate(cn.iyidui.R.layout.fragment_pk_dalsano_add_layout, container, false)
            EventBusManager.register(this)
            // Order matters: init creates the member, config and exit presenter that initView and
            // initListener read.
            init()
            initView()
            initListener()
            BubbleInterceptorRegistry.subscribe("message", this)
        }
        return self
    }

    /**
     * Removes every pending runnable so none runs after destruction, releases the chat manager and
     * boost entry, stops gift effects and closes both subscriptions opened in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(syncExpressionRunnable)
        mHandler.removeCallbacks(syncNimLoginRunnable)
        flashChatRunnable?.let { mHandler.removeCallbacks(it) }
        liveMsgPresenter?.release()
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
            ?.findViewById<BoostCupidEntryView>(cn.iyidui.R.id.boostCupidEntryView)?.release()
        self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.stopGiftEffect()
        EventBusManager.unregister(this)
        BubbleInterceptorRegistry.unsubscribe("message", this)
    }

    /**
     * Prepares the gift panel for an H5 send: it attaches the send listener first, then forwards
     * the gift, batch flag, member and red-packet flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5SendGiftSet(event: EventSendGiftH5){
        self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            ?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
            ?.findViewById<SendGiftsView>(cn.iyidui.R.id.sendGiftsView)?.let {
                it.setSendGiftListener(sendGiftListener)
                it.onH5SendGiftSet(event.gift, event.isBatchSend, event.member, event.isRedPacket)
        }
    }
    /**
     * isP and mode are not used; only the chat bar's tools and room binding are refreshed.
     */
    override fun onPresenterChanged(room: PkLiveRoom?, isP: String?, mode: String?) {
        self?.findViewById<PkLiveRoomMsgInputView>(R.id.msgInput)?.refreshTools(room)
        self?.findViewById<PkLiveRoomMsgInputView>(R.id.msgInput)?.bindRoom(room)
    }

    /**
     * Refreshes the bottom banner and first-pay entry on each resume and handles a pending
     * keep-giving flag the same way eventGif does, without the top-activity check.
     */
    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        this.self?.findViewById<PkLiveBottomView>(R.id.bottom_view)
            ?.refreshBanner(videoRoom?.let { it.getCurrentMemberId() }, videoRoom)
        self?.findViewById<PkLiveRoomMsgInputView>(R.id.msgInput)
            ?.refreshFirstPay(this, videoRoom, null)
        if (GiftResFlag.isEnabled()) {
            GiftResFlag.setEnabled(false)
            self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                ?.let { it.sendGiftsView?.setDialogKeepGiving(context) }
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Marks the APM page as the common screen gift page before opening the panel for the chosen
     * member.
     */
    override fun onReturnGiftBtnClick(liveBaseMember: LiveMember?) {
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.COMMON_SCREEN_GIFT.value
        openPanelWithClickBottomGiftIcon(liveBaseMember?.toV2Member())
        SensorsTracker.trackViewEvent("回TA礼物按钮")
    }

    override fun onUpgradeSingleTeamInfo() {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.onClickUpgradeSingleTeam(2)
    }

    /**
     * Records the bottom gift box click for tracking, logs a separate view event for members who
     * have never bought roses, then opens the gift panel for the member.
     */
    fun openPanelWithClickBottomGiftIcon(member: V2Member?) {
        RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.BOTTOM_GIFT_BOX.value + "红娘"
        if (!BuyRosePrefs.hasBoughtRose()) {
            SensorsTracker
                .trackViewEvent("未充值礼物icon")
        }
        onClickOpenGiftView(member, true)
        SensorsTracker.trackViewEvent("礼物")
        SensorsTracker
            .trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build().mutual_click_type("点击")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(SensorsTracker.currentReferPage)
                    .element_content("礼物盒子_直播室底部")
                    .mutual_object_ID(member?.member_id)
                    .mutual_object_status(member?.onlineState)
            )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveApplyingMicCountEvent(event: EventApplyingMicCount) {
        showRowWheat(event.count)
    }

    /**
     * Passes the call through to the top view.
     */
    override fun refreshAddFriendBtn(position: String?) {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
            ?.refreshAddFriendBtn(position)
    }

    /**
     * The wreath is keyed by the owner in audio hall mode and by the host otherwise; a missing
     * member or brand hides the wreath.
     */
    override fun refreshAvatarGiftEffect(members: HashMap<String, V2Member>?) {
        val brand = members?.get(
            if (videoRoom?.isAudioHallMode() == true) videoRoom?.owner_member?.id else videoRoom?.member?.id
        )?.brand
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.let { onAnnouncement ->
            brand?.let { onAnnouncement.showWreath(it.svga_name, it.decorate) }
                ?: onAnnouncement.hidWreath()
        }
    }

    /**
     * Same refresh as the top-view step of refreshStage, without the bottom bar and divider work.
     */
    override fun refreshManager() {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
            ?.refreshView(
                videoRoom, extension, isMePresenter(),
                videoRoom?.isAdminOfRoom(currentMember?.id), onClickListener, this
            )
    }

    /**
     * A null status is ignored; the score view is told whether the room is currently in a PK.
     */
    override fun refreshPkStatus(status: PkLiveStatus?) {
        if (status == null) return
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.let { onAnnouncement ->
            onAnnouncement.updatePkScore(status, videoRoom?.isInPk() == true)
        }
    }

    /**
     * Shows the formatted count followed by the rose label in the top view's logo text.
     */
    override fun refreshPresenterGiftsCount(count: Int) {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.let { operatorView ->
            operatorView.findViewById<TextView>(cn.iyidui.R.id.logo)?.text =
                "${LiveRoomLauncher.formatCount(count)}玫瑰"
        }
    }

    /**
     * The request-mic button is not updated in audio hall mode; requestMicMode is not read.
     */
    override fun refreshRequestStatus(count: Int, requestMicMode: String) {
        if (videoRoom?.isAudioHallMode() != true) {
            self?.findViewById<PkLiveBottomView>(R.id.bottom_view)
                ?.refreshRequestMicBtn(isMePresenter(), count)
        }
    }

    /**
     * Sends an EventIntercept telling the room pager whether swiping is allowed. It is forced to
     * false while the member is in the room or the input panel, boost board or slide view is
     * shown, or the member owns the audio hall; otherwise it follows isScroll.
     */
    override fun refreshScrollVideoRoom(isScroll: Boolean) {
        val inVideoRoom = videoRoom?.findMember(currentMember?.id) != null
        val inEditInputView =
            self?.findViewById<PKLiveInputEditView>(R.id.live_pk_input_ll)?.visibility ==
                    View.VISIBLE
        val inBoostCupidView =
            self?.findViewById<BoostCupidDetailView>(R.id.boostCupidDetailView)?.visibility ==
                    View.VISIBLE
        logWarning(TAG, "refreshScrollVideoRoom scroll = $isScroll inVideoRoom = $inVideoRoom " +
                " inEditInputView = $inEditInputView   inBoostCupidView = $inBoostCupidView" +
                " isShowSlideView = $isShowSlideView")
        if (inVideoRoom || inEditInputView || inBoostCupidView || isShowSlideView || isAudioOwner()) {
            EventBusManager.post(EventIntercept(false))
        } else {
            EventBusManager.post(EventIntercept(isScroll))
        }
    }

    /**
     * Full refresh after the stage changes: boost role, top and bottom views, chat bar binding and
     * divider, plus the exit icon in audio hall mode.
     */
    override fun refreshStage() {
        self?.findViewById<BoostCupidDetailView>(R.id.boostCupidDetailView)?.role = boostRole
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.let { onAnnouncement ->
            onAnnouncement.refreshView(
                videoRoom, extension, isMePresenter(),
                videoRoom?.isAdminOfRoom(currentMember?.id), onClickListener, this
            )
        }
        self?.findViewById<PkLiveBottomView>(R.id.bottom_view)?.refreshView(videoRoom, isMePresenter(), onClickListener)
        self?.findViewById<PkLiveRoomMsgInputView>(R.id.msgInput)?.bindRoom(videoRoom)
        setBottomViewDivider()
        videoRoom?.let { video ->
            if (video.isAudioHallMode()) {
                self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
                    ?.findViewById<ImageView>(cn.iyidui.R.id.backImage)
                    ?.setImageResource(cn.iyidui.R.drawable.pk_dalsano_exit_bt)
            }
        }
    }

    /**
     * Passes the room, presenter flag, request state and mic listener to the bottom view's strict
     * request button.
     */
    override fun refreshStrictRequestStatus(isRequest: Boolean) {
        self?.findViewById<PkLiveBottomView>(R.id.bottom_view)?.refreshStrictRequestBtn(
            videoRoom, isMePresenter(), isRequest, onClickListener
        )
    }

    override fun setExtension(extension: Any?) {
        this.extension = extension
    }

    /**
     * Tapping the loading or error layout retries by joining the room channels; showErrorMsgLayout
     * with code 1000 replaces this with finishing the activity.
     */
    override fun setLayoutListener() {
        self?.findViewById<RelativeLayout>(R.id.rl_load_layout)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    liveManager?.joinRoomChannels()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
    }

    /**
     * Assigns each argument by type; other types are ignored, and a later argument of the same
     * type replaces an earlier one.
     */
    override fun <T> setListener(vararg objects: T): LiveRoomSubView {
        objects.forEach { obj ->
            when (obj) {
                is MicView -> onClickListener = obj
                is SendGiftsView.SendGiftListener -> sendGiftListener = obj
            }
        }
        return this
    }

    /**
     * Same pattern as setListener; any ArrayList is taken as the inherited chat messages, with an
     * unchecked cast.
     */
    override fun <T> setPresenter(vararg objects: T): LiveRoomSubView {
        objects.forEach { obj ->
            when (obj) {
                is LiveMemberClickHandler -> pkliveInfoCardPresenter = obj
                is PkLiveMicPresenter -> pkLiveRequestMicPresenter = obj
                is PkLiveController -> liveManager = obj
                is LiveRtcManager -> mAgoraPresenter = obj
                is PkLiveImPresenter -> mIMPresenter = obj
                is ArrayList<*> -> mMessageListInFloat = obj as ArrayList<Any>
                else -> Unit
            }
        }
        return this
    }

    /**
     * Returns at once when there is no room or no room id; otherwise it updates the gift panel's
     * blind box progress and shows each blind box message, marked as a blind box, in the lucky box
     * banner.
     */
    fun showBlindBoxProgress(customMsg: CustomMsg?) {
        if (TextUtils.isEmpty(videoRoom?.room_id ?: return)) return
        if (customMsg != null) {
            val currentProgress = customMsg.current_progress
            self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.let { g ->
                g.sendGiftsView?.setBlindBoxProgress(currentProgress, false, false)
            }
        }
        customMsg?.blind_box_messages?.forEach { bean ->
            bean.blindBox = true
            self?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)
                ?.setView(bean, videoRoom?.room_id, videoRoom.sceneTypeRoom())
        }
    }

    /**
     * A null gift is ignored.
     */
    override fun showCustomSuperGiftEffect(gift: Gift?) {
        gift?.let { this.self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.let { self -> self.showCustomSuperEffect(gift) } }
    }

    /**
     * Shows the error layout on the mode background with the loading spinner hidden; a null
     * message is shown as the text "null" through the string template.
     */
    override fun showErrorMsgLayout(errMsg: String?) {
        setBackground(videoRoom)
        self?.findViewById<RelativeLayout>(R.id.rl_load_layout)?.visibility = View.VISIBLE
        self?.findViewById<Loading>(R.id.progressBar)?.visibility = View.GONE
        self?.findViewById<TextView>(R.id.load_text)?.text = "$errMsg"
    }

    /**
     * Counts down from 3 on screen, one step per second, then switches this member to the flash
     * 1v1 room; a second event while the timer is visible is ignored.
     */
    @Subscribe
    fun showFlashChatTimer(event: MelveRenRoomWrapper) {
        if (self?.findViewById<StateLinearLayout>(R.id.layout_flash_chat_timer)
                ?.visibility == View.VISIBLE
        ) {
            return
        }
        var j = 3
        self?.findViewById<StateLinearLayout>(R.id.layout_flash_chat_timer)?.visibility =
            View.VISIBLE
        val runnable = object : Runnable {
            override fun run() {
                self?.findViewById<TextView>(R.id.text_flash_chat_timer)?.text =
                    "$j"
                // Shows 3, 2, 1, 0; the run that shows 0 leaves j at -1 and goes straight to the
                // switch, about 3 seconds after the first tick.
                j--
                if (j > -1) {
                    mHandler.postDelayed(this, 1000L)
                } else {
                    // Leaves the room channels, tells the controller the member has left if they
                    // were in the room, then joins the channels again before opening the flash
                    // room.
                    liveManager?.leaveRoomChannels()
                    videoRoom?.let { video ->
                        if (video.findMember(currentMember?.id) != null) {
                            liveManager?.notifyRoomEvent(currentMember?.id)
                        }
                    }
                    liveManager?.joinRoomChannels()

                    event.room?.also { room ->
                        StrictVideo1V1Activity.open(
                            context,
                            room,
                            null,
                            RoomType.STRICT_VIDEO_FLASH_ROOM,
                            videoRoom?.room_id,
                            videoRoom?.live_id
                        )
                    }
                    MelveRenLauncher.initAfterLaunch(context, false)
                    self?.findViewById<StateLinearLayout>(R.id.layout_flash_chat_timer)?.visibility =
                        View.GONE
                }
            }
        }
        flashChatRunnable = runnable
        mHandler.post(runnable)
    }

    /**
     * Null messages are ignored; isPublic is passed through to the effect view.
     */
    override fun showGiftEffect(customMsg: CustomMsg?, isPublic: Boolean) {
        customMsg?.let { this.self?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.let { self -> self.showGiftEffect(it, isPublic) } }
    }

    /**
     * Plays the special-effect entrance and tags it with the room id for the room's enter scene.
     */
    fun showGuardenEnterView(customMsg: CustomMsg?) {
        self?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
            ?.setView(customMsg?.special_effect, videoRoom?.getEnterScene())
        self?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
            ?.setRoomId(videoRoom?.room_id)
    }

    override fun showLockRoom(customMsg: CustomMsg?) {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.updateLockRoom(customMsg)
    }

    /**
     * Returns early with no room or room id; only the message's content is copied into the banner
     * bean.
     */
    fun showLuckyBoxCrossView(customMsg: CustomMsg?) {
        if (TextUtils.isEmpty(videoRoom?.room_id ?: return)) return
        customMsg?.let { bean ->
            val blindBoxImBean = BlindBoxImBean()
            blindBoxImBean.content = bean.content
            self?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)
                ?.setView(blindBoxImBean, videoRoom?.room_id, videoRoom.sceneTypeRoom())
        }
    }

    /**
     * Shows a mystery box banner that comes from another room only. It returns when the room is
     * missing, the box has no scene id, or the scene id equals this room's id; showAll is true
     * only for a viewer who is neither presenter nor room member.
     */
    fun showMysteryBoxCrossView(customMsg: CustomMsg?) {
        logDebug(TAG, "showMysteryBoxCrossView::customMsg=$customMsg")
        if (TextUtils.isEmpty(videoRoom?.room_id ?: return)) return
        var showAll = false
        if (!isMePresenter()) {
            val member: V2Member? = videoRoom?.findMember(currentMember?.id)
            showAll = member == null
        }
        val giftBlindBox =
            BlindBoxBean.getGiftBlindBox(customMsg?.giftConsumeRecord?.gift?.ext)
        if (TextUtils.isEmpty(giftBlindBox?.scene_id)) return
        if (videoRoom!!.room_id == giftBlindBox?.scene_id) return
        self?.findViewById<MysteryBoxCrossView>(R.id.mysteryboxcrossview)
            ?.setView(customMsg, showAll)
    }

    override fun showRelationBindDialog(relationBean: BosomFriendBean) {
        self?.findViewById<PkLiveBottomView>(R.id.bottom_view)?.showRelationApply(relationBean)
    }

    /**
     * Builds a rotary lottery banner from the message and appends the host id, room id and scene
     * name as query parameters to its H5 URL; a null id becomes the text "null" in the URL.
     */
    fun showRotaryBoxCrossView(customMsg: CustomMsg?) {
        if (TextUtils.isEmpty(videoRoom?.room_id ?: return)) return
        customMsg?.let { bean ->
            val blindBoxImBean = BlindBoxImBean()
            blindBoxImBean.content = bean.content
            blindBoxImBean.is_rotary = true
            blindBoxImBean.button_title = bean.button_title
            blindBoxImBean.bg_image = bean.bg_image
            blindBoxImBean.sensors_content = bean.sensors_content
            blindBoxImBean.lotteries_type = bean.lotteries_type
            blindBoxImBean.h5_url = bean.h5_url
            blindBoxImBean.h5_url =
                "${blindBoxImBean.h5_url}?cupid_id=${videoRoom?.member?.id}" +
                        "&room_id=${videoRoom?.room_id}" +
                        "&sence=${LuckyBoxDialog.sceneTypeName(
                            LuckyBoxDialog.pkSceneType(videoRoom)
                        )}"
            self?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)
                ?.setView(blindBoxImBean, videoRoom?.room_id, videoRoom.sceneTypeRoom())
        }
    }

    /**
     * Passes the applying-mic count to the top view's queue display.
     */
    override fun showRowWheat(applyingMicCount: Int) {
        self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)
            ?.let { onAnnouncement -> onAnnouncement.upDateRowRoom(applyingMicCount) }
    }

    /**
     * Stores the slide state first so refreshScrollVideoRoom reads the new value when deciding on
     * swiping.
     */
    override fun showSlideView(isShowSlideView: Boolean) {
        this.isShowSlideView = isShowSlideView
        refreshScrollVideoRoom(!isShowSlideView)
    }

    /**
     * Shows the stop-live summary in the stop view; isShowingStopLive checks the same view.
     */
    fun showStopLiveView(
        pkLiveStopInfo: PkLiveStopInfo?, listener: LiveFragmentCallback?
    ) {
        self?.findViewById<PkLiveStopView>(R.id.stop_live_view)?.let { operatorView ->
            operatorView.showStopLiveInfo(
                context, videoRoom, pkLiveStopInfo,
                childFragmentManager, listener
            )
        }
    }

    /**
     * Asks the info-card handler to load member info for the room, passing the text through.
     */
    override fun onNoReturnGiftBtnClick(v: View?, text: String?) {
        pkliveInfoCardPresenter?.requestMemberInfo(videoRoom, text)
    }

    /**
     * Shows the unread dot on the conversation button only for messages from others, and only when
     * neither the message screen nor the friends dialog is showing.
     */
    override fun onSubscribe(message: ChatMessage) {
        if (!MessageUtil.isSelfMessage(message)
            && InviteDialogGuard.getTopActivity() !is MessageDialogUI
            && friendsDialog?.dialog?.isShowing != true
        ) {
            self?.findViewById<PkLiveRoomMsgInputView>(R.id.msgInput)
                ?.let { inputView ->
                    inputView.getConversationRedDot()?.visibility = View.VISIBLE
                }
        }
    }

    /**
     * Builds a local rose-gift message from the signed-in member to targetId and plays it as a
     * public effect; an empty target id does nothing.
     */
    override fun showGiftEffect(targetId: String, giftConsumeRecord: GiftConsumeRecord?, gift: Gift?) {
        if (TextUtils.isEmpty(targetId)) return
        val customMsg = CustomMsg(CustomMsgType.SEND_GIFT_ROSE)
        customMsg.giftConsumeRecord = giftConsumeRecord
        customMsg.gift = gift
        customMsg.account = currentMember?.id
        customMsg.toAccount = targetId
        if (gift?.isTenRose == true) {
            customMsg.tenRose = true
        }
        logDebug(TAG, "showGiftEffect :: customMsg.tenRose = ${customMsg.tenRose}")
        showGiftEffect(customMsg, true)
    }

    /**
     * Only code 1000 is handled: it leaves the room channels and makes the error layout finish the
     * activity instead of retrying.
     */
    override fun showErrorMsgLayout(str: String?, errCode: Int) {
        if (1000 == errCode) {
            logWarning(TAG, "showErrorMsgLayout :: stopLive ::")
            liveManager?.leaveRoomChannels()
            self?.findViewById<RelativeLayout>(R.id.rl_load_layout)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity?.finish()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })
        }
    }

    /**
     * Each of these lifecycle overrides calls super first and then reports the change to the
     * Sensors fragment tracking helper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVideoOrAudioHall: Boolean) {
        super.setUserVisibleHint(isVideoOrAudioHall)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVideoOrAudioHall)
    }
}
