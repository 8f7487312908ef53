/*
 * Renders one guest seat of a live video room for audience viewers, switching the inflated layout
 * between loading, waiting-for-invite, empty-seat and occupied states and driving extras such as
 * the add-friend button, mic icon, wreath animation, matchmaker on-mic timer and consume-star
 * badge. Callers push data through showDataView, showEmptyInviteView and showInviteText, which
 * store videoRoom, videoInvite and listener for later click handlers and network callbacks to
 * read. Delayed work (the invite-text reset and the fake-recommend auto-hide) is posted on
 * handlers and is cleared by hideFakeRecommendUser, destroy and onDetachedFromWindow. A matchmaker
 * target id that arrives before its guest is shown is parked and replayed once at the end of
 * showDataView.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.ActivityUtils.isActivityAlive
import com.daltavia.common.utils.StringUtils.isEmptyString
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.ext.showApplyToPrivate
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.base.view.ContributionListDialog
import com.daltavia.ui.live.base.view.ContributionPersonView
import com.daltavia.ui.live.base.view.TextLoadingView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.video.LiveApplyFriendListDialog
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.bean.VideoInvite
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import app.sensors.AnalyticsService
import api.ApiManager
import gift.apm.PageNameHolder
import live.callback.LiveRoomActionListener
import app.common2.ToastUtil
import brirovia.cache.BriroViaCache
import analytics.event.BaseEvent
import app.image.GlideImageLoader
import app.live.floating.MicIconBinder
import app.live.floating.PeriodicTimer
import app.live.floating.SvgaEffectUtil
import app.live2.LiveLoggerHolder
import me.daltavia.R
import app.analytics3.AnalyticsSdk
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logVerbose
import java.lang.ref.WeakReference

/**
 * Extends VideoBaseView and acts as its own click listener; every child lookup goes through
 * binding, so views are found by id on each use rather than cached in fields.
 */
class VideoAudienceView : VideoBaseView, View.OnClickListener {
    private val TAG: String = VideoAudienceView::class.java.simpleName
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view; it carries the invite-text reset and the free-add-friend dialog runnable, and
     * destroy drops everything queued on it.
     */
    private val mHandler = Handler()
    private var videoRoom: VideoRoom? = null
    /**
     * Last CDN mode applied to the top info margin; showDataView rewrites the margin only when the
     * incoming mode differs, and since this starts false a first call with false leaves the layout
     * margin untouched.
     */
    private var currCdnMode = false
    private var videoInvite: VideoInvite? = null
    private var listener: LiveRoomActionListener? = null
    private var v3Configuration: V3Configuration? = null
    private var currentMember: CurrentMember? = null
    /**
     * Matchmaker target id received before its guest was on this seat; paired with
     * hasLabelMatchMakerToBe and consumed at the end of showDataView.
     */
    private var localMatchMakerToBeTargetId: String? = null

    private var hasLabelMatchMakerToBe = false
    /**
     * One dp converted to pixels; the top info margin is four of these units in CDN mode and three
     * otherwise.
     */
    private val topInfoMarginUnit = DisplayUtils.dp2px(1f)

    var binding: View? = null
    /**
     * Used only in log lines; the no-argument showLoading sets a fixed placeholder text because it
     * has no member.
     */
    var mLoadingMemberId: String? = null
    /**
     * At most one running timer for the matchmaker on-mic clock; showMatchMakerToBe stops and
     * nulls it before replacing or hiding.
     */
    var timerUtil: PeriodicTimer? = null
    /**
     * While true, a later "card" type in showCardMicView cannot replace the reception icon; only
     * hideCardMicView clears it.
     */
    private var mShowingReceptionIcon = false//是否已经展示卡麦-接待 图标

    // 保存当前的数据和免费加好友的弹框展示信息
    var lastInviteMemberId: String? = null
    /**
     * Registration time saved from the previous showDataView call, used to refill a null
     * created_at when the same guest is shown again.
     */
    var lastInviteMemberCreatedAt: Long? = null
    /**
     * Lazily created set of member ids that have already seen the free-add-friend dialog; an id is
     * removed when its seat is emptied in temp-audio mode, and the whole set is dropped on detach.
     */
    private var showFreeAddFriends: HashSet<String>? = null
    private var isShowFreeAddFriend = false

    private var isRequestFreeAddFriend = false // 标记是否在请求加好友接口
    /**
     * Dialog currently shown by showFreeAddFriendDialogRunnable, kept so cancelTimerAndDialog can
     * cancel it.
     */
    private var freeAddFriendDialog: CustomTextHintDialog? = null

    // 男嘉宾消费星级布局是否已加载
    var inflatMaleConsumeStar = false

    // 好友按钮点击监听
    private val addFriendListener: VideoAddFriendButton.FriendButtonListener = object : VideoAddFriendButton.FriendButtonListener {

        // The free path sends the request directly, otherwise the listener opens the data card of
        // the current invite member; the click is tracked in both cases, e.g. a free click whose
        // memberId equals the room's maleId is labelled "免费加好友_男嘉宾".
        override fun onAddFriendClick(memberId: String?) {
            if (isFreeAddFriend) {
                requestFreeAddFriend()
            } else {
                listener?.showOpenDataCardView(videoInvite?.member)
            }
            // Guest side in the label comes from comparing memberId with maleId, so any other id,
            // including null, is labelled as the female guest.
            SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(SensorsTracker.currentReferPage)
                    .element_content((if (isFreeAddFriend) "免费" else "") + "加好友_" + (if (videoRoom?.maleId == memberId) "男" else "女") + "嘉宾")
                    .mutual_object_ID(memberId)
                    .mutual_object_status(videoRoom?.member?.onlineState))
        }

        // A null memberId is forwarded as an empty string, because the listener takes a non-null
        // id.
        override fun onShowToPrivateDialog(memberId: String?, isFreeAddFriend: Boolean) {
            listener?.onShowApplyToPrivateDialog(memberId ?: "", isFreeAddFriend)
        }

        override fun onRelationshipLoaded(memberId: String?, status: RelationshipStatus?) {
            isShowFreeAddFriend = false
        }
    }

    /**
     * Both constructors delegate to init, so the layout is inflated the same way from code and
     * from XML.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * View.inflate with this view as root attaches the layout and returns the root, so binding
     * searches this view's inflated children; the loading background and the apply button get
     * their click listener once here.
     */
    private fun init(context: Context) {
        binding = View.inflate(context, cn.iyidui.R.layout.daltavia_view_video_audience, this).also {
            it?.findViewById<ImageView>(R.id.imgLoadingBg)?.setOnClickListener(this)
            it?.findViewById<TextView>(R.id.friend_apply_btn)?.setOnClickListener(this)
        }
        // The current member and configuration are read once here; no other method in this class
        // reloads them.
        currentMember = ExtCurrentMember.mine(context)
        v3Configuration = PrefUtils.getV3Configuration(context)
        // Starts with the fake recommend card hidden and any pending hide task cleared.
        hideFakeRecommendUser()
    }

    /**
     * True only when the room has a non-empty presenter id equal to the current member's id.
     */
    private val isMePresenter get() = videoRoom?.presenterId.let { !isEmptyString(it) && it == currentMember?.id }

    // 当前用户是主持人且开启了主持人免费加好友配置时，可免费加好友
    val isFreeAddFriend: Boolean
        get() = isMePresenter && (v3Configuration?.presenter_free_add_friend == 1)

    /**
     * After the base class clears the video views, the container background is restored to the
     * transparent shape.
     */
    override fun clearVideoViews() {
        super.clearVideoViews()
        resetBackgroundMask()
    }

    /**
     * Hides both loading layers; the background reset afterwards replaces any mask left on the
     * container.
     */
    override fun hideLoading() {
        LiveLoggerHolder.logger.verbose(TAG, "hideLoading :: memberId = $mLoadingMemberId")
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility = GONE
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.visibility = GONE
        // 恢复背景遮罩
        resetBackgroundMask()
    }

    /**
     * Text loading view is shown through setVisibilityWithClearBg, and the fake recommend card is
     * hidden because showFakeRecommendUser refuses to appear while either loading layer is
     * visible.
     */
    override fun showLoading() {
        mLoadingMemberId = "no member id"
        LiveLoggerHolder.logger.verbose(TAG, "showLoading ::")
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility = VISIBLE
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.setVisibilityWithClearBg()
        hideFakeRecommendUser()
    }

    /**
     * Shows only the image layer, not the text loader; the avatar is drawn into it only when
     * isAudioEvvaNix is exactly false, so a null room leaves whatever image the layer already had.
     */
    override fun showLoading(member: V2Member?) {
        mLoadingMemberId = member?.id
        LiveLoggerHolder.logger.verbose(TAG, "showLoading :: memberId = $mLoadingMemberId, avatarUrl = " + member?.avatar_url)
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility = VISIBLE
        if (videoRoom?.isAudioEvvaNix == false) {
            ImageLoader.getInstance().loadUrl(context, binding?.findViewById<ImageView>(R.id.imgLoadingBg), member?.avatar_url)
        }
        hideFakeRecommendUser()
    }

    /**
     * Loading text is set after showLoading has made the text view visible, so the text is not
     * overwritten by the visibility change.
     */
    fun showLoading(str: String?) {
        showLoading()
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.setLoadingText(str)
    }

    /**
     * Same ordering as the text-only overload, but starts from the member overload, which sets the
     * avatar background without showing the text loader.
     */
    fun showLoading(str: String?, member: V2Member?) {
        showLoading(member)
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.setLoadingText(str)
    }

    // 展示等待邀请文案，一段时间后若仍在展示则恢复中间布局
    fun showInviteText(videoRoom: VideoRoom?) {
        // The room is stored before the early returns, so later calls such as getDotPage see it
        // even when no text is shown.
        this.videoRoom = videoRoom
        // An occupied seat already shows its bottom info, so the waiting text is not shown over
        // it.
        if (binding?.findViewById<RelativeLayout>(R.id.bottomLayout)?.visibility == VISIBLE) {
            return
        }
        if (videoRoom?.isAudioEvvaNix == true) {
            return
        }
        binding?.findViewById<LinearLayout>(R.id.middleLayout)?.visibility = GONE
        binding?.findViewById<TextView>(R.id.waitInviteText)?.visibility = VISIBLE
        hideFakeRecommendUser()
        // Waiting text stays 5000 ms in a room with unvisible set and 10000 ms otherwise before
        // the middle layout comes back.
        val duration = if (videoRoom?.unvisible == true) 5000L else 10000L
        // The visibility check matters because showDataView or showEmptyInviteView may have hidden
        // the text meanwhile; this runnable is not removed individually, only by destroy clearing
        // mHandler.
        mHandler.postDelayed({
            if (binding?.findViewById<TextView>(R.id.waitInviteText)?.visibility == VISIBLE) {
                binding?.findViewById<LinearLayout>(R.id.middleLayout)?.visibility = VISIBLE
                binding?.findViewById<TextView>(R.id.waitInviteText)?.visibility = GONE
            }
        }, duration)
    }

    /**
     * Hides the card and cancels its pending auto-hide; handler here is the view's own handler, so
     * when it is null the removal is skipped but the runnable reference is still dropped.
     */
    fun hideFakeRecommendUser() {
        logVerbose(TAG, "hideFakeRecommendUser() :: ")
        binding?.findViewById<RelativeLayout>(R.id.ll_fake_recommend_user)?.visibility = GONE
        if (null != fakeRecommendShowRunnable) {
            handler?.removeCallbacks(fakeRecommendShowRunnable)
            fakeRecommendShowRunnable = null
        }
    }

    /**
     * Auto-hide task for the fake recommend card, posted on the view's handler rather than
     * mHandler.
     */
    var fakeRecommendShowRunnable: Runnable? = null

    // 展示推荐用户头像，15 秒后自动隐藏
    fun showFakeRecommendUser(member: V2Member?, sleep: Int, hideMsgStr: String) {
        logVerbose(TAG, "showFakeRecommendUser :: member = $member, sleep = $sleep")
        if (binding?.findViewById<RelativeLayout>(R.id.ll_fake_recommend_user)?.visibility == VISIBLE || isEmptyString(member?.avatar_url)) {
            return
        }
        if (binding?.findViewById<RelativeLayout>(R.id.bottomLayout)?.visibility == VISIBLE) {
            logVerbose(TAG, "binding?.bottomLayout is visible")
            return
        }
        if (binding?.findViewById<ImageView>(R.id.breakRuleLocalIv)?.visibility == VISIBLE) {
            logVerbose(TAG, "binding?.breakRuleLocalIv is visible")
            return
        }
        if (binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.visibility == VISIBLE) {
            logVerbose(TAG, "binding?.textLoadingView is visible")
            return
        }
        if (binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility == VISIBLE) {
            logVerbose(TAG, "binding?.imgLoadingBg is visible")
            return
        }

        binding?.findViewById<RelativeLayout>(R.id.ll_fake_recommend_user)?.visibility = VISIBLE
        val defaultAvatarRecourse = if (member?.sex == 1) cn.iyidui.R.drawable.ic_template_remarks_avatar2 else cn.iyidui.R.drawable.ic_template_remarks_avatar1
        binding?.findViewById<ImageView>(R.id.iv_fake_recommend_user)?.let {
            ImageLoader.getInstance().loadCircleNoContext(it, member?.avatar_url, defaultAvatarRecourse)
        }
        fakeRecommendShowRunnable = Runnable { binding?.findViewById<RelativeLayout>(R.id.ll_fake_recommend_user)?.visibility = GONE }
        // When the view has no handler the runnable is not posted, so the card stays until
        // hideFakeRecommendUser runs.
        handler?.postDelayed(fakeRecommendShowRunnable, 15000L)

        logVerbose(TAG, "member.avatar_url = ${member?.avatar_url}")
    }

    // 展示嘉宾信息
    fun showDataView(videoRoom: VideoRoom?, videoInvite: VideoInvite?, tempAudio: Boolean, cdnMode: Boolean, listener: LiveRoomActionListener) {
        // Both room and invite are required; with either missing nothing is stored and the seat
        // keeps its current state.
        if (videoRoom == null || videoInvite == null) {
            return
        }
        this.videoInvite = videoInvite
        this.listener = listener
        this.videoRoom = videoRoom
        binding?.findViewById<TextView>(R.id.waitInviteText)?.visibility = GONE
        binding?.findViewById<LinearLayout>(R.id.middleLayout)?.visibility = GONE
        hideFakeRecommendUser()
        binding?.findViewById<RelativeLayout>(R.id.bottomLayout)?.visibility = VISIBLE
        binding?.findViewById<View>(R.id.view_bottom_mask)?.visibility = VISIBLE
        binding?.findViewById<RelativeLayout>(R.id.rl_wreath)?.visibility = VISIBLE
        binding?.findViewById<ImageView>(R.id.sendGiftBtn)?.visibility = VISIBLE
        binding?.findViewById<LinearLayout>(R.id.videoLayout)?.isEnabled = true

        // Nicknames longer than five characters are cut to the first five plus "..", so a
        // seven-character name shows five characters and two dots while a five-character name is
        // unchanged.
        binding?.findViewById<TextView>(R.id.bottomNickname)?.text =
                videoInvite.member?.let {
                    if (!isEmptyString(it.nickname)) {
                        if (it.nickname!!.length > 5) it.nickname?.substring(0, 5) + ".." else it.nickname
                    } else ""
                } ?: ""

        binding?.findViewById<TextView>(R.id.male_new_tv)?.visibility = GONE

        if (videoInvite.member != null) {
            val age = videoInvite.member?.age
            var location = videoInvite.member?.locationWithCity
            // Info line is age plus "岁" followed by a space and the city; an age of 0 is omitted
            // and a city longer than three characters is cut to three plus "..", e.g. age 25 with
            // a five-character city shows "25岁 " and the first three characters followed by "..".
            binding?.findViewById<TextView>(R.id.bottomBaseInfo)?.text =
                    StringBuilder("").also {
                        it.append(if (age != 0) "$age" + "岁" else "")
                        it.append(if (!isEmptyString(location)) " " + "${if (location!!.length > 3) location?.substring(0, 3) + ".." else location}" else "")
                    }.toString()
            ImageLoader.getInstance().loadCircle(context, binding?.findViewById<ImageView>(R.id.circleAvatar), videoInvite.member?.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
            // The info area only becomes clickable when a member is present; with no member only
            // the default avatar is set.
            binding?.findViewById<RelativeLayout>(R.id.bottomInfoLayout)?.setOnClickListener(this)
        } else {
            binding?.findViewById<ImageView>(R.id.circleAvatar)?.setImageResource(cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        }

        // 更新MicImg
        binding?.findViewById<ImageView>(R.id.micImg)?.let {
            // Mic icon is bound from the room state for this guest's member id.
            MicIconBinder.bindMicIcon(videoRoom, videoInvite.member?.member_id, it)
        }

        // In temp-audio mode the WeChat button is shown; the team-invite button is hidden in both
        // branches.
        if (tempAudio) {
            binding?.findViewById<TextView>(R.id.inviteJoinTeamBtn)?.visibility = GONE
            binding?.findViewById<ImageView>(R.id.addWechat)?.visibility = VISIBLE
        } else {
            binding?.findViewById<TextView>(R.id.inviteJoinTeamBtn)?.visibility = GONE
            binding?.findViewById<ImageView>(R.id.addWechat)?.visibility = GONE
            // The 6 dp right margin on the mic icon is applied only for a guest whose sex is 1.
            if (videoInvite.member?.sex == 1) {
                (binding?.findViewById<ImageView>(R.id.micImg)?.layoutParams as? RelativeLayout.LayoutParams)?.rightMargin = DisplayUtils.dp2px(6f)
            }
        }
        // 生日图标点击监听
        showBirthdayIcon()

        // 礼物点击监听
        binding?.findViewById<ImageView>(R.id.sendGiftBtn)?.setOnClickListener(this)
        binding?.findViewById<LinearLayout>(R.id.videoLayout)?.setOnClickListener(this)
        // CDN 模式变化时调整顶部信息边距
        if (currCdnMode != cdnMode) {
            (binding?.findViewById<LinearLayout>(R.id.layout_top_info)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = if (cdnMode) topInfoMarginUnit * 4 else topInfoMarginUnit * 3
            // Recording the applied mode makes the next call with the same mode skip the margin
            // change.
            currCdnMode = cdnMode
        }

        // The add-friend button is offered only when the guest's sex is 1, the room is not
        // private, showApplyToPrivate allows it, this is not temp-audio mode, and the viewer is
        // male and not a matchmaker.
        val showAddFriend = (videoInvite.member?.sex == 1)
                && videoRoom?.unvisible != true
                && videoRoom?.showApplyToPrivate() == true
                && !tempAudio
                && currentMember?.isMale == true && !currentMember!!.isMatchmaker

        // 同一嘉宾且注册时间为空时，沿用上次保存的注册时间
        if (!isEmptyString(videoInvite.member?.member_id) &&
                lastInviteMemberId == videoInvite.member?.member_id &&
                videoInvite.member?.created_at == null &&
                videoInvite.member?.created_at != lastInviteMemberCreatedAt) {
            // Refills a missing registration time for the same guest; the inequality against null
            // means this only happens when a time was saved, e.g. guest A shown with created_at
            // 1000 and refreshed with null gets 1000 back.
            videoInvite.member?.created_at = lastInviteMemberCreatedAt
            logVerbose(TAG, "showDataView ::  reset videoInvite.member.created_at to lastInviteMemberCreatedAt = ${videoInvite.member?.created_at}")
        }

        // The free flag is set before showView so the button renders the free state for this
        // guest; a missing member id is passed as blank.
        binding?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.setFreeAddFriend(isFreeAddFriend)
        binding?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.showView(videoInvite.member?.member_id
                ?: "", showAddFriend, addFriendListener)

        resetBackgroundMask()
        // Background image belongs to the empty seat, so it is hidden while a guest is shown.
        binding?.findViewById<ImageView>(R.id.bgImg)?.visibility = GONE

        // 不是私密房，我是女生，正好邀请我，显示申请连线
        binding?.findViewById<TextView>(R.id.friend_apply_btn)?.visibility = if (!videoRoom.unvisible && currentMember!!.isFemale && !isEmptyString(videoInvite.member?.member_id) && videoInvite.member!!.member_id == currentMember!!.id) VISIBLE else GONE
        //语音房显示语音房布局
        if (videoRoom.isAudioEvvaNix) {
            // Voice rooms hide the video layout and hand the guest, its sex check and the listener
            // to the audio layout instead.
            binding?.findViewById<LinearLayout>(R.id.videoLayout)?.visibility = GONE
            binding?.findViewById<AudioAudienceView>(R.id.audioAudienceView)?.setView(context, videoInvite.member?.sex == 0, tempAudio, videoInvite.member, listener)
            binding?.findViewById<AudioAudienceView>(R.id.audioAudienceView)?.visibility = VISIBLE
        } else {
            // Video rooms show the video layout and hide the audio layout so only one of the two
            // is visible.
            binding?.findViewById<LinearLayout>(R.id.videoLayout)?.visibility = VISIBLE
            binding?.findViewById<AudioAudienceView>(R.id.audioAudienceView)?.visibility = GONE
        }
        //语音房与私密房间隐藏中间空布局
        if (videoRoom.isAudioEvvaNix || videoRoom.unvisible) {
            // A "0:0" ratio collapses the spacer between the top and bottom areas in voice and
            // private rooms.
            binding?.findViewById<View>(R.id.empty_view)?.let {
                val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.dimensionRatio = "0:0"
            }
        } else {
            binding?.findViewById<View>(R.id.empty_view)?.let {
                val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
                // Gives the spacer a width-to-height ratio of 540 to 78 in ordinary video rooms.
                layoutParams?.dimensionRatio = "540:78"
            }
        }

        // 保存当前的邀请数据
        lastInviteMemberId = if (videoInvite.member?.member_id == null) "" else videoInvite.member?.member_id
        // Saved so the next showDataView for the same guest can restore a missing created_at, and
        // so showEmptyInviteView knows which id to drop from showFreeAddFriends.
        lastInviteMemberCreatedAt = if (videoInvite.member?.created_at == null) null else videoInvite.member?.created_at

        // 有待展示的红娘标记时，尝试展示红娘图标
        if (hasLabelMatchMakerToBe && !isEmptyString(localMatchMakerToBeTargetId)) {
            // Replayed here because videoInvite is now set and the member ids can be compared;
            // both pending fields are cleared afterwards whatever the outcome, so a parked target
            // is tried at most once.
            tryshowMatchMakerToBe(localMatchMakerToBeTargetId)
            localMatchMakerToBeTargetId = null
            hasLabelMatchMakerToBe = false
        }

        // 男嘉宾消费星级与本房间今日消费
        if (tempAudio && v3Configuration?.hold_man_guest?.valid(context) == true) {
            // The badge area is shown when the grade is within 0..5 or today's room spend is
            // non-negative; the star and rose parts are then toggled separately.
            if (videoInvite.consume_grade in 0..5 || videoInvite.consume_rose_current_room_today >= 0) {
                logVerbose(TAG, "consume_grade = ${videoInvite.consume_grade}, consume_rose_current_room_today=${videoInvite.consume_rose_current_room_today}")
                val star = videoInvite.consume_grade
                if (!inflatMaleConsumeStar) {
                    // The stub is inflated once per view; the flag is set in also before inflate
                    // so later calls skip inflation and showEmptyInviteView knows the star views
                    // exist.
                    binding?.findViewById<ViewStub>(R.id.layout_gropu_male_consume_star)?.also { inflatMaleConsumeStar = true }?.inflate()
                }
                binding?.findViewById<ViewStub>(R.id.layout_gropu_male_consume_star)?.visibility = VISIBLE
                val ivStar = binding?.findViewById<ImageView>(cn.iyidui.R.id.iv_consume_star)
                val ivVioletBg = binding?.findViewById<ImageView>(cn.iyidui.R.id.iv_consume_roses)
                val ivRose = binding?.findViewById<ImageView>(cn.iyidui.R.id.iv_rose)
                val tvRoseNum = binding?.findViewById<TextView>(cn.iyidui.R.id.tv_consume_rose_count)

                // Grades 1 to 5 pick the matching star drawable, e.g. grade 3 shows the three-star
                // icon; grade 0 hides the star.
                if (videoInvite.consume_grade in 1..5) {
                    ivStar?.visibility = VISIBLE
                    val startRes = when (star) {
                        1 -> cn.iyidui.R.drawable.ic_male_consume_star_one
                        2 -> cn.iyidui.R.drawable.ic_male_consume_star_two
                        3 -> cn.iyidui.R.drawable.ic_male_consume_star_three
                        4 -> cn.iyidui.R.drawable.ic_male_consume_star_four
                        5 -> cn.iyidui.R.drawable.ic_male_consume_star_five
                        else -> cn.iyidui.R.drawable.ic_male_consume_star_one
                    }
                    ivStar?.setImageResource(startRes)
                } else ivStar?.visibility = GONE

                // A positive spend shows the rose group with "消费" followed by the count, e.g. 12
                // becomes "消费12"; zero hides the group.
                if (videoInvite.consume_rose_current_room_today > 0) {
                    tvRoseNum?.visibility = VISIBLE
                    ivVioletBg?.visibility = VISIBLE
                    ivRose?.visibility = VISIBLE
                    tvRoseNum?.text = "消费" + videoInvite.consume_rose_current_room_today
                } else {
                    tvRoseNum?.visibility = GONE
                    ivVioletBg?.visibility = GONE
                    ivRose?.visibility = GONE
                }
            }
        }
    }

    /**
     * Passed by showEmptyInviteView to the audio layout, where MALE becomes true and FEMALE false.
     */
    enum class OperationType {
        MALE,
        FEMALE
    }

    // 展示空麦位
    fun showEmptyInviteView(room: VideoRoom?, tempAudio: Boolean, operationType: OperationType, roomActionListener: LiveRoomActionListener?) {
        listener = roomActionListener
        // Clearing the invite makes later clicks and tryshowMatchMakerToBe see no guest on this
        // seat.
        videoInvite = null
        localMatchMakerToBeTargetId = null //置空待展示的红娘id
        hasLabelMatchMakerToBe = false //重置红娘标记状态
        binding?.findViewById<TextView>(R.id.waitInviteText)?.visibility = GONE
        binding?.findViewById<TextView>(R.id.male_new_tv)?.visibility = GONE
        binding?.findViewById<RelativeLayout>(R.id.bottomLayout)?.visibility = GONE
        binding?.findViewById<View>(R.id.view_bottom_mask)?.visibility = GONE
        binding?.findViewById<SingleGiftButton>(R.id.smashEggsBtn)?.visibility = GONE
        binding?.findViewById<SingleGiftButton>(R.id.singleRoseBtn)?.visibility = GONE
        binding?.findViewById<ImageView>(R.id.sendGiftBtn)?.visibility = GONE
        binding?.findViewById<LinearLayout>(R.id.videoLayout)?.isEnabled = false
        binding?.findViewById<TextView>(R.id.inviteJoinTeamBtn)?.visibility = GONE
        binding?.findViewById<ImageView>(R.id.addWechat)?.visibility = GONE
        binding?.findViewById<ContributionPersonView>(R.id.contributionPersonView)?.visibility = GONE
        binding?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.visibility = GONE
        binding?.findViewById<TextView>(R.id.friend_apply_btn)?.visibility = GONE

        binding?.findViewById<RelativeLayout>(R.id.rl_wreath)?.visibility = GONE
        binding?.findViewById<ImageView>(R.id.inviteBirthdayTeamBtn)?.visibility = GONE

        // 隐藏男嘉宾消费星级相关
        if (inflatMaleConsumeStar) {
            binding?.findViewById<ImageView>(cn.iyidui.R.id.iv_consume_star)?.visibility = GONE
            binding?.findViewById<TextView>(cn.iyidui.R.id.tv_consume_rose_count)?.visibility = GONE
            binding?.findViewById<ImageView>(cn.iyidui.R.id.iv_consume_roses)?.visibility = GONE
            binding?.findViewById<ImageView>(cn.iyidui.R.id.iv_rose)?.visibility = GONE
        }

        // In temp-audio mode the middle layout shows in video rooms and the background image
        // always shows.
        if (tempAudio) {
            if (room?.isAudioEvvaNix == false) {
                binding?.findViewById<LinearLayout>(R.id.middleLayout)?.visibility = VISIBLE
            }
            binding?.findViewById<ImageView>(R.id.bgImg)?.visibility = VISIBLE
            // With a room given, the saved guest is forgotten and its id removed from
            // showFreeAddFriends so its dialog may appear again later; any queued dialog runnable
            // is cancelled.
            if (room != null) {
                lastInviteMemberCreatedAt = null
                if (!isEmptyString(lastInviteMemberId)) {
                    showFreeAddFriends?.remove(lastInviteMemberId)
                    logVerbose(TAG, "showDataView :: remove lastInviteMemberId = $lastInviteMemberId")
                }
                lastInviteMemberId = null
                mHandler.removeCallbacks(showFreeAddFriendDialogRunnable)
                logVerbose(TAG, "remove showFreeAddFriendDialogRunnable and set lastInviteMemberId,lastInviteMemberCreatedAt null")
            }
        } else {
            // Outside temp-audio mode the middle layout is hidden and the background image shows
            // only when isAudioEvvaNix is exactly false.
            binding?.findViewById<LinearLayout>(R.id.middleLayout)?.visibility = GONE
            if (room?.isAudioEvvaNix == false) {
                binding?.findViewById<ImageView>(R.id.bgImg)?.visibility = VISIBLE
            }
        }

        // Clears the base view's member so no earlier guest's member remains on this seat.
        liveMember = null

        //语音房显示语音房布局
        if (room?.isAudioEvvaNix == true) {
            binding?.findViewById<AudioAudienceView>(R.id.audioAudienceView)?.visibility = VISIBLE
            // The audio layout receives no member and learns the seat side from the operation
            // type.
            binding?.findViewById<AudioAudienceView>(R.id.audioAudienceView)?.setView(context, operationType == OperationType.MALE, tempAudio, null, roomActionListener)
        } else {
            binding?.findViewById<AudioAudienceView>(R.id.audioAudienceView)?.visibility = GONE
        }
        // A blank id with show set to false puts the add-friend button into its hidden state.
        binding?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.showView("", false, addFriendListener)

        resetBackgroundMask()
        showMatchMakerToBe(false) // 清空上一个红娘的状态
    }

    /**
     * Type 1 shows the switch icon unselected, type 2 shows it selected, and any other value hides
     * it.
     */
    fun setVideoStats(type: Int) {
        when (type) {
            1 -> {
                binding?.findViewById<AppCompatImageView>(R.id.iv_switch_video)?.visibility = VISIBLE
                binding?.findViewById<AppCompatImageView>(R.id.iv_switch_video)?.isSelected = false
            }
            2 -> {
                binding?.findViewById<AppCompatImageView>(R.id.iv_switch_video)?.visibility = VISIBLE
                binding?.findViewById<AppCompatImageView>(R.id.iv_switch_video)?.isSelected = true
            }
            else -> binding?.findViewById<AppCompatImageView>(R.id.iv_switch_video)?.visibility = GONE
        }
    }

    /**
     * Ends by setting the transparent shape on the audience container; called after clears,
     * loading hides, video refreshes and every data or empty update so no earlier background
     * remains.
     */
    private fun resetBackgroundMask() {
        binding?.findViewById<ConstraintLayout>(R.id.audienceView)?.run {
            if (cdnMode) {
                liveMember
            }
            setBackgroundResource(cn.iyidui.R.drawable.mi_shape_transparent_bg)
        }
    }

    /**
     * Room type is PRIVATE_VIDEO when the room has unvisible set and VIDEO otherwise; the stored
     * listener is used, so it reflects the last showDataView or showEmptyInviteView call.
     */
    fun setContributionPersonView(requestTimes: Int, liveContribution: LiveContribution, videoRoom: VideoRoom, member: LiveMember) {
        binding?.findViewById<ContributionPersonView>(R.id.contributionPersonView)?.setView(liveContribution, videoRoom.room_id, member, if (videoRoom.unvisible) ContributionListDialog.RoomType.PRIVATE_VIDEO else ContributionListDialog.RoomType.VIDEO, listener)
    }

    // 展示红娘图标并计时
    private fun showMatchMakerToBe(visibile: Boolean) {
        if (!visibile) {
            timerUtil?.stop()
            binding?.findViewById<View>(R.id.layout_group_new_recommend_matchmaker)?.visibility = GONE
            timerUtil = null
            return
        }

        val isVisible = binding?.findViewById<View>(R.id.layout_group_new_recommend_matchmaker)?.visibility == VISIBLE
        if (!isVisible) {
            binding?.findViewById<View>(R.id.layout_group_new_recommend_matchmaker)?.visibility = VISIBLE
            val timeTv = binding?.findViewById<View>(R.id.layout_group_new_recommend_matchmaker)?.findViewById<TextView>(cn.iyidui.R.id.tv_times_on_mic)
            timeTv?.text = "在麦：00:00:00"
            timerUtil?.stop()
            timerUtil = null
            timerUtil = PeriodicTimer(delayMS = 0, periodMS = 1_000, callback = MicTimeCallback(textView = timeTv)).apply { start() }
        }
    }

    // 展示红娘上麦
    fun tryshowMatchMakerToBe(targetId: String?) {
        logVerbose(TAG, "showMatchMakerToBe :: localMatchMakerToBeTargetId = $targetId")
        if (!isEmptyString(targetId)) {
            localMatchMakerToBeTargetId = targetId
        }
        if (videoRoom != null && videoInvite != null && !isEmptyString(videoInvite?.member?.member_id) && videoInvite?.member?.member_id == targetId) {
            showMatchMakerToBe(true)
            hasLabelMatchMakerToBe = false
            localMatchMakerToBeTargetId = null
        } else {
            hasLabelMatchMakerToBe = true
        }
    }

    /**
     * Private rooms map to "room_3xq" and everything else, including a null room, to "room_3zs".
     */
    fun getDotPage(videoRoom: VideoRoom?): String {
        return if (videoRoom?.unvisible == true) "room_3xq" else "room_3zs"
    }

    // 展示卡麦图标
    fun showCardMicView(type: String?) {
        if (type == "reception") {
            binding?.findViewById<TextView>(R.id.male_new_tv)?.visibility = GONE
            binding?.findViewById<ImageView>(R.id.card_mic_iv)?.visibility = VISIBLE
            binding?.findViewById<ImageView>(R.id.card_mic_iv)?.setImageResource(cn.iyidui.R.drawable.daltavia_icon_card_up_mic_reception)
            mShowingReceptionIcon = true
        } else if (type == "free_voice") {
            binding?.findViewById<TextView>(R.id.male_new_tv)?.visibility = GONE
            binding?.findViewById<ImageView>(R.id.card_mic_iv)?.visibility = VISIBLE
            binding?.findViewById<ImageView>(R.id.card_mic_iv)?.setImageResource(cn.iyidui.R.drawable.daltavia_icon_card_up_mic_experience)
        } else if (type == "card" && !mShowingReceptionIcon) { // 接待图标展示中时防止覆盖
            binding?.findViewById<TextView>(R.id.male_new_tv)?.visibility = GONE
            binding?.findViewById<ImageView>(R.id.card_mic_iv)?.visibility = VISIBLE
            binding?.findViewById<ImageView>(R.id.card_mic_iv)?.setImageResource(cn.iyidui.R.drawable.daltavia_icon_card_up_mic)
        }
    }

    /**
     * Re-shows the icon with whatever image was last set.
     */
    fun showCardMicView() {
        binding?.findViewById<ImageView>(R.id.card_mic_iv)?.visibility = VISIBLE
    }

    // 隐藏卡麦图标
    fun hideCardMicView() {
        binding?.findViewById<ImageView>(R.id.card_mic_iv)?.visibility = GONE
        mShowingReceptionIcon = false
    }

    // 展示快闪图标
    fun showQuickMicText() {
        binding?.findViewById<TextView>(R.id.quick_mic_tv)?.visibility = VISIBLE
    }

    // 隐藏快闪图标
    fun hideQuickMicText() {
        binding?.findViewById<TextView>(R.id.quick_mic_tv)?.visibility = GONE
    }

    // 播放付费团上麦动画
    fun showPaidGroupOnMicSvga() {
        logVerbose(TAG, "showPaidSingleTeamOnMicSvga::showPaidGroupOnMicSvga::")
        binding?.findViewById<CustomSVGAImageView>(R.id.svga_onmic)?.visibility = VISIBLE
        binding?.findViewById<CustomSVGAImageView>(R.id.svga_onmic)?.setmLoops(1)
        binding?.findViewById<CustomSVGAImageView>(R.id.svga_onmic)?.showEffectWithPath("onmic_paid_single_group.svga", null)
    }

    // 展示或隐藏本地未实名认证图标
    fun showLocalNoNameAuthIv(flag: Boolean, url: String) {
        if (flag) {
            binding?.findViewById<ImageView>(R.id.localNoNameAuthIv)?.visibility = VISIBLE
            ImageLoader.getInstance().loadUrlSkipCache(context, binding?.findViewById<ImageView>(R.id.localNoNameAuthIv), url)
            hideFakeRecommendUser()
        } else {
            binding?.findViewById<ImageView>(R.id.localNoNameAuthIv)?.visibility = GONE
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val member = videoInvite?.member
        when (view.id) {
            // Click source and page name are recorded before the listener opens the guest detail
            // dialog.
            cn.iyidui.R.id.videoLayout -> {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK_GUEST.value
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
                listener?.onClickShowDetailDialog(videoInvite?.member?.member_id)
                SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .element_content("视频框_" + (if (member?.sex == 0) "男" else "女") + "嘉宾")
                        .mutual_object_ID(member?.member_id)
                        .mutual_object_status(member?.onlineState))
            }

            // Avatar area opens the same detail dialog as the video frame and is tracked with the
            // avatar label.
            cn.iyidui.R.id.bottomInfoLayout -> {
                listener?.onClickShowDetailDialog(member?.member_id)
                SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .element_content((if (member?.sex == 0) "男" else "女") + "嘉宾头像")
                        .mutual_object_ID(member?.member_id)
                        .mutual_object_status(member?.onlineState))
            }

            // Gift button also opens the detail dialog through the listener, after recording the
            // gift-box click source.
            cn.iyidui.R.id.sendGiftBtn -> {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.VIDEO_VIEW_GIFT_BTN_GUEST.value
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_GIFT_BOX.value
                listener?.onClickShowDetailDialog(videoInvite?.member?.member_id)
                SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .element_content("礼物_" + (if (member?.sex == 0) "男" else "女") + "嘉宾")
                        .mutual_object_ID(member?.member_id)
                        .mutual_object_status(member?.onlineState))
            }
            // 申请连线
            cn.iyidui.R.id.friend_apply_btn -> (context as Activity).also { LiveApplyFriendListDialog.show(it, getDotPage(this.videoRoom), this.videoRoom?.recom_id) }
            // The loading background opens the detail dialog for the current guest.
            cn.iyidui.R.id.imgLoadingBg -> listener?.onClickShowDetailDialog(videoInvite?.member?.member_id)
            // A dead activity cannot host the dialog, so the branch tracks the click and returns
            // before building it.
            cn.iyidui.R.id.inviteBirthdayTeamBtn -> {
                if (!isActivityAlive(context)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                // The dialog gets the birthday gift from configuration; closing it and tapping the
                // member both open the detail dialog, and applying forwards the chosen gift and
                // guest to the listener.
                VideoApplyFriendsDialog(
                    videoRoom,
                    v3Configuration?.birthday_friend?.birthday_gift,
                    videoInvite?.member,
                    context,
                    object : VideoApplyFriendsDialog.ApplyFriendsCallback {
                        override fun onClose() {
                            listener?.onClickShowDetailDialog(videoInvite?.member?.member_id)
                        }

                        override fun onMemberClick() {
                            listener?.onClickShowDetailDialog(videoInvite?.member?.member_id)
                        }

                        override fun onApply(gift: Gift?, element_content: String) {
                            listener?.onClickBirthdayGif(gift, videoInvite?.member)
                        }
                    }
                ).show()
                    // tracker 点击生日
                    val track = BaseEvent("mutual_click_template").put("element_content", "生日").put("mutual_click_type", "点击").put("mutual_object_ID", videoInvite?.member?.member_id)
                    // The birthday click is also sent as a separate analytics event carrying the
                    // guest's member id.
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.track(track)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    // 生日图标点击监听
    private fun showBirthdayIcon() {
        findViewById<ImageView>(R.id.inviteBirthdayTeamBtn).setOnClickListener(this)
    }


    /**
     * 请求免费加好友
     */
    fun requestFreeAddFriend() {
        if (isRequestFreeAddFriend || isEmptyString(videoRoom?.room_id)) return
        if (v3Configuration?.presenter_free_add_friend != 1) return
        isRequestFreeAddFriend = true

        // Target is captured before the async call, so the refresh event names the member that was
        // asked even if videoInvite changes meanwhile.
        val callTarget = videoInvite?.member?.member_id
        // A page marker of "3_free" is cached under "/gift/" before the request is sent.
        BriroViaCache.instance.cacheBriroVia("/gift/", BriroViaModel().page("3_free"))

        ApiManager.getInstance().sendGift(1, callTarget, "FreeFriendRequest",
                videoRoom!!.room_id, 1, "", 0, 0, videoRoom?.recom_id)
                .enqueue(object : retrofit2.Callback<GiftConsumeRecord> {
                    override fun onFailure(call: retrofit2.Call<GiftConsumeRecord>, t: Throwable) {
                        // All callback work is skipped when the hosting activity is gone.
                        if (!isActivityAlive(context)) return
                        isRequestFreeAddFriend = false
                        ApiManager.showNetworkError(context, "请求失败", t)
                    }

                    override fun onResponse(call: retrofit2.Call<GiftConsumeRecord>, response: retrofit2.Response<GiftConsumeRecord>) {
                        if (!isActivityAlive(context)) return
                        isRequestFreeAddFriend = false
                        // A successful response posts a relation refresh for the target only when
                        // it has a body; a failed response shows a toast.
                        if (response.isSuccessful) {
                            response.body()?.let {
                                // 通知刷新与该成员的关系状态
                                EventBusManager.eventBus.post(EventRefreshRelation(callTarget))
                            }
                        } else {
                            ToastUtil.showToast("申请好友失败")
                        }
                    }
                })
    }

    /**
     * Shows the free-add-friend dialog at most once per member: it stops when the activity is gone
     * or the last invited member is already in showFreeAddFriends, otherwise shows the dialog,
     * tracks its exposure and records the member.
     */
    private val showFreeAddFriendDialogRunnable = Runnable {
        if (!isActivityAlive(context)) {
            return@Runnable
        }
        logVerbose(TAG, "showFreeAddFriendDialogRunnable :: showFreeAddFriends = $showFreeAddFriends")
        if (checkSavedLocalLastMember()) {
            return@Runnable
        }
        freeAddFriendDialog = CustomTextHintDialog(context).setTitleText("嘉宾刚刚注册，可免费加好友哦！").setNegativeText("忽略").setPositiveText("去添加").setOnClickListener(FreeAddFriendListener(this))
        freeAddFriendDialog?.show()
        SensorsTracker.trackLiveSpecificElementExpose("免费加好友弹窗", "center")
        // Recording after showing makes the next run for the same member stop at
        // checkSavedLocalLastMember.
        localSavedShowedMember()
    }

    /**
     * 如果当前的成员已经被展示过，则不进行处理
     *
     * @return 当前成员是否已展示过免费加好友弹窗
     */
    private fun checkSavedLocalLastMember(): Boolean {
        if (!isEmptyString(lastInviteMemberId) && !showFreeAddFriends.isNullOrEmpty() && showFreeAddFriends!!.contains(lastInviteMemberId)) {
            logVerbose(TAG, "showFreeAddFriendDialogRunnable :: current invite member has showed, so pass , it's lastInvitedMemberId = $lastInviteMemberId")
            return true
        }
        return false
    }

    /**
     * 记录已展示过免费加好友弹窗的成员
     */
    private fun localSavedShowedMember() {
        if (!isEmptyString(lastInviteMemberId)) {
            if (null == showFreeAddFriends) {
                showFreeAddFriends = HashSet()
            }
            showFreeAddFriends?.add(lastInviteMemberId!!)
        }
    }

    /**
     * Holds the view through a weak reference, and as a nested class it has no hidden outer
     * reference, so the dialog does not keep the view alive.
     */
    private class FreeAddFriendListener constructor(videoAudienceView: VideoAudienceView) : CustomTextHintDialog.ClickListener {
        var wref: WeakReference<VideoAudienceView> = WeakReference(videoAudienceView)
        override fun onPositiveClick(dialog: CustomTextHintDialog) {
            //确认
            val videoAudienceView = wref.get() ?: return
            videoAudienceView.requestFreeAddFriend()
        }

        override fun onNegativeClick(dialog: CustomTextHintDialog) {
            // 关闭弹窗
            wref.get()?.cancelTimerAndDialog()
        }
    }

    /**
     * Cancels any queued dialog runnable on mHandler and dismisses the dialog if one is showing.
     */
    private fun cancelTimerAndDialog() {
        logVerbose(TAG, "cancelTimerAndDialog :: removeCallbacks dismiss dialog")
        mHandler.removeCallbacks(showFreeAddFriendDialogRunnable)
        freeAddFriendDialog?.cancel()
        freeAddFriendDialog = null
    }

    /**
     * Hides the static role icon and the animated wreath and stops the animation; the wreath
     * container keeps its visibility.
     */
    fun hidWreath() {
        findViewById<ImageView>(R.id.iv_role_wap).visibility = GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap).visibility = GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap).stopEffect()
    }

    fun getWreathView(): View = findViewById<RelativeLayout>(R.id.rl_wreath)

    /**
     * A wreath name is resolved to a file under "svga_res/"; when a path is found the animation
     * plays in an endless loop, and on load error it falls back to the static icon. With no wreath
     * or no file the static icon is used straight away.
     */
    fun showWreath(wreath: String?, icon: String?) {
        if (!isEmptyString(wreath)) {
            val filePath = FileUtils.getFilePath(context, "svga_res/$wreath")
            if (!isEmptyString(filePath)) {
                findViewById<ImageView>(R.id.iv_role_wap)?.visibility = GONE
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)?.visibility = VISIBLE
                // A loop count of -1 is passed here, in contrast to the single play in
                // showPaidGroupOnMicSvga.
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)?.setmLoops(-1)
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)?.showEffectWithPath(filePath, null, null, object : CustomSVGAImageView.SvgaCallback {
                    override fun onSuccess(view: CustomSVGAImageView?) {

                    }

                    override fun onError() {
                        findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)?.visibility = GONE
                        setSvgaRole(findViewById<ImageView>(R.id.iv_role_wap), icon)
                    }
                })
            } else setSvgaRole(findViewById<ImageView>(R.id.iv_role_wap), icon)
        } else setSvgaRole(findViewById<ImageView>(R.id.iv_role_wap), icon)
    }

    /**
     * A non-empty url shows both the icon and the wreath container and loads the icon as a circle;
     * an empty url hides only the icon.
     */
    fun setSvgaRole(view: ImageView?, roleIconUrl: String?) {
        if (!isEmptyString(roleIconUrl)) {
            view?.visibility = VISIBLE
            findViewById<RelativeLayout>(R.id.rl_wreath)?.visibility = VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(view, roleIconUrl, isCircle = true)
        } else view?.visibility = GONE
    }

    /**
     * Removes the fake-recommend auto-hide from the view handler, clears every task queued on
     * mHandler and stops the audio layout's animation.
     */
    fun destroy() {
        fakeRecommendShowRunnable?.let { handler?.removeCallbacks(it) }
        mHandler.removeCallbacksAndMessages(null)
        binding?.findViewById<AudioAudienceView>(R.id.audioAudienceView)?.stopSvgaEffect()
    }

    /**
     * Drops all per-guest memory, pending matchmaker state, the fake card, the matchmaker timer
     * and queued tasks, so a later reattach starts with nothing remembered.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showFreeAddFriends?.clear()
        showFreeAddFriends = null
        lastInviteMemberId = null
        lastInviteMemberCreatedAt = null
        localMatchMakerToBeTargetId = null // 置空上次请求的红娘ID
        hasLabelMatchMakerToBe = false //重置 加载是否有红娘上麦
        hideFakeRecommendUser()
        showMatchMakerToBe(false) // 清除计时器和view
        destroy()
        binding?.findViewById<ImageView>(R.id.micImg)?.removeCallbacks(null)
    }

    /**
     * Sets the text loader's visibility directly without touching the image loading layer.
     */
    fun setTextLoadingView(visibility: Int) {
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.visibility = visibility
    }

    /**
     * The audio layout's speak effect runs on every call; the mic animation is then chosen from
     * the room's inVideoRoom lookup for this member and, in the callback, played over the mic
     * icon.
     */
    fun showSpeakEffect(memberId: String?) {
        // 语音房语音效果展示
        binding?.findViewById<AudioAudienceView>(R.id.audioAudienceView)?.showSpeakEffect()
        // 更新MicImg
        MicIconBinder.loadGoldMicVideo(videoRoom?.inVideoRoom(memberId)) {
            SvgaEffectUtil.showSvgaEffect(binding?.findViewById<ImageView>(R.id.micImg), binding?.findViewById<CustomSVGAImageView>(R.id.svgaMicSpeaking), it)
        }
    }

    /**
     * Attaches the caller's listener to the switch icon that setVideoStats shows or hides.
     */
    fun setVidoeStatsClickListener(onClickListener: OnClickListener?) {
        binding?.findViewById<AppCompatImageView>(R.id.iv_switch_video)?.setOnClickListener(onClickListener)
    }

    // 更新麦位
    fun refreshMic(videoRoom: VideoRoom?, memberId: String?) {
        if (videoRoom == null) {
            return
        }
        this.videoRoom = videoRoom
        // 更新MicImg
        binding?.findViewById<ImageView>(R.id.micImg)?.let {
            MicIconBinder.bindMicIcon(videoRoom, memberId, it)
        }
    }

    /**
     * Background is reset after the base class refreshes the video for the member.
     */
    override fun refreshVideo(tempAudio: Boolean, member: LiveMember, agoraManager: IRtcService) {
        super.refreshVideo(tempAudio, member, agoraManager)
        resetBackgroundMask()
    }

    /**
     * Showing the break-rule icon hides the fake recommend card; showFakeRecommendUser also
     * refuses while this icon is visible, so the two never appear together.
     */
    override fun setBreakRule(breakingRule: Boolean) {
        if (breakingRule) {
            binding?.findViewById<ImageView>(R.id.breakRuleLocalIv)?.visibility = VISIBLE
            hideFakeRecommendUser()
        } else {
            binding?.findViewById<ImageView>(R.id.breakRuleLocalIv)?.visibility = GONE
        }
    }

    /**
     * Gives the base class the video container inside the inflated layout.
     */
    override fun getVideoLayout(): LinearLayout? = binding?.findViewById<LinearLayout>(R.id.videoLayout)

    fun getAvatarView(): View = findViewById<ImageView>(R.id.circleAvatar)

}
