/*
 * Renders the presenter seat of a live video room. refreshView stores the room and action
 * listener, then sets up the video or audio layout and the gift, comment, birthday and add-friend
 * controls; most later calls read that stored room. onClick routes clicks to the listener and to
 * analytics. A free add-friend flow runs alongside: when the add-friend button reports a
 * relationship and the current user is the presenter, a bubble appears and a prompt dialog is
 * scheduled 45 seconds later. The prompt or the button then calls requestFreeAddFriend, whose
 * request state stops repeated taps from resending. destroy, also run on detach, clears pending
 * callbacks and the dialog.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import api.ApiManager
import gift.apm.PageNameHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.base.view.ContributionListDialog
import com.daltavia.ui.live.base.view.ContributionPersonView
import com.daltavia.ui.live.base.view.TextLoadingView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.video.bean.ApplyFriendGift
import com.daltavia.ui.live.video.bean.LiveCommentMessage
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.view.AudioPresenterView
import com.daltavia.ui.live.video.widget.view.SingleGiftButton
import com.daltavia.ui.live.video.widget.view.VideoAddFriendButton
import com.daltavia.ui.live.video.widget.view.VideoApplyFriendsDialog
import com.daltavia.ui.matchmaker.LiveCommentDialogActivity
import com.daltavia.ui.matchmaker.LivePresenterCommentDialogActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.VideoPlayerView
import app.common2.ToastUtil
import brirovia.cache.BriroViaCache
import live.callback.LiveRoomActionListener
import app.live2.LiveLoggerHolder
import me.daltavia.R
import app.live.floating.MicIconBinder
import app.live.floating.SvgaEffectUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import analytics.event.BaseEvent
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning

class VideoPresenterView : VideoBaseView, View.OnClickListener {
    private val TAG: String = VideoPresenterView::class.java.simpleName
    var binding: View? = null
    private var mContext: Context? = null
    var configuration: ConfigurationModel? = null
    private var listener: LiveRoomActionListener? = null
    var lastInviteMemberId // 被邀观众邀请Id
            : String? = null
    /**
     * Member ids whose free prompt has already been shown or used. It is null until
     * localSavedShowedMember adds the first id, and it lives only in memory for this view, so a
     * new view starts empty.
     */
    private var showFreeAddFriends: HashSet<String>? = null
    /**
     * Posted 45 seconds after the bubble appears. It stops if the activity is gone or
     * lastInviteMemberId is already in showFreeAddFriends. Otherwise it shows the dialog, records
     * an exposure and adds that id to the set so the dialog is not shown again.
     */
    private var showFreeAddFriendDialogRunnable: Runnable =
        Runnable { // 邀请用户 加好友
            if (!ActivityUtils.isActivityAlive(context)) {
                return@Runnable
            }
            logVerbose(TAG, "showFreeAddFriendDialogRunnable :: showFreeAddFriends = $showFreeAddFriends")
            if (checkSavedLocalLastMember()) {
                return@Runnable
            }
            // The dialog is kept in a field so that cancelTimerAndDialog and destroy can cancel it
            // later.
            freeAddFriendDialog = CustomTextHintDialog(context)
                .setTitleText("嘉宾刚刚注册，可免费加好友哦！")
                .setNegativeText("忽略")
                .setPositiveText("去添加")
                .setOnClickListener(FreeAddFriendDialogListener(this@VideoPresenterView))
            freeAddFriendDialog?.show()
            SensorsTracker.instance.trackExpose("免费加好友弹窗", "center")
            localSavedShowedMember()
        }
    private var freeAddFriendDialog: CustomTextHintDialog? = null
    /**
     * True while the free bubble is visible. onAddFriendClick uses it to choose between the free
     * request and the normal data card path.
     */
    private var isShowFreeAddFriend: Boolean = false
    /**
     * Request state for requestFreeAddFriend: 0 idle, 1 in flight, 2 succeeded for the member
     * still seated. Any non-zero value blocks new requests. A failure, an unsuccessful response, a
     * member change during the call, or cancelTimerAndDialog sets it back to 0.
     */
    private var isRequestFreeAddFriend = 0
    /**
     * Built with no looper argument, so it binds to the looper of the thread that constructs the
     * view. The prompt runnable runs there, and destroy clears everything queued on it.
     */
    private val mHandler = Handler()
    private var currentMember: CurrentMember? = null
    private var v3Configuration: V3Configuration? = null
    private var v3ModuleConfig: V3ModuleConfig? = null
    private var videoRoom: VideoRoom? = null
    /**
     * Handed to the add-friend button in refreshView; these callbacks drive the free bubble and
     * the delayed prompt.
     */
    private val addFriendListener: VideoAddFriendButton.FriendButtonListener =
        object : VideoAddFriendButton.FriendButtonListener {
        override fun onShowToPrivateDialog(memberId: String?, isToPrivate: Boolean) {
            listener?.onShowApplyToPrivateDialog(memberId ?: "", isToPrivate)
        }

        override fun onRelationshipLoaded(memberId: String?, relationshipStatus: RelationshipStatus?) {
            // Each relationship result first hides the bubble and clears isShowFreeAddFriend, so
            // the bubble comes back only if showFreeAddFriend accepts this result.
            binding?.findViewById<TextView>(R.id.tv_free_add_friend_presenter)?.visibility = View.GONE
            logVerbose(
                TAG,
                "onRelationshipStatus :: memberId = $memberId, relationship = ${relationshipStatus?.is_friend}"
            )
            isShowFreeAddFriend = false
            // The free flow applies only when the current user is the room's presenter, in a
            // non-audio room, with a known member id. Otherwise any scheduled prompt and any open
            // dialog are dropped.
            if (!isMePresenter() || videoRoom == null || videoRoom?.isAudioEvvaNix() == true || StringUtils.isEmptyString(
                    memberId
                )
            ) {
                cancelTimerAndDialog()
                return
            }
            // Results for any member other than the room's own member cancel the prompt instead of
            // showing it.
            if (memberId == videoRoom?.member?.member_id) {
                showFreeAddFriend(relationshipStatus, memberId)
            } else {
                cancelTimerAndDialog()
            }
        }

        override fun onAddFriendClick(memberId: String?) {
            // Only a click on the room's own member sets the page name used for performance
            // tracking.
            val isSameMember = videoRoom?.member?.member_id?.equals(memberId) == true
            if (isSameMember) {
                PageNameHolder.instance.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_ADD_MALE_PRESENT.value
            }
            // With the bubble shown, the click spends the free request directly and marks
            // lastInviteMemberId as prompted, so the delayed dialog skips it.
            if (isShowFreeAddFriend) {
                requestFreeAddFriend()
                localSavedShowedMember()
            } else {
                listener?.showOpenDataCardView(videoRoom?.member)
                // Picks the element content: the matchmaker label for the room member, otherwise a
                // male or female guest label depending on whether memberId equals maleId. For
                // example, a memberId that matches neither gets the female guest label.
                val roomContent = if (videoRoom?.member?.member_id?.equals(memberId) == true) "加好友_红娘" else "加好友_" + (if (videoRoom?.maleId == memberId) "男" else "女") + "嘉宾"
                SensorsTracker.instance.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击").mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.instance.currentReferPage).element_content(roomContent)
                        .mutual_object_ID(memberId).mutual_object_status(videoRoom?.member?.onlineState)
                )
            }
        }
    }

    /**
     * Shows the birthday gift icon only when the member's is_birthday is true. The click listener
     * is attached either way, and onClick returns early when there is no member.
     */
    private fun birthdayIcon(videoRoom: VideoRoom?) {
        if (videoRoom?.member?.is_birthday == true) {
            binding?.findViewById<ImageView>(R.id.sendBirthdayGiftBtn)?.visibility = View.VISIBLE
        } else {
            binding?.findViewById<ImageView>(R.id.sendBirthdayGiftBtn)?.visibility = View.GONE
        }
        findViewById<ImageView>(R.id.sendBirthdayGiftBtn).setOnClickListener(this)
    }

    /**
     * Resets the free flow: removes the pending prompt, cancels any open dialog and unlocks
     * requestFreeAddFriend by setting the state to 0. showFreeAddFriends is left alone, so members
     * already prompted stay skipped.
     */
    private fun cancelTimerAndDialog() {
        logVerbose(TAG, "cancelTimerAndDialog :: removeCallbacks dismiss dialog")
        mHandler.removeCallbacks(showFreeAddFriendDialogRunnable)
        freeAddFriendDialog?.cancel()
        freeAddFriendDialog = null
        isRequestFreeAddFriend = 0
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Returns true only when lastInviteMemberId is non-empty and already in the set. A null or
     * empty id always returns false, so the prompt still shows.
     */
    private fun checkSavedLocalLastMember(): Boolean {
        // 防止显示过一次，重复再显示
        if (!StringUtils.isEmptyString(lastInviteMemberId)) {
            if (showFreeAddFriends != null && showFreeAddFriends?.isNotEmpty() == true) {
                if (showFreeAddFriends!!.contains(lastInviteMemberId)) {
                    logVerbose(
                        TAG,
                        "showFreeAddFriendDialogRunnable :: current invite member has showed, so pass , it's lastInvitedMemberId = $lastInviteMemberId"
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * Runs from both constructors, so the configuration, binding and currentMember are in place
     * before any refresh call reads them.
     */
    private fun init(context: Context) {
        configuration = PrefUtils.getConfigurationModel(context)
        v3Configuration = PrefUtils.getV3Configuration(context)
        v3ModuleConfig = PrefUtils.getV3ModuleConfig(context)
        // Inflating with this view as root attaches the layout and returns this view, so binding
        // is the view itself and lookups search its children.
        val view = View.inflate(context, cn.iyidui.R.layout.daltavia_view_video_presenter, this)
        binding = view
        binding?.findViewById<CardView>(R.id.matchmakerLayout)
            ?.setBackgroundResource(cn.iyidui.R.drawable.mi_shape_transparent_bg)
        currentMember = ExtCurrentMember.mine(context)
    }

    /**
     * Requires a non-empty presenterId, so a null presenter id and a null current member id are
     * never treated as a match.
     */
    private fun isMePresenter(): Boolean {
        return !StringUtils.isEmptyString(videoRoom?.presenterId) && videoRoom?.presenterId == currentMember?.id
    }

    /**
     * An empty id is ignored, and a duplicate leaves the set unchanged.
     */
    private fun localSavedShowedMember() {
        if (!StringUtils.isEmptyString(lastInviteMemberId)) {
            if (showFreeAddFriends == null) {
                showFreeAddFriends = HashSet()
            }
            showFreeAddFriends?.add(lastInviteMemberId!!)
        }
    }

    /**
     * Sends the free friend request as a gift call for the room member. It stops early if a
     * request is pending or done, if canFreeAndFriend rejects the member id and created_at (a
     * missing configuration counts as a rejection), or if there is no room or room id. For
     * example, the first tap sets state 1, a second tap during the call logs and returns, and a
     * successful response with the same member still seated sets state 2, so later taps also
     * return.
     */
    internal fun requestFreeAddFriend() {
        if (isRequestFreeAddFriend != 0) {
            logVerbose(TAG, "isRequestFreeAddFriend = $isRequestFreeAddFriend, forbidden reclick")
            return
        }
        val valid =
            v3Configuration?.matchmaker_free_add_friend?.canFreeAndFriend(videoRoom?.member?.member_id, videoRoom?.member?.created_at)
                ?: false
        if (!valid) {
            logVerbose(
                TAG,
                "requestFreeAddFriend :: valid false, videoInvite?.member?.member_id=${videoRoom?.member?.member_id}," +
                    "videoInvite?.member?.created_at=${videoRoom?.member?.created_at}"
            )
            return
        }
        if (videoRoom == null || StringUtils.isEmptyString(videoRoom?.room_id)) {
            return
        }
        // Set before enqueueing so that taps made while the call runs are rejected.
        isRequestFreeAddFriend = 1
        // Captured now so the response can tell whether the seated member changed while the call
        // ran.
        val requestMemberId = videoRoom?.member?.member_id
        val briroViaModel = BriroViaModel().page("3_free")
        BriroViaCache.getInstance().cacheBriroVia("/gift/", briroViaModel)
        val apiService = ApiManager.getInstance()
        apiService.sendGift(
            1,
            videoRoom?.member?.member_id,
            "FreeFriendRequest",
            videoRoom!!.room_id,
            1,
            "",
            0,
            0L,
            videoRoom?.recom_id
        ).enqueue(object : Callback<GiftConsumeRecord> {
            override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
                // Callbacks that arrive after the activity is gone return at once, without
                // touching the state or showing anything.
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                isRequestFreeAddFriend = 0
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(
                call: Call<GiftConsumeRecord>, response: Response<GiftConsumeRecord>
            ) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                logVerbose(TAG, "requestFreeAddFriend :: v3SendGift :: onResponse :: ")
                if (!response.isSuccessful) {
                    logVerbose(TAG, "requestFreeAddFriend :: response is not successful")
                    ToastUtil.showText("申请好友失败")
                    isRequestFreeAddFriend = 0
                    return
                }
                // If another member took the seat during the call, the state goes back to 0 so the
                // new member can still be requested. Otherwise 2 blocks repeats.
                isRequestFreeAddFriend =
                    if (requestMemberId == videoRoom?.member?.member_id) 2 else 0
                val body = response.body()
                logWarning(TAG, "requestFreeAddFriend :: v3SendGift :: \nbody = $body")
                // A non-null body posts EventRefreshRelation with the target member id; if the
                // target is null, a null id is posted.
                body?.let { EventBusManager.eventBus.post(EventRefreshRelation(it.target?.member_id)) }
            }
        })
    }

    /**
     * Shows the free bubble only when the relationship allows adding and canFreeAndFriend accepts
     * this member; otherwise the flow is cleared. After the bubble is shown, the prompt is
     * scheduled unless the room member is already in showFreeAddFriends.
     */
    private fun showFreeAddFriend(relationshipStatus: RelationshipStatus?, memberId: String?) {
        logVerbose(TAG, "showFreeAddFriend :: memberId = $memberId")
        if (relationshipStatus == null || !relationshipStatus.can_add_friend) {
            cancelTimerAndDialog()
            return
        }
        if (v3Configuration?.matchmaker_free_add_friend?.canFreeAndFriend(memberId, videoRoom?.member?.created_at) != true) {
            cancelTimerAndDialog()
            return
        }
        binding?.findViewById<TextView>(R.id.tv_free_add_friend_presenter)?.visibility = View.VISIBLE
        isShowFreeAddFriend = true
        SensorsTracker.instance.trackExpose("免费加好友气泡", "center")
        // Moves the bubble near the right edge of bottomInfoLayout: leftMargin is the layout width
        // minus DisplayUtils.dp2px(25f). For example, a width of 400 and a returned 50 give a
        // margin of 350. A width of 0 means the layout is not measured yet, so the margin is left
        // as it is.
        val layoutWidth = binding?.findViewById<RelativeLayout>(R.id.bottomInfoLayout)?.width ?: 0
        logVerbose(TAG, "layoutWidth = $layoutWidth")
        if (layoutWidth > 0) {
            val layoutParams = binding?.findViewById<TextView>(R.id.tv_free_add_friend_presenter)
                ?.layoutParams as RelativeLayout.LayoutParams
            val dp2px = DisplayUtils.dp2px(25f)
            layoutParams.leftMargin = layoutWidth - dp2px
            binding?.findViewById<TextView>(R.id.tv_free_add_friend_presenter)
                ?.layoutParams = layoutParams
        }
        if (showFreeAddFriends != null && showFreeAddFriends!!.contains(
                videoRoom?.member?.member_id
            )
        ) {
            logVerbose(TAG, "getRelationship :: already has show this member member_id={videoInvite?.member?.member_id}")
            return
        }
        logVerbose(TAG, "getRelationship :: postDelayed to show dialog")
        // Delays the prompt by 45000 ms. cancelTimerAndDialog or destroy remove it if they run
        // before then.
        mHandler.postDelayed(showFreeAddFriendDialogRunnable, 45000)
    }

    /**
     * Opens the comment popup for the room member, tagged as a party room when the room grants
     * audience mic permission. videoRoom is dereferenced with !!, so this must only run after
     * refreshView.
     */
    private fun showLiveComment() {
        val msg = LiveCommentMessage()
        msg.member = V2Member().apply {
            avatar_url = videoRoom!!.member?.avatar_url
            id = videoRoom!!.member?.member_id ?: ""
        }
        val roomTag = if (videoRoom?.hasAudienceAudioMicPermission() == true) "PARTY_ROOM" else ""
        LivePresenterCommentDialogActivity.showPopup(
            context!!, msg, roomTag,
            LivePresenterCommentDialogActivity.CLICK_COMMENT_BTN_POPUP
        )
        SensorsTracker.instance.trackViewWithTitle(videoRoom!!.getPageTitle(), "对红娘进行评价")
    }

    /**
     * 释放
     */
    fun destroy() {
        // Removes every pending callback and message on mHandler, including the prompt. The
        // request state and the shown set are left as they are.
        mHandler.removeCallbacksAndMessages(null)
        freeAddFriendDialog?.cancel()
        freeAddFriendDialog = null
        binding?.findViewById<AudioPresenterView>(R.id.audioPresenterView)?.stopSvgaEffect()
    }

    fun getCommentView(): View? {
        return binding?.findViewById<RelativeLayout>(R.id.layout_comment)
    }

    override fun getVideoLayout(): LinearLayout? {
        return binding?.findViewById(R.id.videoLayout)
    }

    override fun hideLoading() {
        LiveLoggerHolder.logger.verbose(TAG, "hideLoading :: memberId = ${liveMember?.m_id}")
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility = View.GONE
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.visibility = View.GONE
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            cn.iyidui.R.id.sendBirthdayGiftBtn -> {
                if (!ActivityUtils.isActivityAlive(context)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (videoRoom?.member == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val track = BaseEvent("mutual_click_template").put("element_content", "生日")
                    .put("mutual_click_type", "点击").put("mutual_object_ID", videoRoom?.member?.member_id)
                AnalyticsSdk.getService(AnalyticsService::class.java)?.track(track)
                // Close and member taps open the detail dialog for the room member; apply passes
                // the chosen gift and the member to onClickBirthdayGif.
                VideoApplyFriendsDialog(videoRoom, v3Configuration?.birthday_friend?.birthday_gift,
                    videoRoom?.member, context, object : VideoApplyFriendsDialog.ApplyFriendsCallback {
                        override fun onClose() {
                            listener?.onClickShowDetailDialog(videoRoom?.member?.member_id)
                        }

                        override fun onMemberClick() {
                            listener?.onClickShowDetailDialog(videoRoom?.member?.member_id)
                        }

                        override fun onApply(gift: Gift?, element_content: String) {
                            listener?.onClickBirthdayGif(gift, videoRoom?.member)
                        }
                    }).show()
            }
            cn.iyidui.R.id.layout_comment -> showLiveComment()
            cn.iyidui.R.id.sendGiftBtn -> {
                RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_VIEW_GIFT_BTN_CUPID.value)
                PageNameHolder.instance.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_GIFT_BOX.value
                val member = videoRoom?.member
                listener?.onClickOpenGiftView(member)
                SensorsTracker.instance.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击").mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                        .element_content("礼物_" + "红娘").mutual_object_ID(member?.member_id)
                        .mutual_object_status(member?.onlineState)
                )
            }
            cn.iyidui.R.id.videoLayout -> {
                RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK_CUPID.value)
                PageNameHolder.instance.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
                listener?.onClickShowDetailDialog(videoRoom?.member?.member_id)
                SensorsTracker.instance.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击").mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.instance.currentReferPage).element_content("视频框_红娘")
                        .mutual_object_ID(videoRoom?.member?.member_id)
                        .mutual_object_status(videoRoom?.member?.onlineState)
                )
            }
            else -> {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Tearing down on detach keeps the 45 s prompt and any dialog from outliving the view.
        destroy()
        binding?.findViewById<ImageView>(R.id.presenterMicImg)?.removeCallbacks(null)
    }

    fun playVideo(videoUrl: String) {
        binding?.findViewById<VideoPlayerView>(R.id.videoPlayerView)?.visibility = View.VISIBLE
        binding?.findViewById<VideoPlayerView>(R.id.videoPlayerView)?.setUp(
            context, videoUrl, true,
            VideoPlayerView.Mode.AUTO_PLAY
        )
    }

    /**
     * The comment button is visible only when the viewer is not the room member, the room is not
     * audio mode and the member is not an attractive guest. The status icon is hidden for
     * matchmaker users and left unchanged for unvisible rooms or members without an id. Otherwise
     * it shows the commented state (button disabled) or the commentable state (button enabled and
     * wired), based on today's comment record.
     */
    fun refreshCommentBtn(videoRoom: VideoRoom?) {
        if (videoRoom == null) {
            return
        }
        binding?.findViewById<RelativeLayout>(R.id.layout_comment)?.visibility =
            if (currentMember?.id != videoRoom.member?.member_id && !videoRoom.isAudioEvvaNix()) {
                if (videoRoom.member?.attractive_guest == true) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } else {
                View.GONE
            }
        binding?.findViewById<TextView>(R.id.text_seat0)?.text = if (videoRoom.member?.sex == 0) {
            "月老"
        } else {
            "红娘"
        }
        // The final label is the host text when the room grants audience mic permission. Otherwise
        // sex 0 gives the first label and any other value the second.
        binding?.findViewById<TextView>(R.id.text_seat0)?.text = if (videoRoom.hasAudienceAudioMicPermission()) {
            "主持人"
        } else {
            if (videoRoom.member?.sex == 0) {
                "月老"
            } else {
                "红娘"
            }
        }
        if (currentMember?.isMatchmaker == true) {
            binding?.findViewById<ImageView>(R.id.image_comment_status)?.visibility = View.GONE
            return
        }
        if (videoRoom.unvisible) {
            return
        }
        if (StringUtils.isEmptyString(videoRoom.member?.member_id)) {
            return
        }
        binding?.findViewById<ImageView>(R.id.image_comment_status)?.visibility = View.VISIBLE
        val has_comment = LiveCommentDialogActivity.isTodayCommentSuccess(context!!, videoRoom.member?.member_id)
        if (has_comment) {
            binding?.findViewById<ImageView>(R.id.image_comment_status)
                ?.setImageResource(cn.iyidui.R.drawable.icon_cupid_commented)
            binding?.findViewById<RelativeLayout>(R.id.layout_comment)?.isEnabled = false
            return
        }
        // 未评价过，可以去评价
        binding?.findViewById<RelativeLayout>(R.id.layout_comment)?.isEnabled = true
        binding?.findViewById<ImageView>(R.id.image_comment_status)?.setImageResource(cn.iyidui.R.drawable.icon_cupid_comment)
        binding?.findViewById<RelativeLayout>(R.id.layout_comment)?.setOnClickListener(this)
    }

    /**
     * Marks the add-friend button for an initial relationship load and asks it to fetch the
     * relationship again.
     */
    fun refreshFollowView() {
        binding?.findViewById<VideoAddFriendButton>(R.id.bottom_add_friend_present)?.apply {
            setInitRelationship(true)
            getRelationship()
        }
    }

    fun refreshMic(videoRoom: VideoRoom?, memberId: String?) {
        // Does nothing without a room; the icon is bound from the room and its member's id.
        videoRoom ?: return
        binding?.findViewById<ImageView>(R.id.presenterMicImg)?.also {
            MicIconBinder.bindMicIcon(videoRoom, videoRoom.member?.member_id, it)
        }
    }

    /**
     * Entry point that stores the room and listener the other methods use. A null room returns
     * before anything is stored, so the previous room stays in place. For self video the gift
     * buttons are hidden and only the video tap is wired; otherwise the gift button is shown and
     * wired as well.
     */
    fun refreshView(videoRoom: VideoRoom?, selfVideo: Boolean, listener: LiveRoomActionListener) {
        videoRoom ?: return
        this.videoRoom = videoRoom
        this.listener = listener
        logWarning(TAG, "refreshView :: be live = ${videoRoom.beLive()}, video_url = ${videoRoom.video_url}")
        binding?.findViewById<RelativeLayout>(R.id.micLayout)?.visibility = View.VISIBLE
        binding?.findViewById<ImageView>(R.id.presenterMicImg)?.visibility =
            if (videoRoom.beLive()) View.VISIBLE else View.INVISIBLE
        if (selfVideo) {
            binding?.findViewById<SingleGiftButton>(R.id.presenterSingleRoseBtn)?.visibility = View.GONE
            binding?.findViewById<ImageView>(R.id.sendGiftBtn)?.visibility = View.GONE
            binding?.findViewById<LinearLayout>(R.id.videoLayout)?.isEnabled = true
            binding?.findViewById<LinearLayout>(R.id.videoLayout)?.setOnClickListener(this)
        } else {
            binding?.findViewById<ImageView>(R.id.sendGiftBtn)?.visibility = View.VISIBLE
            binding?.findViewById<LinearLayout>(R.id.videoLayout)?.isEnabled = true
            binding?.findViewById<ImageView>(R.id.sendGiftBtn)?.setOnClickListener(this)
            binding?.findViewById<LinearLayout>(R.id.videoLayout)?.setOnClickListener(this)
        }
        refreshCommentBtn(videoRoom)
        birthdayIcon(videoRoom)
        // Audio mode swaps the video layout for AudioPresenterView and passes the listener on to
        // it.
        if (videoRoom.isAudioEvvaNix()) {
            binding?.findViewById<LinearLayout>(R.id.videoLayout)?.visibility = View.GONE
            binding?.findViewById<AudioPresenterView>(R.id.audioPresenterView)?.visibility = View.VISIBLE
            binding?.findViewById<AudioPresenterView>(R.id.audioPresenterView)?.setView(
                context, selfVideo, videoRoom.member, listener
            )
        } else {
            binding?.findViewById<LinearLayout>(R.id.videoLayout)?.visibility = View.VISIBLE
            binding?.findViewById<AudioPresenterView>(R.id.audioPresenterView)?.visibility = View.GONE
        }
        // When the viewer is the room member, the add-friend button is hidden and the method ends
        // before the configuration check.
        if (currentMember?.id == videoRoom.member?.member_id) {
            binding?.findViewById<VideoAddFriendButton>(R.id.bottom_add_friend_present)?.visibility = View.GONE
            return
        }
        // Only when isShowAddFriend allows the current member does the button get presenter mode,
        // the member id and addFriendListener, and only then is an exposure event recorded.
        if (ApplyFriendGift.isShowAddFriend(v3Configuration?.voice_add_friend_presenter, currentMember)) {
            binding?.findViewById<VideoAddFriendButton>(R.id.bottom_add_friend_present)?.visibility = View.VISIBLE
            binding?.findViewById<VideoAddFriendButton>(R.id.bottom_add_friend_present)?.setIsPresenterView(true)
            binding?.findViewById<VideoAddFriendButton>(R.id.bottom_add_friend_present)
                ?.showView(videoRoom.member?.member_id ?: "", false, addFriendListener)
            SensorsTracker.instance.trackLiveSpecificElementExpose(
                "加好友_红娘", null, videoRoom.room_id,
                videoRoom.getPageTitle()
            )
        }
    }

    override fun setBreakRule(breakRule: Boolean) {
        if (breakRule) {
            binding?.findViewById<ImageView>(R.id.breakRuleLocalIv)?.visibility = View.VISIBLE
        } else {
            binding?.findViewById<ImageView>(R.id.breakRuleLocalIv)?.visibility = View.GONE
        }
    }

    fun setContributionPersonView(
        seatId: Int,
        liveContribution: LiveContribution,
        videoRoom: VideoRoom,
        member: LiveMember
    ) {
        // Uses the PRIVATE_VIDEO room type when the room is unvisible and VIDEO otherwise. It
        // passes the listener saved by refreshView, which stays null until refreshView has run.
        binding?.findViewById<ContributionPersonView>(R.id.contributionPersonView)?.setView(
            liveContribution, videoRoom.room_id, member,
            if (videoRoom.unvisible) ContributionListDialog.RoomType.PRIVATE_VIDEO else ContributionListDialog.RoomType.VIDEO,
            listener
        )
    }

    fun setTextLoadingView(visibility: Int) {
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.visibility = visibility
    }

    override fun showLoading() {
        LiveLoggerHolder.logger.verbose(TAG, "showLoading ::")
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility = View.VISIBLE
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.setVisibilityWithClearBg()
    }

    fun showSpeakEffect() {
        binding?.findViewById<AudioPresenterView>(R.id.audioPresenterView)?.showSpeakEffect()
        // Asks MicIconBinder for a gold mic animation using inVideoRoom for the presenter, passing
        // null when there is no room. The returned SVGA is shown over the mic icon.
        MicIconBinder.loadGoldMicVideo(videoRoom?.let { room -> room.inVideoRoom(room.presenterId) }) { svgaUrl: String ->
            SvgaEffectUtil.showSvgaEffect(
                binding?.findViewById<ImageView>(R.id.presenterMicImg),
                binding?.findViewById<CustomSVGAImageView>(R.id.svgaMicSpeaking),
                svgaUrl
            )
        }
    }

    fun stopVideo() {
        binding?.findViewById<VideoPlayerView>(R.id.videoPlayerView)?.stop()
    }

    /**
     * Always shows the loading background, but loads the member's avatar into it only for a known,
     * non-audio room.
     */
    override fun showLoading(member: V2Member?) {
        LiveLoggerHolder.logger.verbose(TAG, "showLoading :: memberId = ${liveMember?.m_id}")
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility = View.VISIBLE
        if (videoRoom == null || videoRoom!!.isAudioEvvaNix()) {
            return
        }
        ImageLoader.getInstance().loadUrl(context, binding?.findViewById<ImageView>(R.id.imgLoadingBg), member?.avatar_url)
    }
}
