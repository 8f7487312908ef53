/*
 * Builds the control overlay for a video live room and keeps it in step with the room. refreshView
 * takes a VideoRoom and a LiveRoomActionListener, shows presenter-only or audience-only controls,
 * and asks PresenterDialogHelper for single-team data. That data returns through the
 * refreshSingleTeamInfo and refreshSingleTeamMember callbacks. Several timers run alongside, each
 * guarded by a flag field against a second copy: the invite countdown, the traffic card
 * countdowns, the red envelope countdown, a 60-second peach poll and an idle-room prompt. Clicks
 * funnel through onClick, and destroy, also run on detach, stops every timer and unregisters from
 * the event bus.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomInvitationHintDialog
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.base.view.VideoRoomBannerPagerView
import com.daltavia.ui.live.base.view.VideoRoomRedEnvelopeView
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.video.adapter.SingleTeamHomeMemberAdapter
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.bean.CupidTopic
import com.daltavia.ui.live.video.bean.LiveCommentMessage
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.widget.view.VideoLiveQueuingListView
import com.daltavia.ui.matchmaker.LivePresenterCommentDialogActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationIdsBean
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.SingleTeamPeachCountBean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.webview.entity.WebContainerPopWin
import com.daltavia.core.uikit.view.stateview.StateTextView
import live.callback.LiveRoomActionListener
import app.singleteam2.SingleTeamListener
import app.util5.ThreadUtils
import app.common2.ToastUtil
import app.relation.config.RelationConfigHelper
import app.obtenix.FriendRelationRepository
import app.live.VideoRoomRequestModule
import app.live2.LiveLoggerHolder
import app.image.GlideImageLoader
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logForced
import app.util5.logVerbose
import app.util5.logWarning
import app.AppUtils
import com.daltavia.common.utils.ActivityUtils as ContextUtils
import appinfo.AppInfoUtils
import com.daltavia.common.utils.DensityUtils
import app.common3.DeviceUtils
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import app.web.url.H5UrlConfig
import app.live.floating.DurationFormatter
import api.ApiService
import api.callback.enqueueWithCallback
import network.ApiClientManager
import gift.apm.PageNameHolder
import events.RelationshipEvent
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Presenter 直播的操作布局
 * */
class VideoPresenterOperationView : RelativeLayout, View.OnClickListener, PresenterViewListener,
    SingleTeamListener, DialogSetHolder {

    private val TAG = VideoPresenterOperationView::class.java.simpleName
    private var mContext: Context? = null
    /**
     * Because init inflates the layout into this view with itself as root, binding refers to this
     * same view, so binding?.findViewById and plain findViewById search one tree; it is null only
     * before init runs.
     */
    var binding: View? = null
    var videoRoom: VideoRoom? = null
    private var adapter: SingleTeamHomeMemberAdapter? = null
    /**
     * Backs the top-member grid adapter; refreshSingleTeamMember clears and refills it with at
     * most three members, so the adapter must keep using this same list instance.
     */
    private val list: ArrayList<V2Member> = ArrayList()
    /**
     * Created in init; it makes the requests and opens the dialogs, and its results come back
     * through the PresenterViewListener and SingleTeamListener callbacks this class implements.
     */
    var manager: PresenterDialogHelper? = null
    var bosom: BosomFriendBean? = null
    var customInvitationHintDialog: CustomInvitationHintDialog? = null
    var configuration: ConfigurationModel? = null
    /**
     * Set true in refreshSingleTeamMember for rooms where the paid group is open or whitelisted,
     * and passed to the helper when the member dialog opens.
     */
    var isSingleTeamTestOpen = false
    private var mCountDownTimerUtils: CircularCountdownTimer? = null
    var currentMember: CurrentMember? = null
    private var videoPath: String? = null
    private var showShareBtn = false
    /**
     * True once the viewer is in the single team, as set from each refreshed SingleTeamInfo; while
     * true the join button keeps its style, relation checks are skipped and the peach count is
     * polled.
     */
    var joinStatus = false
    /**
     * True only when the viewer is in the paid group.
     */
    var hasJoinGolden = false
    /**
     * Subscription of the relation-invite countdown; startCountdown disposes the previous one
     * before replacing it, and closing the panel or destroy disposes it as well.
     */
    private var mCountdownDisposable: io.reactivex.disposables.Disposable? = null
    private var isMePresenter = false
    /**
     * Timer of the running traffic-card countdown shown to the presenter or the audience;
     * isMelleRelCountdown says whether it is active.
     */
    private var melleRelTimer: MoreGuestVideoView.CountDownHelper? = null
    /**
     * Timer behind the presenter's card progress bar, released by trafficCardCountdownCancel and
     * destroy.
     */
    private var getTrafficCardTimer: MoreGuestVideoView.CountDownHelper? = null
    private var listener: LiveRoomActionListener? = null
    private var v3Configuration: V3Configuration? = null
    private var v3ModuleConfig: V3ModuleConfig? = null
    /**
     * Set by showRedEnvelopeDialog so that the event-data path in showRedEnvelopeView opens the
     * envelope dialog at most once for this view.
     */
    private var isRedDialog = false
    /**
     * Dialog opened from a click on the big envelope; the click handler checks it so a second
     * dialog is not opened while this one is showing.
     */
    private var mRedEnvelopeDialog: BoostCupidRedEnvelopeDialog? = null
    /**
     * Remaining seconds of the envelope countdown, written on each tick and passed to the dialog
     * so both show the same time.
     */
    private var mRedEnvelopeCountdownRemainingTime = 0L
    /**
     * Becomes true when the event data asked for the envelope dialog, and is passed into every
     * envelope dialog created afterwards.
     */
    private var mIsFromRedEnvelopeEntry = false
    private var mIsRedEnvelopeCountdown = false
    /**
     * Set through isShowFlow; while it is false showTrafficCard hides the presenter card.
     */
    private var mIsShowFlow = false
    private var relationPresenter: FriendRelationRepository? = null
    /**
     * Pending task that hides the idle-room prompt; it is kept so that a new prompt, a tap on the
     * prompt button or detaching can remove it from the queue.
     */
    private var dissMissRunable: Runnable? = null
    /**
     * Makes refreshView schedule the first voice-room idle check only once; later checks are
     * rescheduled by showPresenterEmptyPlay itself.
     */
    private var hasEmptyLiveCheck = false
    /**
     * Bound to the looper of the thread that constructs the view; it carries the idle checks and
     * the peach refresh, and destroy clears all of its messages.
     */
    private val mHandler = Handler()
    /**
     * Codes sent to requestEmptyPlay for voice-room prompts: the first when the prompt button is
     * tapped, the second when the prompt times out.
     */
    private val EMPTY_LIVE_CONFIRM_CHECK_CODE = 100L
    private val EMPTY_LIVE_IGNORE_CHECK_CODE = 200L
    /**
     * Owned copy of the banner items; showRoomBanner replaces its contents and hands this same
     * list to the pager view.
     */
    private val mBannerModelList = ArrayList<VideoBannerModel.DataBean>()
    /**
     * Last scale pulse started by testFollowStatusChanged; destroy cancels it if it is still
     * running.
     */
    private var mAnimatorSet: AnimatorSet? = null
    private var trafficCardStyle: V3Configuration.threeRoomTrafficCardAudienceStyle? = null
    /**
     * Default card wording; refreshView swaps both strings for the test-group wording in
     * test-group rooms, and setTrafficCardCountdownStyle may replace countdownDes with the
     * configured description.
     */
    private var trafficCardName: String = "流量卡"
    private var countdownDes = "流量召集中"
    /**
     * Last single-team payload applied; refreshSingleTeamMember skips a payload equal to it.
     */
    private var mLastSingleTeamInfo: SingleTeamInfo? = null
    /**
     * Read once when the view is built and used for every later traffic-card decision.
     */
    private val v3Config = GlobalConfigHolder.getV3Config()
    /**
     * True until the first peach query after joining; querySmallGroupPeachCount resets it whenever
     * the viewer is not in the team, so a later join queries again.
     */
    private var isFirstReq = true
    /**
     * Periodic peach refresh; updateSingleTeamPeachCount re-posts it after each response, which
     * forms a 60-second poll.
     */
    private val mUpdatePeachCountRunnable = Runnable { manager?.queryPeachCount(false) }
    /**
     * True while a traffic-card countdown runs; showTrafficCard and trafficCardCountdownTime
     * return early so the countdown text is neither overwritten nor restarted.
     */
    private var isMelleRelCountdown = false
    private var isCaptureScreen = false
    private var mRedEnvelopeTimer: MoreGuestVideoView.CountDownHelper? = null
    /**
     * Handed to the boost entry view; when that view supplies envelope details, they are fed into
     * showRedEnvelopeView.
     */
    private var onReadEnvelopeLister: BoostCupidDetailCallback =
        object : BoostCupidDetailCallback {
            override fun onBoostCupidDetail(vogueClickBean: BoostCupidDetailBean?, extraData: Any?) {
                showRedEnvelopeView(vogueClickBean, extraData)
            }
        }

    /**
     * Attached to every envelope dialog; any action on it stops and hides the big envelope
     * animation and resets the entry view with null arguments.
     */
    private var redEnvelopeLister: BoostCupidRedEnvelopeDialog.RedEnvelopeDialogListener =
        object : BoostCupidRedEnvelopeDialog.RedEnvelopeDialogListener {
            override fun onRedEnvelopeAction(type: VideoRoomRedEnvelopeView.EnvelopeType, result: String?) {
                binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.stopEffect()
                binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.visibility =
                    View.GONE
                binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
                    ?.setView(null, null, null, null)
            }
        }

    /**
     * Chooses the pager a banner call targets: RIGHT uses bannerPagerView and LEFT uses
     * banner_PagerView.
     */
    enum class BannerPosition {
        LEFT,
        RIGHT
    }

    /**
     * Audience countdown layouts; getStyle values are compared with the configured
     * traffic_card_style.style integer in setTrafficCardCountdownStyle and in the countdown tick.
     */
    enum class TrafficCardStyle(private val style: Int) {
        STYLE_WITH_QUESTION_MARK(1),
        STYLE_OLD(2),
        STYLE_HIDDEN(3),
        STYLE_NO_QUESTION_MARK(4);


        fun getStyle(): Int {
            return style
        }
    }

    /**
     * Both constructors run init, which requires the context to be a BaseRoomActivity.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        init(context)
    }

    /**
     * Reads the stored configurations, inflates the layout, and builds the helper and the relation
     * repository only while binding is still null. Casting the context to BaseRoomActivity throws
     * ClassCastException for any other context. The event bus registration sits outside the null
     * check, so it runs on every call; destroy undoes it.
     */
    private fun init(context: Context) {
        if (binding == null) {
            configuration = PrefUtils.getConfigurationModel(context)
            v3Configuration = PrefUtils.getV3Configuration(context)
            v3ModuleConfig = PrefUtils.getV3ModuleConfig(context)
            binding = inflate(context, cn.iyidui.R.layout.view_video_presenter_operation, this)
            binding?.findViewById<CardView>(R.id.matchmakerLayout)
                ?.setBackgroundResource(cn.iyidui.R.drawable.mi_shape_transparent_bg)
            mContext = context as BaseRoomActivity
            currentMember = ExtCurrentMember.mine(context)
            manager = PresenterDialogHelper(mContext, this, currentMember)
            relationPresenter = FriendRelationRepository()
        }
        EventBusManager.eventBus.register(this)
    }

    /**
     * Does nothing without a room member; otherwise asks the listener for the detail dialog and
     * records an analytics click with the member's ID and online state.
     */
    private fun clickCupidAvatar() {
        val member = videoRoom?.member ?: return
        listener?.onClickShowDetailDialog(member.member_id)

        SensorsTracker.apply {
            trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(getCurrentReferPage())
                    .element_content("红娘头像")
                    .mutual_object_ID(member.member_id)
                    .mutual_object_status(member.onlineState)
            )
        }
    }

    /**
     * Marks the gift-box source for room tracking and the APM page, then opens the gift panel for
     * the room member, which may be null.
     */
    private fun clickSendGift() {
        // dotMobile 礼物盒子入口
        RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_VIEW_GIFT_BTN_CUPID.value)
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_GIFT_BOX.value
        val member = videoRoom?.member
        listener?.onClickOpenGiftView(member)
        SensorsTracker.apply {
            trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(getCurrentReferPage())
                    .element_content("礼物_红娘")
                    .mutual_object_ID(member?.member_id)
                    .mutual_object_status(member?.onlineState)
            )
        }
    }

    /**
     * Same flow as clickSendGift, but tagged as a tap on the video frame.
     */
    private fun clickVideoLayout() {
        // dotMobile 直播间-视频框
        RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK_CUPID.value)
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
        listener?.onClickOpenGiftView(videoRoom?.member)
        // 神策追踪- 视频框
        SensorsTracker.apply {
            trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .element_content("视频框_红娘")
                    .mutual_click_refer_page(getCurrentReferPage())
                    .mutual_object_ID(videoRoom?.member?.member_id)
                    .mutual_object_status(videoRoom?.member?.onlineState)
            )
        }
    }

    /**
     * Reacts to a follow-state change only for viewers not yet in the team, and only while the
     * join button is visible.
     */
    private fun testFollowStatusChanged(isFollow: Boolean) {
        if (joinStatus) {
            return
        }
        val followBtn = binding?.findViewById<TextView>(R.id.tv_join_single_team) ?: return
        // 按钮不可见时不处理
        if (followBtn.visibility != View.VISIBLE) {
            return
        }
        // The pulse plays only when the button moves from the follow state to the join state. For
        // example, isFollow false with the text 关注 animates, while isFollow true never does.
        val animate =
            !isFollow && followBtn.text == "关注"
        // internalUpdateJoinBtnStyle returns at once for the presenter, so for the presenter only
        // the pulse can run here.
        internalUpdateJoinBtnStyle(isFollow, "加团")
        LiveLoggerHolder.getLogger()
            .d(TAG, "group improve :: " + animate + " , test :: " + followBtn.text)
        if (animate) {
            // Two scale animators on X and Y play together over 1500 ms and dip to 0.8 twice; the
            // set is kept so destroy can cancel it.
            val animate = AnimatorSet()
            val animatorX =
                ObjectAnimator.ofFloat(followBtn, "scaleX", 1.0f, 0.8f, 1.0f, 0.8f, 1.0f)
            val animatorY =
                ObjectAnimator.ofFloat(followBtn, "scaleY", 1.0f, 0.8f, 1.0f, 0.8f, 1.0f)
            animate.play(animatorX).with(animatorY)
            animate.duration = 1500
            animate.start()
            mAnimatorSet = animate
        }
    }

    /**
     * Runs only when isMemberRelation is false; with true the callback is never invoked. A viewer
     * already in the team is reported as not related without any request. Otherwise the
     * relationship status of presenterId is fetched, using an empty ID when it is absent, and
     * RelationCheckCallback receives both the callback and this view.
     */
    private fun checkRelation(
        isMemberRelation: Boolean,
        callback: (Boolean) -> Unit = {}
    ) {
        if (!isMemberRelation) {
            if (joinStatus) {
                // 已加单身团，认为是关注的
                callback(false)
            } else {
                // 检查关注状态
                val selectMemberId = videoRoom?.presenterId ?: ""
                val api = ApiClientManager.instance.getService(ApiService::class.java)
                val method = api.getRelationshipStatus(selectMemberId, false, false, "")
                method.enqueueWithCallback(
                    callback = RelationCheckCallback(
                        callback,
                        this
                    )
                )
            }
        }
    }

    /**
     * Shows the badge only for a positive count; zero or less leaves the badge as it was, and a
     * click on the card hides it.
     */
    fun showTrafficCardNum(num: Int) {
        if (num > 0) {
            binding?.findViewById<TextView>(R.id.tv_card_num)?.visibility = VISIBLE
            binding?.findViewById<TextView>(R.id.tv_card_num)?.text = num.toString()
        }
    }

    fun hindRelationApply() {
        binding?.findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = GONE
    }

    /**
     * Stores the invitation so a click on the panel can forward it, shows the panel titled with
     * the category name, and starts a countdown of countdown_length ticks.
     */
    fun showRelationApply(bosom: BosomFriendBean) {
        this.bosom = bosom
        binding?.findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = VISIBLE
        binding?.findViewById<TextView>(R.id.tv_category)?.text =
            "${bosom.category_name}邀请"
        startCountdown(
            bosom.countdown_length,
            bosom.isInvitation()
        )
    }

    /**
     * Prefers a local animation file under svga_res for the wreath. When the name is empty or
     * FileUtils returns no path, it falls back to the role image, which is skipped when roleUrl is
     * empty.
     */
    fun showWreath(wreathUrl: String?, roleUrl: String?) {
        if (!StringUtils.isEmptyString(wreathUrl)) {
            val filePath =
                FileUtils.getFilePath(context, "svga_res/" + wreathUrl)
            if (!StringUtils.isEmptyString(filePath)) {
                findViewById<ImageView>(R.id.iv_role)?.visibility = GONE
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = VISIBLE
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage).setmLoops(-1)
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage).showEffectWithPath(
                    filePath,
                    null
                )
                return
            }
        }
        setSvgaRole(findViewById(R.id.iv_role), roleUrl)
    }

    fun hidWreath() {
        findViewById<ImageView>(R.id.iv_role).visibility = GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
    }

    /**
     * 开始播放红包奖池动画
     */
    fun startSvgaRalnoLin() {
        // Mode 1 rooms use the exclusive bag view and all other modes the regular one, matching
        // the split in refreshView; the animation loops twice.
        if (videoRoom?.mode == 1) {
            findViewById<CustomSVGAImageView>(R.id.iv_blessed_bag_svga_exclusive)
                ?.setmLoops(2)
            binding?.findViewById<CustomSVGAImageView>(R.id.iv_blessed_bag_svga_exclusive)
                ?.showEffect("matchmaker_blessed_bag.svga", null)
        } else {
            findViewById<CustomSVGAImageView>(R.id.iv_blessed_bag_svga)?.setmLoops(2)
            binding?.findViewById<CustomSVGAImageView>(R.id.iv_blessed_bag_svga)
                ?.showEffect("matchmaker_blessed_bag.svga", null)
        }
    }

    /**
     * 直播间banner
     */
    fun showRoomBanner(
        datas: ArrayList<VideoBannerModel.DataBean>,
        left: BannerPosition,
        itemClickListener: VideoRoomBannerPagerView.BannerItemClickListener? = null
    ) {
        // An empty list takes the hide branch below.
        if (datas.size > 0) {
            // Autoplay is set on the chosen pager, and the item click listener is attached only to
            // the LEFT pager.
            if (left == BannerPosition.RIGHT) {
                findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView)?.setAutoPlay()
            } else {
                findViewById<VideoRoomBannerPagerView>(R.id.banner_PagerView)?.setAutoPlay()
                binding?.findViewById<VideoRoomBannerPagerView>(R.id.banner_PagerView)
                    ?.setItemClickListener(itemClickListener)
            }
            // Copying into the owned list keeps the pager's data unchanged if the caller later
            // alters datas.
            mBannerModelList.clear()
            mBannerModelList.addAll(datas)
            if (left == BannerPosition.RIGHT) {
                findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView)?.visibility = VISIBLE
                findViewById<VideoRoomBannerPagerView>(R.id.bannerPagerView)?.setView(
                    context,
                    mBannerModelList,
                    5f,
                    DisplayUtils.dp2px(4f),
                    "三方轮播banner"
                )
            } else {
                findViewById<VideoRoomBannerPagerView>(R.id.banner_PagerView)?.visibility = VISIBLE
                findViewById<VideoRoomBannerPagerView>(R.id.banner_PagerView)?.setView(
                    context,
                    mBannerModelList,
                    5f,
                    DisplayUtils.dp2px(4f),
                    "三方轮播banner"
                )
            }
        } else {
            // An empty list hides the pager for that side, as hideRoomBanner does.
            val viewPager: VideoRoomBannerPagerView? =
                if (left == BannerPosition.RIGHT) {
                    findViewById(R.id.bannerPagerView)
                } else {
                    findViewById(R.id.banner_PagerView)
                }
            viewPager?.visibility = GONE
        }
    }

    /**
     * Flowable.intervalRange emits countdownLength ticks, the first at once and then one per
     * second, on the io scheduler, observed on the main thread. For example, 10 gives ticks 0
     * through 9, and completion after the last tick hides the panel. A length of zero completes
     * straight away. CountdownTickHandler handles each tick.
     */
    private fun startCountdown(countdownLength: Long, isInvitation: Boolean) {
        mCountdownDisposable?.dispose()
        mCountdownDisposable = io.reactivex.Flowable.intervalRange(0L, countdownLength, 0L, 1L, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(CountdownTickHandler(isInvitation, this, countdownLength))
            .doOnComplete { binding?.findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = GONE }
            .subscribe()
    }

    /**
     * Shows at most five characters of the nickname, so ABCDEFG becomes ABCDE..., and shows an
     * empty title when there is no nickname. The online count row is shown only for cupids in
     * rooms with mode 0 or unvisible false; this method never hides it.
     */
    fun setMatchmakerTitle(isCupid: Boolean, videoRoom: VideoRoom?, peopleCount: Int) {
        val member = videoRoom?.member
        var nickname = member?.nickname
        binding?.findViewById<TextView>(R.id.title)?.run {
            text = nickname?.let {
                if (it.length <= 5) {
                    it
                } else {
                    val substring = it.substring(0, 5)
                    StringBuilder().append(substring).append("...").toString()
                }
            } ?: "".also { nickname = it }
        }

        if (isCupid && (videoRoom?.mode == 0
                    || videoRoom?.unvisible == false)
        ) {
            binding?.findViewById<LinearLayout>(R.id.online_member_count_layout)?.visibility = VISIBLE
            binding?.findViewById<TextView>(R.id.online_member_count)?.text =
                peopleCount.toString()
        }
    }

    fun updateMember(applyCount: Int?, onlineCount: Int?) {
        // A null online count is shown as 0.
        binding?.findViewById<TextView>(R.id.online_member_count)?.text = (onlineCount ?: 0).toString()
    }

    /**
     * Stores the room and requests the relation between the room member and each side guest: the
     * male guest on the left and the female guest on the right. Results arrive asynchronously, so
     * each callback checks the stored videoRoom again. A line appears only if both members are
     * still present and a line image is configured; isMePresenter picks the presenter-view or
     * others-view image.
     */
    fun showRelationView(videoRoom: VideoRoom?) {
        this.videoRoom = videoRoom
        // 左侧红线
        if (videoRoom?.member != null && videoRoom.male != null) {
            // The request carries one entry of the form memberId,guestId, built from the two
            // member IDs.
            val category = ArrayList<String>()
            category.add(
                StringBuilder()
                    .append(this.videoRoom?.member?.member_id).append(",")
                    .append(this.videoRoom?.male?.member_id)
                    .toString()
            )
            val friendRelationIdsBean = FriendRelationIdsBean()
            friendRelationIdsBean.ids = category
            relationPresenter?.requestFriendRelation(friendRelationIdsBean) {
                val imgConfig = RelationConfigHelper.getRelationLineImgConfig(
                    it?.category,
                    it?.is_high_friend_level
                )
                if (imgConfig != null && this.videoRoom?.member != null && this.videoRoom?.male != null) {
                    if (isMePresenter) {
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_left_presenter_view)?.visibility =
                            VISIBLE
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_left_others_view)?.visibility =
                            GONE
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_left_presenter_view)
                            ?.setImageResource(imgConfig.relationCompleteRightLine)
                    } else {
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_left_presenter_view)?.visibility =
                            GONE
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_left_others_view)?.visibility =
                            VISIBLE
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_left_others_view)
                            ?.setImageResource(imgConfig.relationCompleteRightLine)
                    }
                } else {
                    binding?.findViewById<ImageView>(R.id.iv_relation_line_left_presenter_view)?.visibility =
                        GONE
                    binding?.findViewById<ImageView>(R.id.iv_relation_line_left_others_view)?.visibility =
                        GONE
                }
            }
        } else {
            binding?.findViewById<ImageView>(R.id.iv_relation_line_left_presenter_view)?.visibility =
                GONE
            binding?.findViewById<ImageView>(R.id.iv_relation_line_left_others_view)?.visibility =
                GONE
        }

        // 右侧红线
        if (this.videoRoom?.member != null && this.videoRoom?.female != null) {
            val category = ArrayList<String>()
            category.add(
                StringBuilder()
                    .append(this.videoRoom?.member?.member_id).append(",")
                    .append(this.videoRoom?.female?.member_id)
                    .toString()
            )
            val friendRelationIdsBean = FriendRelationIdsBean()
            friendRelationIdsBean.ids = category
            relationPresenter?.requestFriendRelation(friendRelationIdsBean) {
                val imgConfig = RelationConfigHelper.getRelationLineImgConfig(
                    it?.category,
                    it?.is_high_friend_level
                )
                if (imgConfig != null && this.videoRoom?.member != null && this.videoRoom?.female != null) {
                    if (isMePresenter) {
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_right_presenter_view)?.visibility =
                            VISIBLE
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_right_others_view)?.visibility =
                            GONE
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_right_presenter_view)
                            ?.setImageResource(imgConfig.relationCompleteLeftLine)
                    } else {
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_right_presenter_view)?.visibility =
                            GONE
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_right_others_view)?.visibility =
                            VISIBLE
                        binding?.findViewById<ImageView>(R.id.iv_relation_line_right_others_view)
                            ?.setImageResource(imgConfig.relationCompleteLeftLine)
                    }
                } else {
                    binding?.findViewById<ImageView>(R.id.iv_relation_line_right_presenter_view)?.visibility =
                        GONE
                    binding?.findViewById<ImageView>(R.id.iv_relation_line_right_others_view)?.visibility =
                        GONE
                }
            }
        } else {
            binding?.findViewById<ImageView>(R.id.iv_relation_line_right_presenter_view)?.visibility =
                GONE
            binding?.findViewById<ImageView>(R.id.iv_relation_line_right_others_view)?.visibility =
                GONE
        }
    }

    /**
     * Main entry for each room update. A null room is ignored; otherwise the room, the listener
     * and the role are stored before any UI code reads them.
     */
    fun refreshView(
        videoRoom: VideoRoom?,
        eventData: Any?,
        isMePresenter: Boolean,
        listener: LiveRoomActionListener
    ) {

        if (videoRoom == null) {
            return
        }
        manager?.setRoom(videoRoom)
        this.videoRoom = videoRoom
        this.listener = listener
        this.isMePresenter = isMePresenter

        // Set Three Traffic Card Style
        val isTrafficCardTestGroup = videoRoom.is_traffic_card_test_group
        if (isTrafficCardTestGroup) {
            trafficCardName = "人气卡"
            countdownDes = "人气召集中"
        }
        trafficCardStyle = if (isTrafficCardTestGroup) {
            v3Config?.three_room_traffic_card_audience_style_test_group
        } else {
            v3Config?.three_room_traffic_card_audience_style
        }

        logWarning(
            TAG,
            "refreshView :: be live = " + videoRoom.beLive() + ", video_url = " + videoRoom.video_url
        )

        // 候选嘉宾
        binding?.findViewById<VideoLiveQueuingListView>(R.id.videoLiveQueuingListView)
            ?.notifyData(videoRoom, isMePresenter)

        //  头像
        val member = videoRoom.member
        // The title shows the member's own ID field when it is non-empty, and otherwise the room
        // ID.
        val roomId =
            if (member != null && !StringUtils.isEmptyString(member.daltaviaID)) member.daltaviaID else videoRoom.room_id
        binding?.findViewById<TextView>(R.id.logo)?.text = roomId.toString()
        member?.let {
            ImageLoader.getInstance().loadCircle(
                mContext,
                binding?.findViewById<ImageView>(R.id.image_matchmaker_avatar),
                member.avatar_url,
                cn.iyidui.R.drawable.daltavia_img_avatar_bg
            )
        }

        // 红娘 ID 及成员数
        binding?.findViewById<ConstraintLayout>(R.id.layout_title)?.visibility = VISIBLE

        // 创建者及游客操作区域
        if (isMePresenter) {

            // 显示魅力值
            binding?.findViewById<TextView>(R.id.liveMemberLeftText)?.visibility = VISIBLE

            // 显示当前魅力值
            binding?.findViewById<TextView>(R.id.liveMemberText)?.visibility = VISIBLE
            binding?.findViewById<ImageView>(R.id.air_tools)?.visibility = VISIBLE
            binding?.findViewById<ImageView>(R.id.laughter_tv)?.visibility = VISIBLE

            // Mode 1 rooms show the exclusive bag entry and hide the regular one, and other modes
            // do the opposite; both entries lead to the same listener call in onClick.
            if (videoRoom.mode == 1) {
                binding?.findViewById<RelativeLayout>(R.id.rl_blessed_bag)?.visibility = GONE
                binding?.findViewById<RelativeLayout>(R.id.rl_blessed_bag_exclusive)?.visibility =
                    VISIBLE
            } else {
                binding?.findViewById<RelativeLayout>(R.id.rl_blessed_bag)?.visibility = VISIBLE
                binding?.findViewById<RelativeLayout>(R.id.rl_blessed_bag_exclusive)?.visibility =
                    GONE
            }
            binding?.findViewById<ImageView>(R.id.laughter_tv)?.setOnClickListener(this)

            //  录屏转场
            binding?.findViewById<RelativeLayout>(R.id.rl_pb_recording)?.setOnClickListener(this)

            //  录屏转场-取消
            binding?.findViewById<ImageView>(R.id.iv_cancel)?.setOnClickListener(this)

            // 互动工具
            binding?.findViewById<ImageView>(R.id.air_tools)?.setOnClickListener(this)
            binding?.findViewById<RelativeLayout>(R.id.rl_blessed_bag)?.setOnClickListener(this)
            binding?.findViewById<RelativeLayout>(R.id.rl_blessed_bag_exclusive)
                ?.setOnClickListener(this)
        } else {
            // 非创建者
            binding?.findViewById<TextView>(R.id.liveMemberLeftText)?.visibility = GONE
            binding?.findViewById<TextView>(R.id.liveMemberText)?.visibility = GONE
            // The audience gets the join button handler and two countdown click listeners built
            // from the listener, while the presenter-only tools are hidden.
            binding?.findViewById<TextView>(R.id.tv_join_single_team)?.setOnClickListener(this)
            binding?.findViewById<ImageView>(R.id.air_tools)?.visibility = GONE
            binding?.findViewById<RelativeLayout>(R.id.rl_blessed_bag)?.visibility = GONE
            binding?.findViewById<RelativeLayout>(R.id.rl_blessed_bag_exclusive)?.visibility = GONE
            binding?.findViewById<StateTextView>(R.id.tv_audience_traffic_card_countdown)
                ?.setOnClickListener(AudienceCountdownClickListener(listener))
            binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card_countdown)
                ?.setOnClickListener(AudienceCountdownContainerClickListener(listener))
        }

        showToPrivateBtn(isMePresenter)

        // The adapter is built on the first refresh only and afterwards reuses the shared list.
        if (adapter == null) {
            adapter = SingleTeamHomeMemberAdapter(context, list, listener)
            binding?.findViewById<GridView>(R.id.topGridView)?.adapter = adapter
            binding?.findViewById<GridView>(R.id.topGridView)?.horizontalSpacing =
                resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_video_team_active_item_margin_width)
        }

        // Requests fresh single-team data; the answer arrives through refreshSingleTeamInfo and
        // may change joinStatus.
        refreshSingleTeamInfo(videoRoom, false)

        // For a presenter in an audio room the idle check is scheduled once for this view;
        // hasEmptyLiveCheck blocks repeats from later refreshes.
        if (isMePresenter && videoRoom.isAudioEvvaNix() && !hasEmptyLiveCheck) {
            emptyLiveCheck(true)
            hasEmptyLiveCheck = true
        }

        binding?.findViewById<ConstraintLayout>(R.id.layout_title)?.setOnClickListener(this)
        // 助力红包入口
        showBoostCupidEntryView(videoRoom, eventData)
        binding?.findViewById<LinearLayout>(R.id.layout_active)?.setOnClickListener(this)
        // 流量卡
        binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card)
            ?.setOnClickListener(this)
        // 关系邀请通知
        binding?.findViewById<RelativeLayout>(R.id.rl_relation_apply)?.setOnClickListener(this)
        binding?.findViewById<ImageView>(R.id.iv_relation_apply_close)?.setOnClickListener(this)
        showInviteLayout(videoRoom)
        showTrafficCard()

    }

    private fun showInviteLayout(videoRoom: VideoRoom?) {
    }


    /**
     * Does nothing unless the red envelope feature is switched on in the V3 configuration. The
     * room owner gets the Matcher role and everyone else the User role, and the entry view reports
     * details through onReadEnvelopeLister.
     */
    fun showBoostCupidEntryView(videoRoom: VideoRoom?, eventData: Any?) {
        val config = v3Configuration?.red_envelope_config
        if (config == null || !config.red_envelope_open) {
            return
        }
        if (videoRoom?.member?.member_id == currentMember?.id) {
            binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
                ?.setView(BoostRole.Matcher, eventData, videoRoom, onReadEnvelopeLister)
        } else {
            binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
                ?.setView(BoostRole.User, eventData, videoRoom, onReadEnvelopeLister)
        }
    }


    fun setBoostCupidListener(boostCupidEntryClick: BoostCupidEntryView.EntryClickListener) {
        binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)
            ?.setOnClickListener(boostCupidEntryClick)
    }

    /**
     * Hides the big envelope and its counter when the detail has no packages. Otherwise it plays
     * the looping animation, starts a countdown from the first package's remaining time when that
     * is positive, and wires the click that opens the dialog for the first package.
     */
    fun showRedEnvelopeView(home: BoostCupidDetailBean?, eventData: Any?) {
        val config = v3Configuration?.red_envelope_config
        if (config == null || !config.red_envelope_open) {
            return
        }
        if (home?.redpackage_list == null || home.redpackage_list?.size!! <= 0) {
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.stopEffect()
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.visibility =
                View.GONE
            binding?.findViewById<TextView>(R.id.tv_red_envelope_count)?.visibility = View.GONE
        } else {
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.visibility =
                View.VISIBLE
            // obtainRedEnvelopeCount multiplies this value by 1000, so it is taken as seconds; a
            // missing value counts as 0 and hides the counter.
            val redPackageRemainTime =
                home.redpackage_list?.getOrNull(0)?.redpackage_remain_time
                    ?: 0L
            if (redPackageRemainTime > 0L) {
                binding?.findViewById<TextView>(R.id.tv_red_envelope_count)?.visibility = View.VISIBLE
                obtainRedEnvelopeCount(redPackageRemainTime)
            } else {
                binding?.findViewById<TextView>(R.id.tv_red_envelope_count)?.visibility = View.GONE
            }
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.setmLoops(-1)
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)
                ?.showEffect("super_big_red_envelope.svga", null, null, null)
            //神策曝光
            SensorsTracker.trackLiveSpecificElementExpose(
                "直播间助力红包",
                currentMember?.id,
                videoRoom?.room_id,
                videoRoom?.getPageTitle()
            )

            //大红包入口
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.setOnClickListener {
                // Each way the click can end calls trackViewOnClick, so the click is reported to
                // the tracker whichever branch runs.
                if (!ActivityUtils.isAlive(context)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                // A dialog that is already on screen blocks a second one.
                if (mRedEnvelopeDialog != null && mRedEnvelopeDialog!!.isShowing) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                //神策点击
                SensorsTracker.trackViewWithTitle(SensorsTracker.currentPageName, "直播间助力红包")
                // The dialog receives the countdown's remaining seconds and the entry flag, and
                // addToDialogSet registers it with the listener.
                mRedEnvelopeDialog = BoostCupidRedEnvelopeDialog(
                    context,
                    VideoRoomRedEnvelopeView.EnvelopeType.BIG,
                    home.redpackage_list?.firstOrNull()?.id,
                    videoRoom,
                    mRedEnvelopeCountdownRemainingTime, mIsFromRedEnvelopeEntry, true
                )
                mRedEnvelopeDialog?.setOnClickRedEnvelopeLister(redEnvelopeLister)
                mRedEnvelopeDialog?.show()
                addToDialogSet(mRedEnvelopeDialog)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // When the room was opened with event data asking for the envelope, the dialog opens
        // automatically, or a toast says none are left; isRedDialog, set by showRedEnvelopeDialog,
        // stops the dialog from reopening.
        if (eventData is VideoRoomExt) {
            if (!isRedDialog && eventData.homeRedEnvelope?.contains("点击助力红包") == true) {
                mIsFromRedEnvelopeEntry = true
                if (home?.redpackage_list == null || home.redpackage_list?.size!! <= 0) {
                    ToastUtil.showText("红包已抢完")
                } else {
                    showRedEnvelopeDialog(
                        VideoRoomRedEnvelopeView.EnvelopeType.BIG,
                        home.redpackage_list?.firstOrNull()?.id,
                        home.redpackage_list?.getOrNull(0)?.redpackage_remain_time
                            ?: 0L
                    )
                }
            }
        }
    }

    /**
     * Shows the idle-room prompt and slides it over 500 ms from one prompt height above the top to
     * 4 dp below the title bar. For voice rooms it first schedules the next check, so prompts keep
     * repeating until the view is destroyed.
     */
    fun showPresenterEmptyPlay(pop: WebContainerPopWin?, isVoiceRoomPop: Boolean = false) {
        emptyLiveCheck(isVoiceRoomPop)
        val emptyPlayView = findViewById<View>(R.id.presenter_empty_play)
        emptyPlayView?.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(
            binding?.findViewById<View>(R.id.presenter_empty_play), View.Y.name,
            -resources.getDimension(cn.iyidui.R.dimen.presenter_empty_play_height),
            (binding?.findViewById<RelativeLayout>(R.id.liveVideoTitle)?.y
                ?: 0f) + (binding?.findViewById<RelativeLayout>(R.id.liveVideoTitle)?.height
                    ?: 0) + DisplayUtils.dp2px(4f)
        )
            .apply {
                duration = 500
                start()
            }

        val msg = PrefUtils.getConfigurationModel(context)?.configurationAdded

        // Timeout for the prompt: warn_dialog_residence seconds, or 3 minutes when that value is
        // missing or not positive; voice prompts use voice_room_pop_show minutes instead, 3 when
        // absent. For example, a residence of 0 gives 180000 ms, and a voice prompt with 5 gives
        // 300000 ms.
        var delayMillis = TimeUnit.SECONDS.toMillis(msg?.warn_dialog_residence ?: 0)
        delayMillis = if (delayMillis <= 0) TimeUnit.MINUTES.toMillis(3) else delayMillis
        delayMillis =
            if (isVoiceRoomPop) 60000L * (v3ModuleConfig?.voice_room_pop_show ?: 3L) else delayMillis
        val presenterEmptyPlay = findViewById<View>(R.id.presenter_empty_play)
        // Any earlier timeout task is removed before a new one replaces it, so only the latest
        // prompt's timeout runs.
        presenterEmptyPlay?.removeCallbacks(dissMissRunable)
        // On timeout the prompt hides. A voice room with neither a male nor a female guest is
        // closed when voice_room_close_flag is 1, and every voice timeout reports the ignore code;
        // a video room is closed only when force_close_room is 1.
        dissMissRunable = Runnable {
            emptyPlaySuccess()
            if (isVoiceRoomPop) {
                if (videoRoom?.male == null && videoRoom?.female == null && v3ModuleConfig?.voice_room_close_flag == 1) {
                    forceClosePlay()
                }
                manager?.requestEmptyPlay(EMPTY_LIVE_IGNORE_CHECK_CODE)
            } else {
                if (msg?.force_close_room == 1) {
                    forceClosePlay()
                }
            }
        }
        findViewById<View>(R.id.presenter_empty_play)?.postDelayed(dissMissRunable, delayMillis)

        // Tapping confirms the room is active: voice prompts send the confirm code, while others
        // send check_ts from the pop data, or nothing when pop is null. The pending timeout is
        // then removed. The prompt is not hidden here; it hides only through emptyPlaySuccess.
        findViewById<View>(R.id.presenter_empty_play)?.findViewById<TextView>(R.id.presenter_empty_play_button)
            ?.setOnClickListener {
                if (isVoiceRoomPop) {
                    manager?.requestEmptyPlay(EMPTY_LIVE_CONFIRM_CHECK_CODE)
                } else {
                    pop?.run {
                        manager?.requestEmptyPlay(check_ts)
                    }
                }
                it?.removeCallbacks(dissMissRunable)
                // 神策追踪- 继续直播
                SensorsTracker.trackViewWithTitle(
                    SensorsTracker.currentPageName,
                    "正在直播"
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        // 神策追踪- 红娘空播弹窗
        SensorsTracker.trackAppEvent("红娘空播弹窗")
    }

    /**
     * Opens the single-team member dialog with the current join flags, then records the click.
     */
    fun clickSingleTeam() {
        manager?.showSingleTeamMember(
            mContext, videoRoom, joinStatus, hasJoinGolden,
            isSingleTeamTestOpen, listener, this
        )
        // 神策追踪- 单身团
        SensorsTracker.trackViewWithTitle(videoRoom?.getPageTitle(), "单身团")
    }

    /**
     * Ignored when type is null, the ID is empty or the activity is no longer alive. Otherwise it
     * sets isRedDialog and opens the dialog with the given remaining time.
     */
    fun showRedEnvelopeDialog(
        type: VideoRoomRedEnvelopeView.EnvelopeType?,
        redEnvelopeId: String?,
        remain: Long
    ) {
        if (type == null || StringUtils.isEmptyString(redEnvelopeId)
            || !ActivityUtils.isAlive(context)
        ) {
            return
        }
        isRedDialog = true
        val context = context
        val videoRoom = videoRoom
        val mRedEnvelopeDialog = BoostCupidRedEnvelopeDialog(
            context, type, redEnvelopeId, videoRoom,
            remain, mIsFromRedEnvelopeEntry
        )
        mRedEnvelopeDialog.setOnClickRedEnvelopeLister(redEnvelopeLister)
        mRedEnvelopeDialog.show()
        addToDialogSet(mRedEnvelopeDialog)
    }

    override fun onClickUpgradeSingleTeam(status: Int) {}

    /**
     * Chooses the action from the button text. The join path runs when isExBtn is true or the text
     * is 加团, and warns if the viewer has already joined. The text 关注 sends the follow request for
     * the room member. Any other text, such as 已加团, opens the member detail like a tap on the
     * avatar. Analytics are recorded only when isTrack is true.
     */
    fun joinSingleTeam(isExBtn: Boolean, isTrack: Boolean = false) {
        val title = binding?.findViewById<TextView>(R.id.tv_join_single_team)?.text?.toString()
        if (isExBtn || title == "加团") {
            if (joinStatus) {
                ToastUtil.showText("您当前已在单身团！")
            } else {
                manager?.showJoinTeamCostHint()
                if (isTrack) {
                    SensorsTracker.trackViewWithTitle(
                        videoRoom?.getPageTitle(),
                        "加入单身团"
                    )
                }
            }
        } else if (title == "关注") {
            val memberID = videoRoom?.member?.member_id
            manager?.requestConversationRefresh(memberID)
            if (isTrack) {
                SensorsTracker.apply {
                    trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build()
                            .element_content("关注")
                            .title(videoRoom?.getPageTitle())
                            .mutual_click_type("like")
                            .mutual_object_ID(memberID)
                            .mutual_click_refer_page(getCurrentReferPage())
                            .mutual_object_type("member")
                    )
                }
            }
        } else {
            clickCupidAvatar()
        }
    }

    /**
     * Selected and activated are set together so the drawable states agree; nothing happens once
     * the activity is gone.
     */
    fun setToPrivateBtnBg(isSelect: Boolean) {
        if (!ActivityUtils.isAlive(mContext)) {
            return
        }
        binding?.findViewById<ImageView>(R.id.tv_to_private)?.isSelected = isSelect
        binding?.findViewById<ImageView>(R.id.tv_to_private)?.isActivated = isSelect
    }

    /**
     * 显示视频直播申请私聊功能
     */
    private fun showToPrivateBtn(isCreator: Boolean) {
        // Shown only to the creator, and only when the creator may convert this room type: visible
        // video rooms use the video permission, audio rooms the audio one. The member must also
        // not be an attractive guest, and the room must not grant audience mic permission. Every
        // other case hides the button, and with no room nothing changes.
        videoRoom?.run {
            if (isCreator
                && ((!unvisible && currentMember?.permission?.video_to_private_permission == true)
                        || (isAudioEvvaNix() && currentMember?.permission?.audio_to_private_permission == true))
                && member?.attractive_guest != true && !hasAudienceAudioMicPermission()
            ) {
                binding?.findViewById<ImageView>(R.id.tv_to_private)?.visibility = View.VISIBLE
                binding?.findViewById<ImageView>(R.id.tv_to_private)
                    ?.setOnClickListener(this@VideoPresenterOperationView)
                return
            }
            binding?.findViewById<ImageView>(R.id.tv_to_private)?.visibility = View.GONE
        }
    }

    /**
     * Opens the comment popup for the room member; the room type argument is PARTY_ROOM for rooms
     * granting audience mic permission and empty for video rooms.
     */
    private fun showLiveComment() {
        val liveCommentMessage = LiveCommentMessage()
        liveCommentMessage.member = V2Member().apply {
            avatar_url = videoRoom!!.member.avatar_url
            id = videoRoom!!.member.member_id
        }
        LivePresenterCommentDialogActivity.showPopup(
            context!!,
            liveCommentMessage,
            if (videoRoom != null && videoRoom!!.hasAudienceAudioMicPermission()) {
                "PARTY_ROOM"     // 语聊房
            } else {
                ""
            },  // 视频直播间传空
            LivePresenterCommentDialogActivity.CLICK_COMMENT_BTN_POPUP
        )
        // 神策追踪- 评论系统弹窗
        SensorsTracker.trackViewWithTitle(videoRoom!!.getPageTitle(), "对红娘进行评价")
    }

    /**
     * Hides the share button, shows the recording ring, cancel button and countdown, and starts a
     * 30-second timer ticking each second; when it finishes, the recording is completed unless the
     * activity is gone.
     */
    override fun onScreenRecordStart() {
        binding?.findViewById<ImageView>(R.id.tv_share_unvisible)?.visibility = View.INVISIBLE
        binding?.findViewById<RelativeLayout>(R.id.rl_pb_recording)?.visibility = VISIBLE
        binding?.findViewById<ImageView>(R.id.iv_cancel)?.visibility = View.VISIBLE
        binding?.findViewById<TextView>(R.id.tv_count_down)?.visibility = View.VISIBLE
        mCountDownTimerUtils = CircularCountdownTimer(
            binding?.findViewById(R.id.pb_recording),
            binding?.findViewById(R.id.tv_count_down),
            30000,
            1000
        )
        mCountDownTimerUtils!!.start()
    }

    override fun onScreenRecordStop() {

    }

    override fun onScreenRecordFailed(errorMsg: String) {

    }

    override fun onScreenRecordSuccess(savePath: String) {

    }

    /**
     * Drives the recording ring. The ring starts full at 100, and each tick shows the whole
     * seconds left and their share of 30 seconds. For example, 15500 ms left gives 15s and 15 *
     * 100 / 30 = 50. The 30 matches the 30000 ms passed in onScreenRecordStart, so a different
     * duration must change both.
     */
    inner class CircularCountdownTimer(
        val progressBar: CircularProgressBar?,
        val countdownText: TextView?, millisInFuture: Long, countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        init {
            progressBar?.setProgress(100)
        }

        override fun onTick(millisUntilFinished: Long) {
            countdownText?.text = "${millisUntilFinished / 1000}s"
            progressBar?.setProgress((millisUntilFinished / 1000 * 100 / 30).toInt())
        }

        override fun onFinish() {
            if (!ActivityUtils.isAlive(context)) {
                return
            }
            recordComplete()
        }
    }

    /**
     * For voice rooms, schedules showPresenterEmptyPlay after voice_room_pop_interval minutes, or
     * 10 when that is missing or not positive; for example, 0 gives 10 * 60 * 1000 = 600000 ms.
     * Video rooms schedule nothing here.
     */
    private fun emptyLiveCheck(isVoiceRoomPop: Boolean) {
        if (isVoiceRoomPop) {
            val mLooperBroadcast =
                (if ((v3ModuleConfig?.voice_room_pop_interval
                        ?: 0) <= 0
                ) 10L else v3ModuleConfig?.voice_room_pop_interval
                    ?: 10L) * 60 * 1000
            mHandler.postDelayed({
                showPresenterEmptyPlay(null, true)
            }, mLooperBroadcast)
        }
    }

    /**
     * Leaves the room through the request module using the room ID; only the prompt timeout calls
     * it.
     */
    private fun forceClosePlay() {
        logForced(TAG, "apiExitVideoRoom - forceClosePlay ")
        val module = VideoRoomRequestModule(context)
        module.exitVideoRoom(videoRoom?.room_id, true, null)
    }

    /**
     * Hides the idle prompt; the timeout task also calls it.
     */
    override fun emptyPlaySuccess() {
        findViewById<View>(R.id.presenter_empty_play)?.visibility = GONE
    }

    /**
     * Skipped when DeviceUtils says sharing should be hidden. Otherwise it shows the button and
     * sets showShareBtn, so changeRecodingStatus brings the button back after a recording.
     */
    fun showShareBtn() {
        if (DeviceUtils.shouldHideShare()) {
            return
        }
        binding?.findViewById<ImageView>(R.id.tv_share_unvisible)?.visibility = View.VISIBLE
        binding?.findViewById<ImageView>(R.id.tv_share_unvisible)?.setOnClickListener(this)
        showShareBtn = true
    }

    fun getManage(): PresenterDialogHelper? {
        return manager
    }

    /**
     * Recording needs API 21 or later and the write-storage permission, checked through the
     * package manager. With the permission, the activity starts the capture intent with this view
     * as callback; without it, a permission dialog naming the app is shown.
     */
    fun startScreenRecord() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val hasPermission: Boolean = (null != mContext
                    && mContext!!.packageManager != null && mContext!!.packageManager.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                mContext?.packageName ?: ""
            ) == PackageManager.PERMISSION_GRANTED)
            if (hasPermission) {
                isCaptureScreen = true
                (mContext as BaseRoomActivity).startCaptureIntent(this)
            } else {
                AppUtils.showPermissionDialog(
                    context,
                    mContext?.let {
                        it.getString(
                            cn.iyidui.R.string.permission_dialog_storage_permission,
                            AppInfoUtils.getAppName(it)
                                ?: ""
                        )
                    },
                    null
                )
            }
        } else {
            ToastUtil.showText("安卓版本过低，无法使用此功能")
        }
    }

    /**
     * Any exception from starting capture is caught and shown as a toast asking the user to
     * re-enter the room.
     */
    fun alarm() {
        try {
            manager?.startScreenCapture()
        } catch (e: Exception) {
            ToastUtil.showText("请重进直播间再试")
            e.printStackTrace()
        }
    }

    /**
     * Cancels without publishing: it stops the recorder, cancels the timer and resets the
     * recording UI, printing any exception.
     */
    private fun cancleRecord() {
        try {
            (mContext as? BaseRoomActivity)?.stopRecorder()
            mCountDownTimerUtils?.cancel()
            changeRecodingStatus()
            isCaptureScreen = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ends early after a tap on the ring and publishes what was recorded; the timer is cancelled
     * afterwards so its onFinish cannot complete the recording a second time.
     */
    private fun endRecord() {
        recordComplete()
        mCountDownTimerUtils?.cancel()
    }

    /**
     * The recorder is stopped before the path is read from the activity, so the publish dialog
     * gets the path the activity holds after stopping.
     */
    private fun recordComplete() {
        changeRecodingStatus()
        (mContext as BaseRoomActivity).stopRecorder()
        val videoPath = (context as BaseRoomActivity).videoPath
        this.videoPath = videoPath
        manager?.showPublishDialog(videoPath)
        isCaptureScreen = false
    }

    /**
     * Hides the recording controls and restores the share button only if showShareBtn was set.
     */
    private fun changeRecodingStatus() {
        //  录屏转场
        binding?.findViewById<RelativeLayout>(R.id.rl_pb_recording)?.visibility = GONE
        binding?.findViewById<ImageView>(R.id.iv_cancel)?.visibility = GONE
        binding?.findViewById<TextView>(R.id.tv_count_down)?.visibility = GONE
        if (showShareBtn) {
            binding?.findViewById<ImageView>(R.id.tv_share_unvisible)?.visibility = VISIBLE
        }
    }

    /**
     * Does nothing for the presenter or for a team member. The button is made invisible, restyled
     * and shown again. The follow style always reads 关注, while the join style keeps the current
     * text when joinText is empty, as when checkRelation's callback passes an empty string.
     */
    private fun internalUpdateJoinBtnStyle(isFollow: Boolean, joinText: String?) {
        if (isMePresenter) {
            return
        }
        if (joinStatus) {
            return
        }

        // 先隐藏 then 显示
        binding?.findViewById<TextView>(R.id.tv_join_single_team)?.visibility = View.INVISIBLE
        if (isFollow) {
            binding?.findViewById<TextView>(R.id.tv_join_single_team)?.run {
                text = "关注"
                setTextColor(resources.getColor(cn.iyidui.R.color.live_video_red_color))
                setBackgroundResource(cn.iyidui.R.drawable.live_video_join_single_selector)
            }
        } else {
            binding?.findViewById<TextView>(R.id.tv_join_single_team)?.run {
                if (!StringUtils.isEmptyString(joinText)) {
                    text = joinText
                }
                setTextColor(Color.WHITE)
                setBackgroundResource(cn.iyidui.R.drawable.live_video_join_single_new)
            }
        }
        binding?.findViewById<TextView>(R.id.tv_join_single_team)?.visibility = View.VISIBLE
    }

    /**
     * Does nothing for an empty URL; otherwise it shows the view and loads the image with Glide
     * defaults.
     */
    fun setSvgaRole(imageView: ImageView, roleUrl: String?) {
        if (StringUtils.isEmptyString(roleUrl)) {
            return
        }
        imageView.visibility = VISIBLE
        GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, roleUrl, 0, true)
    }

    /**
     * 单身团相关信息:Peach数量默认60秒后更新
     */
    override fun updateSingleTeamPeachCount(
        singleTeamPeachCountBean: SingleTeamPeachCountBean,
        isFirstReq: Boolean
    ) {
        // A missing remainPeach shows 0; the counter is made visible and clickable on every
        // response.
        val peachCount = singleTeamPeachCountBean?.remainPeach ?: 0
        binding?.findViewById<PeachNumberView>(R.id.singlePeachTeamNumView)?.run {
            visibility = View.VISIBLE
            setOnClickListener(PeachCountClickListener(this@VideoPresenterOperationView))
            updateNumber(peachCount)
        }
        // Every response re-arms a single 60-second refresh, removing any pending one first.
        mHandler.removeCallbacks(mUpdatePeachCountRunnable)
        mHandler.postDelayed(mUpdatePeachCountRunnable, 60 * 1000L)
    }

    /**
     * Runs after each single-team refresh. For a joined viewer it makes one first query, which
     * starts the poll through updateSingleTeamPeachCount. Otherwise it stops polling, hides the
     * counter and resets isFirstReq for the next join.
     */
    private fun querySmallGroupPeachCount() {
        if (joinStatus) {
            // 加入单身团时查Peach数量，并60s轮询
            if (isFirstReq) {
                manager?.queryPeachCount(true)
                isFirstReq = false
            }
        } else {
            isFirstReq = true
            // 退出单身团后不在轮询Peach数量，隐藏控件
            mHandler.removeCallbacks(mUpdatePeachCountRunnable)
            binding
                ?.findViewById<PeachNumberView>(R.id.singlePeachTeamNumView)?.run {
                    visibility = View.GONE
                }
        }
    }

    /**
     * Sets the card wording first, then shows the card, recording an exposure, only to the
     * presenter when prop_setting.on is 1 and mIsShowFlow is true; any other case hides it.
     */
    private fun showTrafficCard() {
        if (isMelleRelCountdown) {
            return
        }

        // 文案
        binding?.findViewById<TextView>(R.id.tv_three_card_name)?.text = trafficCardName

        if (videoRoom == null) {
            return
        }
        if (!isMePresenter || v3Config?.prop_setting?.on != 1 || !mIsShowFlow) {
            binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card)?.visibility = GONE
            return
        }

        // 神策曝光
        SensorsTracker.trackLiveSpecificElementExpose(
            "公开流量卡",
            currentMember?.id,
            videoRoom?.room_id,
            videoRoom?.getdotPage()
        )
        binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card)?.visibility = VISIBLE
    }

    /**
     * Returns when the context is missing or invalid; otherwise it opens
     * AppNavigator.buyRoseWithPrice with this room ID, empty when absent, and 0 as the last
     * argument.
     */
    override fun onJumpToHalfRose() {
        val context: Context = context ?: return
        if (!ContextUtils.isValid(context)) {
            return
        }
        RoomTypeTracker.setLastValue("加入单身团")
        val roomId = videoRoom?.room_id ?: ""
        AppNavigator.buyRoseWithPrice(context, "page_live_video_room", roomId, 0)
    }

    /**
     * Places a full-width bubble 40 dp above the card's screen position. It is not focusable, so
     * the room keeps input focus; it accepts outside touches over a transparent background and is
     * dismissed after 5000 ms.
     */
    fun showGetTrafficCardBubble(hint: String?) {
        mContext ?: return
        val location = IntArray(2)
        binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card)?.getLocationOnScreen(location)
        val bubbleLayout =
            LayoutInflater.from(context).inflate(cn.iyidui.R.layout.layout_get_traffic_card_tip_bubble, null)
        bubbleLayout.findViewById<TextView>(cn.iyidui.R.id.tv_content).text = hint
        val popWindow = PopupWindow(bubbleLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow.contentView = bubbleLayout
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow.isOutsideTouchable = true
        popWindow.isFocusable = false // 这个是关键
        popWindow.showAtLocation(
            binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card),
            Gravity.NO_GRAVITY, location[0],
            location[1] - DensityUtils.dp2px(40)
        )
        ThreadUtils.postOrRun(5000L) { popWindow.dismiss() }
    }

    /**
     * 流量卡倒计时
     */
    fun trafficCardCountdownTime(countdownTime: Long) {
        // Ignores non-positive times, a countdown already running, and configurations where
        // prop_setting.on is not 1.
        if (countdownTime <= 0 || isMelleRelCountdown) {
            return
        }
        if (v3Config?.prop_setting?.on != 1) {
            return
        }

        // 神策曝光
        SensorsTracker.trackLiveSpecificElementExpose(
            "公开流量卡持续生效",
            currentMember?.id,
            videoRoom?.room_id,
            videoRoom?.getdotPage()
        )

        // The presenter just shows the card, while the audience gets the layout picked by the
        // configured style.
        if (isMePresenter) {
            binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card)?.visibility = VISIBLE
        } else {
            setTrafficCardCountdownStyle()
        }
        // Each tick value is divided by 1000 before formatting, so countdownTime is handled as
        // milliseconds. The presenter sees mm:ss from toTime in the card name. The audience sees
        // the old text with countdownDes, the new-style number, or nothing for the hidden style.
        // On finish the presenter's card name returns, the audience views hide, and the listener
        // is notified.
        melleRelTimer =
            MoreGuestVideoView.CountDownHelper(
                countdownTime, TimeUnit.SECONDS.toMillis(1),
                { millisUntilFinished: Long ->
                    if (isMePresenter) {
                        binding?.findViewById<TextView>(R.id.tv_three_card_name)?.text =
                            toTime(millisUntilFinished / 1000)
                    } else {
                        if (trafficCardStyle?.traffic_card_style?.style == TrafficCardStyle.STYLE_OLD.getStyle()) {
                            binding
                                ?.findViewById<StateTextView>(R.id.tv_audience_traffic_card_countdown)?.text =
                                "$countdownDes ${DurationFormatter.formatDuration(millisUntilFinished / 1000)}"
                        } else if (trafficCardStyle?.traffic_card_style?.style != TrafficCardStyle.STYLE_HIDDEN.getStyle()) {
                            binding
                                ?.findViewById<TextView>(R.id.tv_traffic_new_countdown)?.text =
                                "${DurationFormatter.formatDuration(millisUntilFinished / 1000)}"
                        }
                    }
                },

                {
                    if (isMePresenter) {
                        binding?.findViewById<TextView>(R.id.tv_three_card_name)?.text =
                            trafficCardName
                    } else {
                        binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card)?.visibility =
                            GONE
                        binding
                            ?.findViewById<StateTextView>(R.id.tv_audience_traffic_card_countdown)?.visibility =
                            GONE
                        binding
                            ?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card_countdown)?.visibility =
                            GONE
                    }
                    listener?.onTrafficCardCountdownComplete()
                    isMelleRelCountdown = false
                }).start()
        // Set after start, so the guards above reject a second countdown until the finish
        // callback, trafficCardStop or destroy clears the flag.
        isMelleRelCountdown = true
    }

    /**
     * Applies the configured description, then picks the layout. Style 2 shows the old text view
     * and style 3 hides both. Style 1, unknown styles and a null style show the new layout, and
     * style 4 shows it with the question mark hidden. No branch makes that mark visible again.
     */
    private fun setTrafficCardCountdownStyle() {
        val style = trafficCardStyle?.traffic_card_style?.style
        countdownDes = trafficCardStyle?.traffic_card_style?.desc ?: countdownDes
        binding
            ?.findViewById<TextView>(R.id.tv_traffic_new_des)?.text =
            countdownDes
        when (style) {
            TrafficCardStyle.STYLE_WITH_QUESTION_MARK.getStyle() -> {
                binding
                    ?.findViewById<StateTextView>(R.id.tv_audience_traffic_card_countdown)?.visibility =
                    GONE
                binding
                    ?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card_countdown)?.visibility =
                    VISIBLE
            }
            TrafficCardStyle.STYLE_OLD.getStyle() -> {
                binding
                    ?.findViewById<StateTextView>(R.id.tv_audience_traffic_card_countdown)?.visibility =
                    VISIBLE
                binding
                    ?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card_countdown)?.visibility =
                    GONE
            }
            TrafficCardStyle.STYLE_HIDDEN.getStyle() -> {
                binding
                    ?.findViewById<StateTextView>(R.id.tv_audience_traffic_card_countdown)?.visibility =
                    GONE
                binding
                    ?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card_countdown)?.visibility =
                    GONE
            }
            TrafficCardStyle.STYLE_NO_QUESTION_MARK.getStyle() -> {
                binding
                    ?.findViewById<StateTextView>(R.id.tv_audience_traffic_card_countdown)?.visibility =
                    GONE
                binding
                    ?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card_countdown)?.visibility =
                    VISIBLE
                binding?.findViewById<ImageView>(R.id.tv_traffic_new_mark)?.visibility = GONE
            }
            else -> {
                binding
                    ?.findViewById<StateTextView>(R.id.tv_audience_traffic_card_countdown)?.visibility =
                    GONE
                binding
                    ?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card_countdown)?.visibility =
                    VISIBLE
            }
        }
    }

    /**
     * Formats seconds as total minutes and seconds, each padded to two digits: 125 gives 02:05.
     * Minutes do not wrap at an hour, so 3725 gives 62:05.
     */
    fun toTime(time: Long): String {
        var time = time
        val minute = TimeUnit.SECONDS.toMinutes(time)
        time %= 60 * 60
        val second: Long = time % 60
        return (if (minute < 10) "0" else "") + minute + ":" + (if (second < 10) "0" else "") + second
    }

    /**
     * Stores the flag and re-evaluates the presenter card straight away.
     */
    fun isShowFlow(isShowFlow: Boolean) {
        mIsShowFlow = isShowFlow
        showTrafficCard()
    }

    /**
     * Only the presenter of a non-audio room forwards the topic to the helper.
     */
    fun refreshCupidTopic(cupidTopic: CupidTopic?) {
        if (videoRoom?.presenterId == currentMember?.id && videoRoom?.isAudioEvvaNix() != true) {
            manager?.refreshCupidTopic(cupidTopic, listener)
        }
    }

    /**
     * Presenter-only progress toward a card, run when prop_setting.on is 1. Each tick shows value
     * / trafficTime as a percentage, so 30 of 60 gives 50, and the bar hides when the timer
     * finishes.
     */
    fun trafficCardCountdown(trafficTime: Long) {
        if (isMePresenter && trafficTime > 0) {
            if (v3Config?.prop_setting?.on == 1) {
                getTrafficCardTimer =
                    MoreGuestVideoView.CountDownHelper(
                        trafficTime, TimeUnit.SECONDS.toMillis(1),
                        { value: Long ->
                            binding
                                ?.findViewById<ProgressBar>(R.id.pb_get_traffic_card)?.visibility =
                                VISIBLE
                            binding
                                ?.findViewById<ProgressBar>(R.id.pb_get_traffic_card)?.progress =
                                (value * 1f / trafficTime * 100).toInt()
                            logVerbose(
                                TAG, value.toString() + " " +
                                        trafficTime + "   " + (value * 1f / trafficTime * 100).toInt()
                            )
                        },

                        {
                            binding
                                ?.findViewById<ProgressBar>(R.id.pb_get_traffic_card)?.visibility =
                                GONE
                        }).start()
            }
        }
    }

    /**
     * Hides the presenter's progress bar and releases its timer; when no timer exists, only the
     * bar is touched.
     */
    fun trafficCardCountdownCancel() {
        logWarning(TAG, "trafficCardCountdownCancel:: ")
        if (videoRoom != null && isMePresenter) {
            binding?.findViewById<ProgressBar>(R.id.pb_get_traffic_card)?.visibility =
                GONE
        }
        getTrafficCardTimer?.release()
        getTrafficCardTimer = null
    }

    /**
     * Ends the card countdown at once. It notifies the listener and clears the running flag. When
     * a room is set, it restores the presenter card or hides all audience card views, and it then
     * releases the timer.
     */
    fun trafficCardStop() {
        logWarning(TAG, "trafficCardStop::")
        listener?.onTrafficCardCountdownComplete()
        isMelleRelCountdown = false
        videoRoom?.let {
            if (!isMePresenter || v3Config?.prop_setting?.on != 1) {
                binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card)?.visibility = GONE
                binding
                    ?.findViewById<StateTextView>(R.id.tv_audience_traffic_card_countdown)?.visibility =
                    GONE
                binding
                    ?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card_countdown)?.visibility =
                    GONE
            } else {
                binding?.findViewById<ConstraintLayout>(R.id.clayout_traffic_card)?.visibility = VISIBLE
                binding?.findViewById<TextView>(R.id.tv_three_card_name)?.text = trafficCardName
            }
        }
        melleRelTimer?.release()
        melleRelTimer = null
    }

    /**
     * Starts one envelope countdown of time seconds, multiplied by 1000 for the timer; further
     * calls are ignored while mIsRedEnvelopeCountdown is true. Each tick stores the remaining
     * seconds and shows them through toTime, and finishing hides the counter and clears the flag.
     */
    private fun obtainRedEnvelopeCount(time: Long) {
        if (!mIsRedEnvelopeCountdown) {
            mRedEnvelopeTimer =
                MoreGuestVideoView.CountDownHelper(
                    time * 1000,
                    TimeUnit.SECONDS.toMillis(1),
                    { millisUntilFinished: Long ->
                        mRedEnvelopeCountdownRemainingTime =
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        binding?.findViewById<TextView>(R.id.tv_red_envelope_count)?.text =
                            toTime(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))
                    },

                    {
                        binding
                            ?.findViewById<TextView>(R.id.tv_red_envelope_count)?.visibility = GONE
                        mIsRedEnvelopeCountdown = false
                    }).start()
            mIsRedEnvelopeCountdown = true
        }
    }

    /**
     * Callback that re-requests single-team data for the stored room.
     */
    override fun getSingleTeamInfo() {
        refreshSingleTeamInfo(videoRoom, false)
    }

    /**
     * Forwards to the helper, whose answer returns through the refreshSingleTeamInfo override;
     * isAnimate is passed along.
     */
    fun refreshSingleTeamInfo(videoRoom: VideoRoom?, isAnimate: Boolean = false) {
        manager?.requestSingleTeamInfo(videoRoom, isAnimate)
    }

    override fun refreshSingleTeamInfo(
        singleTeamInfo: SingleTeamInfo?,
        isAnimate: Boolean,
        testFollowStatus: Boolean
    ) {
        // A null payload is dropped.
        singleTeamInfo ?: return
        refreshSingleTeamMember(singleTeamInfo, isAnimate, testFollowStatus)
    }

    /**
     * Applies a single-team payload and derives the join state; an equal payload is skipped so
     * repeated pushes do not redraw. Where the paid group is open or whitelisted, a paid member is
     * joined with golden status and its own icon, and a free member is joined with another icon.
     * Others there see 加团 unless testFollowStatus is set. In other rooms only the text button is
     * used, reading 已加团 or 加团.
     */
    override fun refreshSingleTeamMember(
        singleTeamInfo: SingleTeamInfo,
        isAnimate: Boolean,
        testFollowStatus: Boolean
    ) {
        //如果刷新相同的数据，不刷新界面
        if (mLastSingleTeamInfo == singleTeamInfo) {
            return
        }
        mLastSingleTeamInfo = singleTeamInfo
        //通知list刷新单身团状态
        listener?.onRefreshSingleTeamMember(singleTeamInfo, testFollowStatus)

        val memberCount = singleTeamInfo.count

        val isMeVideoRoom: Boolean =
            singleTeamInfo.isOpenPaidGroupOrInWhiteListRoom(videoRoom?.member?.member_id)
        if (isMeVideoRoom) {
            isSingleTeamTestOpen = true
            if (singleTeamInfo.inPaidSingleGroup()) {
                binding?.findViewById<ImageView>(R.id.ibn_join_single_team)?.visibility =
                    View.VISIBLE
                binding?.findViewById<ImageView>(R.id.ibn_join_single_team)
                    ?.setImageResource(cn.iyidui.R.drawable.ic_paid_added_single_group)
                binding?.findViewById<ImageView>(R.id.ibn_join_single_team)
                    ?.setOnClickListener(this)
                binding?.findViewById<TextView>(R.id.tv_join_single_team)?.visibility =
                    View.GONE
                joinStatus = true
                hasJoinGolden = true
            } else {
                joinStatus = singleTeamInfo.inFreeSingleGroup()
                hasJoinGolden = false
                if (joinStatus) {
                    binding?.findViewById<ImageView>(R.id.ibn_join_single_team)?.visibility =
                        View.VISIBLE
                    binding?.findViewById<ImageView>(R.id.ibn_join_single_team)
                        ?.setImageResource(cn.iyidui.R.drawable.ic_join_fee_single_group)
                    binding?.findViewById<ImageView>(R.id.ibn_join_single_team)
                        ?.setOnClickListener(this)
                    binding?.findViewById<TextView>(R.id.tv_join_single_team)?.visibility =
                        View.GONE
                } else {
                    if (!testFollowStatus) {
                        binding?.findViewById<ImageView>(R.id.ibn_join_single_team)?.visibility =
                            View.GONE
                        binding?.findViewById<TextView>(R.id.tv_join_single_team)?.visibility =
                            View.VISIBLE
                        binding?.findViewById<TextView>(R.id.tv_join_single_team)?.text =
                            "加团"
                    }
                }
            }
            // With testFollowStatus the upgrade icon is shown whatever the branch above decided.
            if (testFollowStatus) {
                binding?.findViewById<ImageView>(R.id.ibn_join_single_team)?.visibility =
                    View.VISIBLE
                binding?.findViewById<ImageView>(R.id.ibn_join_single_team)
                    ?.setImageResource(cn.iyidui.R.drawable.ic_join_fee_single_group)
                binding?.findViewById<ImageView>(R.id.ibn_join_single_team)
                    ?.setOnClickListener(this)
            }
        } else {
            binding?.findViewById<ImageView>(R.id.ibn_join_single_team)?.visibility = View.GONE
            binding?.findViewById<TextView>(R.id.tv_join_single_team)?.visibility =
                if (testFollowStatus) View.GONE else View.VISIBLE
            if (singleTeamInfo.inFreeSingleGroup()) {
                joinStatus = true
                binding?.findViewById<TextView>(R.id.tv_join_single_team)?.text =
                    "已加团"
            } else {
                if (!testFollowStatus) {
                    joinStatus = false
                    binding?.findViewById<TextView>(R.id.tv_join_single_team)?.text =
                        "加团"
                }
            }
        }

        //排名前几名
        val sigTeamList: List<V2Member>? = singleTeamInfo.members

        // Only the first three members reach the grid. The grid gets one column per member and a
        // width of one item width per member, so two members give two columns and twice the item
        // width.
        if (sigTeamList != null && sigTeamList.size > 0) {
            list.clear()
            // 最多显示3个
            val min = if (sigTeamList.size > 3) 3 else sigTeamList.size
            for (i in 0 until min) {
                list.add(sigTeamList[i])
            }
            adapter?.notifyDataSetChanged()
            binding?.findViewById<TextView>(R.id.singleTeamNum)?.visibility = View.VISIBLE
            // Counts above 999 are shown as 999+. The grey span starts at index 3, right after the
            // three-character prefix, so it covers the space, number and unit; for 42 it spans "
            // 42人". The colour #80FFFFFF is white with alpha 0x80.
            val numStr =
                if (memberCount > 999) "单身团 999+人" else "单身团 $memberCount" + "人"
            val sb = SpannableStringBuilder(numStr)
            val colorSpan =
                ForegroundColorSpan(Color.parseColor("#80FFFFFF"))
            sb.setSpan(colorSpan, 3, numStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            binding?.findViewById<TextView>(R.id.singleTeamNum)?.text = sb
            if (list.size > 0) {
                binding?.findViewById<LinearLayout>(R.id.layout_active)?.visibility = View.VISIBLE
                binding?.findViewById<GridView>(R.id.topGridView)?.numColumns = list.size
                val params = binding?.findViewById<GridView>(R.id.topGridView)?.layoutParams
                params?.width = (resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_video_team_active_item_width3)
                        * list.size)
            }
        } else {
            binding?.findViewById<LinearLayout>(R.id.layout_active)?.visibility = View.GONE
            binding?.findViewById<TextView>(R.id.singleTeamNum)?.visibility = View.GONE
        }
        // The request runs only when testFollowStatus is false and the viewer is not in the team.
        // A joined viewer gets false, which internalUpdateJoinBtnStyle then ignores; the result
        // only restyles the button and does not change its text.
        checkRelation(testFollowStatus) { is_relation: Boolean ->
            internalUpdateJoinBtnStyle(
                is_relation,
                ""
            )
        }

        //查询Peach数量
        querySmallGroupPeachCount()
    }

    /**
     * Marks the button as joined and notifies the listener; joinStatus itself changes only with
     * the next single-team refresh.
     */
    override fun joinSingleTeamSuccess() {
        binding?.findViewById<TextView>(R.id.tv_join_single_team)?.text = "已加团"
        listener?.joinSingleTeamSuccess()
    }

    override fun clickUpdateGolden() {
        listener?.onClickListUpgradeSingleTeam(1)
    }

    override fun addToDialogSet(dialog: Dialog?) {
        // Dialogs are handed to the listener, which keeps them for the room; a null dialog is
        // ignored.
        dialog?.let { listener?.onAddDialog(it) }
    }

    /**
     * 关系变化的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun notifyRelationChanged(event: RelationshipEvent) {
        // Event bus subscriber delivered on the main thread. Events without a status, or for
        // another member, are ignored; otherwise the follow flag updates the join button. @Keep
        // stops code shrinking from removing the method, which the bus finds by reflection.
        val relationship: RelationshipStatus = event.status ?: return
        if (event.memberId != videoRoom?.member?.member_id) {
            LiveLoggerHolder.getLogger().verbose(TAG, "group improve :: diff id")
            return
        }
        testFollowStatusChanged(relationship.showFollow())
    }

    /**
     * Callback variant that is skipped when joined; passing isMePresenter means the presenter
     * never sends the request.
     */
    override fun notifyRelationChanged() {
        if (joinStatus) {
            return
        }
        checkRelation(isMePresenter) { isRelation: Boolean -> testFollowStatusChanged(isRelation) }
    }

    fun notifyUploadAvatar() {
        manager?.sendRoomTip()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The prompt's timeout is removed before the rest of the teardown in destroy.
        findViewById<View>(R.id.presenter_empty_play)?.removeCallbacks(dissMissRunable)

        destroy()
    }

    /**
     * Stops every timer and callback the view started, resets the running flags, destroys the
     * entry view and unregisters from the event bus. It can be called directly, and it also runs
     * on detach.
     */
    fun destroy() {
        mHandler.removeCallbacksAndMessages(null)
        mCountdownDisposable?.dispose()
        melleRelTimer?.release()
        melleRelTimer = null
        isMelleRelCountdown = false
        getTrafficCardTimer?.release()
        getTrafficCardTimer = null
        mRedEnvelopeTimer?.release()
        mRedEnvelopeTimer = null
        mIsRedEnvelopeCountdown = false
        mCountDownTimerUtils?.cancel()
        binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.onDestroy()
        EventBusManager.eventBus.unregister(this)
        if (mAnimatorSet != null && mAnimatorSet!!.isRunning) {
            mAnimatorSet!!.cancel()
        }
    }

    /**
     * Hides the pager for the given side and leaves the stored banner list untouched.
     */
    fun hideRoomBanner(left: BannerPosition) {
        val viewPager: VideoRoomBannerPagerView? =
            if (left == BannerPosition.RIGHT) {
                findViewById(R.id.bannerPagerView)
            } else {
                findViewById(R.id.banner_PagerView)
            }
        viewPager?.visibility = GONE
    }

    fun dismissApplyToPrivateDialog() {
        manager?.dismissPrivateList()
    }

    /**
     * Only one invitation dialog shows at a time, so a dialog already showing makes the call
     * return. The single-button text is set only for rooms with unvisible true. The positive
     * button resets the private button and confirms exclusive entry, and every button dismisses
     * the dialog and records analytics.
     */
    fun showRelationMaleToPrivate(customMsg: CustomMsg) {
        val context = context ?: return
        customInvitationHintDialog?.run {
            if (isShowing) {
                return
            }
        }
        customInvitationHintDialog = CustomInvitationHintDialog(context)
        customInvitationHintDialog?.setPositiveText(context.resources.getString(cn.iyidui.R.string.luckie_box_transfer))
            ?.setNegativeText(context.resources.getString(cn.iyidui.R.string.luckie_box_then))
            ?.setTvLeftTitle(context.resources.getString(cn.iyidui.R.string.luckie_box_earnings))
            ?.setTvTitle("麦上男嘉宾通过关系特权")
            ?.setMSingleBtText(
                if (videoRoom?.unvisible == true) {
                    context.resources.getString(cn.iyidui.R.string.live_video_exit_dialog_negative)
                } else {
                    ""
                }
            )
            ?.setTvContent(customMsg.content)
            ?.setOnClickListener(object : CustomInvitationHintDialog.OnHintClickListener {
                override fun onPositiveClick(customInvitationHintDialog: CustomInvitationHintDialog) {
                    customInvitationHintDialog.dismiss()
                    setToPrivateBtnBg(false)
                    manager?.confirmExclusiveEnter()
                    SensorsTracker.trackClickEvent("关系特权-视频专属卡", "center", "立即转专属")
                }

                override fun onNegativeClick(customInvitationHintDialog: CustomInvitationHintDialog) {
                    customInvitationHintDialog.dismiss()
                    SensorsTracker.trackClickEvent("关系特权-视频专属卡", "center", "以后再转")
                }

                override fun onSingleClick(customInvitationHintDialog: CustomInvitationHintDialog) {
                    customInvitationHintDialog.dismiss()
                    SensorsTracker.trackClickEvent("关系特权-视频专属卡", "center", "确定")
                }
            })?.show()
        SensorsTracker.trackCommonPopup("关系特权-视频专属卡", "center")
    }

    //点击事件
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // Dispatches on the view ID; every click, whichever branch runs, ends with
        // trackViewOnClick.
        when (view.id) {
            cn.iyidui.R.id.iv_relation_apply_close -> {
                binding?.findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = GONE
                // Closing the invitation also disposes its countdown, so the completion step
                // cannot fire later.
                if (mCountdownDisposable != null && !mCountdownDisposable!!.isDisposed()) {
                    mCountdownDisposable!!.dispose()
                }
            }

            cn.iyidui.R.id.rl_relation_apply -> {
                binding?.findViewById<RelativeLayout>(R.id.rl_relation_apply)?.visibility = GONE
                // The invitation stored by showRelationApply is forwarded only if one was set.
                if (bosom != null) {
                    listener?.showRelationApplyDialog(bosom!!)
                }
            }

            cn.iyidui.R.id.rl_blessed_bag -> listener?.showRalnoLinDialog()

            cn.iyidui.R.id.rl_blessed_bag_exclusive -> listener?.showRalnoLinDialog()

            cn.iyidui.R.id.rl_pb_recording -> endRecord()

            cn.iyidui.R.id.iv_cancel -> cancleRecord()

            cn.iyidui.R.id.tv_join_single_team -> {
                joinSingleTeam(false, true)
            }

            // 互动工具
            cn.iyidui.R.id.air_tools -> {
                listener?.onClickMoreButton()
                // 神策追踪- 互动工具
                SensorsTracker.trackViewWithTitle(
                    SensorsTracker.currentPageName,
                    "互动工具"
                )
            }

            // 笑声
            cn.iyidui.R.id.laughter_tv -> {
                listener?.onclickLaughter()
            }

            cn.iyidui.R.id.text_commment -> {
                showLiveComment()
            }

            cn.iyidui.R.id.tv_alarm -> {
                alarm()
            }

            cn.iyidui.R.id.videoLayout -> {
                clickVideoLayout()
            }

            cn.iyidui.R.id.layout_title -> {
                clickCupidAvatar()
            }

            cn.iyidui.R.id.sendGiftBtn -> {
                clickSendGift()
            }

            cn.iyidui.R.id.layout_active -> {
                clickSingleTeam()
            }
            cn.iyidui.R.id.tv_single_team_member_count -> {
                clickSingleTeam()
            }
            cn.iyidui.R.id.ibn_join_single_team -> {
                listener?.onClickUpgradeSingleTeam(1)
            }

            cn.iyidui.R.id.ruleButton -> {
                manager?.showEvvanixRule(v3Configuration?.blind_date_rule_icon)
            }

            cn.iyidui.R.id.tv_share_unvisible -> {
                listener?.shareMiniProgram()
                SensorsTracker.trackViewEvent("分享上麦")
            }
            cn.iyidui.R.id.tv_to_private -> {
                val liveMembers = videoRoom?.audio_live_members
                // While audio live members exist, the conversion is refused with a toast;
                // otherwise the button is reset and the helper shows the private or exclusive
                // choice.
                if (liveMembers.isNullOrEmpty().not()) {
                    ToastUtil.showText(context?.getString(cn.iyidui.R.string.video_to_private_audio_mic_desc))
                } else {
                    setToPrivateBtnBg(false)
                    manager?.showPrivateOrExclusive()
                }
            }
            // dotMobile 流量卡点击
            cn.iyidui.R.id.clayout_traffic_card -> {
                // Records the click, hides the count badge and opens flowCardHalfUrl in the
                // quick-pay web view.
                val analytics = AnalyticsSdk.getService(AnalyticsService::class.java)
                analytics?.track(ClickEvent("公开流量卡", "三方公开直播间"))
                binding?.findViewById<TextView>(R.id.tv_card_num)?.visibility = GONE
                QuickPayWebViewActivity.launch(context, H5UrlConfig.flowCardHalfUrl)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onClicksingleTeamMember(memberID: String?) {
        listener?.onClicksingleTeamMember(
            memberID
        )
    }

    override fun onClickAvatar(memberId: String?) {
    }
}
