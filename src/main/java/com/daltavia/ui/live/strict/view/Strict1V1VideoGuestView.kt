/*
 * A guest tile for a one-on-one live room that switches between a voice panel and a video panel,
 * shows the guest's mic state, covers the video with the guest's avatar while their camera is off,
 * and shows an empty invite state when there is no guest. showDataView stores the room, the member
 * and the click listener, then sets every widget from them. refreshMic, switchGuestCamera and
 * updateAvatarViews later read those stored fields. showEmptyInviteView clears the member and the
 * avatar cover. Taps are routed through onClick to the MemberClickListener, and detaching from the
 * window clears pending handler work.
 */
package com.daltavia.ui.live.strict.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.base.media.imageloader.ScaleType
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.base.view.TextLoadingView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.view.LoveAudioGuestView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.AppUtils
import app.analytics2.RoomTypeTracker
import app.extra.EmptyHolder
import app.image.GlideImageLoader
import app.live.callback.MemberClickListener
import app.melveren.canSpeak
import app.melveren.getMemberId
import app.melveren.getSecondLiveMember
import app.melveren.isVoiceRoom
import app.util5.logWarning
import gift.apm.PageNameHolder
import me.daltavia.R as DaltaviaR

class Strict1V1VideoGuestView : VideoBaseView, View.OnClickListener {

    /**
     * The inflated root view. Every widget is looked up through it, so all updates are skipped
     * until init has run.
     */
    var binding: View? = null
    /**
     * Set once in init. Used only to compare ids in isMe and isMePresenter.
     */
    private var currentMember: CurrentMember? = null
    /**
     * The last room passed to refreshMic, showDataView or showEmptyInviteView. updateAvatarViews
     * and onClick read it later.
     */
    private var videoRoom: MelveRenRoom? = null
    /**
     * The guest on display. It is null after showEmptyInviteView, so click callbacks and canSpeak
     * can receive a null id.
     */
    private var member: V2Member? = null
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that created the view. destroy removes everything queued on it.
     */
    private val mHandler: Handler = Handler()
    private var listener: MemberClickListener? = null
    /**
     * Reset to 0 on detach, on a null room in showDataView, and in showEmptyInviteView.
     */
    private var isRequestFreeAddFriend = 0
    /**
     * While true, updateAvatarViews hides the avatar cover so the guest's video shows.
     */
    private var hasOpenGuestCamera = false

    /**
     * Both constructors call this. Inflating with this as root attaches the layout's views
     * directly to this view.
     */
    private fun init(context: Context) {
        binding = View.inflate(context, R.layout.view_strict_1v1_video_guest, this)
        // A tap on the loading background goes to onClick, which opens the member detail dialog.
        binding?.findViewById<ImageView>(DaltaviaR.id.imgLoadingBg)?.setOnClickListener(this)
        currentMember = ExtCurrentMember.mine(context)

        // 点击邀请按钮时通过事件总线发出通知
        binding?.findViewById<ImageView>(DaltaviaR.id.love_video_invite_bt)
            ?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    EventBusManager.eventBus.post(EmptyHolder())
                }
            })
    }

    /**
     * Clears pending handler callbacks so delayed work cannot touch a view that has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isRequestFreeAddFriend = 0
        destroy()
    }

    private fun isMe(): Boolean {
        // Returns true when both ids are null as well, for example when no guest has been shown
        // yet.
        return currentMember?.id == member?.id
    }

    private fun isMePresenter(): Boolean {
        val videoRoomOwnerId: String? = videoRoom?.getMemberId()
        // The emptiness check stops a null room or a missing owner id from matching a current
        // member whose id is also missing.
        return !StringUtils.isEmptyString(videoRoomOwnerId) && videoRoom?.getMemberId() == currentMember?.id
    }

    /**
     * 重设背景遮罩为透明不遮罩模式
     */
    private fun resetBackgroundMask() {
        // The background is only set when the layout contains audienceView.
        if (binding?.findViewById<RelativeLayout>(DaltaviaR.id.audienceView) != null) {
            if (cdnMode) {
                liveMember
            }
            binding?.findViewById<RelativeLayout>(DaltaviaR.id.audienceView)
                ?.setBackgroundResource(R.drawable.mi_shape_transparent_bg)
        }
    }

    /**
     * The mask is reset after the base refresh, so each video refresh leaves audienceView
     * transparent.
     */
    override fun refreshVideo(isCdnMode: Boolean, liveMember: LiveMember, agoraManager: IRtcService) {
        super.refreshVideo(isCdnMode, liveMember, agoraManager)
        resetBackgroundMask()
    }

    override fun clearVideoViews() {
        super.clearVideoViews()
        resetBackgroundMask()
    }

    /**
     * Hands VideoBaseView the videoLayout container. Returns null before inflation.
     */
    override fun getVideoLayout(): LinearLayout? {
        return binding?.findViewById<LinearLayout>(DaltaviaR.id.videoLayout)
    }

    /**
     * 是否显示 文字 ...... 文案
     *
     * @param visibility
     * @param name
     */
    fun showBottomInfo(visibility: Int, name: String = "") {
        binding?.findViewById<TextView>(DaltaviaR.id.bottomNickname)?.visibility = visibility
        if (visibility == View.VISIBLE) {
            if (!StringUtils.isEmptyString(name)) {
                binding?.findViewById<TextView>(DaltaviaR.id.bottomNickname)?.text = name
            }
        }
    }

    override fun setBreakRule(isBreakRule: Boolean) {
        if (isBreakRule) {
            binding?.findViewById<ImageView>(DaltaviaR.id.breakRuleLocalIv)?.setVisibility(VISIBLE)
        } else {
            binding?.findViewById<ImageView>(DaltaviaR.id.breakRuleLocalIv)?.setVisibility(GONE)
        }
    }

    /**
     * A null room is ignored and leaves the stored room in place. The icon uses the stored
     * member's id, so it reflects the guest from the last showDataView call.
     */
    fun refreshMic(videoRoom: MelveRenRoom?, from: String?) {
        if (videoRoom == null) {
            return
        }
        this.videoRoom = videoRoom
        binding?.findViewById<ImageView>(DaltaviaR.id.micImg)?.setImageResource(
            if (videoRoom.canSpeak(member?.id))
                R.drawable.icon_float_video_open_mic
            else
                R.drawable.icon_float_video_close_mic
        )
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    fun setTextLoadingView(visibility: Int) {
        if (binding?.findViewById<TextLoadingView>(DaltaviaR.id.textLoadingView) != null) {
            binding?.findViewById<TextLoadingView>(DaltaviaR.id.textLoadingView)?.visibility = visibility
        }
    }

    /**
     * A null room only resets the counter. The previous listener, member and widgets stay as they
     * were.
     */
    fun showDataView(
        videoRoom: MelveRenRoom?,
        member: V2Member?,
        isAuth: Boolean,
        listener: MemberClickListener
    ) {
        if (videoRoom == null) {
            isRequestFreeAddFriend = 0
            return
        }
        this.listener = listener
        this.videoRoom = videoRoom
        this.member = member
        binding?.findViewById<RelativeLayout>(DaltaviaR.id.bottomLayout)?.visibility = VISIBLE
        // Re-enables the layout that showEmptyInviteView disabled, so taps reach onClick again.
        binding?.findViewById<LinearLayout>(DaltaviaR.id.videoLayout)?.isEnabled = true
        binding?.findViewById<ImageView>(DaltaviaR.id.micImg)?.setImageResource(
            if (videoRoom.canSpeak(member?.id))
                R.drawable.icon_float_video_open_mic
            else
                R.drawable.icon_float_video_close_mic
        )
        resetBackgroundMask()
        binding?.findViewById<LinearLayout>(DaltaviaR.id.videoLayout)?.setOnClickListener(this)
        //音频交友
        if (videoRoom.isVoiceRoom()) {
            // In a voice room, the audio panel receives the member, room and listener, and the
            // video panel is hidden.
            binding?.findViewById<LoveAudioGuestView>(DaltaviaR.id.audio_view)?.setVisibility(VISIBLE)
            binding?.findViewById<LoveAudioGuestView>(DaltaviaR.id.audio_view)
                ?.setView(context, member, videoRoom, listener)
            binding?.findViewById<RelativeLayout>(DaltaviaR.id.video_view)?.setVisibility(GONE)
        } else {
            //视频交友
            binding?.findViewById<LoveAudioGuestView>(DaltaviaR.id.audio_view)?.setVisibility(GONE)
            binding?.findViewById<RelativeLayout>(DaltaviaR.id.video_view)?.setVisibility(VISIBLE)
        }
        binding?.findViewById<ImageView>(DaltaviaR.id.micImg)?.visibility = VISIBLE

        // Runs last because it reads videoRoom and member, which were just set above.
        updateAvatarViews()
    }

    /**
     * Stores the flag first so that updateAvatarViews sees the new camera state.
     */
    fun switchGuestCamera(hasOpenGuestCamera: Boolean) {
        this.hasOpenGuestCamera = hasOpenGuestCamera
        updateAvatarViews()
    }

    private fun updateAvatarViews() {
        // The cover shows only when the room has a second live member and the guest camera is off.
        // With a second member present and the camera off, both images load from avatar_url. If
        // member is null, the frame becomes visible but its images are left unchanged. In every
        // other case the images are cleared and the frame is hidden.
        if (videoRoom?.let { it.getSecondLiveMember() } != null && !hasOpenGuestCamera) {
            binding?.findViewById<FrameLayout>(DaltaviaR.id.fl_auth_video)?.setVisibility(VISIBLE)
            member?.let {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    binding?.findViewById<ImageView>(DaltaviaR.id.iv_auth_video_avatar),
                    it.avatar_url,
                    isCircle = true
                )
                // The same URL is loaded as a center-cropped background with a blur radius of 142f
                // behind the round avatar.
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    binding?.findViewById<ImageView>(DaltaviaR.id.iv_auth_video_bg),
                    it.avatar_url,
                    scaleType = ScaleType.CENTER_CROP,
                    blurRadius = 142f
                )
            }
        } else {
            binding?.findViewById<ImageView>(DaltaviaR.id.iv_auth_video_avatar)?.setImageDrawable(null)
            binding?.findViewById<ImageView>(DaltaviaR.id.iv_auth_video_bg)?.setImageBitmap(null)
            binding?.findViewById<FrameLayout>(DaltaviaR.id.fl_auth_video)?.setVisibility(GONE)
        }
    }

    /**
     * 空白曝光界面
     */
    fun showEmptyInviteView(videoRoom: MelveRenRoom?, isFinish: Boolean, listener: MemberClickListener?) {
        // The method drops the guest state (member, liveMember and the counter) and hides the
        // guest-only widgets. Disabling videoLayout stops taps from reaching the gift branch of
        // onClick.
        logWarning(TAG, "1v1_private -> showEmptyInviteView ::")
        this.videoRoom = videoRoom
        this.listener = listener
        member = null
        isRequestFreeAddFriend = 0
        liveMember = null
        //隐藏底部view
        binding?.findViewById<RelativeLayout>(DaltaviaR.id.bottomLayout)?.setVisibility(GONE)

        //关闭点击事件
        binding?.findViewById<LinearLayout>(DaltaviaR.id.videoLayout)?.isEnabled = false
        binding?.findViewById<ImageView>(DaltaviaR.id.localNoNameAuthIv)?.visibility = GONE
        resetBackgroundMask()
        binding?.findViewById<RelativeLayout>(DaltaviaR.id.video_view)?.visibility = GONE

        // A voice room gets the audio panel's empty view and leaves the invite button as it was.
        if (videoRoom != null && videoRoom.isVoiceRoom()) {
            binding?.findViewById<LoveAudioGuestView>(DaltaviaR.id.audio_view)?.setVisibility(View.VISIBLE)
            binding?.findViewById<LoveAudioGuestView>(DaltaviaR.id.audio_view)?.setEmptyView(videoRoom!!)
        } else {
            binding?.findViewById<LoveAudioGuestView>(DaltaviaR.id.audio_view)?.setVisibility(View.GONE)
            // The invite button needs all three conditions. For example, isFinish true with a room
            // that is not private gives GONE.
            binding?.findViewById<ImageView>(DaltaviaR.id.love_video_invite_bt)?.visibility =
                if (isFinish && videoRoom != null && videoRoom.is_private)
                    VISIBLE
                else
                    GONE
        }

        binding?.findViewById<ImageView>(DaltaviaR.id.iv_auth_video_avatar)?.setImageDrawable(null)
        binding?.findViewById<ImageView>(DaltaviaR.id.iv_auth_video_bg)?.setImageBitmap(null)
        binding?.findViewById<FrameLayout>(DaltaviaR.id.fl_auth_video)?.setVisibility(GONE)
        binding?.findViewById<ImageView>(DaltaviaR.id.micImg)?.visibility = GONE
        binding?.findViewById<TextView>(DaltaviaR.id.bottomNickname)?.setVisibility(GONE)
    }

    /**
     * Hides both loading widgets, then reapplies the transparent mask.
     */
    override fun hideLoading() {
        binding?.findViewById<ImageView>(DaltaviaR.id.imgLoadingBg)?.visibility = GONE
        binding?.findViewById<TextLoadingView>(DaltaviaR.id.textLoadingView)?.visibility = GONE
        resetBackgroundMask()
    }

    override fun showLoading() {
        binding?.findViewById<ImageView>(DaltaviaR.id.imgLoadingBg)?.visibility = VISIBLE
        binding?.findViewById<TextLoadingView>(DaltaviaR.id.textLoadingView)?.setVisibilityWithClearBg()
    }

    /**
     * The overload that takes a member does nothing here.
     */
    override fun showLoading(member: V2Member?) {}

    fun showLoading(error: String?) {
        // The overlay is shown first, then the loading text is set to the given message.
        showLoading()
        binding?.findViewById<TextLoadingView>(DaltaviaR.id.textLoadingView)?.setLoadingText(error)
    }

    /**
     * The loading background opens the detail dialog with the member id. The report view opens the
     * report center with the member and the room id. The video layout records tracker and page
     * values before asking the listener to open the gift view.
     */
    override fun onClick(v: View) {
        val id: Int = v.getId()
        if (id == R.id.imgLoadingBg) {
            if (this.listener != null) {
                listener!!.onClickShowDetailDialog(member?.id)
            }
        } else if (id == R.id.text_report) {
            AppUtils.jumpToReportCenter(context, member, "2", videoRoom?.room_id)
        } else if (id == R.id.videoLayout) {
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK_GUEST.value
            PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
            if (this.listener != null) {
                listener!!.onClickOpenGiftView(member, false)
            }
        }
    }

    fun destroy() {
        // The view's own handler is null when the view is not attached to a window, hence the
        // check. Passing null removes every callback and message.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
        }
        mHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * The tag used by logWarning in showEmptyInviteView.
         */
        const val TAG = "Strict1V1VideoGuestView"
    }
}
