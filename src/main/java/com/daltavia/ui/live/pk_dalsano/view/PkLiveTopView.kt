/*
 * Drives the top bar of a PK live room: title and avatar, PK score and status views, rocket
 * free-gift countdown, red-envelope entry, single-team and follow buttons, lock, online and
 * mic-request counters. refreshView (or setView) receives a PkLiveRoom and stores it in videoRoom,
 * which every other method reads afterwards. doChatRoomMsg and doImMsg route incoming custom
 * messages into updatePkScore, the counters and the single-team flow. onClick dispatches taps on
 * bar elements to dialogs and web pages. Delayed work goes through the shared mHandler and through
 * View.postDelayed; onDetachedFromWindow clears both and unregisters the event bus that init
 * registered.
 */
package com.daltavia.ui.live.pk_dalsano.view

import live.room.view.StatusCallback
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import app.sensors.AnalyticsService
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.TriangleView
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.base.view.VideoRoomRedEnvelopeView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.LaunchLivingPKDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveOperateDialog
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidDetailCallback
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidEntryView
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidRedEnvelopeDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import app.event2.ClickEvent
import app.live.member.PkFreeGiftManager
import app.util5.logWarning
import me.daltavia.R
import app.pklive.repository.PkLiveRequests
import app.pklive.room.getSeatTwoMember
import app.pklive.room.hasHostOnMic
import app.pklive.room.isInPk
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.analytics3.AnalyticsSdk
import app.analytics2.SensorsTracker
import app.singleteam.SingleTeamPresenter
import app.singleteam2.SingleTeamListener
import app.common2.ToastUtil
import android.annotation.SuppressLint
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.ImageLoader
import app.util5.PrefUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.pay.CashierWebViewActivity
import java.util.concurrent.TimeUnit
import live.room.view.AnnouncementView
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DisplayUtils
import app.web.url.H5UrlConfig
import app.pklive.room.getCurrentMemberId
import app.pklive.room.getRoomTitle
import app.pklive.room.isEvvaNixMode as isBlindDateMode
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus
import com.daltavia.ui.live.pk_dalsano.dialog.GuestsAndTouristsDialog
import com.daltavia.ui.live.video.single_team.SingleTeamBtnView
import relationship.RelationshipRepository
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.presenterView.BoostRole
import app.pklive.room.isEvvaNixMode
import app.util5.TimeUtils
import app.util5.logVerbose
import rose.RoseCountUtil
import android.text.TextUtils
import app.pklive.repository.PkAuthRepo
import app.event.model.LifecycleCallback
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.ActivityUtils as ContextUtils
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.blessed_bag.dialog.MyBestFriendRalnoLinDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveAudienceListDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveInviteListDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveRowMicAndRoomDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkRankListDialog
import app.talnotro.LiveRoomLauncher
import live.room.view.MicView
import app.util5.AppNavigator
import app.pklive.room.isAdminOfRoom
import app.pklive.room.isOwner
import app.analytics2.RoomTypeTracker
import androidx.annotation.Keep
import com.daltavia.event.EventRefreshRelation
import com.daltavia.ui.live.pk_dalsano.strict.OnlineAvatarView
import com.daltavia.ui.live.video.single_team.SingleTeamAvatarView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.daltavia.ui.live.pk_dalsano.PkLiveFragment
import app.pklive.room.isVideoHallMode
import com.daltavia.ui.live.video.bean.VideoRoomExt
import app.image.GlideImageLoader.loadUrlIntoViewWithDefaults
import app.util5.logForced
import events.PeachEvent
import java.lang.ref.WeakReference

class PkLiveTopView : RelativeLayout, View.OnClickListener, SingleTeamListener,
    PKLiveVideoScoreView.StateChangeListener {

    /**
     * Root of the inflated layout; every lookup goes through it, so all UI methods silently do
     * nothing while it is null. Only init and setBinding assign it.
     */
    internal var binding: View? = null
        private set
    internal var childFragmentManager: FragmentManager? = null
    /**
     * Logged-in member, read once in init; compared against room member ids to decide roles such
     * as BoostRole.Matcher and owner/admin rights.
     */
    private var currentMember: CurrentMember? = null
    var freeGiftPresenter: PkFreeGiftManager? = null
    /**
     * Guards joinSingleTeamSuccess so the upgrade-invitation message is added at most once per
     * view instance.
     */
    private var hasSendJoinTeamSuccessMsg = false
    /**
     * When true, the rocket first-time notice is not shown again; refreshPkRocketsStatus clears it
     * for every status other than 1.
     */
    var hideRocketsNotice = false
    /**
     * Becomes true after the first refreshView, so the mode-dependent layout-param block runs only
     * once per view.
     */
    private var initOnce = false
    var invitePkDialog: LaunchLivingPKDialog? = null
    /**
     * Remembers a successful tap on the hot button so later refreshView calls keep the button in
     * its pressed, disabled state.
     */
    private var isClickHot = false
    /**
     * Set from refreshView's isPresenterRn; gates presenter-only buttons, the stop-PK request and
     * the blind-date click guard.
     */
    private var isMePresenter = false
    private var isRedDialog = false
    /**
     * Millisecond timestamp checked by clickPkBtn against inviteDuration; resetPkBtn sets it back
     * to 0, which lets the next invite through at once.
     */
    var lastInviteTime = 0L
    var listener: MicView? = null
    private var mContext: Context? = null
    private var mIsFromRedEnvelopeEntry = false
    private var mIsRedEnvelopeCountdown = false
    /**
     * Last single-team info rendered; refreshSingleTeamInfo skips rendering when a new value
     * equals this one.
     */
    private var mLastSingleTeamInfo: SingleTeamInfo? = null
    /**
     * Seconds left on the red-envelope countdown, updated each timer tick and passed into the
     * red-envelope dialog.
     */
    private var mRedEnvelopeCountdownRemainingTime = 0L
    private var mRedEnvelopeDialog: BoostCupidRedEnvelopeDialog? = null
    //计算红包倒计时
    private var mRedEnvelopeTimer: MoreGuestVideoView.CountDownHelper? = null
    /**
     * Kept so updatePkScore can push the latest PK status into the dialog while it is open.
     */
    private var pkLiveOperateDialog: PkLiveOperateDialog? = null
    /**
     * Seat-two member seen on the previous refreshView; comparing its id with the new one decides
     * whether onPkMemberChanged runs.
     */
    private var pkMember: V2Member? = null
    var randomInviteIndex = 0
    private var singleTeamPresenter: SingleTeamPresenter? = null
    private var topClick: AnnouncementView? = null
    var v3Configuration: V3Configuration? = null
    private var v3ModuleConfig: V3ModuleConfig? = null
    var videoRoom: PkLiveRoom? = null
    val randomInvitePeachView: View?
        get() = binding?.findViewById(R.id.randomInvitePeachView)
    val TAG = PkLiveTopView::class.java.simpleName
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that constructs the view; destroy clears everything queued on it.
     */
    internal val mHandler: Handler? = Handler()
    /**
     * Latest PK status from updatePkScore or onStopPkScore; starts at -2, which is outside every
     * range the code tests (0 to 3, 4 and above).
     */
    private var pkStatus = -2
    /**
     * Throttle window for repeated PK invitations in clickPkBtn, 10000 ms by default.
     */
    var inviteDuration = 10000L
    internal val INVITE_ONCE_DURATION = 10000L
    private val relationPresenter = RelationshipRepository()
    /**
     * Posted with View.postDelayed rather than mHandler, which is why onDetachedFromWindow removes
     * it separately from destroy.
     */
    private val refreshRelationRunnable = Runnable { runRefreshRelation(this) }
    /**
     * Routes boost-cupid detail results from the entry view into showRedEnvelopeView.
     */
    private var onReadEnvelopeLister = object : BoostCupidDetailCallback {
        override fun onBoostCupidDetail(bean: BoostCupidDetailBean?, o: Any?) {
            showRedEnvelopeView(bean, o)
        }
    }
    /**
     * Any action reported by the red-envelope dialog hides and stops the floating envelope
     * animation and clears the entry view by passing nulls.
     */
    private var redEnvelopeLister = object : BoostCupidRedEnvelopeDialog.RedEnvelopeDialogListener {
        override fun onRedEnvelopeAction(type: VideoRoomRedEnvelopeView.EnvelopeType, s: String?) {
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.stopEffect()
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.visibility = View.GONE
            binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.setView(null, null, null, null)
        }
    }
    /**
     * Holds the view through a WeakReference; it reads t and rocketCount that setData resets.
     */
    internal var rocketsCountRunnable = com.daltavia.ui.live.pk_dalsano.view.FreeGiftCountdownRunnable(this)
    /**
     * Restores the message container and hides the random-invite animation views when run.
     */
    private var randomInvitePkRunnable = com.daltavia.ui.live.pk_dalsano.view.RandomInvitePkRunnable(this)
    /**
     * Posted 2000 ms after a PK result is shown; it restores the pre-PK status icons and clears
     * the score view.
     */
    val resetPkResultRunnanle = Runnable { runResetPkResult(this) }

    constructor(context: Context) : super(context) {
        init(context)
    }
    
    /**
     * Shows the detail dialog for the host: the room owner in audio-hall mode, otherwise the room
     * member, and records the same click event for either.
     */
    private fun clickCupidAvatar() {
        if (videoRoom?.isAudioHallMode() == true) {
            videoRoom?.owner_member?.run {
                listener?.onClickShowDetailDialog(id)
                SensorsTracker.trackSensorsEvent("mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                        .element_content("红娘头像")
                        .mutual_object_ID(id)
                        .mutual_object_status(onlineState))
            }
        } else {
            videoRoom?.member?.run {
                listener?.onClickShowDetailDialog(id)
                SensorsTracker.trackSensorsEvent("mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                        .element_content("红娘头像")
                        .mutual_object_ID(id)
                        .mutual_object_status(onlineState))
            }
        }
    }

    /**
     * Asks the server for authority first; only a true result switches the icon to the hot state
     * and disables the button, so a refused check leaves it tappable.
     */
    private fun clickHotBtn() {
        PkLiveRequests(context).checkAuthority {
            if (it) {
                binding?.findViewById<ImageView>(R.id.image_hot)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_hot)
                binding?.findViewById<ImageView>(R.id.image_hot)?.isEnabled = false
                isClickHot = true
            }
        }
    }

    /**
     * With a seat-two member present, the tap opens the PK operate dialog seeded with the current
     * pkStatus, or shows a toast when the host is not on the mic. With no seat-two member, it
     * opens the invitation dialog unless the last invite is still inside the throttle window.
     * Example: lastInviteTime = 5000, now = 12000, inviteDuration = 10000; 7000 < 10000, so only
     * the "inviting" toast appears.
     */
    private fun clickPkBtn() {
        // 点击 PK 统计事件
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(ClickEvent("PK"))
        if (videoRoom?.getSeatTwoMember() != null) {
            if (videoRoom?.hasHostOnMic() == true) {
                childFragmentManager?.run {
                    pkLiveOperateDialog =
                        PkLiveOperateDialog(
                            context,
                            videoRoom?.live_id,
                            videoRoom?.getSeatTwoMember()?.id,
                            videoRoom,
                            pkStatus
                        )
                    pkLiveOperateDialog?.show(this, "pkDialog")
                }
            } else {
                ToastUtil.showText("视频连麦中，不能发起挑战")
            }
        } else {
            if (System.currentTimeMillis() - lastInviteTime < inviteDuration) {
                ToastUtil.showText("正在邀请中")
                return
            }
            invitePkDialog = LaunchLivingPKDialog(childFragmentManager, videoRoom?.isAudioPkMode(), videoRoom)
            childFragmentManager?.run {
                invitePkDialog?.show(this, "LaunchLivingPKDialog")
            }
            // A non-empty target sends the PK invitation; an empty target instead re-posts
            // randomInvitePkRunnable, after removing any queued copy so it runs once.
            invitePkDialog?.onPKLiveInviteDialogListener = StatusCallback { target, source ->
                logWarning(TAG, "onPKLiveInviteDialog target = $target  source = $source")
                if (!StringUtils.isEmptyString(target)) {
                    PkLiveRequests(context).invitePk(
                        videoRoom, target, source,
                        InviteResultCallback(this, source)
                    )
                } else {
                    mHandler?.removeCallbacks(randomInvitePkRunnable)
                    mHandler?.post(randomInvitePkRunnable)
                }
            }
        }
    }

    /**
     * Sends a free rocket to the room member, creating the gift manager on demand if none exists;
     * nothing happens when the room has no member.
     */
    private fun clickRockets() {
        videoRoom?.member?.run {
            if (freeGiftPresenter == null) {
                freeGiftPresenter = PkFreeGiftManager()
            }
            freeGiftPresenter?.sendFreeRocket(
                context, this, videoRoom, GiftSendCallback(this, this@PkLiveTopView)
            )
        }
    }

    /**
     * Picks the score view by the room's current mode on each call. The audio view is returned
     * through the video type, so both share the same updateScore, setData and startPkCrit calls
     * used below.
     */
    private fun getPkScoreView(): PKLiveVideoScoreView? {
        return if (videoRoom?.isAudioPkMode() == true) {
            binding?.findViewById<PKLiveAudioScoreView>(R.id.pk_score_view_audio)
        } else {
            binding?.findViewById<PKLiveVideoScoreView>(R.id.pk_score_view)
        }
    }

    /**
     * Always hides the notice bubble and marks it hidden. With delay true (the default) it also
     * stops the rocket countdown, hides the gift button and resets its icon and labels; the timed
     * auto-hide and the close button pass false so the countdown keeps running.
     */
    fun hideRocketsNotice(delay: Boolean = true) {
        binding?.findViewById<StateRelativeLayout>(R.id.layout_rockets_notice)?.visibility = View.INVISIBLE
        binding?.findViewById<TriangleView>(R.id.triang_rockets)?.visibility = View.INVISIBLE
        hideRocketsNotice = true
        if (delay) {
            mHandler?.removeCallbacks(rocketsCountRunnable)
            binding?.findViewById<RelativeLayout>(R.id.layout_rockets_gift)?.visibility = View.GONE
            resetPkRockets()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init(context)
    }

    /**
     * Runs once from each inflating constructor. The binding check keeps the layout from being
     * inflated twice. Because View.inflate is given this view as root, binding ends up as this
     * view itself. Casting the context to BaseRoomActivity requires the view to be created inside
     * such an activity; any other context throws. Listeners and the event-bus registration run
     * even when binding was already set.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun init(context: Context) {
        if (binding == null) {
            v3Configuration = PrefUtils.getV3Configuration(context)
            v3ModuleConfig = PrefUtils.getV3ModuleConfig(context)
            binding = View.inflate(context, cn.iyidui.R.layout.view_pk_dalsano_top, this)
            mContext = context as BaseRoomActivity
            currentMember = ExtCurrentMember.mine(context)
            singleTeamPresenter = SingleTeamPresenter()

            // 状态栏适配
            binding?.findViewById<ConstraintLayout>(R.id.liveVideoTitle)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DisplayUtils.getStatusBarHeight(context)
            }
            binding?.findViewById<ConstraintLayout>(R.id.layout_operation)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DisplayUtils.getStatusBarHeight(context)
            }
            binding?.findViewById<ConstraintLayout>(R.id.rl_wreath_presenter)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DisplayUtils.getStatusBarHeight(context) - DensityUtils.dp2px(5)
            }
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.let {
                it.layoutParams?.height = DensityUtils.dp2px(108)
            }
            binding?.findViewById<PKLiveAudioScoreView>(R.id.pk_score_view_audio)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(114)
            }
            binding?.findViewById<PKLiveVideoScoreView>(R.id.pk_score_view)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(100)
            }
            binding?.findViewById<LinearLayout>(R.id.layout_audio_pk_status)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(178)
            }
            binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(124)
            }
            binding?.findViewById<RelativeLayout>(R.id.layout_video_place)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "360:240"
            }
            // Created eagerly, so clickRockets' lazy creation only matters after the field is
            // replaced externally.
            freeGiftPresenter = PkFreeGiftManager()
            if (v3Configuration?.pk_v2_setting?.isOpenFreeGift == true) {
                ImageLoader.getInstance().loadCircle(
                    context,
                    binding?.findViewById<ImageView>(R.id.image_rockets),
                    v3Configuration?.pk_v2_setting?.pk_free_gift?.icon_url,
                    cn.iyidui.R.drawable.daltavia_img_avatar_bg
                )
            }
        }
        initListener()
        EventBusManager.register(this)
    }

    /**
     * Most elements share this view's onClick dispatcher. The announcement and the two
     * ranking-list buttons use NoDoubleClickListener instead, so they bypass onClick and its
     * blind-date guard.
     */
    private fun initListener() {
        binding?.findViewById<ImageView>(R.id.image_pk)?.setOnClickListener(this)
        //人数
        binding?.findViewById<LinearLayout>(R.id.online_member_count_layout)?.setOnClickListener(this)
        // 个人信息栏
        binding?.findViewById<ConstraintLayout>(R.id.layout_title)?.setOnClickListener(this)
        //笑声
        binding?.findViewById<ImageView>(R.id.image_laughter)?.setOnClickListener(this)

        binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.setOnClickListener(this)
        binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.setOnClickListener(this)
        // 摇啊摇
        binding?.findViewById<ImageView>(R.id.image_hot)?.setOnClickListener(this)
        // 邀请PK
        binding?.findViewById<ImageView>(R.id.image_invite)?.setOnClickListener(this)
        // 房间锁
        binding?.findViewById<StateTextView>(R.id.ll_pk_lock)?.setOnClickListener(this)
        // 打开排行榜
        binding?.findViewById<ImageView>(R.id.image_right_rank)?.setOnClickListener(this)
        binding?.findViewById<ImageView>(R.id.image_left_rank)?.setOnClickListener(this)
        binding?.findViewById<RelativeLayout>(R.id.layout_rockets_gift)?.setOnClickListener(this)
        //房间福袋
        binding?.findViewById<ImageView>(R.id.image_blessed_bag)?.setOnClickListener(this)
        //公告
        binding?.findViewById<StateTextView>(R.id.ll_pk_announcement)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                topClick?.onAnnouncement()
            }
        })
        binding?.findViewById<StateTextView>(R.id.pk_top_contribution_list_tv)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(p0: View) {
                // The URL gets member_id (the room owner) and room_id appended; a missing value is
                // appended as an empty string rather than omitted.
                val url = AppNavigator.appendUrlParam(AppNavigator.appendUrlParam(H5UrlConfig.contributionListUrl, "member_id", videoRoom?.owner_member?.id ?: ""), "room_id", videoRoom?.room_id ?: "")
                logWarning(TAG, "initListener :: WEB_URL_PK_CONTRIBUTION_LIST -> url = $url")
                val intent = Intent(context, CashierWebViewActivity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
        })
        binding?.findViewById<StateTextView>(R.id.pk_top_charm_list_tv)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(p0: View) {
                val url = AppNavigator.appendUrlParam(AppNavigator.appendUrlParam(H5UrlConfig.charmListUrl, "member_id", videoRoom?.owner_member?.id ?: ""), "room_id", videoRoom?.room_id ?: "")
                logWarning(TAG, "initListener :: WEB_URL_PK_CHARM_LIST -> url = $url")
                val intent = Intent(context, CashierWebViewActivity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
        })
    }

    /**
     * 红包倒计时
     */
    private fun obtainRedEnvelopeCount(count: Long){
        // The flag keeps a second timer from starting while one is running; it is cleared only in
        // the finish callback. Count is in seconds and converted to milliseconds with a 1 s tick.
        // Example: count = 90, so the first tick shows "01:30" via toTime and stores 90 in
        // mRedEnvelopeCountdownRemainingTime.
        if (!mIsRedEnvelopeCountdown) {
            mRedEnvelopeTimer = MoreGuestVideoView.CountDownHelper(count * 1000, TimeUnit.SECONDS.toMillis(1), { millisUntilFinished ->
                mRedEnvelopeCountdownRemainingTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                binding?.findViewById<TextView>(R.id.tv_red_envelope_count)?.let {
                    it.text = toTime(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))
                }
            }, {
                this.binding?.findViewById<TextView>(R.id.tv_red_envelope_count)?.visibility = View.GONE
                mIsRedEnvelopeCountdown = false
            }).start()
            mIsRedEnvelopeCountdown = true
        }
    }

    /**
     * Called by refreshView when the seat-two member id changes. For a new partner it clears
     * invite state, then after 700 ms shows the PK status views if the room is in PK: the audio
     * loading icon (not in audio-hall mode) or the video status layout with a cleared score view.
     * The 700 ms callback reads videoRoom again when it fires, so it sees whatever room is current
     * then. The invite dialog is then dismissed if it is attached, and any exception from that is
     * swallowed. When the partner leaves (null), all PK status views are hidden and the score view
     * is reset immediately.
     */
    private fun onPkMemberChanged(pkMember: V2Member?) {
        if (null != pkMember) {
            resetPkBtn()
            if (videoRoom?.let { it.isAudioPkMode() } == true) {
                if (videoRoom?.isAudioHallMode() != true) {
                    binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.postDelayed({
                        resetPkBtn()
                        if (videoRoom != null && videoRoom!!.isInPk()) {
                            mContext?.let {
                                binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.apply {
                                    setImageResource(cn.iyidui.R.drawable.daltavia_icon_audio_live_pk_loading)
                                    visibility = View.VISIBLE
                                    binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }, 700)
                }
            } else {
                binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.postDelayed({
                    resetPkBtn()
                    if (videoRoom!!.isInPk()) {
                        binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.VISIBLE
                        resetPkScoreView()
                    }
                }, 700)
            }
            try {
                //邀请弹窗
                if (ActivityUtils.isContextExist(context)){
                    // dismissAllowingStateLoss avoids the state-loss exception if the host
                    // activity has already saved its state.
                    if (invitePkDialog != null && invitePkDialog!!.isAdded) {
                        invitePkDialog!!.dismissAllowingStateLoss()
                    }
                }
            } catch (e: Exception) {
            }
        } else {
            binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.visibility = View.GONE
            binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.GONE
            binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.GONE
            resetPkScoreView()
        }
    }

    companion object {
        private const val GIFT_NOTICE_SHOW_TIME = 6000L
    }

    /**
     * Shows the audio PK status icon and label only once pkStatus is 4 or higher.
     */
    private fun showAudioPkStatusViews(topView: PkLiveTopView) {
        if (topView.pkStatus >= 4) {
            topView.binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.visibility = View.VISIBLE
            topView.binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the video PK status layout only when pkStatus is 4 or higher and a host is on the mic.
     */
    private fun showVideoPkStatusLayout(topView: PkLiveTopView) {
        if (topView.pkStatus >= 4 && topView.videoRoom?.hasHostOnMic() == true) {
            topView.binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.VISIBLE
        }
    }

    /**
     * Records the follow click, then reloads the host's member info; once the response arrives,
     * the follow/single-team button is refreshed unless the single team is reported as joined.
     */
    fun postFollow() {
        val room = videoRoom ?: return
        SensorsTracker.mutualClickTemplate(
            "mutual_click_template",
            SensorsModel.build().element_content("关注")
                .title(room.getRoomTitle())
                .mutual_click_type("like")
                .mutual_object_ID(room.getCurrentMemberId())
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .mutual_object_type("member")
        )
        relationPresenter.loadMemberInfo(room.getCurrentMemberId()) {
            // 当点击关注，已不在单推组，触发 refresh 按钮状态
            if (singleTeam?.inSingleGroup() != true) {
                refreshFollowBtnNotInStrict()
            }
        }
    }

    /**
     * Decides between the follow button and the single-team button outside blind-date rooms. For
     * viewers who are not presenters and not in the single group, the relationship is fetched and
     * the group check is repeated in the callback, because membership can change while the request
     * is in flight.
     */
    private fun refreshFollowBtnNotInStrict() {
        // 拿不到视图则放弃执行
        val singleTeamBtnView: SingleTeamBtnView = binding?.findViewById(R.id.single_team_btn) ?: return
        if (videoRoom?.isBlindDateMode() == true) {
            return
        }
        // 拿不到房间信息则不执行
        val room: PkLiveRoom = videoRoom ?: return
        // 不在单推组 && 不是主持人
        if (singleTeam?.inSingleGroup() != true && !isMePresenter) {
            relationPresenter.getRelationship(room.getCurrentMemberId()) { relationshipStatus ->
                if (singleTeam?.inSingleGroup() == true) return@getRelationship
                binding?.findViewById<StateTextView>(R.id.tv_follow)?.let {
                    // When the relationship still allows following, the follow button replaces the
                    // team button. Otherwise the team button returns, and it plays its scale
                    // animation only if the follow button was visible just before, that is, on the
                    // switch from follow to team.
                    if (relationshipStatus.showFollow()) {
                        singleTeamBtnView.visibility = View.GONE
                        it.visibility = View.VISIBLE
                        it.setOnClickListener(FollowNoDoubleClickListener(this))
                    } else {
                        singleTeamBtnView.visibility = View.VISIBLE
                        singleTeamBtnView.updateEnforceStatus()
                        if (it.visibility == View.VISIBLE && singleTeam?.inSingleGroup() != true) {
                            singleTeamBtnView.showScaleAnim()
                        }
                        it.visibility = View.GONE
                    }
                }
            }
        } else {
            // Presenters and single-group members never see the follow button; only the team
            // button state is refreshed.
            singleTeamBtnView.updateEnforceStatus()
            binding?.findViewById<StateTextView>(R.id.tv_follow)?.visibility = View.GONE
        }
    }

    /**
     * Restores the pre-PK indicators for an occupied seat two: in audio PK outside the hall the
     * status icon and label, in video PK the status layout but only with a host on the mic.
     */
    private fun refreshPKImageStatus() {
        if (videoRoom?.getSeatTwoMember() != null) {
            if (videoRoom?.isAudioPkMode() == true) {
                if (videoRoom?.isAudioHallMode() != true) {
                    binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.visibility = View.VISIBLE
                    binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.VISIBLE
                }
            } else if (videoRoom?.hasHostOnMic() == true) {
                binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs only when the free-gift feature is enabled in the config. Any status other than 1
     * resets the round: notice allowed again, cooldown 0, display seconds -1, icon and labels
     * restored. Statuses other than 0 and 1 also hide the whole rocket UI. For 0 and 1 the
     * member's score is looked up by member_id and must exist and be non-negative. The gift button
     * stays while the score is below free_max_addtion. Example: limit 100 and score 40 show it; a
     * score of 100 hides it.
     */
    private fun refreshPkRocketsStatus(status: PkLiveStatus) {
        if (v3Configuration?.pk_v2_setting?.isOpenFreeGift != true) {
            return
        }
        if (status.status != 1) {
            hideRocketsNotice = false
            freeGiftPresenter?.cooldownMillis = 0
            freeGiftPresenter?.displaySeconds = -1
            resetPkRockets()
        }
        if (status.status != 0 && status.status != 1) {
            hideRocketsNotice()
        } else {
            val memberScore = status.score?.get(videoRoom?.member?.member_id)?.score ?: 0
            val isValidScore = status.score?.containsKey(videoRoom?.member?.member_id) == true && memberScore >= 0
            if (isValidScore) {
                if ((v3Configuration?.pk_v2_setting?.pk_free_gift_setting?.free_max_addtion ?: 0) > memberScore) {
                    binding?.findViewById<RelativeLayout>(R.id.layout_rockets_gift)?.visibility = View.VISIBLE
                    // 首次显示
                    if (freeGiftPresenter?.shouldShowNotice() == true && !hideRocketsNotice) {
                        binding?.findViewById<StateRelativeLayout>(R.id.layout_rockets_notice)?.visibility = View.VISIBLE
                        binding?.findViewById<TriangleView>(R.id.triang_rockets)?.visibility = View.VISIBLE
                        // 设置本轮pk不再显示提示
                        freeGiftPresenter?.markNoticeShown()
                        mHandler?.postDelayed({
                            hideRocketsNotice(false)
                        }, GIFT_NOTICE_SHOW_TIME)
                        binding?.findViewById<ImageView>(R.id.image_rockets_close)?.setOnClickListener { it ->
                            hideRocketsNotice(false)
                        }
                    }
                } else {
                    hideRocketsNotice()
                }
            }
        }
    }

    /**
     * Target of refreshRelationRunnable; blind-date rooms go to refreshFollowBtn, all others to
     * refreshFollowBtnNotInStrict, and nothing runs without a room.
     */
    private fun runRefreshRelation(topView: PkLiveTopView) {
        topView.videoRoom?.run {
            if (isBlindDateMode()) {
                topView.refreshFollowBtn(this)
            } else {
                topView.refreshFollowBtnNotInStrict()
            }
        }
    }

    /**
     * Opens the guests-and-tourists dialog for the current member when both a context and a
     * fragment manager exist; the click is reported to the auto-tracker in either case.
     */
    private fun openGuestsAndTouristsDialog(topView: PkLiveTopView, view: View) {
        topView.context?.let { context ->
            topView.childFragmentManager?.also { fm ->
                GuestsAndTouristsDialog(context, topView.videoRoom?.getCurrentMemberId(), DetailDialogCallback(topView)).show(fm, "GuestsAndTouristsDialog")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Restores the PK icon, cancels a queued random-invite reset and zeroes lastInviteTime so the
     * invite throttle no longer blocks.
     */
    private fun resetPkBtn() {
        binding?.findViewById<ImageView>(R.id.image_pk)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_pk)
        mHandler?.removeCallbacks(randomInvitePkRunnable)
        lastInviteTime = 0
    }

    /**
     * Restores the pre-PK indicators and clears the score panel, in that order.
     */
    private fun runResetPkResult(topView: PkLiveTopView) {
        topView.refreshPKImageStatus()
        topView.resetPkScoreView()
    }

    /**
     * Puts the rocket button back to its idle look: countdown label hidden, free-gift icon
     * reloaded from config, count label shown.
     */
    fun resetPkRockets() {
        binding?.findViewById<StateTextView>(R.id.text_rockets_time)?.visibility = View.GONE
        ImageLoader.getInstance().loadCircle(context, binding?.findViewById<ImageView>(R.id.image_rockets), v3Configuration?.pk_v2_setting?.pk_free_gift?.icon_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        binding?.findViewById<StateTextView>(R.id.text_rockets_num)?.visibility = View.VISIBLE
    }

    /**
     * Hides and zeroes the score view, clears both contribution avatar rows and rank badges, and
     * calls hideRocketsNotice with its default argument, so the rocket countdown is stopped as
     * well.
     */
    private fun resetPkScoreView() {
        getPkScoreView()?.visibility = View.GONE
        getPkScoreView()?.updateScore(0, 0, true)
        binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.setView(null)
        binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.setView(null)
        binding?.findViewById<ImageView>(R.id.image_left_rank)?.visibility = View.GONE
        binding?.findViewById<ImageView>(R.id.image_right_rank)?.visibility = View.GONE
        hideRocketsNotice()
    }

    /**
     * Maps the rank description text to a badge; "挑战达人" and "挑战精英" share rank_1, while "挑战萌新",
     * null and any unknown text fall back to rank_0.
     */
    private fun setPKRankImage(view: ImageView?, index: Int?, rankName: String?) {
        var imageRes = cn.iyidui.R.drawable.icon_pk_rank_0
        when (rankName) {
            "挑战明星" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_2
            "挑战大师" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_3
            "挑战王者" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_4
            "挑战萌新" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_0
            "挑战达人" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_1
            "挑战精英" -> imageRes = cn.iyidui.R.drawable.icon_pk_rank_1
        }
        view?.setImageResource(imageRes)
    }

    /**
     * Shown only when red envelopes are enabled in the config, and never in EvvaNix mode; the
     * return inside let leaves the whole method. The viewer gets the Matcher role when they are
     * the room member, otherwise User. The entry view receives a minimal VideoRoom carrying only
     * the room id and the member's id, with member_id set from member.id.
     */
    private fun showBoostCupidEntryView(detail: Any?) {
        val showBoostEntry = v3Configuration?.red_envelope_config?.red_envelope_open == true
        if (!showBoostEntry) {
            return
        }

        videoRoom?.let { roomBean ->
            if (roomBean.isEvvaNixMode()) return
        }

        val boostRole = if (videoRoom?.member?.id == currentMember?.id) BoostRole.Matcher else BoostRole.User
        val videoRoom = VideoRoom().apply {
            room_id = this@PkLiveTopView.videoRoom?.room_id
            member = LiveMember().apply {
                member_id = this@PkLiveTopView.videoRoom?.member?.id
            }
        }
        binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.run {
            setView(boostRole, detail, videoRoom, onReadEnvelopeLister)
        }
    }

    /**
     * Does nothing unless the start animation file resolves to a non-empty path. The key, value
     * and type lists must stay index-aligned, because the SVGA view pairs them by position. Each
     * side's avatar and nickname entries are added only when that side's avatar URL is non-empty.
     * Example: an empty right URL yields keys left avatar, left nickname only.
     */
    private fun showPkStartEffect() {
        val svgaPath = FileUtils.getFilePath(context, GiftDownloadManager.svgaDirName + "/pk_dalsano_start.svga") ?: ""
        if (!StringUtils.isEmptyString(svgaPath)) {
            val leftUrl = ImageUrlUtils.getImageUrlWithCircle(videoRoom?.member?.avatar_url)
            val rightUrl = ImageUrlUtils.getImageUrlWithCircle(videoRoom?.getSeatTwoMember()?.avatar_url)
            val gift = Gift()
            logWarning(TAG, "showHoneyLoveWinSvga :: leftUrl = $leftUrl  rightUrl = $rightUrl")
            gift.customSvgaFilePath = svgaPath
            val customImgKeyList: MutableList<String> = mutableListOf()
            val customImgUrlList: MutableList<String> = mutableListOf()
            val customImgTypeList: MutableList<Int> = mutableListOf()

            //左边头像
            if (!StringUtils.isEmptyString(leftUrl)) {
                customImgKeyList.add("touxiang-zuobian")
                leftUrl?.let { customImgUrlList.add(it) }
                customImgTypeList.add(CustomSVGAImageView.getImageType())
            }

            //右边头像
            if (!StringUtils.isEmptyString(rightUrl)) {
                customImgKeyList.add("touxiang-youbian")
                rightUrl?.let { customImgUrlList.add(it) }
                customImgTypeList.add(CustomSVGAImageView.getImageType())
            }

            //左边昵称
            if (!StringUtils.isEmptyString(leftUrl)) {
                customImgKeyList.add("nicheng-zuobian")
                val leftNickname = videoRoom?.member?.nickname
                // Nicknames longer than 5 characters are cut to 5 and get "..." appended, so
                // "abcdefg" becomes "abcde..."; a null nickname becomes an empty string.
                val leftNicknameFixed = if ((leftNickname?.length ?: 0) > 5) "${
                    leftNickname?.substring(
                        0,
                        5
                    )
                }..." else leftNickname ?: ""
                customImgUrlList.add(leftNicknameFixed)
                customImgTypeList.add(CustomSVGAImageView.getTextType())
            }

            //右边昵称
            if (!StringUtils.isEmptyString(rightUrl)) {
                customImgKeyList.add("nicheng-youbian")
                val rightNickname = videoRoom?.getSeatTwoMember()?.nickname
                val rightNicknameFixed = if ((rightNickname?.length ?: 0) > 5) "${
                    rightNickname?.substring(
                        0,
                        5
                    )
                }..." else rightNickname ?: ""
                customImgUrlList.add(rightNicknameFixed)
                customImgTypeList.add(CustomSVGAImageView.getTextType())
            }
            val customImgKeys = customImgKeyList.toTypedArray()
            val customImgUrls = customImgUrlList.toTypedArray()
            gift.dynamicImageKeyList = customImgKeys
            gift.dynamicImageUrlList = customImgUrls
            binding?.findViewById<CustomSVGAImageView>(R.id.custom_svga_view)?.setTextSize(18.5f)
            binding?.findViewById<CustomSVGAImageView>(R.id.custom_svga_view)
                ?.showEffectWithPathTo(
                    svgaPath,
                    customImgKeyList.toTypedArray(),
                    customImgUrlList.toTypedArray(),
                    customImgTypeList.toIntArray(),
                    null,
                    null
                )
        }
    }

    /**
     * Returns when the type is null; also needs a non-empty envelope id and a valid context. Sets
     * isRedDialog first, which stops showRedEnvelopeView from auto-opening another dialog later.
     * The dialog gets a VideoRoom copy of the room's member fields, ids and mode; a mode that is
     * null or not an integer falls back to 110. The remaining countdown seconds are passed in so
     * the dialog can continue the same countdown.
     */
    private fun showRedEnvelopeDialog(
        EnvelopeType: VideoRoomRedEnvelopeView.EnvelopeType?,
        redEnvelopeID: String?,
        isFromRedEnvelopeEntry: Boolean,
        isAutomatically: Boolean = false,
    ) {
        EnvelopeType ?: return
        if (!StringUtils.isEmptyString(redEnvelopeID) && ActivityUtils.isValid(context)) {
            isRedDialog = true
            val videoRoom = VideoRoom().apply {
                member = LiveMember().apply {
                    member_id = this@PkLiveTopView.videoRoom?.member?.id
                    m_id = this@PkLiveTopView.videoRoom?.member?.member_id
                    avatar_url = this@PkLiveTopView.videoRoom?.member?.avatar_url
                    nickname = this@PkLiveTopView.videoRoom?.member?.nickname
                }
                room_id = this@PkLiveTopView.videoRoom?.room_id
                recom_id = this@PkLiveTopView.videoRoom?.recom_id
                mode = this@PkLiveTopView.videoRoom?.mode?.toIntOrNull() ?: 110
            }
            mRedEnvelopeDialog = BoostCupidRedEnvelopeDialog(
                context,
                EnvelopeType,
                redEnvelopeID,
                videoRoom,
                mRedEnvelopeCountdownRemainingTime,
                isFromRedEnvelopeEntry,
                isAutomatically
            )
            mRedEnvelopeDialog?.setOnClickRedEnvelopeLister(redEnvelopeLister)
            mRedEnvelopeDialog?.show()
        }
    }

    private fun onRedEnvelopeViewClick(bean: BoostCupidDetailBean?, view: View) {
        // Returning while the dialog is showing keeps a second dialog from stacking on top of it.
        if (mRedEnvelopeDialog?.isShowing == true) {
            return
        }

        SensorsTracker.trackViewWithTitle(SensorsTracker.currentPageName, "直播间助力红包")
        val envelopeType: VideoRoomRedEnvelopeView.EnvelopeType = VideoRoomRedEnvelopeView.EnvelopeType.BIG
        val lastRed = bean?.redpackage_list?.let { list ->
            list.lastOrNull()
        }
        // The dialog is always opened as the BIG type with the automatic flag set, using the id of
        // the last entry of the package list; with no list the id is null and
        // showRedEnvelopeDialog returns early.
        showRedEnvelopeDialog(envelopeType, lastRed?.id, mIsFromRedEnvelopeEntry, true)
    }

    /**
     * 红娘所在单身团可付费时, 打开付费页面
     */
    override fun clickUpdateGolden() {
        // Opens the paid single-group page only when the room member is a matchmaker and the team
        // is open for payment or whitelisted for that member; the member id is appended to the
        // base URL followed by the source string.
        if (videoRoom?.member?.is_matchmaker == true &&
            singleTeamPresenter?.teamInfo?.isOpenPaidGroupOrInWhiteListRoom(videoRoom?.member?.id) == true
        ) {
            val requestMemberId = videoRoom?.member?.id ?: return
            val url = "${H5UrlConfig.paySinglesUrl}$requestMemberId&source=PK房间:GSGroup;2;${videoRoom?.member?.member_id}"
            logVerbose(TAG, "clickUpdateGolden::url = $url")
            QuickPayWebViewActivity.launch(context, url)
        }
    }

    /**
     * 清空
     */
    fun destroy() {
        // Passing null removes every pending runnable and message on mHandler: rocket countdown,
        // random-invite reset, PK-result reset and the timed notice hide.
        mHandler?.removeCallbacksAndMessages(null)
        binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.onDestroy()
    }

    /**
     * 处理聊天消息, 1. 更新分数 2.更新在线人数
     */
    fun doChatRoomMsg(customMsg: CustomMsg, @Suppress("UNUSED_PARAMETER") message: MessageBean<CustomMsg>) {
        // Audience counts fall back to 0, except the strict-room total, which falls back to 1.
        when (customMsg.msgType) {
            CustomMsgType.LIVE_AUDIENCE_COUNT -> {
                setOnlineAndRequestMicNumber(
                    customMsg.audience_count?.count ?: 0,
                    customMsg.audience_count?.request ?: 0
                )
            }
            CustomMsgType.STRICT_ROOM_AUDIENCE_COUNT -> {
                refreshStrictOnlineNum(
                    customMsg.audience_count?.avatar_urls,
                    customMsg.audience_count?.count ?: 1
                )
            }
            CustomMsgType.PK_STATUS -> {
                // Messages without a pk payload are ignored; rank badges are refetched only when
                // the status is 0.
                val pk = customMsg.pk ?: return
                updatePkScore(pk, pk.status == 0)
            }
            CustomMsgType.VIDEO_ROOM_RANKING_UPDATE -> {
                binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)
                    ?.upDateWeekAndMonth(videoRoom, customMsg)
            }

            CustomMsgType.MSG_TYPE_ROSE_FLY_ANIMATION -> {
                if (videoRoom?.isEvvaNixMode() == true) return
                val logo = binding?.findViewById<TextView>(R.id.logo) ?: return
                (RoseCountUtil.roseTranslateUnit(customMsg.count) + "玫瑰").also {
                    logo.text = it
                }
            }
            CustomMsgType.PK_CRIT -> {
                // Both values are in seconds. Example: timeStamp 1000 and a current time of 990 s
                // give a 10 s crit window.
                val duration = customMsg.timeStamp - (TimeUtils.currentTimeMillis() / 1000)
                getPkScoreView()?.startPkCrit(duration, customMsg.content)
            }
            else -> {
                // Do nothing
            }
        }
    }

    fun getBinding(): View? = binding

    /**
     * Read through the presenter each time, so it is null until the first fetch completes or when
     * no presenter exists.
     */
    val singleTeam: SingleTeamInfo?
        get() = singleTeamPresenter?.teamInfo

    /**
     * An approved paid-group request reloads team info; a refused one resets the PK button state.
     * Either message shows its content as a toast when present.
     */
    fun doImMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        when (customMsg.msgType) {
            CustomMsgType.ALLOW_OPEN_PAY_SINGLE_GROUP -> {
                if (!StringUtils.isEmptyString(customMsg.content)) {
                    ToastUtil.showTextDefault(customMsg.content)
                }
                getSingleTeamInfo()
            }
            CustomMsgType.REFUSE_OPEN_PAY_SINGLE_GROUP -> {
                if (!StringUtils.isEmptyString(customMsg.content)) {
                    ToastUtil.showTextDefault(customMsg.content)
                }
                resetPkBtn()
            }
            else -> {
            }
        }
    }

    /**
     * Skipped in EvvaNix mode. The listener is attached before init so the presenter's callbacks,
     * such as refreshSingleTeamInfo, come back to this view. The room-type label depends on audio
     * PK mode.
     */
    override fun getSingleTeamInfo() {

        if (videoRoom?.isEvvaNixMode() == true) {
            return
        }

        singleTeamPresenter?.listener = this

        singleTeamPresenter?.init(context, videoRoom?.room_id, videoRoom?.getCurrentMemberId(), if (videoRoom?.isAudioPkMode() == true) "PkAudioRoom" else "PkVideoRoom",
                videoRoom?.recom_id, videoRoom?.getRoomTitle())
        singleTeamPresenter?.fetchSingleTeamInfo()
    }

    /**
     * Uses findViewById on this view with non-null types, so both the role image and the wreath
     * animation view must exist in the layout.
     */
    fun hidWreath() {
        findViewById<ImageView>(R.id.iv_role).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
    }

    fun hideBoostCupidEntryView() {
        binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.visibility = View.GONE
        binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.visibility = View.GONE
    }

    override fun joinSingleTeam() {
        singleTeamPresenter?.openJoinDialog()
    }

    /**
     * Fires at most once per view, and only when the room member is a matchmaker whose team is
     * paid or whitelisted. The message is built locally and handed to the listener's addMessage.
     * Its wording picks between two titles by the member's sex field (0 selects the first).
     */
    override fun joinSingleTeamSuccess() {
        if (!hasSendJoinTeamSuccessMsg && videoRoom?.member?.is_matchmaker == true) {
            val id = videoRoom?.member?.id
            val singleTeamInfo = singleTeamPresenter?.teamInfo
            if (singleTeamInfo?.isOpenPaidGroupOrInWhiteListRoom(id) == true) {
                val complete = CustomMsg().apply {
                    member = this@PkLiveTopView.videoRoom?.member
                    msgType = CustomMsgType.UPDATE_GOLDEN_SINGLE_TEAM
                    content = "${(if (this@PkLiveTopView.videoRoom?.member?.sex == 0) "月老" else "红娘")}邀请你升级单身团"
                }
                MessageBean<CustomMsg>().apply {
                    text = videoRoom?.room_id
                    msgType = MessageBean.MsgType.CUSTOM
                    payload = complete
                }.let { message ->
                    listener?.addMessage(message)
                }
                hasSendJoinTeamSuccessMsg = true
                SensorsTracker.trackAppEvent("付费单身团_邀请")
            }

        }
    }

    /**
     * When the guard passes, the id switch dispatches the tap and the auto-tracker call at the end
     * runs for every branch, including unmatched ids.
     */
    @SensorsDataInstrumented
    override fun onClick(view: View) {

        // Blind-date rooms block every click for non-presenters when canEnter refuses; the click
        // is still reported to the auto-tracker before returning, since the normal path's tracking
        // call at the end is skipped.
        if (!isMePresenter && videoRoom?.isEvvaNixMode() == true && !LiveRoomLauncher.canEnter(context)) {

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        when (view.id) {

            cn.iyidui.R.id.image_blessed_bag -> {
                childFragmentManager?.let {
                    val dialog = MyBestFriendRalnoLinDialog().setOnData(videoRoom?.room_id, videoRoom?.mode, "1")
                    dialog.show(it, "MyBestFriendLuckyBagDialog")


                    SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "挚友福袋入口浮窗")
                }
            }
            cn.iyidui.R.id.layout_title -> clickCupidAvatar()
            cn.iyidui.R.id.image_invite -> {

                (AnalyticsSdk.getService(AnalyticsService::class.java) as LifecycleCallback?)?.bindCallback(ClickEvent("邀请"))
                // Audio-hall mode opens the row-mic dialog, with operation rights only for the
                // room owner or an admin; other modes open the invite list, which needs mContext.
                if (videoRoom?.isAudioHallMode() == true) {//音频大厅玩法，带出相关的弹框

                    if (childFragmentManager != null) {
                        val roomType = videoRoom?.isOwner(currentMember?.id) == true || videoRoom?.isAdminOfRoom(currentMember?.id) == true
                        PkLiveRowMicAndRoomDialog(mContext, canOperation = roomType)
                                .show(childFragmentManager!!, "PkLiveRowMicAndRoomDialog")
                    }

                } else {

                    if (mContext != null) {
                        PkLiveInviteListDialog.showDialog(mContext!!, videoRoom)
                    }
                }
            }
            cn.iyidui.R.id.image_laughter -> listener?.onclickLaughter()
            cn.iyidui.R.id.image_hot -> clickHotBtn()
            cn.iyidui.R.id.image_pk -> clickPkBtn()
            // Each rank badge opens the PK rank page for its side: the right side with the
            // seat-two member id, the left with the current member id.
            cn.iyidui.R.id.image_right_rank -> {
                val intent = Intent(context, QuickPayWebViewActivity::class.java)
                intent.putExtra("url", "${H5UrlConfig.pkRankUrl}?id=${videoRoom?.getSeatTwoMember()?.id}")
                context?.startActivity(intent)
            }
            cn.iyidui.R.id.image_left_rank -> {
                val intent = Intent(context, QuickPayWebViewActivity::class.java)
                intent.putExtra("url", "${H5UrlConfig.pkRankUrl}?id=${videoRoom?.getCurrentMemberId()}")
                context?.startActivity(intent)
            }
            cn.iyidui.R.id.online_member_count_layout -> {

                childFragmentManager?.let {
                    PkRankListDialog(videoRoom).show(it, "PkRankListDialog")
                }
            }
            // In audio-hall mode the left contribution list belongs to the room owner; otherwise
            // it belongs to the current member.
            cn.iyidui.R.id.leftContributionView -> {
                //贡献榜，需要分两种情况，音频大厅玩法带出房主的贡献榜
                childFragmentManager?.let {
                    PkLiveAudienceListDialog().apply { setData(videoRoom, PkLiveAudienceListDialog.CONTRIBUTION, if (videoRoom?.isAudioHallMode() == true) videoRoom?.owner_member?.id else videoRoom?.getCurrentMemberId())
                    }.show(it, "contributionDialog")
                }
            }
            cn.iyidui.R.id.rightContributionView -> {
                //贡献榜，带出编号为2的贡献榜
                childFragmentManager?.let {
                    PkLiveAudienceListDialog().apply { setData(videoRoom, PkLiveAudienceListDialog.CONTRIBUTION, videoRoom?.getSeatTwoMember()?.id)
                    }.show(it, "contributionDialog")
                }
            }
            cn.iyidui.R.id.layout_rockets_gift -> clickRockets()
            // Only the owner or an admin gets the unlock confirmation. The positive button submits
            // the live and room ids with "2" and an empty string and ignores the result. Other
            // users' taps do nothing beyond tracking.
            cn.iyidui.R.id.ll_pk_lock -> {
                if (videoRoom?.isOwner(currentMember?.id) == true || videoRoom?.isAdminOfRoom(currentMember?.id) == true) {
                    //pk房间解锁弹框
                    CustomTextHintDialog(context).setTitleText("确认解锁吗？")
                            .setContentText("其他用户无需密码即可进入房间")
                            .setNegativeText("取消")
                            .setPositiveText("解锁")
                            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                                    PkAuthRepo().submitAuthInfo(context, videoRoom?.live_id, videoRoom?.room_id, "2", "") { }
                                }

                                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {

                                }

                            }).show()
                }

            }
            else -> {

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    override fun onClickUpgradeSingleTeam(type: Int) {
        singleTeamPresenter?.onClickUpgrade(type)
    }

    override fun onClickAvatar(memberId: String?) {
        listener?.onClickShowDetailDialog(memberId)
    }

    /**
     * Needs a non-empty member id and a valid context; a missing room id is passed as an empty
     * string.
     */
    override fun onClicksingleTeamMember(memberId: String?) {
        if (!TextUtils.isEmpty(memberId) && ContextUtils.isValid(mContext)) {
            var roomId = videoRoom?.room_id
            if (roomId == null) {
                roomId = ""
            }
            val sourceMemberId = videoRoom?.member?.member_id
            AppNavigator.openMemberDetailFromVideoRoom(mContext, memberId, "page_pk_dalsano_video_room", roomId, true, sourceMemberId, videoRoom?.recom_id)
        }
    }

    /**
     * Besides clearing mHandler, refreshRelationRunnable has to be removed separately because it
     * was queued with View.postDelayed. Unregistering pairs with the register call in init.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
        removeCallbacks(refreshRelationRunnable)
        EventBusManager.unregister(this)
    }

    /**
     * Records the last room-type value, then opens the rose purchase page with price 0 and an
     * empty room id when none is known.
     */
    override fun onJumpToHalfRose() {
        if (context == null || !ActivityUtils.isValid(context)) {
            return
        }
        RoomTypeTracker.setLastValue("加入单身团")
        AppNavigator.buyRoseWithPrice(context, "page_live_video_room", videoRoom?.room_id ?: "", 0)
    }

    /**
     * Callback from the score view. For status 0 or 1 only the presenter asks the server to stop
     * scoring for the seat-two member. Any other status clears the PK panel locally, sets pkStatus
     * to 4 and restores the pre-PK indicators.
     */
    override fun onStopPkScore(status: Int) {
        logWarning(TAG, "onStopPkScore :: status = $status")
        if (status == 0 || status == 1) {
            if (isMePresenter) {
                //我是主播时发起关闭PK
                PkLiveRequests(context).stopPkScore(
                    videoRoom?.live_id,
                    videoRoom?.let { it.getSeatTwoMember() }?.id, 0
                )
            }
        } else {
            binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.setView(null)
            binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.setView(null)
            binding?.findViewById<ImageView>(R.id.image_left_rank)?.visibility = GONE
            binding?.findViewById<ImageView>(R.id.image_right_rank)?.visibility = GONE

            getPkScoreView()?.visibility = GONE

            pkStatus = 4

            binding?.findViewById<ImageView>(R.id.image_left_rank)?.visibility = GONE
            binding?.findViewById<ImageView>(R.id.image_right_rank)?.visibility = GONE
            refreshPKImageStatus()
        }
    }

    /**
     * 刷新单身团信息
     * @param singleTeamInfo
     * @param isShowSingleBtn
     * @param showCreateSingleBtn
     */
    override fun refreshSingleTeamInfo(
        singleTeamInfo: SingleTeamInfo?,
        isShowSingleBtn: Boolean,
        showCreateSingleBtn: Boolean
    ) {
        // In EvvaNix mode the team button is hidden and the cached info stays untouched.
        if (videoRoom != null && videoRoom!!.isEvvaNixMode()) {
            // 单身模式下，单身文案不可见
            binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.visibility = GONE
            return
        }
        // The equality check skips repeated identical updates; a null info always passes through,
        // because the cache is only compared when non-null.
        if ((mLastSingleTeamInfo != null) && (mLastSingleTeamInfo == singleTeamInfo)) {
            return
        }
        mLastSingleTeamInfo = singleTeamInfo
        binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.visibility = VISIBLE
        // The team belongs to the room owner in audio-hall mode and to the current member
        // otherwise.
        val mCurId: String? = if (videoRoom != null && videoRoom!!.isAudioHallMode()) videoRoom?.owner_member?.id else videoRoom?.let { it.getCurrentMemberId() }
        var isMatchmaker = false
        if (videoRoom?.member != null) {
            isMatchmaker = videoRoom!!.member?.is_matchmaker == true
        }
        if (singleTeamInfo != null) {
            binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.refreshView(
                singleTeamInfo, isShowSingleBtn, mCurId, isMatchmaker
            )
        }
        if (singleTeamInfo != null) {
            binding?.findViewById<SingleTeamAvatarView>(R.id.single_team_avatar_view)?.refreshView(
                childFragmentManager, singleTeamInfo, isShowSingleBtn, showCreateSingleBtn, videoRoom?.room_id, mCurId, isMatchmaker, videoRoom?.getRoomTitle(), this
            )
        }
        // Runs even when singleTeamInfo is null, so the follow/team button choice is reconciled
        // after every accepted update.
        refreshFollowBtnNotInStrict()
    }

    //刷新严肃模式房间人数
    fun refreshStrictOnlineNum(userList: ArrayList<String>?, total: Int) {
        // Only EvvaNix rooms show the online avatar strip; the strip's tap opens the rank list for
        // non-presenters only.
        if (videoRoom != null) {
            if (videoRoom!!.isEvvaNixMode()) {
                binding?.findViewById<OnlineAvatarView>(R.id.online_view)?.visibility = VISIBLE
                binding?.findViewById<OnlineAvatarView>(R.id.online_view)?.refreshView(userList, total)
                binding?.findViewById<OnlineAvatarView>(R.id.online_view)?.setOnClickListener(View.OnClickListener { view ->
                    if (!isMePresenter) {
                        childFragmentManager?.let { PkRankListDialog(videoRoom).show(it, "PkRankListDialog") }
                    }
                })
            }
        }
    }

    /**
     * 刷新关注按钮
     * @param hostId
     */
    fun refreshAddFriendBtn(hostId: String?) {
        // A 2500 ms delayed relation refresh is queued only when the host id matches the room's
        // current member.
        if (videoRoom != null) {
            if (hostId == videoRoom!!.getCurrentMemberId()) {
                postDelayed(refreshRelationRunnable, 2500)
            }
        }
    }

    /**
     * The event carries its own delay; events for other members are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onRefreshRelation(event: EventRefreshRelation) {
        if (videoRoom == null) {
            return
        }
        if (event.targetId == videoRoom!!.getCurrentMemberId()) {
            postDelayed(refreshRelationRunnable, event.delay)
        }
    }

    /**
     * Does not call init, so the layout is not inflated, configuration is not read and the event
     * bus is not joined. binding stays null until setBinding supplies a view.
     */
    constructor(context: Context?, childFragmentManager: FragmentManager) : super(context) {
        this.childFragmentManager = childFragmentManager
    }

    /**
     * Updates the title, avatars, buttons and PK layout of the top bar for a PK live room.
     */
    fun refreshView(videoRoom: PkLiveRoom?, data: Any?, isPresenterRn: Boolean, is_mi_video_room_presenter: Boolean?, listener: MicView?, topClick: AnnouncementView?) {
        // A null room leaves the view unchanged. Otherwise the room, listener, presenter flag and
        // announcement target are stored first, because the helper calls below read them from the
        // fields.
        if (videoRoom == null) return
        this.videoRoom = videoRoom
        this.listener = listener
        isMePresenter = isPresenterRn
        this.topClick = topClick
        if (videoRoom.isEvvaNixMode()) {
            val logo = binding?.findViewById<TextView>(R.id.logo)
            // In EvvaNix mode the logo shows the member's member_id, or the room id when member_id
            // is empty.
            logo?.text = (if (!StringUtils.isEmptyString(videoRoom.member?.member_id)) {
                videoRoom.member?.member_id
            } else {
                videoRoom.room_id
            }).toString()
        }
        if (videoRoom.isEvvaNixMode()) {
            binding?.findViewById<ConstraintLayout>(R.id.layout_operation)?.visibility = View.GONE
        }
        if (videoRoom.isAudioHallMode()) {
            if (videoRoom.owner_member != null) {
                ImageLoader.getInstance().loadCircle(mContext, binding?.findViewById<ImageView>(R.id.image_matchmaker_avatar), videoRoom.owner_member?.avatar_url,
                        cn.iyidui.R.drawable.daltavia_img_avatar_bg)
            }
            val nickname = videoRoom.owner_member?.nickname
            // In audio-hall mode the title and avatar come from the room owner; titles longer than
            // 5 characters are cut to 5 plus "...".
            binding?.findViewById<TextView>(R.id.title)?.text = if ((nickname?.length ?: 0) > 5) {
                StringBuilder().append(nickname?.substring(0, 5)).append("...").toString()
            } else nickname ?: ""
        } else {
            if (videoRoom.member != null) {
                ImageLoader.getInstance().loadCircle(mContext, binding?.findViewById<ImageView>(R.id.image_matchmaker_avatar), videoRoom.member?.avatar_url,
                        cn.iyidui.R.drawable.daltavia_img_avatar_bg)
            }
            val nickname = videoRoom.member?.nickname
            // In EvvaNix mode the title is a fixed string instead of the nickname.
            binding?.findViewById<TextView>(R.id.title)?.text = if (videoRoom.isEvvaNixMode()) {
                "\u7f18\u9009\u5927\u5385  "
            } else {
                if ((nickname?.length ?: 0) > 5) {
                    StringBuilder().append(nickname?.substring(0, 5)).append("...").toString()
                } else nickname ?: ""
            }
        }
        binding?.findViewById<ConstraintLayout>(R.id.layout_title)?.visibility = View.VISIBLE
        // The single-team info is fetched again on every refresh; its result arrives through
        // refreshSingleTeamInfo.
        getSingleTeamInfo()
        binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.setListener(this)
        binding?.findViewById<ImageView>(R.id.image_laughter)?.visibility = if (isPresenterRn && videoRoom.isEvvaNixMode().not()) View.VISIBLE else View.INVISIBLE
        // The button area is shown in audio-hall mode or for the presenter, never in EvvaNix mode;
        // the invite icon changes between the hall and the non-hall drawable.
        if ((videoRoom.isAudioHallMode() || isPresenterRn) && !videoRoom.isEvvaNixMode()) {
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.visibility = View.VISIBLE
            val resId = if (videoRoom.isAudioHallMode()) cn.iyidui.R.drawable.icon_pk_dalsano_hold_btn else cn.iyidui.R.drawable.icon_pk_dalsano_invite_btn
            binding?.findViewById<ImageView>(R.id.image_invite)?.setImageResource(resId)
            binding?.findViewById<ImageView>(R.id.image_invite)?.visibility = View.VISIBLE
        } else {
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.visibility = View.INVISIBLE
            binding?.findViewById<ImageView>(R.id.image_invite)?.visibility = View.INVISIBLE
        }
        // This presenter-based visibility of the PK button is replaced further down by the
        // pk-permission check.
        binding?.findViewById<ImageView>(R.id.image_pk)?.visibility = if (isMePresenter) View.VISIBLE else View.INVISIBLE
        binding?.findViewById<ImageView>(R.id.image_hot)?.visibility = if (isMePresenter) View.VISIBLE else View.INVISIBLE
        // show_top_btn overrides the presenter-based visibility set just above; isClickHot keeps a
        // previous successful tap disabled.
        if (videoRoom.show_top_btn) {
            binding?.findViewById<ImageView>(R.id.image_hot)?.visibility = View.VISIBLE
            if (!isClickHot) {
                binding?.findViewById<ImageView>(R.id.image_hot)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_not_hot)
                binding?.findViewById<ImageView>(R.id.image_hot)?.isEnabled = true
            } else {
                binding?.findViewById<ImageView>(R.id.image_hot)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_hot)
                binding?.findViewById<ImageView>(R.id.image_hot)?.isEnabled = false
            }
        } else {
            binding?.findViewById<ImageView>(R.id.image_hot)?.visibility = View.GONE
        }


        val memberNew = videoRoom.getSeatTwoMember()
        // On the first call pkMember is null, so an occupied seat two triggers onPkMemberChanged,
        // while an empty seat compares null with null and skips it.
        if (memberNew?.id != pkMember?.id) {
            onPkMemberChanged(memberNew)
        }
        pkMember = videoRoom.getSeatTwoMember()
        // One-time layout setup depending on the room mode
        if (!initOnce) {
            // Audio PK uses a 360:162 video area instead of the 360:240 ratio set in init, shifts
            // the rocket block, and pulls contribution views and rank badges to 5 dp from the
            // edges.
            if (videoRoom.isAudioPkMode()) {
                val layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.topMargin = DensityUtils.dp2px(87)
                binding?.findViewById<LinearLayout>(R.id.layout_rockets)?.layoutParams = layoutParams

                (binding?.findViewById<RelativeLayout>(R.id.layout_video_place)?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "360:162"
                (binding?.findViewById<RelativeLayout>(R.id.layout_video_place)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = PkLiveFragment.PK_AUDIO_TOP_MARGIN
                (binding?.findViewById<LinearLayout>(R.id.layout_rockets)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(50)
                (binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<ImageView>(R.id.image_left_rank)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<ImageView>(R.id.image_left_rank)?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<ImageView>(R.id.image_right_rank)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(5)
                (binding?.findViewById<ImageView>(R.id.image_right_rank)?.layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin = DensityUtils.dp2px(5)
            } else {
                (binding?.findViewById<RelativeLayout>(R.id.layout_video_place)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = PkLiveFragment.PK_VIDEO_TOP_MARGIN
            }
            binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.getWeekAndMonth(videoRoom)
            initOnce = true
        }
        // A video hall with no seat-two member uses a shorter 89 dp button area and the black
        // backgrounds; all other cases use 108 dp and the default backgrounds.
        if (videoRoom.isVideoHallMode() && videoRoom.getSeatTwoMember() == null) {
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.layoutParams?.height = DensityUtils.dp2px(89)
            binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.binding?.layoutRedEnvelope?.setBackgroundResource(cn.iyidui.R.drawable.shape_day_or_week_loop_black)
            binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.setBackgroundResource(cn.iyidui.R.drawable.shape_day_or_week_loop_black)
            (binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(17)
        } else {
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.layoutParams?.height = DensityUtils.dp2px(108)
            binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.binding?.layoutRedEnvelope?.setBackgroundResource(cn.iyidui.R.drawable.shape_day_or_week_loop)
            binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.setBackgroundResource(cn.iyidui.R.drawable.shape_day_or_week_loop)
            (binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(10)
        }

        // Final PK button visibility: shown only with the room's pk permission and outside
        // audio-hall mode.
        binding?.findViewById<ImageView>(R.id.image_pk)?.visibility = if ((videoRoom.permission?.pk == true) && !videoRoom.isAudioHallMode()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Audio-hall rooms show the list and announcement buttons and reset the day/week ranking;
        // other rooms set up the boost-cupid entry instead.
        if (videoRoom.isAudioHallMode()) {
            binding?.findViewById<StateTextView>(R.id.pk_top_contribution_list_tv)?.visibility = View.VISIBLE
            binding?.findViewById<StateTextView>(R.id.pk_top_charm_list_tv)?.visibility = View.VISIBLE
            binding?.findViewById<StateTextView>(R.id.ll_pk_announcement)?.visibility = View.VISIBLE
            binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)?.reset()
        } else {
            showBoostCupidEntryView(data)
        }

        if (videoRoom.is_lock == true) {
            binding?.findViewById<StateTextView>(R.id.ll_pk_lock)?.visibility = View.VISIBLE
        } else {
            binding?.findViewById<StateTextView>(R.id.ll_pk_lock)?.visibility = View.GONE
        }
        if (isMePresenter && videoRoom.isAudioHallMode().not()) {
            findViewById<ImageView>(R.id.image_blessed_bag)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.image_blessed_bag)?.visibility = View.GONE
        }
        // The follow button is refreshed last, after the room and presenter state above are in
        // place.
        refreshFollowBtn(videoRoom)
    }

    /**
     * Needed before any dialog can open, because every dialog shown from this view uses this
     * manager.
     */
    fun setChildFragmentManager(fragmentManager: FragmentManager?) {
        childFragmentManager = fragmentManager
    }

    fun setBinding(view: View?) {
        binding = view
    }

    fun setBoostCupidListener(boostCupidEntryClick: BoostCupidEntryView.EntryClickListener) {
        val view: BoostCupidEntryView? = binding?.findViewById(R.id.boostCupidEntryView)
        view?.setOnClickListener(boostCupidEntryClick)
    }

    fun resetDayAndWeek() {
        val dayAndWeekView = binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)
        dayAndWeekView?.reset()
    }

    /**
     * An empty string leaves the image view untouched, including its current visibility.
     */
    fun setSvgaRole(imageView: ImageView?, str: String?) {
        if (!StringUtils.isEmptyString(str)) {
            imageView?.visibility = View.VISIBLE
            loadUrlIntoViewWithDefaults(imageView, str, 0, true)
        }
    }

    /** 直播间在线人数和申请麦位人数  */
    fun setOnlineAndRequestMicNumber(onlineNumber: Int, requestMicNumber: Int) {
        // 相亲模式
        if (videoRoom?.isEvvaNixMode() == true) {
            // EvvaNix rooms never update either counter here.
            return
        }
        // Negative counts leave the online counter unchanged. Presenters always see it; other
        // viewers see it only when pk_online_open is 1 in the compliance config.
        if (onlineNumber >= 0) {
            var isOnlineNumberShown = true //是否展示在线人数
            if (videoRoom?.isEvvaNixMode() == true || !isMePresenter) {
                val pkCompliantSetting = v3Configuration?.pk_compliant_setting
                isOnlineNumberShown = (v3Configuration != null
                    && pkCompliantSetting != null
                    && pkCompliantSetting.pk_online_open == 1)
            }
            val onlineMemberCountLayout: LinearLayout? = binding?.findViewById(R.id.online_member_count_layout)
            if (!isOnlineNumberShown) {
                onlineMemberCountLayout?.visibility = View.GONE
            } else {
                onlineMemberCountLayout?.visibility = View.VISIBLE
                binding?.findViewById<TextView?>(R.id.online_member_count)?.text = onlineNumber.toString()
            }
        }

        //显示申请连麦或连线人数
        if (isMePresenter && requestMicNumber > 0) {
            binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.visibility = View.VISIBLE
            binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.text = requestMicNumber.toString()
        } else { //不可见
            // 语音厅模式
            val requestMicCountsTextView: StateTextView? = binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)
            if (videoRoom?.isAudioHallMode() != true || requestMicCountsTextView?.visibility != View.VISIBLE) {
                binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.visibility = View.GONE
            } else {
                binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.visibility = View.VISIBLE
            }
        }
    }

    /** 更新房间锁的状态  */
    fun updateLockRoom(msg: CustomMsg?) {
        // is_lock becomes true only for operation 1; a null message or any other operation sets it
        // false. The lock icon changes only for operations 1 and 2.
        videoRoom?.is_lock = msg != null && msg.operation == 1
        if (msg != null && msg.operation == 1) {
            binding?.findViewById<StateTextView?>(R.id.ll_pk_lock)?.visibility = View.VISIBLE
        } else if (msg != null && msg.operation == 2) {
            binding?.findViewById<StateTextView?>(R.id.ll_pk_lock)?.visibility = View.GONE
        }
    }

    /** 根据申请麦位人数显示或隐藏申请提示  */
    fun upDateRowRoom(applyMicNumber: Int) {
        // The badge shows without a number; a 3 dp stroke is applied when it becomes visible.
        val visible = applyMicNumber > 0
        binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.apply {
            if (visible) setNormalStrokeWidth(DensityUtils.dpToPx(3))
            this.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 展示红包的控件View
     */
    fun showRedEnvelopeView(clickRedpacketGroupVo: BoostCupidDetailBean?, roomExt: Any?) {
        // Does nothing when red envelopes are not configured or are switched off.
        if (v3Configuration?.red_envelope_config == null || v3Configuration?.red_envelope_config?.red_envelope_open == false) {
            return
        }

        //语音厅模式，红包默认收起
        if (videoRoom?.isAudioHallMode() == true) {
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.stopEffect()
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.visibility = View.GONE
        }
        if (!clickRedpacketGroupVo?.redpackage_list.isNullOrEmpty()) { //有红包
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.visibility = View.VISIBLE
            SensorsTracker.trackLiveSpecificElementExpose("直播间助力红包", currentMember?.id, videoRoom?.room_id, videoRoom?.getRoomTitle())
            // The countdown uses the first envelope's remaining seconds; a positive value starts
            // the timer, which obtainRedEnvelopeCount ignores while one is already running.
            val envelope = clickRedpacketGroupVo?.redpackage_list?.getOrNull(0)
            val lastCountdownRemainTime = envelope?.redpackage_remain_time ?: 0L
            if (lastCountdownRemainTime > 0) {
                binding?.findViewById<TextView?>(R.id.tv_red_envelope_count)?.visibility = View.VISIBLE
                mRedEnvelopeCountdownRemainingTime = lastCountdownRemainTime
                obtainRedEnvelopeCount(lastCountdownRemainTime)
            } else {
                binding?.findViewById<TextView?>(R.id.tv_red_envelope_count)?.visibility = View.GONE
            }
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.setmLoops(-1)
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.showEffect("super_big_red_envelope.svga", null, null, null)
            // The tap handler captures this bean and opens the first envelope; it does not see
            // later updates until showRedEnvelopeView runs again.
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.setOnClickListener {
                if (clickRedpacketGroupVo?.redpackage_list.isNullOrEmpty()) {
                    ToastUtil.showText("红包已抢完")
                } else {
                    showRedEnvelopeDialog(VideoRoomRedEnvelopeView.EnvelopeType.BIG, clickRedpacketGroupVo?.redpackage_list?.firstOrNull()?.id, mIsFromRedEnvelopeEntry, false)
                }
            }
        } else { //没有红包
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.stopEffect()
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.visibility = View.GONE
            binding?.findViewById<TextView?>(R.id.tv_red_envelope_count)?.visibility = View.GONE
        }
        // The automatic open happens only for a VideoRoomExt whose homeRedEnvelope matches the
        // entry text and only before any dialog has been opened, since showRedEnvelopeDialog sets
        // isRedDialog. It also marks later dialogs as coming from the entry.
        if (roomExt is VideoRoomExt && !isRedDialog)
            if (roomExt.homeRedEnvelope.equals("点击助力红包")) {
                mIsFromRedEnvelopeEntry = true
                if (clickRedpacketGroupVo?.redpackage_list.isNullOrEmpty()) {
                    ToastUtil.showText("红包已抢完")
                    return
                }
                showRedEnvelopeDialog(VideoRoomRedEnvelopeView.EnvelopeType.BIG, clickRedpacketGroupVo?.redpackage_list?.firstOrNull()?.id, mIsFromRedEnvelopeEntry, false)
            }
    }

    /**
     * 加载花环，没有对应资源时展示角色图标
     */
    fun showWreath(path: String?, roleChinese: String?) {
        // The wreath animation plays only when the path is non-empty and the resource file is
        // found; otherwise the animation is stopped and the role image from setSvgaRole is shown
        // in its place.
        if (!StringUtils.isEmptyString(path)) {
            val filePath = FileUtils.findSvgaResource(context, "svga_res/$path")
            if (!StringUtils.isEmptyString(filePath)) {
                binding?.findViewById<CustomSVGAImageView?>(R.id.svgIv_manage)?.visibility = View.VISIBLE
                binding?.findViewById<CustomSVGAImageView?>(R.id.svgIv_manage)?.setmLoops(-1)
                binding?.findViewById<CustomSVGAImageView?>(R.id.svgIv_manage)?.showEffectWithPath(filePath, null)
            } else {
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = GONE
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
                setSvgaRole(binding?.findViewById(R.id.iv_role), roleChinese)
            }
        } else {
            findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = GONE
            findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
            setSvgaRole(binding?.findViewById(R.id.iv_role), roleChinese)
        }
    }

    /**
     * 开始播放福袋动画
     */
    fun startSvgaRalnoLin() {
        // Plays the lucky-bag animation for two loops.
        findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.visibility = VISIBLE
        findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.setmLoops(2)
        findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.showEffect("matchmaker_blessed_bag.svga", null)
    }

    /**
     * 秒转成分秒
     */
    fun toTime(second: Long): String {
        // Minutes are not capped at 60, and seconds are the remainder after whole minutes.
        // Example: 125 gives "02:05"; 3725 gives "62:05".
        val min = TimeUnit.SECONDS.toMinutes(second)
        val sec = second % 3600 % 60
        return StringBuilder().apply {
            append(if (min < 10) "0" else "")
            append("$min:")
            append(if (sec < 10) "0" else "")
            append(sec)
        }.toString()
    }

  /**
   * A PeachEvent opens the join dialog of the single team.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  @Keep
  fun onRefreshRelation(event: PeachEvent) {
    joinSingleTeam()
  }

  /**
   * Without a host on the mic the PK panel is cleared and pkStatus is left unchanged. Otherwise
   * the status is recorded on this view and on an open operate dialog. Contribution avatars change
   * only when a side has a non-empty list, so an empty update keeps the previous avatars.
   */
  fun updatePkScore(pk: PkLiveStatus, refreshRank: Boolean) {
    if (videoRoom?.hasHostOnMic() != true) {
      refreshPKImageStatus()
      resetPkScoreView()
      return
    }
    pkLiveOperateDialog?.pkStatus = pk.status
    pkStatus = pk.status
    logWarning(TAG, "updatePkScore ：： PkLiveStatus = $pk")

    if (pk.score?.get(videoRoom?.member?.member_id)?.avatar_url_list?.isNotEmpty() == true) {
      binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)
          ?.setView(pk.score?.get(videoRoom?.member?.member_id)?.avatar_url_list)
    }
    if (pk.score?.get(videoRoom?.getSeatTwoMember()?.member_id)?.avatar_url_list?.isNotEmpty() == true) {
      binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)
          ?.setView(pk.score?.get(videoRoom?.getSeatTwoMember()?.member_id)?.avatar_url_list)
    }
    if (pk.crit_moment != null) {

      // The crit window length is the crit timestamp minus the current time, both in seconds.
      var time = (pk.crit_moment?.ts ?: 0L) - TimeUtils.currentTimeMillis() / 1000
      getPkScoreView()?.startPkCrit(time, pk.crit_moment?.msg)
    }
    when (pk.status) {
      // Statuses 0 to 3 are an active PK and need a seat-two member; without one the method
      // returns before the rank fetch. Status 0 is a fresh start: it cancels a pending result
      // reset, zeroes scores and avatars and plays the start animation.
      0, 1, 2, 3 -> {
        if (videoRoom?.getSeatTwoMember() == null) {
          return
        }
        if (pk.status == 0) {
          mHandler?.removeCallbacks(resetPkResultRunnanle)
          getPkScoreView()?.updateScore(0, 0, true)
          binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.setView(null)
          binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.setView(null)
          showPkStartEffect()
        }
        // Remaining time in seconds, end_ts minus now. Example: end_ts 500 and now 380 give 120 s
        // on the score timer. This view is passed as the state listener, so the score view reports
        // back through onStopPkScore.
        val time = pk.end_ts - TimeUtils.currentTimeMillis() / 1000
        logForced(TAG, "updatePkScore :: time = $time curr = ${TimeUtils.currentTimeMillis() / 1000} end = ${pk.end_ts}")
        getPkScoreView()?.setData(time, pk.status, this@PkLiveTopView)
        getPkScoreView()?.startTimeCount()
        // A side missing from the score map is passed as -1.
        getPkScoreView()?.updateScore(pk.score?.get(videoRoom?.member?.member_id)?.score
                ?: -1,
            pk.score?.get(videoRoom?.getSeatTwoMember()?.member_id)?.score ?: -1)
        getPkScoreView()?.visibility = View.VISIBLE
        binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.visibility = View.GONE
        binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.GONE
        // The pre-PK status indicators are hidden while scores are visible.
        binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.GONE

        refreshPkRocketsStatus(pk)
      }
      // At status 4 the result is shown for 2000 ms before resetPkResultRunnanle restores the idle
      // state. When the result is not to be shown, and for every other status, the idle state is
      // restored immediately.
      4 -> {
        // 结束pk
        if (pk.show) {
          getPkScoreView()?.showResult()
          mHandler?.postDelayed(resetPkResultRunnanle, 2000)
        } else {
          refreshPKImageStatus()
          resetPkScoreView()
        }
      }
      else -> {
        refreshPKImageStatus()
        resetPkScoreView()
      }
    }

    if (refreshRank) {
      // Rank scores are requested for both sides as one comma-joined id string. The callback
      // checks the room and pkStatus again, because the PK may have ended while the request was
      // running. Badges are matched by member_id.
      PkLiveRequests(context).fetchPkRankScores(
          "${videoRoom?.getCurrentMemberId()},${videoRoom?.getSeatTwoMember()?.id}"
      ) { data ->
        if (videoRoom?.getSeatTwoMember() == null || videoRoom?.hasHostOnMic() != true ||
            (pkStatus != 1 && pkStatus != 0 && pkStatus != 2 && pkStatus != 3) || data == null) {
          return@fetchPkRankScores
        }
        for (create in data) {
          if (create?.member_id == videoRoom?.member?.member_id) {
            binding?.findViewById<ImageView?>(R.id.image_left_rank)?.visibility = View.VISIBLE
            setPKRankImage(binding?.findViewById(R.id.image_left_rank), create?.rank_score,
                create?.rank_desc)
          }
          if (create?.member_id == videoRoom?.getSeatTwoMember()?.member_id) {
            binding?.findViewById<ImageView?>(R.id.image_right_rank)?.visibility = View.VISIBLE
            setPKRankImage(binding?.findViewById(R.id.image_right_rank), create?.rank_score,
                create?.rank_desc)
          }
        }
      }
    }


  }

  private fun refreshFollowBtn(room: PkLiveRoom) {}

  @SuppressLint("SetTextI18n")
  open fun setView(room: PkLiveRoom?) {
    videoRoom = room
    refreshFollowBtn(room!!)
    refreshMessageCount(videoRoom?.getCurrentMemberId(), binding?.findViewById(R.id.unreadMessage))
    binding?.findViewById<ImageView>(R.id.avatarImageView)?.let { avatar ->
      videoRoom?.member?.let { member ->
        member.avatar_url?.let {
          ImageLoader.getInstance().loadCircle(context, avatar, it, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        }
        avatar.setOnClickListener {
          listener?.onClickShowDetailDialog(member.id)
        }
      }
    }
    binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.let { innerView ->
      videoRoom?.member?.let { member ->
        innerView.setView(member.avatar_url_list)
      }
    }
    binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.let { innerView ->
      val seatTwoMember = videoRoom?.getSeatTwoMember()
      innerView.setView(seatTwoMember?.avatar_url_list)
      innerView.setOnClickListener {
        seatTwoMember?.let { listener?.onClickShowDetailDialog(it.id) }
      }
    }
    binding?.findViewById<TextView>(R.id.leftNameTv)?.let { innerView ->
      innerView.text = videoRoom?.member?.nickname?.truncateTo(4)
    }
    // The right-hand name appears only with a host on the mic; otherwise it is an empty string.
    binding?.findViewById<TextView>(R.id.rightNameTv)?.let { innerView ->
      innerView.text =
          videoRoom?.takeIf { room -> room.hasHostOnMic() }?.getSeatTwoMember()?.nickname?.truncateTo(
              4) ?: ""
    }
    binding?.findViewById<TextView>(R.id.tv_song_name)?.apply {
      visibility = View.GONE
    }
    // The room is passed as the roomExt argument, so the automatic dialog opens only if the room
    // is a VideoRoomExt.
    videoRoom?.redEnvelope?.let { redEnvelope ->
      updateRedEnvelope(redEnvelope)
    }
    joinSingleTeam()
    binding?.findViewById<TextView>(R.id.access_hint)
        ?.refreshAccessHintView(videoRoom?.publicScreenAccessHints)
  }

  private fun updateRedEnvelope(redEnvelope: BoostCupidDetailBean) {
    showRedEnvelopeView(redEnvelope, videoRoom)
  }

  /**
   * Shows the first non-blank hint; with no such hint the text is cleared and the view hidden.
   */
  private fun TextView.refreshAccessHintView(hints: List<String>?) {
    val hint = hints?.firstOrNull { it.isNotBlank() }
    text = hint ?: ""
    visibility = if (hint == null) View.GONE else View.VISIBLE
  }

  /**
   * Example: "abcdef".truncateTo(4) gives "abcd.."; a string of at most 4 characters is returned
   * unchanged.
   */
  private fun String.truncateTo(length: Int): String =
      if (this.length > length) take(length) + ".." else this

  /** 更新角标数 **/
  open fun refreshMessageCount(id: String?, unreadMessage: ImageView?) {
  }

  /**
   * Drives the rocket label from t, the remaining milliseconds. The first run may show "+N" for 2
   * s; after that it ticks once per second, lowering t by 1000 each tick. Once t is 0 or below,
   * run posts nothing more and the loop stops.
   */
  class FreeGiftCountdownRunnable internal constructor(pkLiveTopView: PkLiveTopView) :
      Runnable {
    private var rocketCount = 0
    private var t = 0
    private val pkLiveTopViewWeakReference: WeakReference<PkLiveTopView> =
        WeakReference(pkLiveTopView)

    override fun run() {
      val pkLiveTopView = pkLiveTopViewWeakReference.get()
      // Removing queued copies first keeps at most one instance of the loop pending.
      pkLiveTopView?.mHandler?.removeCallbacks(pkLiveTopView.rocketsCountRunnable)
      if (t > 0) {
        // rocketCount is taken from t / 10000 on the first run. For example, t = 25000 gives 2,
        // and later runs mark it as shown. A t under 10000 gives 0, so the countdown branch runs instead.
        rocketCount = if (rocketCount == 0) t / 10000 else -1
        if (rocketCount > 0) {
          var text = String.format("+%d", rocketCount)
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_add_count_txt)?.text = text
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_add_count_txt)?.visibility =
              View.VISIBLE
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.visibility =
              View.GONE
          // While the "+N" label is shown, it re-runs after 2 s and t is not decreased.
          pkLiveTopView?.mHandler?.postDelayed(pkLiveTopView.rocketsCountRunnable, 2000)
        } else {
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_add_count_txt)?.visibility =
              View.GONE
          showTimeTxt(t, pkLiveTopView)
          pkLiveTopView?.mHandler?.postDelayed(pkLiveTopView.rocketsCountRunnable, 1000)
        }
      }

    }

    /**
     * Restarts the loop with a new remaining time and clears rocketCount, so the "+N" label can
     * appear again.
     */
    internal fun setData(t: Int) {
      this.t = t
      rocketCount = 0
      pkLiveTopViewWeakReference.get()?.mHandler?.removeCallbacks(this)
      pkLiveTopViewWeakReference.get()?.mHandler?.post(this)
    }

    /**
     * Below 60000 ms the label counts seconds; from 60000 ms up it shows whole minutes. Example: t
     * = 90500 gives 1 minute, and t = 45000 gives 45 seconds. A remainder under 1000 ms, such as t
     * = 500, shows 1 second instead of 0.
     */
    @SuppressLint("SetTextI18n")
    private fun showTimeTxt(time: Int, pkLiveTopView: PkLiveTopView?) {
      if (time > 0) {
        var min = time / 1000 / 60
        var sec = time / 1000 % 60
        if (t < 60000) {
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.let { view ->
            var text = "\uD83D\uDE80${sec}秒内"
            if (sec <= 0) {
              text = "\uD83D\uDE80${"1"}秒内"
            }
            view.text = text
          }
        } else {
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.let { view ->
            var text = "\uD83D\uDE80${min}分钟内"
            view.text = text
          }
        }
        pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.visibility =
            View.VISIBLE
        t -= 1000
      } else {
        pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_add_count_txt)?.visibility =
            View.GONE
        pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.visibility =
            View.GONE
        pkLiveTopView?.mHandler?.removeCallbacks(this)
      }
    }
  }

  /**
   * Holds a strong reference to the view; it is posted only on mHandler, which destroy clears.
   */
  class RandomInvitePkRunnable(private val pkLiveTopView: PkLiveTopView) : Runnable {

    override fun run() {
      dismissViewAnim()
    }

    private fun dismissViewAnim() {
      pkLiveTopView.binding?.findViewById<FrameLayout>(R.id.messageContainer)?.visibility = View.VISIBLE
      pkLiveTopView.binding?.findViewById<CustomSVGAImageView>(R.id.randomInviteSvgImageView)?.visibility =
          View.INVISIBLE
      pkLiveTopView.randomInvitePeachView?.visibility = View.INVISIBLE
    }
  }
}
