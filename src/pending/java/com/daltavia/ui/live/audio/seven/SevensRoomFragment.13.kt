package com.daltavia.ui.live.audio.seven

import app.account.AccountCache
import activityutil.ActivityUtils
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.BreakRuleListener
import cache.CacheStore
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.isMemberOnStage
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.audio.view.DialogRecyclerAdapter
import com.daltavia.ui.live.audio.view.HoneyLoveApplyListDialog
import com.daltavia.ui.live.audio.view.LiveAudienceListDialog
import com.daltavia.ui.live.base.playbackground.LivePlayBackgroundObserver
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.base.view.VideoRoomRealNameAuthDialog
import com.daltavia.ui.live.video.events.EventIntercept
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.YDRtmpView
import app.util5.KeyboardLayoutWatcher
import app.util5.LiveRoomHelper
import app.util5.ViewUtils
import me.daltavia.R
import membership.RoomStageMembership
import mute.ExoPlayerMuteControl
import mute.RtcMuteController
import preference.ImPerfConfig
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.rtc.RoomMode

/**
 * 7人场控制类
 */
class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {

    var mContext: Context? = null
    var mSelf: View? = null
    var agoraManager: IRtcService? = null
    var v3Configuration: V3Configuration? = null
    private var liveAudienceListDialog: LiveAudienceListDialog? = null
    private var honeyLoveApplyListDialog: HoneyLoveApplyListDialog? = null
    private var isShowingNoNameAuthWaterMark = false
    private var isForceRealNameAuth = false
    var isRealNameAuthed = false

    private var room: Room? = null
    private var playBackgroundObserver: LivePlayBackgroundObserver? = null
    private var sevenEnable: RoomStageMembership? = null
    private var softInputUtil: KeyboardLayoutWatcher? = null
    var handler = ThrottleHandler(Looper.getMainLooper())
    private var alarmDialog: CustomTextHintDialog? = null
    private var applyMicAmount = 0
    private var shouldShowNoNameAuthDialog = false
    var videoRoomRealNameAuthDialog: VideoRoomRealNameAuthDialog? = null

    var mCurrentMember: CurrentMember? = null

    private fun setInviteMemberNotNameAuthWaterMark() {
        // The watermark applies only when forced real-name auth is on, the current member is on
        // stage, and auth is not yet done; otherwise nothing changes.
        if (!isForceRealNameAuth() || room?.isMemberOnStage(mCurrentMember?.id) != true || isRealNameAuthed) return
        agoraManager?.setNoNameAuth(
            RoomMode.MODE_7_ROOM,
            AccountCache.getInstance().getCurrentMember()?.avatar_url ?: ""
        )
        // Set after the RTC call so other code can tell the watermark is now shown; it is never
        // cleared here.
        isShowingNoNameAuthWaterMark = true
        // The dialog also needs the should-show flag, which setShouldShowNoNameAuthDialog keeps
        // false unless auth is forced, and a live context because the dialog is built from
        // mContext.
        if (getShouldShowNoNameAuthDialog() && ActivityUtils.isContextValid(mContext)) {
            // The dialog is created once and reused, so later calls only show it again.
            if (videoRoomRealNameAuthDialog == null) {
                videoRoomRealNameAuthDialog = VideoRoomRealNameAuthDialog(mContext!!, RealNameAuthListener(this))
            }
            videoRoomRealNameAuthDialog?.show()
        }
    }

    private fun setPictureConfig(config: VideoEncoderConfig) {
        config.apply {
            // Capture size falls back to 1280x720 when the configuration or its seven_video entry
            // is missing.
            pictureWidth = v3Configuration?.rtc_collect_picture_config?.seven_video?.width ?: 1280
            pictureHeight = v3Configuration?.rtc_collect_picture_config?.seven_video?.height ?: 720
        }
    }

    private fun setPlayBackgroundObserver(room: Room?) {
        // The observer is built and registered with the lifecycle only once; later calls just hand
        // the new room to the existing membership.
        if (playBackgroundObserver == null) {
            // Without an RTC service or a room nothing is built, and the observer stays null so a
            // later call can try again.
            agoraManager?.let {
                sevenEnable = room?.let { currentRoom ->
                    RoomStageMembership(currentRoom, ExtCurrentMember.mine(mContext))
                }
                playBackgroundObserver = sevenEnable?.let { enable ->
                    LivePlayBackgroundObserver(
                        RtcMuteController(it),
                        ExoPlayerMuteControl(mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.rtmpPlayer),
                        enable
                    )
                }
                playBackgroundObserver?.let { observer -> lifecycle.addObserver(observer) }
            }
        } else {
            // A null room leaves the membership on its previous room.
            room?.let { sevenEnable?.setRoom(it) }
        }
    }

    private fun setRoomListScrollable(isScrollable: Boolean = true) {
        val isOnStage = room?.getStageMember(mCurrentMember?.id) != null
        val isInVideoMode = this.room?.isCurrentMode(Room.Mode.VIDEO) == true
        // Only an off-stage viewer in video mode gets the requested scroll state; anyone on stage,
        // or any non-video mode, always has scrolling intercepted off.
        if (!isOnStage && isInVideoMode) {
            EventBusManager.post(EventIntercept(isScrollable))
        } else {
            EventBusManager.post(EventIntercept(false))
        }
    }

    private fun setShouldShowNoNameAuthDialog(shouldShow: Boolean) {
        // When real-name auth is not forced the flag is kept false whatever the caller passes.
        shouldShowNoNameAuthDialog = if (isForceRealNameAuth()) {
            shouldShow
        } else {
            false
        }
    }

    private fun setSoftInput() {
        // Attaching is posted so it runs after the dynamic view has been laid out.
        mSelf?.findViewById<View>(R.id.dynamic)?.post {
            // The watcher is created once; each call attaches it again with a fresh listener.
            if (softInputUtil == null) {
                softInputUtil = KeyboardLayoutWatcher()
            }
            softInputUtil?.attach(
                mSelf!!.findViewById(R.id.dynamic),
                KeyboardListener(this)
            )
        }
    }

    private fun setStageViewByMode() {
        val isMoreVideoMode = room?.isMoreVideoMode() == true
        if (isMoreVideoMode) {
            mSelf?.findViewById<View>(R.id.header)?.findViewById<LinearLayout>(R.id.audienceNumberLayout)?.visibility = View.GONE
            mSelf?.findViewById<View>(R.id.stage)?.visibility = View.GONE
            if (room?.isHoneyMelveRenMode() == true) {
                mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.visibility = View.VISIBLE
            } else {
                mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.visibility = View.VISIBLE
            }
        } else {
            // The classic layout is restored only when a room exists; with a null room the views
            // are left as they were.
            room?.run {
                mSelf?.findViewById<View>(R.id.header)?.findViewById<LinearLayout>(R.id.audienceNumberLayout)?.visibility = View.VISIBLE
                mSelf?.findViewById<View>(R.id.stage)?.visibility = View.VISIBLE
                mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.visibility = View.GONE
                mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.visibility = View.GONE
            }
        }
    }

    private fun setViewBgTint(views: Array<View?>, colorString: String) {
        for (view in views) {
            // Color.parseColor throws IllegalArgumentException on a malformed string, which would
            // abort the loop partway.
            view?.backgroundTintList = ColorStateList.valueOf(Color.parseColor(colorString))
            view?.backgroundTintMode = PorterDuff.Mode.DARKEN
        }
    }

    /**
     * 展示文字气泡
     *
     * @param animatedView 添加动画的 view
     * @param textView     可能有图的文字气泡容器
     */
    fun showChatBubble(message: MessageBean<CustomMsg>?, animatedView: RelativeLayout, textView: TextView) {
        val bubbleInAnim = AnimationUtils.loadAnimation(mContext, cn.iyidui.R.anim.daltavia_bubble_in_anim)
        bubbleInAnim.setAnimationListener(BubbleAnimationListener(message, textView, animatedView, this))
        // Clearing first lets a new bubble restart the entry animation instead of overlapping one
        // still running.
        animatedView.clearAnimation()
        animatedView.startAnimation(bubbleInAnim)
    }

    private fun showCurrentAudience(list: MutableList<ImChatRoomMember>?) {
        if (liveAudienceListDialog?.isShowing == true) {
            return
        }
        liveAudienceListDialog = LiveAudienceListDialog(mContext, LiveAudienceListDialog.AudienceListType.LIST_MORE, getAudioRoom())
        liveAudienceListDialog?.show()
        liveAudienceListDialog?.setList("当前观众", list, DialogRecyclerAdapter.ListMode.APPLY_LIST)
    }

    private fun showDrawerButtonAnim() {
        mContext ?: return
        // The drawer hint animation plays at most once, guarded by a cached flag.
        if (ImPerfConfig.getCachedBoolean(CacheStore.cache, "showed_seven_drawer_button_anim")) {
            return
        }

        mSelf?.findViewById<ImageView>(R.id.seven_live_drawer_bt)?.run {
            val animation = AnimationUtils.loadAnimation(mContext, cn.iyidui.R.anim.pk_side_translate_left_out_anim)
            startAnimation(animation)
            // The flag is written only when the button view is found, so a missing view lets the
            // hint play on a later call.
            CacheStore.cache.putBoolean("showed_seven_drawer_button_anim", true)
        }
    }

    private fun showError408Dialog(fragment: SevensRoomFragment) {
        // The dialog appears only while IM is logged out, so a 408 that arrives after reconnecting
        // shows nothing.
        if (!LiveRoomHelper.isImLoggedIn(false) && ActivityUtils.isContextValid(fragment.mContext)) {
            val title =
                "您可能已离线\n" + LiveRoomHelper.getErrorMessage(408) + "\n点击确定重试"
            with(CustomTextHintDialog(fragment.mContext!!)) {
                setTitleText(title)
                setOnClickListener(RestartLiveDialogListener(fragment))
                show()
            }
        }
    }

    fun showExitDialog(content: String?) {
        if (alarmDialog?.isShowing == true) {
            return
        }
        // mContext is cast to Activity without a check; a non-Activity or null context throws
        // here.
        alarmDialog = CustomTextHintDialog(mContext as Activity).setTitleText("确认提交举报吗？")
            .setOnClickListener(AlarmConfirmListener(this, content))
        alarmDialog?.show()
    }

    private fun showFirstChangePop(content: String, isDelay: Boolean = false) {
        // Empty content shows nothing and does not count toward the cached totals.
        if (!StringUtils.isEmptyString(content)) {
            // The popup appears after 60 s when delayed, otherwise after 2 s, and hides itself
            // after 10 s or 5 s respectively.
            handler.postDelayedThrottled({
                val x = mSelf
                    ?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
                    ?.firstChargeLayout
                    ?.x ?: 0f
                mSelf?.findViewById<TextView>(R.id.tv_one_gif)?.run {
                    text = content
                }
                mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                    // The bubble is hidden while it is repositioned so it is never seen at its old
                    // spot.
                    visibility = View.INVISIBLE
                }
                mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                    val textWidth = mSelf?.findViewById<TextView>(R.id.tv_one_gif)?.run {
                        ViewUtils.measureTextWidth(this)
                    } ?: 0

                    // The bubble's right side lines up near the first-charge button: e.g. button x
                    // 600, text width 200, 36dp at density 3 = 108 gives x = 508.
                    this.x = x - textWidth + DisplayUtils.dp2px(36f)
                }
                mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                    visibility = View.VISIBLE
                }

                // The key includes a trailing space; reading it back needs the identical string.
                CacheStore.cache.putString("first_change_air ", DateUtil.getDateString())
                // Counts how many times the popup has been shown, starting from 0.
                CacheStore.cache.putLong("first_change_air_data", CacheStore.cache.getLong("first_change_air_data", 0L) + 1)

                mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.setOnClickListener {
                    mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                        visibility = View.GONE
                    }
                }

                // This auto-hide uses the plain postDelayed, not the throttled variant.
                handler.postDelayed({
                    mSelf?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.run {
                        visibility = View.GONE
                    }
                }, if (isDelay) 10000L else 5000L)
            }, if (isDelay) 60000L else 2000L)
        }
    }

    private fun showHoneyLoveApplyDialog() {
        // A dialog already showing is kept rather than replaced.
        if (honeyLoveApplyListDialog?.isShowing == true) {
            return
        }
        // With no context the dialog stays null and nothing is shown.
        honeyLoveApplyListDialog = mContext?.let { it ->
            HoneyLoveApplyListDialog(it, getAudioRoom()) { _, room, _, _ ->
                setAudioRoom(room)
            }
        }
        honeyLoveApplyListDialog?.show()
    }

    // Apply list dialog callback: stores the new apply count and room, then reloads the list
    private fun onApplyListChanged(type: DialogButtonType, room: Any?, data: Any?, applyMicAmount: Int) {
        // The count is stored before the refresh so both see the same value.
        this.applyMicAmount = applyMicAmount
        refreshMicApply(CustomMsg(applyMicAmount.toString()))
        // The unchecked cast throws ClassCastException if the callback passes anything other than
        // a Room or null.
        setAudioRoom(room as Room?)
        apiGetApplyList(type)
    }

    inner class MicSwitchListener : ActionCallback<Any?, Any?> {
        /**
         * Only open and close actions with a String member id broadcast a switch, 1 for open and 0
         * for close; other types and ids are ignored.
         */
        override fun onMicSwitch(type: DialogButtonType, data: Any?, memberId: Any?, value: Int) {
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> {
                    if (memberId is String) {
                        broadCastMicSwitchMsg(memberId, 1)
                    }
                }
                DialogButtonType.CLOSE_MICROPHONE -> {
                    if (memberId is String) {
                        broadCastMicSwitchMsg(memberId, 0)
                    }
                }
                else -> {}
            }
        }
    }

}
