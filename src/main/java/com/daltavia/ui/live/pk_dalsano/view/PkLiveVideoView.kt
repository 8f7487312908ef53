/*
 * Shows one guest seat of a PK live room as a video view. showDataView fills the seat when it is
 * occupied and showEmptyInviteView sets it up when it is empty. refreshStatus records which of the
 * two ran last (1 for empty, 2 for filled), so a repeated call of the same kind skips most of the
 * layout work. Both entry points store the room, the seat member and a MicView listener, and
 * clicks, mic requests and gift opening are forwarded to that listener. refreshVideoControlView
 * chooses between the big and small mic and camera-switch controls. Single-team state comes back
 * through SingleTeamPresenter callbacks, and the add-friend button can send a free friend request
 * through ApiManager.sendGift.
 */
package com.daltavia.ui.live.pk_dalsano.view

import app.analytics3.AnalyticsSdk
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import api.ApiManager
import gift.apm.PageNameHolder
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.base.view.TextLoadingView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveInviteListDialog
import com.daltavia.ui.live.video.single_team.SingleTeamBtnView
import com.daltavia.ui.live.video.widget.view.VideoAddFriendButton
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.bean.loadAudioEffectInLive
import brirovia.cache.BriroViaCache
import app.live.member.PkFreeGiftManager
import app.image.GlideImageLoader
import live.room.view.MicView
import me.daltavia.R
import app.talnotro.MicIconHelper
import app.common2.ToastUtil
import app.pklive.room.findMember
import app.pklive.room.getCurrentMemberId
import app.pklive.room.getRoomTitle
import app.pklive.room.getSeatTwoMember
import app.pklive.room.hasVideoMicPermission
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isHostOnMic
import app.pklive.room.isVideoHallMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.sensors.AnalyticsService
import app.singleteam.SingleTeamPresenter
import app.singleteam2.SingleTeamListener
import app.live.floating.SvgaEffectUtil
import app.util.ToastUtils
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.event2.ClickEvent
import app.util5.PrefUtils
import app.util5.logVerbose
/**
 * Serves as its own click listener for the seat areas, and is handed to SingleTeamPresenter as its
 * listener in getSingleTeamInfo.
 */
class PkLiveVideoView : VideoBaseView, View.OnClickListener,
    SingleTeamListener {
    /**
     * A parent is passed to inflate, so this holds the view itself. Every child lookup goes
     * through findViewById on it each time, and no child references are cached.
     */
    var binding: View? = null
    private val TAG = PkLiveVideoView::class.java.simpleName
    /**
     * Nothing is posted to it in this class. destroy clears it along with the view's own handler.
     */
    private val mHandler = Handler()
    /**
     * Set by showDataView, showEmptyInviteView and refreshVideoControlView. Most methods read
     * mode, permission and seat data from it.
     */
    private var videoRoom: PkLiveRoom? = null
    private var v3Configuration: V3Configuration? = null
    /**
     * The logged-in user, read once in initView. It is compared with the seat member and the
     * presenter id to decide what this viewer may do.
     */
    private var currentMember: CurrentMember? = null
    private var freeGiftPresenter: PkFreeGiftManager? = null
    /**
     * Receives detail-dialog, gift-panel and mic-request actions. It is replaced on each full
     * showDataView call and on each non-repeated showEmptyInviteView call.
     */
    private var listener: MicView? = null
    /**
     * The guest shown in this seat. showEmptyInviteView sets it to null, and onClick then treats
     * the seat as empty.
     */
    private var member: V2Member? = null
    private var singleTeamPresenter: SingleTeamPresenter? = null
    private var mVideoEventListener: VideoEventListener? = null
    /**
     * Becomes true the first time the big camera button is shown to the presenter, and nothing
     * here resets it. After that, the small-control layout keeps showing the small switch-camera
     * button.
     */
    private var isSwitchCameraDisplayed = false
    /**
     * 0 before any fill, 1 after showEmptyInviteView, 2 after showDataView.
     */
    private var refreshStatus = 0

    // 是否正在请求免费加好友
    private var isRequestFreeAddFriend = false

    /**
     * Both constructors run the same initView setup.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /**
     * Compares ids directly, so two null ids also count as a match.
     */
    private fun isMe(): Boolean {
        return currentMember?.id == member?.id
    }

    /**
     * The single-team button is hidden unless all three hold: the seat member is the host on mic,
     * the seat member is not the room's member, and the team is not a free single group. A null
     * room makes isHostOnMic yield null, and null != true, so the button is hidden.
     */
    private fun hideSingleTeam(): Boolean {
        return (videoRoom?.isHostOnMic(member?.id) != true || videoRoom?.member?.id == member?.id || singleTeamPresenter?.teamInfo?.inFreeSingleGroup() == true)
    }

    /**
     * The presenter is whoever getCurrentMemberId returns. An empty id never matches, even when
     * the current user's id is also empty.
     */
    private fun isMePresenter(): Boolean {
        val presenterId = videoRoom?.getCurrentMemberId()
        return !StringUtils.isEmptyString(presenterId) && presenterId == currentMember?.id
    }

    /**
     * Inflates the guest layout, wires the loading background and the video area to onClick, and
     * loads the user and configuration. All of this has to run before any show method reads
     * currentMember or v3Configuration.
     */
    private fun initView(context: Context) {
        binding = inflate(context, cn.iyidui.R.layout.view_pk_dalsano_guest, this)
        singleTeamPresenter = SingleTeamPresenter()
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.setOnClickListener(this)
        binding?.findViewById<LinearLayout>(R.id.videoLayout)?.setOnClickListener(this)

        currentMember = ExtCurrentMember.mine(context)
        v3Configuration = PrefUtils.getV3Configuration(context)
        // Passes the configuration flag for first-frame alpha on to the base view.
        setSetAlpha(v3Configuration?.video_room_channel_opt?.rtc_set_first_video_alpha == true)
    }

    /**
     * Checks run in order: a viewer without mic permission gets nothing. The presenter opens the
     * invite list. A viewer already on a seat gets a toast. Anyone else requests the video mic.
     */
    private fun onClickEmptyView() {
        if (videoRoom?.hasVideoMicPermission() != true) {
            // 无申请上麦权限
            return
        }

        if (isMePresenter()) {
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                ClickEvent("邀请连麦"))
            PkLiveInviteListDialog.showDialog(context, videoRoom)
            return
        }

        val member = videoRoom?.findMember(currentMember?.id)
        if (member != null) {
            ToastUtils.showDefaultToast("下麦后才能申请~")
        } else {
            listener?.requestMic("video", "2")
        }
    }

    /**
     * 刷新好友功能按钮
     */
    private fun refreshAddFriendBtn(isAnimation: Boolean = true) {
        // Covers the viewer's own seat and the empty-seat refresh (showEmptyInviteView passes
        // false): the button gets an empty id and no listener.
        if (isMe() || !isAnimation) {
            binding?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.showView("", false, null, "love_video")
        } else if (videoRoom?.isHostOnMic(member?.id) != true) {
            binding?.findViewById<VideoAddFriendButton>(R.id.bottomAddFriend)?.apply {
                setFreeAddFriend(isFreeAddFriend())
                showView(member?.id, false, object : VideoAddFriendButton.FriendButtonListener {
                    override fun onAddFriendClick(id: String?) {
                        // The free-versus-gift choice is made again at click time, so it follows
                        // the presenter and configuration as they are at the moment of the click.
                        if (isFreeAddFriend()) {
                            // 免费加好友
                            requestFreeAddFriend()
                        } else {
                            // 普通加好友
                            listener?.onClickOpenGiftView(member, false)
                        }

                        // Tracker
                        PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_ADD_FRIEND.value
                        // The element content gets the free prefix only when the free path was
                        // taken.
                        SensorsTracker.trackSensorsEvent("mutual_click_template",
                            SensorsModel.build().mutual_click_type("点击").mutual_object_type("member")
                                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                                .element_content("${if (isFreeAddFriend()) "免费" else ""}加好友_嘉宾")
                                .mutual_object_ID(id)
                                .mutual_object_status(videoRoom?.findMember(id)?.onlineState))
                    }
                }, "pk_dalsano")
            }
        }
    }

    /**
     * 是否可用免费加好友功能
     */
    fun isFreeAddFriend(): Boolean {
        // Needs both conditions: the viewer is the presenter, and the configuration flag equals
        // exactly 1.
        return isMePresenter() && v3Configuration?.presenter_free_add_friend == 1
    }

    /**
     * 免费加好友
     */
    private fun requestFreeAddFriend() {
        // Skips the request while one is pending, when the room has no id, or when the feature
        // flag is off.
        if (isRequestFreeAddFriend || StringUtils.isEmptyString(videoRoom?.room_id) || v3Configuration?.presenter_free_add_friend != 1) return
        isRequestFreeAddFriend = true
        // Captured before the async call, so the refresh event names the member the request was
        // sent to, even if the seat changes meanwhile.
        val toId = member?.id

        // 免费加好友
        val briroViaModel = BriroViaModel().page("3_free")
        // Stored before the gift request is enqueued.
        BriroViaCache.instance.cacheBriroVia("/gift/", briroViaModel)

        // Sends a gift of type "FreeFriendRequest" to the seat member in the current room, with
        // the room's recom_id.
        ApiManager.getInstance().sendGift(1, toId, "FreeFriendRequest", videoRoom!!.room_id, 1, "", 0, 0,
            videoRoom?.recom_id).enqueue(object : Callback<GiftConsumeRecord> {
            override fun onResponse(
                call: Call<GiftConsumeRecord>,
                response: Response<GiftConsumeRecord>,
            ) {
                // Callbacks that arrive after the hosting activity is gone do nothing.
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                isRequestFreeAddFriend = false
                if (response.isSuccessful) {
                    response.body()?.apply {
                        // On success with a non-null body, posts EventRefreshRelation for the
                        // target member so other views can refresh the relation.
                        EventBusManager.eventBus.post(EventRefreshRelation(
                            toId))
                    }
                } else {
                    // Any non-2xx response shows a failure toast instead.
                    ToastUtil.showText("申请好友失败")
                }
            }

            override fun onFailure(call: Call<GiftConsumeRecord>, throwable: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                isRequestFreeAddFriend = false
                // Transport failures go to the shared network-error display.
                ApiManager.showNetworkError(context, "请求失败", throwable)
            }
        })
    }

    override fun clearVideoViews() {
        super.clearVideoViews()
    }

    /**
     * Also runs from onDetachedFromWindow. It drops the free-gift manager and pending messages on
     * both handlers.
     */
    fun destroy() {
        freeGiftPresenter = null
        // Null-checked because View.getHandler returns null when the view is not attached.
        handler?.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
        binding?.findViewById<ImageView>(R.id.micImg)?.removeCallbacks(null)
        binding?.findViewById<ImageView>(R.id.micImgBig)?.removeCallbacks(null)
    }

    /**
     * The presenter has to be initialised with room, member, room kind and title before
     * fetchSingleTeamInfo. The room kind is "PkAudioRoom" in audio PK mode and "PkVideoRoom"
     * otherwise.
     */
    override fun getSingleTeamInfo() {
        singleTeamPresenter?.run {
            listener = this@PkLiveVideoView
            init(this@PkLiveVideoView.context,
                videoRoom?.room_id,
                member?.id,
                if (videoRoom?.isAudioPkMode() == true) "PkAudioRoom" else "PkVideoRoom",
                videoRoom?.room_id,
                videoRoom?.getRoomTitle())
        }

        singleTeamPresenter?.fetchSingleTeamInfo("n", false)
    }

    /**
     * The same layout that is wired to onClick in initView.
     */
    override fun getVideoLayout(): LinearLayout? {
        return binding?.findViewById(R.id.videoLayout)
    }

    /**
     * Hides both wreath forms, the static role image and the SVGA, and stops the animation so it
     * does not keep running while hidden.
     */
    fun hidWreath() {
        binding?.findViewById<ImageView>(R.id.iv_role_wap)?.visibility = View.GONE
        binding?.findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)?.visibility = View.GONE
        binding?.findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)?.stopEffect()
    }

    override fun hideLoading() {
        // Clears the image before hiding it, so a later showLoading() without an avatar does not
        // show the previous member's picture.
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)
            ?.setImageResource(cn.iyidui.R.drawable.mi_shape_transparent_bg)
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility = View.GONE
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.visibility = View.GONE
    }

    override fun joinSingleTeam() {
        singleTeamPresenter?.openJoinDialog()
    }

    /**
     * Once the user has joined, the button is hidden for good until showDataView or
     * refreshSingleTeamInfo shows it again.
     */
    override fun joinSingleTeamSuccess() {
        binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            cn.iyidui.R.id.imgLoadingBg -> {
                listener?.onClickShowDetailDialog(member?.id)
            }
            cn.iyidui.R.id.videoLayout -> {
                // Copied into locals so they keep the same values through the branches below and
                // can be smart-cast.
                val v2Member = member
                val pkLiveRoom = videoRoom

                // Empty seat goes to the invite or mic-request flow. The host on mic opens the
                // detail dialog. Any other guest opens the gift panel, after the click source is
                // recorded for tracking.
                if (v2Member == null) {
                    //  空嘉宾
                    onClickEmptyView()
                } else if (pkLiveRoom?.isHostOnMic(v2Member.id) == true) {
                    //  主持人
                    listener?.onClickShowDetailDialog(v2Member.id)
                } else {
                    // 普通用户
                    RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK_GUEST.value)
                    PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
                    listener?.onClickOpenGiftView(v2Member, false)
                }
            }
            // This layout only gets a click listener in showDataView, for a member who is not the
            // presenter.
            cn.iyidui.R.id.bottomInfoLayout -> {
                listener?.onClickShowDetailDialog(member?.id)
            }
            cn.iyidui.R.id.sendGiftBtn -> {
                RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_VIEW_GIFT_BTN_GUEST.value)
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_GIFT_BOX.value
                listener?.onClickOpenGiftView(member, false)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
    }

    /**
     * The text is visible only with video mic permission. The presenter always sees the invite
     * text. Other viewers see it by mStatus: 0 means not applied, 1 means applied (shown only when
     * mMode is "video"), 2 clears the text. Any other value leaves the text unchanged.
     */
    fun refreshRequestMicBtn(mStatus: Int, mMode: String) {
        val textEmpty = binding?.findViewById<TextView>(R.id.text_empty)
        textEmpty?.visibility =
            if (videoRoom?.hasVideoMicPermission() == true) View.VISIBLE else View.GONE
        if (isMePresenter()) {
            textEmpty?.text = "邀请上麦"
        } else {
            when (mStatus) {
                0 -> {
                    textEmpty?.text = "上麦聊聊"
                }
                (1) -> {
                    textEmpty?.text = if (mMode == "video") "已申请" else "上麦聊聊"
                }
                2 -> {
                    textEmpty?.text = ""
                }
            }
        }
    }

    override fun refreshSingleTeamInfo(
        teamInfo: SingleTeamInfo?,
        isStranger: Boolean,
        finishInfo: Boolean,
    ) {
        // When the viewer is both the seat member and the room's member, nothing changes.
        if (currentMember?.id == member?.id) {
            if (videoRoom?.member?.id == currentMember?.id) {
                return
            }
        }

        // This only ever shows the button. Hiding happens in showDataView and
        // joinSingleTeamSuccess.
        if (!hideSingleTeam()) {
            binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.visibility =
                View.VISIBLE
        }
        // A null teamInfo leaves the button's content as it was.
        teamInfo?.let {
            binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.refreshView(it,
                false,
                member?.id,
                false,
                false)
        }
    }

    override fun refreshVideo(
        isLocal: Boolean,
        liveMember: LiveMember,
        rtcService: IRtcService,
    ) {
        super.refreshVideo(isLocal, liveMember, rtcService)
    }

    /**
     * A null room changes nothing. Otherwise the room is stored before the layout choice is made.
     */
    fun refreshVideoControlView(videoRoom: PkLiveRoom?, memberId: String?) {
        if (videoRoom == null) return
        this.videoRoom = videoRoom

        val isVideo = videoRoom.isVideoHallMode()

        // The big controls are used only in video hall mode with the second seat empty. For
        // example, in video hall mode with a guest on seat two, the else branch runs and the small
        // mic icon is shown.
        if (isVideo && videoRoom.getSeatTwoMember() == null) {
            binding?.findViewById<ImageView>(R.id.micImgBig)?.visibility = View.VISIBLE
            binding?.findViewById<ImageView>(R.id.micImg)?.visibility = View.GONE

            //  大的连麦接口
            binding?.findViewById<ImageView>(R.id.micImgBig)
                ?.let {
                    MicIconHelper.setMicIcon(videoRoom,
                        member,
                        it,
                        cn.iyidui.R.drawable.icon_live_mic_open,
                        cn.iyidui.R.drawable.icon_live_mic_close)
                }

            //  主播显示大的切换摄像头按钮
            binding?.findViewById<AppCompatImageView>(R.id.switch_camera_btn)?.visibility = View.GONE
            // Only the presenter gets the big camera button. Its clicks go to mVideoEventListener.
            if (!videoRoom.getCurrentMemberId()
                    .isNullOrBlank() && videoRoom.getCurrentMemberId() == currentMember?.id
            ) {
                binding?.findViewById<AppCompatImageView>(R.id.switch_camera_big_btn)?.visibility =
                    View.VISIBLE
                binding?.findViewById<AppCompatImageView>(R.id.switch_camera_big_btn)
                    ?.setOnClickListener {
                        mVideoEventListener?.onVideoEvent()
                    }
                // Remembered so that the small layout keeps offering camera switching after the
                // layout changes.
                isSwitchCameraDisplayed = true
            } else {
                binding?.findViewById<AppCompatImageView>(R.id.switch_camera_big_btn)?.visibility =
                    View.GONE
            }
        } else {
            binding?.findViewById<AppCompatImageView>(R.id.switch_camera_big_btn)?.visibility =
                View.GONE

            // The small camera button appears only if the big one was shown at some earlier point.
            if (isSwitchCameraDisplayed) {
                binding?.findViewById<AppCompatImageView>(R.id.switch_camera_btn)?.visibility =
                    View.VISIBLE
                binding?.findViewById<AppCompatImageView>(R.id.switch_camera_btn)
                    ?.setOnClickListener {
                        mVideoEventListener?.onVideoEvent()
                    }
            } else {
                binding?.findViewById<AppCompatImageView>(R.id.switch_camera_btn)?.visibility =
                    View.GONE
            }

            binding?.findViewById<ImageView>(R.id.micImgBig)?.visibility = View.GONE
            binding?.findViewById<ImageView>(R.id.micImg)?.visibility = View.VISIBLE

            binding?.findViewById<ImageView>(R.id.micImg)
                ?.let {
                    // The small mic icon uses a different pair of open and closed drawables from
                    // the big one.
                    MicIconHelper.setMicIcon(videoRoom,
                        member,
                        it,
                        cn.iyidui.R.drawable.ic_seven_room_open_mic,
                        cn.iyidui.R.drawable.ic_seven_room_close_mic)
                }
        }
    }

    override fun setBreakRule(isShow: Boolean) {
        binding?.findViewById<ImageView>(R.id.breakRuleLocalIv)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    fun setOnVideoEventListener(mVideoEventListener: VideoEventListener?) {
        this.mVideoEventListener = mVideoEventListener
    }

    /**
     * With an empty URL only the image is hidden, and the rl_wreath container keeps its current
     * visibility.
     */
    fun setSvgaRole(iv_role_wap: ImageView?, roleUrl: String?) {
        if (!StringUtils.isEmptyString(roleUrl)) {
            iv_role_wap?.visibility = View.VISIBLE
            binding?.findViewById<RelativeLayout>(R.id.rl_wreath)?.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(iv_role_wap, roleUrl, isCircle = true)
        } else {
            iv_role_wap?.visibility = View.GONE
        }
    }

    fun setTextLoadingView(visibility: Int) {
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.visibility = visibility
    }

    /**
     * A null room or audio hall mode returns at once, so refreshStatus also stays unchanged.
     */
    fun showDataView(
        videoRoom: PkLiveRoom?,
        member: V2Member?,
        enableMicInvite: Boolean,
        listener: MicView?,
    ) {
        if (videoRoom == null || videoRoom.isAudioHallMode()) {
            return
        }
        // A first fill, or a fill after an empty state, does the full setup. On a repeated fill,
        // the new member and listener arguments are not stored, and only the single-team and
        // control sections below run.
        if (refreshStatus != 2) {
            this.listener = listener
            this.videoRoom = videoRoom
            this.member = member
            binding?.findViewById<ConstraintLayout>(R.id.bottomLayout)?.visibility = View.VISIBLE
            // The info bar is hidden when the seat holds the room's own member.
            binding?.findViewById<RelativeLayout>(R.id.bottomInfoLayout)?.visibility =
                if (videoRoom.member?.id == member?.id) View.GONE else View.VISIBLE
            // Nickname, age, location and avatar are filled only when the seat member is not the
            // presenter.
            if (member?.id != videoRoom.getCurrentMemberId()) {
                binding?.findViewById<TextView>(R.id.bottomNickname)?.text =
                    if (member == null || StringUtils.isEmptyString(member.nickname)) {
                        ""
                    } else {
                        // Names longer than 5 characters are cut to their first 5 characters plus
                        // "..". A 7-character name, for example, becomes 5 characters followed by
                        // "..".
                        if ((member.nickname?.length ?: 0) > 5) "${member.nickname?.substring(0,
                            5)}.." else member.nickname
                    }

                val age = member?.age
                var location = member?.location
                // Age is shown only when non-null and non-zero, and a location longer than 3
                // characters is cut to 3 plus "..". Age 25 with location "ABCDEF" gives "25岁 丨
                // ABC..". Age 0 with location "AB" gives " 丨 AB".
                binding?.findViewById<TextView>(R.id.bottomBaseInfo)?.text = "${
                    if (age != null && age != 0) "${member?.age}岁" else ""
                }${
                    if (StringUtils.isEmptyString(location)) "" else " 丨 ${
                        if ((location?.length ?: 0) > 3) {
                            location = "${location?.substring(0, 3)}.."
                            location
                        } else {
                            location
                        }
                    }"
                }"
                GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.findViewById(R.id.circleAvatar),
                    member?.avatar_url,
                    cn.iyidui.R.drawable.daltavia_img_avatar_bg,
                    true)
                binding?.findViewById<RelativeLayout>(R.id.bottomInfoLayout)?.setOnClickListener(this)
            }

            refreshAddFriendBtn()
            // The background drawable is picked from video_mic permission and then hidden right
            // away, because an occupied seat shows video instead.
            binding?.findViewById<ImageView>(R.id.bgImg)
                ?.setImageResource(if (videoRoom.permission?.video_mic == true) cn.iyidui.R.drawable.icon_pk_dalsano_wait_bg else cn.iyidui.R.drawable.icon_pk_dalsano_empty_bg)
            binding?.findViewById<ImageView>(R.id.bgImg)?.visibility = View.GONE
            binding?.findViewById<TextView>(R.id.text_empty)?.visibility = View.GONE
        }
        // Runs even on repeated fills, so the single-team button follows the current host and
        // member state.
        if (hideSingleTeam()) {
            binding?.findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.visibility = View.GONE
        } else {
            findViewById<SingleTeamBtnView>(R.id.single_team_btn)?.setListener(this)
            this.getSingleTeamInfo()
        }
        // Status is set to 2 only after the controls are refreshed.
        refreshVideoControlView(videoRoom, member?.id)
        refreshStatus = 2
    }

    fun showEmptyInviteView(
        videoRoom: PkLiveRoom?,
        enableMicInvite: Boolean,
        listener: MicView?,
    ) {
        // A repeated empty call only swaps the background drawable by permission and returns.
        if (refreshStatus == 1) {
            binding?.findViewById<ImageView>(R.id.bgImg)
                ?.setImageResource(if (videoRoom?.permission?.video_mic == true) cn.iyidui.R.drawable.icon_pk_dalsano_empty_bg else cn.iyidui.R.drawable.icon_pk_dalsano_wait_bg)
            refreshStatus = 1
            return
        }
        this.videoRoom = videoRoom
        this.listener = listener
        // Setting member to null makes isMe, hideSingleTeam and onClick treat the seat as empty.
        member = null
        binding?.findViewById<ConstraintLayout>(R.id.bottomLayout)?.visibility = View.GONE
        // In audio PK mode the background and the empty text are left as they are.
        if (videoRoom?.isAudioPkMode() != true) {
            binding?.findViewById<ImageView>(R.id.bgImg)?.visibility = View.VISIBLE
            binding?.findViewById<TextView>(R.id.text_empty)?.visibility =
                if (videoRoom?.permission?.video_mic == true) View.VISIBLE else View.GONE
            // Without the flag and the permission, the empty text keeps whatever text it had
            // before.
            if (enableMicInvite && videoRoom?.hasVideoMicPermission() == true) {
                binding?.findViewById<TextView>(R.id.text_empty)?.text = "邀请上麦"
            }
        }
        // Passing false takes the first branch of refreshAddFriendBtn whatever the member is.
        refreshAddFriendBtn(false)
        // Clears the base view's live member for the now-empty seat.
        liveMember = null
        binding?.findViewById<ImageView>(R.id.localNoNameAuthIv)?.visibility = View.GONE
        binding?.findViewById<ImageView>(R.id.bgImg)
            ?.setImageResource(if (videoRoom?.permission?.video_mic == true) cn.iyidui.R.drawable.icon_pk_dalsano_empty_bg else cn.iyidui.R.drawable.icon_pk_dalsano_wait_bg)
        hidWreath()
        refreshStatus = 1
    }

    override fun showLoading() {
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility = View.VISIBLE
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.setVisibilityWithClearBg()
    }

    override fun showLoading(member: V2Member?) {
    }

    /**
     * The speaking effect plays on whichever mic icon is visible: the small one if it is shown,
     * otherwise the big one.
     */
    fun showSpeakEffect(member: V2Member?) {
        member?.loadAudioEffectInLive { event ->
            if (binding?.findViewById<ImageView>(R.id.micImg)?.visibility == VISIBLE) {
                SvgaEffectUtil.showSvgaEffect(
                    binding?.findViewById(R.id.micImg),
                    binding?.findViewById(R.id.svgaMicSpeaking),
                    event
                )
            } else {
                SvgaEffectUtil.showSvgaEffect(
                    binding?.findViewById(R.id.micImgBig),
                    binding?.findViewById(R.id.svgaMicSpeakingBig),
                    event
                )
            }
        }
    }

    /**
     * Prefers a local SVGA file at "svga_res/" plus the name. It falls back to the static role
     * image when the name is empty, the file path is empty, or playback reports an error.
     */
    fun showWreath(svgaUrl: String?, roleUrl: String?) {
        if (!StringUtils.isEmptyString(svgaUrl)) {
            val filePath = FileUtils.getFilePath(context, "svga_res/$svgaUrl")
            if (!StringUtils.isEmptyString(filePath)) {
                binding?.findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)?.visibility =
                    View.VISIBLE
                binding?.findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)?.setmLoops(-1)
                binding?.findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)
                    ?.showEffectWithPath(filePath,
                        null,
                        null,
                        object : CustomSVGAImageView.SvgaCallback {
                            override fun onError() {
                                binding?.findViewById<CustomSVGAImageView>(R.id.svgIv_manage_wap)?.visibility =
                                    View.GONE
                                setSvgaRole(
                                    binding?.findViewById(R.id.iv_role_wap),
                                    roleUrl
                                )
                            }

                            override fun onSuccess(customSvgaImageView: CustomSVGAImageView?) {
                            }
                        })
            } else {
                setSvgaRole(binding?.findViewById(R.id.iv_role_wap), roleUrl)
            }

        } else {
            setSvgaRole(binding?.findViewById(R.id.iv_role_wap), roleUrl)
        }
    }

    /**
     * The given avatar is drawn into the loading background, and containAvatarText goes to the
     * loading text view.
     */
    override fun showLoading(memberAvatar: String?, containAvatarText: String) {
        logVerbose(TAG, "showLoading :: avatar = ${member?.avatar_url}")
        GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.findViewById(R.id.imgLoadingBg),
            memberAvatar)
        binding?.findViewById<ImageView>(R.id.imgLoadingBg)?.visibility = View.VISIBLE
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)
            ?.setVisibilityWithClearBg(containAvatarText)
    }

    /**
     * Runs the plain showLoading first, then sets the loading text.
     */
    fun showLoading(text: String?) {
        showLoading()
        binding?.findViewById<TextLoadingView>(R.id.textLoadingView)?.setLoadingText(text)
    }

    /**
     * Receives clicks from both the big and the small camera-switch buttons.
     */
    interface VideoEventListener {
        fun onVideoEvent()
    }
}
