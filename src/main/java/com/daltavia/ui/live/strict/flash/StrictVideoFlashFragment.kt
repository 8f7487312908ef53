/*
 * Runs a two-seat flash video chat: it takes a room from the arguments (or from id), builds a room
 * presenter, then an IM presenter and an RTC presenter that share it, and answers their view
 * callbacks by redrawing a presenter seat and a second seat. The room is always read back through
 * melveRenManager, so nothing room-related works before init runs. refreshStageVideoView is the
 * central redraw path: it clears stale seats, sets the RTC role, mic and video, and fills the
 * seats with labels from the mMemberMap detail cache. Every exit goes through finishActivity,
 * which clears the seats and leaves the channel; it can then hand off to handleStopLive, which
 * uses the origin room ids kept in CacheStore. onDestroy tears down the presenters, clears those
 * ids and dismisses the dialogs tracked in dialogSet.
 */
package com.daltavia.ui.live.strict.flash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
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
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.AppUtils
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.logWarning
import cache.CacheStore
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventRefreshRelation
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.receiver.ScreenBroadcastReceiver
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.base.view.SingleRepeatClickView
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.bean.MelveRenStopInfo
import com.daltavia.ui.live.love_video.event.EventInviteMicSuccess
import com.daltavia.ui.live.love_video.view.LoveAudioGuestView
import com.daltavia.ui.live.love_video.view.MelveRenBottomView
import com.daltavia.ui.live.love_video.view.MelveRenStopLiveView
import com.daltavia.ui.live.strict.auth.dialog.invite.StrictAuthInviteListDialogFragment
import com.daltavia.ui.live.strict.flash.dialog.StrictFlashInfoDialogFragment
import com.daltavia.ui.live.strict.view.Strict1V1VideoGuestView
import com.daltavia.ui.live.video.mvp.AgoraPresenter
import com.daltavia.ui.live.video.widget.view.VideoBackgroundView
import com.daltavia.ui.live.video.widget.view.VideoMemberManageDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.Loading
import app.conversation2.ConversationListViewModel
import app.eventbus.EventBusHelper
import app.image.GlideImageLoader
import pk.dalsano.api.PkLiveService
import app.live.callback.MelveRenEventListener
import app.live.callback.MemberClickListener
import livemode.LiveModeConstants
import app.talnotro.LiveRoomLauncher
import app.livevideo.MelveRenImPresenter
import app.livevideo.MelveRenPresenter
import app.priderex.LiveRtcPresenter
import app.melveren.canSpeak
import app.melveren.findLiveMemberByIdAlt
import app.melveren.findLiveMemberByIdOrNull
import app.melveren.findOtherLiveMember
import app.melveren.getMemberId
import app.melveren.getRoomTitle
import app.melveren.getSecondLiveMember
import app.melveren.isElopeRoom
import app.melveren.isProcessing
import app.melveren.isVoiceRoom
import me.daltavia.R
import app.pklive.repository.enqueueWithBaseResponse
import network.ApiClientManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router
import app.rtc.SpeakerRole
import app.extra.ExtraShell as AuthListDismissEvent
import strictflash.FlashCountDownTimer
import app.strictvideo.StrictFlashView
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.ActivityUtils
import app.live.floating.ScreenUtils
import app.util.CurrentPageHolder
import app.util.ToastUtils

/**
 * Serves as the StrictFlashView and as the listener for member clicks and room events; the
 * presenters built in init receive this instance.
 */
open class StrictVideoFlashFragment : Fragment(), StrictFlashView, MemberClickListener, MelveRenEventListener {
    /**
     * Loaded in init; its id is compared with room member ids to decide which seat, if any, is the
     * current user's.
     */
    var currentMember: CurrentMember? = null
    private var exitDialog: CustomTextHintDialog? = null
    /**
     * Guards initializeOnce so the RTC manager is set up and the room event reported only on the
     * first call.
     */
    private var hasInitOnce = false
    private var hasInitSendGift = false
    /**
     * Used only when no room comes in the arguments; null, empty and "0" are ignored.
     */
    var id: String? = null
    var infoDialogFragment: StrictFlashInfoDialogFragment? = null
    /**
     * True between onAttach and onDetach; exposed through getAttach.
     */
    var isAttach = false
    var melveRenManager: MelveRenPresenter? = null
    /**
     * Set in joinAgoraChannel; onRoomInfoUpdate compares it with the room's channel id to detect a
     * channel change.
     */
    private var mAgoraChannelId: String? = null
    var mAgoraPresenter: LiveRtcPresenter? = null
    /**
     * Pending mic application count, never below zero; notifyApplyMicCount changes it only for
     * private rooms.
     */
    private var mApplyMicCount = 0
    /**
     * Set after the first channel reset in onRoomInfoUpdate, so that reset happens at most once
     * per fragment instance.
     */
    private var mChangedVideo = false
    var mContext: Context? = null
    /**
     * Replaced in onStartFlashCountDown and cancelled in finishActivity and onDestroy.
     */
    var mCountDownTimer: CountDownTimer? = null
    var mDuration: Long = 0
    var mIMPresenter: MelveRenImPresenter? = null
    /**
     * Backing cache for presenterView; stays null until a lookup after inflation finds the view.
     */
    private var mPresenterView: Strict1V1VideoGuestView? = null
    var mScene: String? = null
    private var mTwoSeatView: Strict1V1VideoGuestView? = null
    /**
     * Id of the partner for whom the up-mic sound last played, so the sound plays once per new
     * partner.
     */
    private var mUpMicMusicUid: String? = null
    var releaseFragment = false
    /**
     * Makes handleStopLive send the ghost-on-mic request at most once, even if the room-enter
     * callback fires again.
     */
    private var requestGhostOnMic = false
    /**
     * Root view, inflated once in onCreateView and reused afterwards; every view lookup starts
     * here and yields null before inflation.
     */
    var self: View? = null
    var source: String? = null
    private var v3Configuration: V3Configuration? = null
    var videoMemberManageDialog: VideoMemberManageDialog? = null
    var videoRoomParams: MelveRenRoom? = null
    /**
     * Reads melveRenManager.room, so it is null until init creates the presenter. The JvmName
     * keeps its JVM getter from clashing with the getVideoRoom override, which reads
     * roomModel.videoRoom instead.
     */
    @get:JvmName("getCurrentVideoRoom")
    val videoRoom: MelveRenRoom?
        get() = melveRenManager?.room
    /**
     * Member details keyed by id, filled only by onMemberInfoUpdate. refreshRoomMemberInfo fetches
     * only ids that are missing here, and the seat labels and the info dialog read professions and
     * details from it.
     */
    var mMemberMap: MutableMap<String, V2Member> = LinkedHashMap()
    /**
     * Main-looper handler for the offline reminder and the delayed layout refresh after a rule
     * ban; stopLiveAndResetView drops everything pending on it.
     */
    var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    /**
     * Dialogs shown by this fragment, dismissed in onDestroy.
     */
    private val dialogSet = HashSet<Dialog>()
    private val mElviTecService = ConversationListViewModel()

    /**
     * Tracks the dialog and sets a dismiss listener that removes it from the set, overwriting any
     * dismiss listener it already had. Null is ignored, and adding the same dialog again still
     * leaves one entry because the set is a HashSet.
     */
    override fun addToDialogSet(dialog: Dialog?) {
        if (dialog != null) {
            dialogSet.add(dialog)
            dialog.setOnDismissListener { removeFromDialogSet(dialog) }
        }
    }

    open fun removeFromDialogSet(dialog: Dialog?) {
        if (dialog != null && dialogSet.contains(dialog)) {
            dialogSet.remove(dialog)
        }
    }

    /**
     * Dismisses only the dialogs still showing. clear runs only if the loop completes, and any
     * exception is swallowed so onDestroy can continue.
     */
    private fun dismissAllDialog() {
        try {
            for (dialog in dialogSet) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            dialogSet.clear()
        } catch (e: Exception) {
        }
    }

    /**
     * Looks up the presenter seat inside two_live_layout on first use and caches it. If self is
     * not inflated or the view is absent, it returns null and tries again on the next access.
     */
    private val presenterView: Strict1V1VideoGuestView?
        private get() {
            if (mPresenterView == null) {
                val twoLive = self?.findViewById<View>(
                    cn.iyidui.R.id.two_live_layout
                )
                mPresenterView = twoLive?.findViewById(
                    cn.iyidui.R.id.two_presenterView
                )
            }
            return mPresenterView
        }

    /**
     * Same lazy, retrying lookup as presenterView, for the second seat (two_maleView).
     */
    private val twoSeatView: Strict1V1VideoGuestView?
        private get() {
            if (mTwoSeatView == null) {
                val twoLive = self?.findViewById<View>(
                    cn.iyidui.R.id.two_live_layout
                )
                mTwoSeatView = twoLive?.findViewById(
                    cn.iyidui.R.id.two_maleView
                )
            }
            return mTwoSeatView
        }

    private fun getTargetMember(memberId: String?, room: MelveRenRoom?): V2Member? {
        var member: V2Member? = null
        if (memberId == room?.getMemberId()) {
            member = room?.member
        } else if (memberId == room?.getSecondLiveMember()?.id) {
            member = room?.getSecondLiveMember()
        }
        return member
    }

    /**
     * Reads the cached origin room id. With none, it just finishes the activity; otherwise it
     * re-enters that room and, in the enter callback, sends a ghostOnMic request for the returned
     * room, finishing the activity when the response arrives.
     */
    private fun handleStopLive() {
        val fromRoomId = CacheStore.cache.getString("StrictVideo1V1Activity.fromRoomId")
        val fromLiveId = CacheStore.cache.getString("StrictVideo1V1Activity.fromLiveId")
        // TextUtils.isEmpty treats null and "" alike, so the empty strings that onDestroy writes
        // also lead straight to finish.
        if (TextUtils.isEmpty(fromRoomId)) {
            activity?.finish()
        } else {
            LiveRoomLauncher.enterRoom(context, fromRoomId, "120", null, false, null) { room ->
                if (!requestGhostOnMic) {
                    requestGhostOnMic = true
                    val call = ApiClientManager.instance.getService(PkLiveService::class.java)
                        .ghostOnMic(room?.room_id, room?.live_id)
                    if (call != null) {
                        call.enqueueWithBaseResponse(false) {
                            activity?.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters: the arguments are parsed into videoRoomParams before the room presenter
     * exists, and melveRenManager must be created before the IM and RTC presenters, which both
     * take it. The EventBus registration made here is undone in onDestroy.
     */
    private fun init() {
        EventBusHelper.register(this)
        currentMember = ExtCurrentMember.mine(mContext)
        v3Configuration = GlobalConfigHolder.v3Config
        // The safe cast turns a missing or wrongly typed argument into null.
        val serializable = arguments?.getSerializable("melveRenRoom")
        videoRoomParams = serializable as? MelveRenRoom
        val scene = arguments?.getString("scene")
        // mScene is set only when isNullOrBlankLiteral rejects the value; otherwise it keeps
        // whatever it already held.
        if (!isNullOrBlankLiteral(scene)) {
            mScene = scene
        }
        // Fallback room built from id alone: for example id "123" gives a MelveRenRoom whose
        // room_id is "123". Null, empty or "0" leave videoRoomParams null.
        if (videoRoomParams == null && !TextUtils.isEmpty(id) && "0" != id) {
            videoRoomParams = MelveRenRoom().also {
                it.room_id = id
            }
        }
        melveRenManager = MelveRenPresenter(this, mContext, "", handler)
        // The room model is seeded before the fetch, so getVideoRoom returns the parsed room even
        // before any reply.
        melveRenManager?.roomModel?.videoRoom = videoRoomParams
        melveRenManager?.fetchRoomInfo(videoRoomParams, true)
        mIMPresenter = MelveRenImPresenter(mContext, this, melveRenManager)
        mAgoraPresenter = LiveRtcPresenter(this, melveRenManager)
        // switchRoom gets the room through the videoRoom property, which can only be read now that
        // melveRenManager is set.
        melveRenManager?.roomModel?.switchRoom(videoRoom)
    }

    /**
     * Routes the hangup button through onBackPressed: a member on a seat gets the exit dialog,
     * anyone else leaves at once. It runs from initView and again from initializeOnce, and the
     * second call just replaces the listener.
     */
    private fun initMiddleViews(videoRoom: MelveRenRoom?) {
        self?.let {
            val middleLayout = it.findViewById<LinearLayout>(R.id.includeLayout)
            middleLayout?.findViewById<View>(cn.iyidui.R.id.iv_strict_auth_hangup)?.setOnClickListener(object :
                    NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        onBackPressed()
                    }
                })
        }
    }

    /**
     * Fills the top bar with the current user's avatar, nickname and member id. The close button
     * opens the exit dialog rather than leaving directly.
     */
    private fun initTopViews() {
        self?.let {
            it.findViewById<View>(R.id.fl_strict_flash_1v1_top)?.also { topView ->
                val member = ExtCurrentMember.mine(topView.context)
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    topView.findViewById<ImageView>(cn.iyidui.R.id.iv_strict_video_1v1_avatar),
                    member.avatar_url,
                    isCircle = true
                )
                topView.findViewById<TextView>(cn.iyidui.R.id.tv_strict_video_1v1_name).text = member.nickname
                topView.findViewById<TextView>(cn.iyidui.R.id.tv_strict_video_1v1_id).text = member.member_id
            }
        }
        self?.let {
            it.findViewById<ImageView>(R.id.iv_strict_flash_1v1_close)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    showExitDialog()
                }
            })
        }
    }

    /**
     * Chooses the left or right layout by whether the current user is the room's main member, then
     * inflates it into two_live_layout. This needs init to have run; if both ids are null the
     * comparison is true and the left layout is used. Next it adds the bottom layout under
     * add_root_layout, hides the bottom view, positions the divider, sets the backgrounds,
     * inflates the middle layout and wires the top and middle controls.
     */
    private fun initView() {
        if (videoRoom?.member?.id
            == currentMember?.id
        ) {
            LayoutInflater.from(context)
                .inflate(cn.iyidui.R.layout.fragment_live_strict_video_flash_left, self?.findViewById(R.id.two_live_layout))
        } else {
            LayoutInflater.from(context)
                .inflate(cn.iyidui.R.layout.fragment_live_strict_video_flash_right, self?.findViewById(R.id.two_live_layout))
        }
        //添加的bottom
        val addView = LayoutInflater.from(context).inflate(
            cn.iyidui.R.layout.fragment_love_video_add_layout,
            null, false
        )
        // Pushes the root below the status bar; only MarginLayoutParams carry a top margin.
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.layoutParams?.run {
            if (this is ViewGroup.MarginLayoutParams) {
                topMargin = ActivityUtils.getStatusBarHeight(context)
            }
        }
        self?.let {
            it.findViewById<RelativeLayout>(R.id.add_root_layout)?.addView(addView)
        }
        val bottomView = self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)
        bottomView?.visibility = View.GONE

        // Read during onCreateView, before any layout pass, so the height is 0 unless the view has
        // already been measured.
        var height = self?.findViewById<LinearLayout>(R.id.two_live_layout)?.height ?: 0
        logWarning("StrictVideoAuthActivity", "initView ::  params height = $height")

        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<View>(cn.iyidui.R.id.view_bottom_divider)
            ?.run {
                val layoutParams = this.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    val isElopeRoom = (videoRoom != null && videoRoom!!.isElopeRoom())
                    // Example: with height 0, a 24 px status bar and dp2px(142F) giving 426 px, a
                    // non-elope room puts the divider's top margin at 0 + 426 - 24 = 402 px. Elope
                    // rooms use 218 dp instead.
                    var inputBottomMargin = height + DisplayUtils.dp2px(if (isElopeRoom) 218F else 142F)
                    inputBottomMargin -= ActivityUtils.getStatusBarHeight(context)
                    layoutParams.topMargin = inputBottomMargin
                }
            }

        setGuestBackground(videoRoom)
        //中间布局
        LayoutInflater.from(context)
            .inflate(cn.iyidui.R.layout.view_strict_flash_middle, self?.findViewById(R.id.includeLayout))
        // Both seats are put into camera mode before any room data arrives.
        presenterView?.switchGuestCamera(true)
        twoSeatView?.switchGuestCamera(true)
        initTopViews()
        initMiddleViews(videoRoom)
        SensorsTracker.getEventCount("android_from_click_to_rtc_first_frame")
        SensorsTracker.trackEvent("android_from_click_to_rtc_first_frame")
    }

    /**
     * Replaces the mic icon's click listener so a tap toggles that member's mic through the room
     * presenter and reports the click to analytics. Nothing is set when either argument is null.
     */
    private fun onClickMic(btn: View?, member: V2Member?) {
        if (btn != null && member != null) {
            btn.setOnClickListener {
                melveRenManager?.toggleMic(member)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Plays the up-mic sound only in private rooms, only when forMe is true, and only for a
     * partner other than the last one greeted. Example: A arrives, sound plays and A is stored; a
     * refresh with A stays silent; B arrives, sound plays. When no partner is found the stored id
     * becomes null, so A rejoining plays it again.
     */
    private fun playUpMicMusic(videoRoom: MelveRenRoom?, forMe: Boolean) {
        if (videoRoom != null) {
            if (videoRoom.is_private && forMe) {
                val member = videoRoom.findOtherLiveMember(currentMember?.id)
                if (member != null && (isNullOrBlankLiteral(mUpMicMusicUid) || mUpMicMusicUid != member.id)) {
                    getAgoraManager()?.playEffect(
                        AgoraPresenter.someoneUpMicCode,
                        AgoraPresenter.someoneUpMicSound, 0, false
                    )
                }
                mUpMicMusicUid = member?.id
            }
        }
    }

    /**
     * The presenter seat shows the main member when a live_members entry carries that member's id,
     * and an invite placeholder otherwise. The second seat shows the member returned by
     * findOtherLiveMember, or a placeholder. Labels combine nickname and cached profession, and
     * the mic icon is wired only on the seat holding the current user.
     */
    private fun refreshAudienceView(videoRoom: MelveRenRoom, forMe: Boolean) {
        // filter and find both match on getMemberId, so presenter is non-null only when some live
        // member entry has the main member's id.
        val presenter: V2Member?
        presenter = videoRoom.live_members?.
        filter { it.value?.id == videoRoom.getMemberId() }?.values?.find {
                it?.id == videoRoom.getMemberId()
            }

        if (videoRoom.member != null && presenter != null) {
            val target = videoRoom.member
            presenterView?.run {
                showDataView(videoRoom, videoRoom.member, isMePresenter(), this@StrictVideoFlashFragment)
                // Elvis binds tighter than >, so a missing profession counts as length 0.
                // Professions longer than four characters become their first four characters plus
                // "..."; for example, a six-character profession shows four characters and the
                // dots.
                val professionStr = if (mMemberMap[target?.id]?.detail?.profession?.length ?: 0 > 4) {
                    mMemberMap[target?.id]?.detail?.profession?.substring(0, 4) + "..."
                } else {
                    mMemberMap[target?.id]?.detail?.profession
                }
                // With an empty or missing profession the label is the nickname alone; otherwise
                // it is nickname, a middle dot, then the profession.
                showBottomInfo(0, "${target?.nickname}${if (!TextUtils.isEmpty(professionStr)) " · $professionStr" else ""}")

            }
            if (currentMember?.id == videoRoom.member?.id) {
                onClickMic(presenterView?.binding?.findViewById(R.id.micImg), target)
            }
        } else {
            presenterView?.showEmptyInviteView(videoRoom, isMePresenter(), this)
        }

        val member = videoRoom.findOtherLiveMember(videoRoom.getMemberId())
        if (member == null) {
            twoSeatView?.showEmptyInviteView(videoRoom, forMe, this)
        } else {
            val targetMemberId = member.id
            twoSeatView?.run {
                showDataView(videoRoom, member, forMe, this@StrictVideoFlashFragment)
                val professionStr = if (mMemberMap[targetMemberId]?.detail?.profession?.length ?: 0 > 4) {
                    mMemberMap[targetMemberId]?.detail?.profession?.substring(0, 4) + "..."
                } else {
                    mMemberMap[targetMemberId]?.detail?.profession
                }
                showBottomInfo(
                    0,
                    "${member.nickname}${if (!TextUtils.isEmpty(professionStr)) " · $professionStr" else ""}"
                )
            }
            if (currentMember?.id == targetMemberId) {
                onClickMic(twoSeatView?.binding?.findViewById(R.id.micImg), member)
            }
        }
    }

    /**
     * Clears stale video before the seats are redrawn. The presenter seat is cleared when there is
     * no main member or when isBeforeMember reports false for it. For the second seat, a member
     * for whom isBeforeMember is true is left untouched; otherwise the seat is cleared.
     */
    private fun refreshGuest(videoRoom: MelveRenRoom?) {
        if (videoRoom == null) return
        var hasMainAvatar =
            videoRoom.member != null && presenterView?.isBeforeMember(videoRoom.member?.toLiveMember()) == false
        if (videoRoom.member == null || hasMainAvatar) {
            presenterView?.clearVideoViews()
        }
        var targetMember = videoRoom.getSecondLiveMember()
        var hasSubAvatar =
            targetMember != null && twoSeatView?.isBeforeMember(targetMember?.toLiveMember()) == false
        // isBeforeMember confirmed the same second member, so the running video is kept.
        if (targetMember != null && !hasSubAvatar) return
        // With no guest, the guest-on-seat flag is cleared. The self-on-seat flag is cleared only
        // when the view last showed the current member.
        if (targetMember == null && melveRenManager != null) {
            melveRenManager?.roomModel?.setGuestOnSeat(false)
            if (twoSeatView?.isBeforeMember(currentMember) == true) {
                melveRenManager?.roomModel?.setSelfOnSeat(false)
            }
        }
        twoSeatView?.clearVideoViews()
    }

    /**
     * If the RTC presenter has not joined, it resets both seats and joins with the role from
     * resolveClientRole (no join when that is null). It then sets the local role. The main member
     * on a seat becomes PRESENT, muted unless canSpeak. Another member on a seat becomes
     * MIC_SPEAKER, and is muted when they cannot speak. Someone who cannot speak and has no seat
     * becomes AUDIENCE, and someone who can speak without a seat is left unchanged. Local video is
     * enabled only outside voice rooms.
     */
    private fun refreshMicAndVideo(videoRoom: MelveRenRoom?, forMe: Boolean) {
        if (videoRoom == null) return
        getAgoraManager()?.disableThreeVideo(videoRoom.isVoiceRoom())
        var hasJoinChannel = mAgoraPresenter?.isJoined() == true
        if (!hasJoinChannel) {
            resetStageItem()
            if (mAgoraPresenter != null) {
                val roleType: SpeakerRole? =
                    mAgoraPresenter!!.resolveClientRole(currentMember?.id)
                if (roleType != null) {
                    mAgoraPresenter?.joinLiveChannel(roleType)
                }
            }
        }
        if (forMe) { //主持对视频流的操作
            if (videoRoom.findLiveMemberByIdAlt(currentMember?.id) != null) {
                if (!videoRoom.isVoiceRoom()) {
                    mAgoraPresenter?.enableLocalVideo(true)
                }
                mAgoraPresenter?.changeClientRole(SpeakerRole.PRESENT)
                mAgoraPresenter?.muteLocalAudio(!videoRoom.canSpeak(currentMember?.id))
            }
        } else { //主持之外De角色分为 麦上(有操作权限) 和 观众(不可操作)
            if (videoRoom.canSpeak(currentMember?.id)) {
                if (videoRoom.findLiveMemberByIdAlt(currentMember?.id) != null) {
                    if (!videoRoom.isVoiceRoom()) {
                        mAgoraPresenter?.enableLocalVideo(true)
                    }
                    mAgoraPresenter?.changeClientRole(SpeakerRole.MIC_SPEAKER)
                }
            } else { //当前是否为上了麦位的房客
                if (videoRoom.findLiveMemberByIdAlt(currentMember?.id) != null) {
                    if (!videoRoom.isVoiceRoom()) {
                        mAgoraPresenter?.enableLocalVideo(true)
                    }
                    mAgoraPresenter?.changeClientRole(SpeakerRole.MIC_SPEAKER)
                    mAgoraPresenter?.muteLocalAudio(true)
                } else {
                    mAgoraPresenter?.changeClientRole(SpeakerRole.AUDIENCE)
                }
            }
        }
        // 刷新麦的数据
        refreshMic(videoRoom, videoRoom.member?.id, 2)
        // Trigger scene 2 refreshes the presenter seat's mic. setVideoLayout receives the main
        // member's id as a numeric uid and converts it back before matching seats.
        setVideoLayout(videoRoom, IdUtils.toUid(videoRoom.member?.id, IdUtils.IdType.MEMBER))
        var targetMember = videoRoom.getSecondLiveMember()
        if (targetMember != null) {
            refreshMic(videoRoom, targetMember.id, 1)

            targetMember = videoRoom.getSecondLiveMember()

            setVideoLayout(videoRoom, IdUtils.toUid(targetMember?.id, IdUtils.IdType.MEMBER))
        } else {
            // With no second member, only the second seat's loading indicator is hidden.
            twoSeatView?.hideLoading()
        }
        mAgoraPresenter?.setVideoLayout(videoRoom)
    }

    /**
     * Converts the uid back to a member id and binds that member's RTC video to the matching seat.
     * Nothing happens when the id is empty, the room or RTC service is missing, the room is not
     * isProcessing, or the id matches neither seat.
     */
    private fun setVideoLayout(videoRoom: MelveRenRoom?, uid: Int) {
        logWarning("StrictVideoAuthActivity", "setVideoLayout :: uid = $uid")
        val service = mAgoraPresenter?.getRtcService()
        val memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
        if (!TextUtils.isEmpty(memberId) && videoRoom != null && service != null) {
            if (!videoRoom.isProcessing) return
            val secondMember = videoRoom.getSecondLiveMember()
            if (memberId == videoRoom.member?.id) {
                videoRoom.member?.let {
                    presenterView?.refreshVideo(false, it.toLiveMember(), service)
                }
            } else if (secondMember != null && memberId == secondMember.id) {
                twoSeatView?.refreshVideo(false, secondMember.toLiveMember(), service)
            }
        }
    }

    /**
     * If the current user is no longer a live member, or the room is not processing, it finishes
     * and leaves at once. Otherwise it hides the error overlay and runs, in order: clear stale
     * seats, up-mic sound, RTC role and video, seat drawing, bottom bar, then fetches of missing
     * member details. Clearing comes before drawing, so seats whose occupant changed are emptied
     * first.
     */
    override fun refreshStageVideoView(videoRoom: MelveRenRoom?) {
        logWarning("StrictVideoAuthActivity", "refreshStageVideoView :: videoRoom = $videoRoom")
        val myMember = videoRoom?.findLiveMemberByIdOrNull(currentMember?.id)
        // A null room also ends up here, because myMember is then null.
        if (myMember == null || videoRoom?.isProcessing != true) {
            finishActivity(true)
            return
        }

        hideErrorMsgLayout()
        // Drawing is skipped when ActivityUtils.isActive reports the host context as no longer
        // active.
        if (videoRoom == null || !ActivityUtils.isActive(mContext)) return
        refreshGuest(videoRoom)
        playUpMicMusic(videoRoom, isMePresenter())
        refreshMicAndVideo(videoRoom, isMePresenter())
        refreshAudienceView(videoRoom, isMePresenter())
        refreshBottomView(videoRoom, isMePresenter())
        refreshNotice(videoRoom)
        refreshRoomMemberInfo(videoRoom)
    }

    private fun refreshNotice(videoRoom: MelveRenRoom?) {
    }

    /**
     * Requests details for every live member not yet in mMemberMap. Until onMemberInfoUpdate
     * stores a member, each refresh requests it again.
     */
    private fun refreshRoomMemberInfo(videoRoom: MelveRenRoom?) {
        videoRoom?.run {
            live_members?.forEach {
                if (mMemberMap[it.value?.id] == null) {
                    melveRenManager?.updateMemberInfo(videoRoom, it.value?.id)
                }
            }
        }
    }

    /**
     * Does nothing until initView has added the bottom layout; open so subclasses can redraw it
     * differently.
     */
    open fun refreshBottomView(videoRoom: MelveRenRoom?, forMe: Boolean) {
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)
            ?.refreshView(videoRoom, forMe)
    }

    /**
     * Resets both the loading-layer background and the live background to
     * VideoBackgroundView.getDefault().
     */
    private fun setGuestBackground(videoRoom: MelveRenRoom?) {
        self?.let {
            it.findViewById<RelativeLayout?>(R.id.add_root_layout)?.apply {
                findViewById<VideoBackgroundView?>(cn.iyidui.R.id.video_load_layout_bg)
                    ?.setBackground(VideoBackgroundView.getDefault(), null)
            }
        }
        self?.let {
            it.findViewById<VideoBackgroundView?>(R.id.live_video_bg)
                ?.setBackground(VideoBackgroundView.getDefault(), null)
        }
    }

    /**
     * Null until init creates mAgoraPresenter, so callers use safe calls.
     */
    open fun getAgoraManager(): IRtcService? {
        return mAgoraPresenter?.getRtcService()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        isAttach = true
    }

    /**
     * Keeps the screen on while the fragment exists; onDestroy clears the flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject2(this, StrictVideoFlashFragment::class.java)
        activity?.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        CurrentPageHolder.setCurrentPage(CurrentPageHolder.getCurrentPage())
    }

    /**
     * Inflates only when self is null, so a recreated view hierarchy reuses the first root and
     * init runs once per instance. mContext is set before init because the presenters and
     * ExtCurrentMember read it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (self == null) {
            self = inflater.inflate(
                cn.iyidui.R.layout.fragment_live_strict_video_flash,
                container, false
            )
            mContext = activity
            init()
            initView()
        }
        return self
    }

    /**
     * Stops the bottom timer and tears down RTC and IM, then clears the cached origin ids so a
     * later session's handleStopLive does not re-enter a stale room. It reports the room stay,
     * unregisters from EventBus, cancels the countdown and dismisses tracked dialogs before super.
     */
    override fun onDestroy() {
        CurrentPageHolder.setCurrentPage(null)
        SensorsTracker.getEventCount("android_from_click_to_rtc_first_frame")
        SensorsTracker.getEventCount("agora_first_frame")
        activity?.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        self?.let {
            it.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)
                ?.stopTimer()
        }

        mAgoraPresenter?.onDestroyLive(this)
        mIMPresenter?.onOwnerDestroy(null)
        CacheStore.cache.putString("StrictVideo1V1Activity.fromRoomId", "")
        CacheStore.cache.putString("StrictVideo1V1Activity.fromLiveId", "")
        melveRenManager?.roomModel?.reportRoomStay(videoRoom, false)
        EventBusHelper.unregister(this)
        mCountDownTimer?.cancel()
        dismissAllDialog()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        isAttach = false
    }

    /**
     * Pause, resume, hidden, visible-hint and view-created callbacks all forward to
     * FragmentTrackHelper for page analytics.
     */
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @Subscribe
    @Keep
    fun onReceiveAuthListDismiss(event: AuthListDismissEvent?) {
        val fragment = childFragmentManager.findFragmentByTag("StrictAuthListDialog")
        (fragment as? StrictAuthInviteListDialogFragment)?.dismiss()
    }

    /**
     * When the room is not voice-only, backgroundStopVideo is configured and the screen receiver
     * is active, a member on a seat has local video switched off and back on. The screen state is
     * then reset to its default.
     */
    override fun onResume() {
        super.onResume()
        SensorsTracker.trackPage(getRoomTitle(videoRoom))
        if (videoRoom?.isVoiceRoom() != true &&
            v3Configuration != null &&
            v3Configuration!!.backgroundStopVideo() && ScreenBroadcastReceiver.isScreenReceiverActive()
        ) {

            if (videoRoom?.findLiveMemberByIdAlt(currentMember?.id) != null) {
                mAgoraPresenter?.enableLocalVideo(false)
                mAgoraPresenter?.enableLocalVideo(true)
            }
        }
        ScreenBroadcastReceiver.state = ScreenBroadcastReceiver.stateDefault
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Toggles loading on the seat whose member id matches, checking the main member first; unknown
     * ids and a null room are ignored.
     */
    override fun setTextLoadingVisibility(room: MelveRenRoom?, memberId: String?, visibility: Int) {
        logWarning(
            "StrictVideoAuthActivity",
            "设置加载进度条-setTextLoadingVisibility :: visibility = $visibility, memberId = $memberId"
        )
        if (room == null) return
        if (memberId == room.member?.id) {
            presenterView?.toggleLoading(visibility, room.member)
        } else if (memberId == room.getSecondLiveMember()?.id) {
            twoSeatView?.toggleLoading(
                visibility,
                room.getSecondLiveMember()
            )
        }
    }

    /**
     * Reuses one dialog and returns early if it is already showing. Positive keeps the user in the
     * room; negative asks the room presenter to exit and finishes when that completes. Elope rooms
     * get an empty body and a different negative label. With a null mContext no dialog is created,
     * and addToDialogSet ignores the null.
     */
    fun showExitDialog() {
        if (exitDialog != null && exitDialog!!.isShowing) return
        if (exitDialog == null) {
            exitDialog = mContext?.let { CustomTextHintDialog(it) }
        }
        // Captured when the dialog opens, so the texts and the exit request use the room as it was
        // at that moment.
        val videoRoom = videoRoom
        exitDialog?.run {
            setTitleText("你正在闪聊中")
                ?.setContentText(if (videoRoom != null && videoRoom.isElopeRoom()) "" else "确定要退出吗")
                ?.setPositiveText("再等等")
                ?.setNegativeText(if (videoRoom != null && videoRoom.isElopeRoom()) "确定" else "退出")
                ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    }

                    override fun onNegativeClick(dialog: CustomTextHintDialog) {
                        melveRenManager?.requestRoomExit(videoRoom) {
                            finishActivity(true)
                        }
                    }
                })
                ?.show()
        }
        addToDialogSet(exitDialog)
    }

    open fun showToast(msg: String) {
        ToastUtils.showDefaultToast(msg)
    }

    /**
     * A tap on the loading overlay retries fetchRoomInfo for the current room. showErrorMsgLayout
     * with code 1000 replaces this with a finish.
     */
    override fun setLayoutListener() {
        self?.let {
            val root = it.findViewById<RelativeLayout>(R.id.add_root_layout)
            root?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)
                ?.setOnClickListener {
                    melveRenManager?.fetchRoomInfo(videoRoom, true)
                }
        }
    }

    /**
     * Clears only the seat of the given member; for the second seat it also shows an offline
     * loading text. A null room, a null id or an unknown id does nothing.
     */
    override fun resetStageItem(memberId: String?) {
        val videoRoom = videoRoom
        if (videoRoom == null || memberId == null) return
        val twoMemberId = videoRoom.getSecondLiveMember()?.id
        if (videoRoom.member != null && memberId == videoRoom.member?.id) {
            presenterView?.clearVideoViews()
        } else if (twoMemberId != null && memberId == twoMemberId) {
            twoSeatView?.clearVideoViews()
            twoSeatView?.showLoading("嘉宾离线")
        }
    }

    /**
     * Code 408 shows no overlay; it only hands the offline reminder and 10000 ms to postDebounced.
     * Any other code shows the overlay, and code 1000 also leaves the channel and makes an overlay
     * tap finish instead of retrying.
     */
    override fun showErrorMsgLayout(msg: String?, code: Int) {
        if (408 == code) {
            handler?.postDebounced(
                mIMPresenter?.createOfflineReminder(),
                10000L
            )
        } else {
            showErrorMsgLayout(msg)
            if (1000 == code) {
                logWarning("StrictVideoAuthActivity", "showErrorMsgLayout :: stopLive ::")
                melveRenManager?.leaveChannel()
                self?.let {
                    it.findViewById<RelativeLayout>(R.id.add_root_layout)
                        ?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)
                        ?.setOnClickListener {
                            finishActivity(true)
                        }
                }
            }
        }
    }

    override fun initSingleRoseBtn(gift: Gift?) {
    }

    override fun onClickSingleRose(member: V2Member?, singleRoseBtnView: SingleRepeatClickView?) {
    }

    /**
     * Adopts love_room from the message as the current room when present. In a private room where
     * this user is the main member, a changed non-blank channel id with no partner on a seat
     * causes one leave and refetch. Example: joined A, message says B, no partner, mChangedVideo
     * false → reset. A later change to C only redraws.
     */
    override fun onRoomInfoUpdate(custom: CustomMsg?) {
        if (custom != null) {
            custom.love_room?.also {
                melveRenManager?.roomModel?.videoRoom = it
                logWarning(
                    "StrictVideoAuthActivity",
                    "onRoomInfoUpdate 收到刷新房间信息的消息 VIDEO_ROOM = ${custom.love_room}"
                )
            }
        }
        var videoRoom = videoRoom
        // 一对一视频时麦上成员更换，重置声网视频
        if (videoRoom != null &&
            videoRoom.is_private &&
            isMePresenter() &&
            !isNullOrBlankLiteral(mAgoraChannelId) &&
            !isNullOrBlankLiteral(videoRoom.channel_id) &&
            (mAgoraChannelId != videoRoom.channel_id) &&
            (videoRoom.findOtherLiveMember(currentMember?.id) == null) && !mChangedVideo
        ) {
            mChangedVideo = true
            melveRenManager?.leaveChannel()
            melveRenManager?.fetchRoomInfo(videoRoom, true)
        } else {
            refreshStageVideoView(videoRoom)
        }
    }

    /**
     * False before self is inflated or when the stop-live view is absent; true only when it is
     * visible.
     */
    override fun isShowingStopLive(): Boolean {
        return self != null && self!!.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<MelveRenStopLiveView>(cn.iyidui.R.id.stop_live_view)?.visibility == View.VISIBLE
    }

    override fun leaveAgoraChannel() {
        mAgoraPresenter?.stopLive()
    }

    /**
     * Only private rooms keep a count. An application with applyCount above 0 sets the count
     * directly, one with 0 or less adds one, and a withdrawal subtracts one, never going below 0.
     * Examples: count 2, apply with 5 → 5; count 0, withdraw → 0.
     */
    override fun notifyApplyMicCount(applyCount: Int, isApply: Boolean) {
        if (videoRoom?.is_private != true) return
        var tempCount: Int = mApplyMicCount
        if (isApply) {
            if (applyCount > 0) {
                tempCount = applyCount
            } else {
                tempCount++
            }
        } else {
            tempCount--
        }
        if (tempCount < 0) {
            tempCount = 0
        }
        mApplyMicCount = tempCount
    }

    override fun showGiftEffect(custom: CustomMsg?, isSingle: Boolean) {
    }

    /**
     * Returns the host activity rather than Fragment's own context; it is null when detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    /**
     * Voice rooms skip this; otherwise desc is passed to the bottom view.
     */
    override fun refreshMyRoseCounts(desc: String?, roseCount: Int) {
        if (videoRoom?.isVoiceRoom() == true) {
            return
        }
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)?.run {
                setBottomConsumeDesc(desc)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logWarning(
            "StrictVideoAuthActivity",
            "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode"
        )
    }

    /**
     * Stores or replaces the member under its id; the seat labels and the info dialog read it from
     * there later.
     */
    override fun onMemberInfoUpdate(member: V2Member?) {
        member?.also {
            mMemberMap[it.id] = it
        }
    }

    /**
     * Opens a new info dialog unless one is showing. The cached target may be null when details
     * have not arrived yet, but the id is always passed. The cast requires the host context to be
     * a FragmentActivity.
     */
    override fun onClickOpenGiftView(member: V2Member?, isSingle: Boolean) {
        if (infoDialogFragment?.isDialogShowing == true) return
        val target: V2Member? = mMemberMap[member?.id]
        infoDialogFragment = StrictFlashInfoDialogFragment()
        infoDialogFragment?.mTargetMember = target
        infoDialogFragment?.mTargetMemberId = member?.id
        infoDialogFragment?.show((context as FragmentActivity).supportFragmentManager, "")
    }

    override fun onClickReport(member: V2Member?) {
        AppUtils.jumpToReportCenter(context, member, "2", videoRoom?.room_id)
    }

    override fun onClickShowDetailDialog(id: String?, liveMemberIndex: Int) {
        AppNavigator.openMemberDetailWithRecommend(mContext, id, "page_love_video", videoRoom?.run { room_id })
    }

    /**
     * Cancels any running countdown first, so repeated starts leave a single timer. Its callback
     * requests the room exit and then finishes. requireView throws if the view no longer exists.
     */
    override fun onStartFlashCountDown(duration: Long) {
            mCountDownTimer?.cancel()
            mCountDownTimer = FlashCountDownTimer(
                requireView().findViewById(R.id.tv_middle_flash_time),
                duration
            ) {
                melveRenManager?.requestRoomExit(videoRoom) {
                    finishActivity(true)
                }
            }
            mCountDownTimer?.start()
    }

     /**
      * Shows the stop-live summary, whose callback finishes. It also stops the bottom timer and
      * leaves the channel immediately.
      */
     fun showStopLiveView(info: MelveRenStopInfo?) {
        self?.let {
            it.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<MelveRenStopLiveView>(cn.iyidui.R.id.stop_live_view)
                ?.showStopLiveInfo(mContext, videoRoom, info) {
                    finishActivity(true)
                }
        }
        self?.let {
            it.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<MelveRenBottomView>(cn.iyidui.R.id.bottom_view)
                ?.stopTimer()
        }
        stopLive()
    }

     /**
      * Cancels the countdown, empties both seats and leaves the channel in every case. The flag
      * only decides whether handleStopLive then runs; with false the screen stays.
      */
     open fun finishActivity(shouldLeaveChannel: Boolean) {
        mCountDownTimer?.cancel()
        presenterView?.clearVideoViews()
        twoSeatView?.clearVideoViews()
        melveRenManager?.leaveChannel()
        // 根据跳转来源执行对应逻辑
        if (shouldLeaveChannel) {
            handleStopLive()
        }
    }

    override fun onBreakRuleStateChange(hasBreakRule: Boolean) {
    }

    /**
     * Scene 1 targets the second seat, scene 2 the presenter seat; other values are ignored.
     */
    override fun refreshMic(videoRoom: MelveRenRoom?, memberId: String?, triggerScene: Int) {
        when (triggerScene) {
            1 -> {
                twoSeatView?.refreshMic(videoRoom, memberId)
            }
            2 -> {
                presenterView?.refreshMic(videoRoom, memberId)
            }
            else -> { //do nothing
            }
        }
    }

    override fun refreshHeartPercent(percent: Int) {
    }

    /**
     * A member on a seat must confirm through the exit dialog; anyone else leaves at once.
     */
    override fun onBackPressed() {
        var member = videoRoom?.findLiveMemberByIdAlt(currentMember?.id)
        if (member != null) {
            showExitDialog()
        } else {
            finishActivity(true)
        }
    }

    /**
     * First call only: starts the RTC manager with rtcType, resets the backgrounds, rewires the
     * middle controls and reports the room event with the cached origin ids.
     */
    override fun initializeOnce(rtcType: String) {
        if (!hasInitOnce) {
            hasInitOnce = true
            mAgoraPresenter?.initAgoraManager(rtcType)

            var videoRoom = videoRoom

            setGuestBackground(videoRoom)
            initMiddleViews(videoRoom)
            val fromRoomId = CacheStore.cache
                .getString("StrictVideo1V1Activity.fromRoomId")
            val fromLiveId = CacheStore.cache
                .getString("StrictVideo1V1Activity.fromLiveId")

            melveRenManager?.reportRoomEvent(videoRoom, fromRoomId, fromLiveId)
        }
    }

    open fun activityFinished() {}

    /**
     * A successful invite counts as one withdrawn application: notifyApplyMicCount(0, false) takes
     * one off, never below zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventInviteMicSuccess(event: EventInviteMicSuccess?) {
        if (event != null) {
            notifyApplyMicCount(0, false)
        }
    }

    override fun inviteToVideo(mismatchId: String?, source: String?) {}

    open fun onAddDialog(dialog: Dialog?) {
        addToDialogSet(dialog)
    }

    open fun getAttach(): Boolean {
        return isAttach
    }

    /**
     * Passes the rule message to the RTC presenter, then schedules a layout refresh through
     * postDelayedThrottled with ban_peroid + 2000 as the delay. Example: ban_peroid 5000 gives
     * 7000; a null message gives 2000.
     */
    override fun setChannelBreakTheRule(breakRuleMsg: BreakTheRoleMsg?) {
        mAgoraPresenter?.setBreakRule(breakRuleMsg)
        handler?.run { postDelayedThrottled({
            mAgoraPresenter?.setVideoLayout(
                videoRoom
            )
        }, (breakRuleMsg?.ban_peroid ?: 0L) + 2000)
        }
    }

    /**
     * Updates the client role and records the current channel id for onRoomInfoUpdate's
     * comparison.
     */
    override fun joinAgoraChannel() {
        mAgoraPresenter?.updateClientRole()
        mAgoraChannelId = videoRoom?.channel_id
    }

    /**
     * @param isJoin true加入，false离开
     */
    override fun joinNimChatRoom(isJoin: Boolean) {
        if (isJoin) {
            videoRoom?.run { mIMPresenter?.joinRoom(this) }
        } else {
            videoRoom?.run { mIMPresenter?.leaveChatRoom(this) }
        }
    }

    override fun registerImObserver(register: Boolean) {
        mIMPresenter?.registerImObserver(register)
    }

    /**
     * The emptiness check keeps a null room and a null current member from matching, since null ==
     * null would otherwise return true.
     */
    fun isMePresenter(): Boolean {
        return !TextUtils.isEmpty(videoRoom?.member?.id) && videoRoom?.member?.id == currentMember?.id
    }

    override fun isReleaseFragment(): Boolean {
        return releaseFragment
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelaitonBtn(eventRefreshRelation: EventRefreshRelation?) {
    }

    override fun setLiveTimer(isFromCache: Boolean) {
    }

    open fun showNoticeView(content: String?, type: Int) {
    }

    open fun showGuardenEnterView(custom: CustomMsg?) {
    }

    open fun showMysteryBoxCrossView(custom: CustomMsg?) {
    }

    open fun showCustomSuperGiftEffect(gift: Gift?) {
    }

    open fun setPermissionResult(hasPermission: Boolean) {
    }

    open fun showTopEffect(custom: CustomMsg?, isSingle: Boolean) {
    }

    /**
     * Only leaves the channel; views and navigation are untouched.
     */
    override fun stopLive() {
        melveRenManager?.leaveChannel()
    }

    /**
     * Drops every pending handler task, including the offline reminder and delayed layout
     * refreshes, then empties both seats and hides their loading text.
     */
    override fun stopLiveAndResetView() {
        handler?.removeCallbacksAndMessages(null)
        resetStageItem()
        presenterView?.setTextLoadingView(View.GONE)
        twoSeatView?.setTextLoadingView(View.GONE)
    }

    /**
     * Plays the speaking effect on the seat whose member id equals accId; empty or unknown ids are
     * ignored.
     */
    override fun showSpeakerEffect(accId: String?) {
        if (!TextUtils.isEmpty(accId)) {
            if (accId == videoRoom?.run { getMemberId() }) {
                presenterView?.binding?.findViewById<LoveAudioGuestView>(R.id.audio_view)?.
                showSpeakEffect()
            } else if (accId == videoRoom?.run { getSecondLiveMember()?.id }) {
                twoSeatView?.binding?.findViewById<LoveAudioGuestView>(R.id.audio_view)?.
                showSpeakEffect()
            }
        }
    }

    /**
     * Reads roomModel.videoRoom, which init seeds and onRoomInfoUpdate replaces; the videoRoom
     * property reads melveRenManager.room instead.
     */
    override fun getVideoRoom(): MelveRenRoom? {
        return melveRenManager?.roomModel?.videoRoom
    }

    override fun switchMic(member: V2Member?) {
        melveRenManager?.toggleMic(member)
    }

    /**
     * Sets the room to video mode and moves the stage 142 dp down (only when its params are
     * RelativeLayout.LayoutParams). It then resets the backgrounds and redraws, and the redraw can
     * finish if the user is no longer a live member.
     */
    override fun toVideo() {
        logWarning("StrictVideoAuthActivity", "toVideo")
        resetStageItem()
        videoRoom?.run {
            mode = (LiveModeConstants.videoMode())
        }
        self?.let {
            it.findViewById<LinearLayout>(R.id.two_live_layout)?.run {
                val params = layoutParams as? RelativeLayout.LayoutParams
                params?.topMargin = DisplayUtils.dp2px(142F)
            }
        }
        setGuestBackground(videoRoom)
        refreshStageVideoView(videoRoom)
        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.LOVE_VIDEO_ROOM
    }

    /**
     * Empties video on both seats; the one-argument overload clears a single seat.
     */
    override fun resetStageItem() {
        presenterView?.clearVideoViews()
        twoSeatView?.clearVideoViews()
    }

    /**
     * The live layout becomes INVISIBLE, so it keeps its space. The loading overlay turns into an
     * error view, with the spinner hidden and msg as its text.
     */
    override fun showErrorMsgLayout(msg: String?) {
        logWarning("StrictVideoAuthActivity", "showErrorMsgLayout  msg = $msg")
        self?.let {
            it.findViewById<RelativeLayout>(R.id.liveLayout)?.visibility = View.INVISIBLE
        }
        self?.let {
            val loadingView = it.findViewById<RelativeLayout>(R.id.add_root_layout)
            loadingView?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)?.visibility = View.VISIBLE
            loadingView?.findViewById<Loading>(cn.iyidui.R.id.progressBar)?.visibility = View.GONE
            loadingView?.findViewById<TextView>(cn.iyidui.R.id.load_text)?.text = msg.toString()
        }
    }

    /**
     * Reverses showErrorMsgLayout but leaves the last message text in place.
     */
    override fun hideErrorMsgLayout() {
        self?.let {
            it.findViewById<RelativeLayout>(R.id.liveLayout)?.visibility = View.VISIBLE
        }
        self?.let {
            val loadingView = it.findViewById<RelativeLayout>(R.id.add_root_layout)
            loadingView?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)?.visibility = View.GONE
            loadingView?.findViewById<Loading>(cn.iyidui.R.id.progressBar)?.visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    companion object {
        const val TAG = "StrictVideoAuthActivity"
    }
}
