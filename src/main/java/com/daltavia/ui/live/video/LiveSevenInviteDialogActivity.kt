/*
 * Shows an invite popup for a seven-person matchmaking room, either as this centered activity or
 * as a top notification, and reports the user's answer to the server. The companion entry points
 * check the room data and several guards, then pass the room, a stripped-down Room, the mode and
 * the message to the activity as extras. onCreate reads those extras and fills the
 * InviteDialogView. It then wires the buttons according to whether the mode is VIDEO, and
 * schedules an automatic close on the inherited handler. Accepting leaves any other live room and
 * enters the target room through startLive, while refusing or timing out in the non-video flow
 * posts an invite action.
 */
package com.daltavia.ui.live.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.analytics2.SensorsTracker
import api.ApiManager
import app.AppUtils
import app.InviteDialogGuard
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventHideRecommendMatch
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.video.bean.RecommendInviteModel
import com.daltavia.ui.live.video.bean.VideoInviteMsg
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.live.video.widget.view.InviteDialogView
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.live.gift.LiveRoomHelper as CurrentRoomState
import app.source.SourceManager
import app.util5.LiveRoomHelper
import app.logging.Logger
import app.util5.MmkvPrefs

/**
 * 七人相亲邀请弹窗
 */
class LiveSevenInviteDialogActivity : BaseLiveInviteDialog() {

    companion object {
        private val TAG = LiveSevenInviteDialogActivity::class.java.simpleName

        /**
         * @param context Activity或ApplicationContext
         */
        @JvmStatic
        fun show(context: Context, inviteModel: RecommendInviteModel?) {
            showRecommendInvite(context, inviteModel)
        }

        /**
         * @param context Activity或ApplicationContext
         */
        @JvmStatic
        fun show(context: Context, videoRoom: VideoRoom?) {
            showVideoRoomInvite(context, videoRoom)
        }

        /**
         * Reports true when the top activity is any BaseLiveInviteDialog subtype, which includes
         * this class, or a LiveInviteForLikeActivity; it only logs when nothing matches.
         */
        fun isOtherInviteDialogShowing(context: Context?): Boolean {
            val topActivity = AppUtils.getTopActivity(context)
            if (topActivity is LiveSevenInviteDialogActivity ||
                topActivity is LiveInviteForLikeActivity ||
                topActivity is LiveSevenInviteDialogActivity ||
                topActivity is BaseLiveInviteDialog
            ) {
                return true
            }
            Logger.logWarning(TAG, "checkOtherInviteDialogShowing :: no other invite dialog, so return false!")
            return false
        }

        fun postInviteAction(context: Context?, videoRoom: VideoRoom?, action: String) {
            // A sex value of 0 maps to "male" and every other value maps to "female".
            val targetSex = if (ExtCurrentMember.mine(context).sex == 0) "male" else "female"

            // isMaleHide starts as 1 only inside a LiveGroupActivity whose room is not explicitly
            // unvisible, and null counts as visible; otherwise it is 0. A matching room then
            // forces 2 unless its own video room is unvisible. Example: in a group with unvisible
            // null it is 1, but if a matching room is active with no video room it becomes 2.
            val isInLiveGroup = InviteDialogGuard.findActivity(LiveGroupActivity::class.java) != null
            var isMaleHide = if (isInLiveGroup && (videoRoom?.unvisible != true)) 1 else 0
            if (CurrentRoomState.isMatchingRoom()) {
                val earlyVideoRoom = CurrentRoomState.getVideoRoom()
                isMaleHide = if (earlyVideoRoom == null || earlyVideoRoom.unvisible != true) 2 else isMaleHide
            }
            // The result only reaches InviteResponseCallback, which logs it; nothing is retried or
            // shown to the user.
            ApiManager.getInstance().postRecommendInvite(videoRoom?.room_id, action, targetSex, videoRoom?.score, isMaleHide)
                .enqueue(InviteResponseCallback(context))
        }

        fun showRecommendInvite(context: Context, inviteModel: RecommendInviteModel?) {
            Logger.logWarning(TAG, "show ::  inviteModel = $inviteModel")
            val videoRoom = inviteModel?.video_room
            // is_recommend must be exactly 0 to block, so a null value still lets the dialog
            // through.
            if (StringUtils.isEmptyString(videoRoom?.room_id) || inviteModel?.is_recommend == 0) {
                Logger.logWarning(TAG, "show :: room id is null or no show, so return!")
                return
            }
            // A null mode marks the recommend flow, which refuses to show over another invite
            // dialog instead of replacing it.
            showInviteDialog(context, inviteModel?.video_room, null)
        }

        fun showVideoRoomInvite(context: Context, videoRoom: VideoRoom?) {
            Logger.logWarning(TAG, "show ::  inviteModel = $videoRoom")
            // && binds tighter than ||, so this returns when the room id is empty or when both
            // member and close_matchmaker are null.
            if (StringUtils.isEmptyString(videoRoom?.room_id) || videoRoom?.member == null && videoRoom?.close_matchmaker == null) {
                Logger.logWarning(TAG, "show :: room id is null or no show, so return!")
                return
            }
            showInviteDialog(context, videoRoom, Room.Mode.VIDEO.value)
        }

        fun showInviteDialog(context: Context, videoRoom: VideoRoom?, roomMode: String?) {
            // Only room_id and recom_id are copied; this Room feeds the audio guard below and is
            // the room that startLive later enters.
            val room = Room().apply {
                room_id = videoRoom?.room_id
                recom_id = videoRoom?.recom_id
            }
            // The "other dialog showing" check applies only without a mode; with a mode, the
            // existing invite dialog is finished below instead.
            if (InviteDialogGuard.isForbidRecommendVideoDialog(context, videoRoom) ||
                InviteDialogGuard.isForbidAudioRecommendDialog(context, room) ||
                (StringUtils.isEmptyString(roomMode) && isOtherInviteDialogShowing(context))
            ) {
                Logger.logWarning(TAG, "show :: is forbid live invite dialog, so return!")
                return
            }

            if (StringUtils.isEmptyString(roomMode).not()) {
                val topActivity = AppUtils.getTopActivity(context)
                if (topActivity is LiveInviteDialogActivity ||
                    topActivity is LiveInviteForLikeActivity ||
                    topActivity is LiveSevenInviteDialogActivity ||
                    topActivity is LiveInviteForMaiActivity
                ) {
                    topActivity?.finish()
                }
            }

            // This check comes after the finish above, so a backgrounded app can lose the old
            // dialog without getting a new one.
            val isForeground = InviteDialogGuard.isAppVisible(context.applicationContext)
            if (isForeground.not()) {
                return
            }

            // Posted for both the center and the top style, before the style is chosen.
            EventBusManager.post(EventHideRecommendMatch())

            // The key is suffixed with the current member id, so each account keeps its own
            // choice; a missing value means the center style.
            val isShowCenter = MmkvPrefs.getBooleanWithDefault(
                context, "is_show_recommend_dialog_in_center" + ExtCurrentMember.mine(context).id, true
            )
            if (isShowCenter.not()) {
                showTopNotification(context, videoRoom, roomMode)
                return
            }

            val intent = Intent(context, LiveSevenInviteDialogActivity::class.java).apply {
                putExtra("videoRoom", videoRoom)
                putExtra("room", room)
                // The extra is omitted for an empty mode, so onCreate reads null and takes the
                // non-video branch.
                if (!StringUtils.isEmptyString(roomMode)) {
                    putExtra("room_mode", roomMode)
                }
                putExtra("videoInviteMessage", videoRoom?.message)
                // A non-Activity context needs NEW_TASK to start an activity; NO_HISTORY keeps the
                // popup out of the back stack once the user leaves it.
                if (context !is Activity) {
                    flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NO_ANIMATION
                }
            }
            context.startActivity(intent)
        }

        /**
         * 顶部通知
         */
        fun showTopNotification(context: Context, videoRoom: VideoRoom?, roomMode: String?) {
            // The message is flagged as system and gets an empty VideoInviteMsg; the room mode is
            // carried along so the notification can tell the two flows apart.
            val videoRoomMsg = VideoRoomMsg()
            videoRoomMsg.videoRoom = videoRoom
            videoRoomMsg.system = true
            videoRoomMsg.videoInviteMsg = VideoInviteMsg()
            videoRoomMsg.roomMode = roomMode
            Logger.logWarning(TAG, "show :: is top style, and videoRoomMsg = $videoRoomMsg")
            TopNotificationActivity.startTopNotification(context, videoRoomMsg, TopNotificationActivity.NotificationType2.BLIND_DATE_RECOMMEND_SEVEN_ANGEL)
        }

        /**
         * Failures and non-successful responses are only logged, and a null response is ignored.
         */
        class InviteResponseCallback(private val context: Context?) : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>?, e: Throwable?) {
                Logger.logWarning(TAG, "postRecommendInvite :: onFailure :: exception = " + ApiManager.buildErrorMessage(context, "请求失败", e))
            }

            override fun onResponse(call: Call<ApiResult>?, r: Response<ApiResult>?) {
                if (r != null && r.isSuccessful) {
                    Logger.logWarning(TAG, "postRecommendInvite :: onResponse :: body = ${r.body()}")
                } else if (r != null) {
                    Logger.logWarning(TAG, "postRecommendInvite :: onResponse :: error = ${ApiManager.getErrorMessage(context, r)}")
                }
            }
        }
    }

    /**
     * Assigned in onCreate before any button setup, because initButtonView dereferences it with
     * !!.
     */
    var context: Context? = null
    var videoRoom: VideoRoom? = null
    private var message: String? = null
    private val currentMember: CurrentMember? by lazy { ExtCurrentMember.mine(this) }
    private var room: Room? = null
    private var roomMode: String? = null

    /**
     * 超时后自动关闭弹窗
     */
    private val closeTimerRunnable = Runnable {
        if (isFinishing) {
            return@Runnable
        }
        postInviteAction(this, videoRoom, "cancel")
        finish()
    }

    override fun getDialogView(): View? {
        return null
    }

    override fun getAvatarView(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_invite_dialog)

        // These keys must match the ones written in showInviteDialog; a missing or wrongly typed
        // extra becomes null through the safe casts.
        videoRoom = intent.getSerializableExtra("videoRoom") as? VideoRoom
        room = intent.getSerializableExtra("room") as? Room
        roomMode = intent.getStringExtra("room_mode")
        context = this
        message = intent.getStringExtra("videoInviteMessage")
        initView()
        // In VIDEO mode the angel buttons are used, and close_matchmaker takes priority over
        // member as the person shown.
        if (roomMode == Room.Mode.VIDEO.value) {
            initAngleButtonView()
            if (videoRoom?.close_matchmaker != null) {
                findViewById<InviteDialogView>(id.invite_dialog_view)?.initAngelView(videoRoom?.close_matchmaker, message)
            } else {
                findViewById<InviteDialogView>(id.invite_dialog_view)?.initAngelView(videoRoom?.member, message)
            }
            sensorsStat(
                eventName = "inviting_popup_expose",
                popupType = "七人相亲弹窗"
            )
        } else {
            initButtonView()
            sensorsStat(
                eventName = "inviting_popup_expose",
                popupType = "七人相亲弹窗"
            )
        }
        Logger.logForced(TAG, "收到七人相亲邀请弹窗:: ")
    }


    /**
     * 初始化弹窗UI(布局)
     */
    private fun initView() {
        // Both views are forced visible here, presumably because the shared layout can start with
        // them hidden.
        findViewById<CardView>(id.dialogLayout)?.visibility = View.VISIBLE
        findViewById<InviteDialogView>(id.invite_dialog_view)?.visibility = View.VISIBLE
        val isVideoMode = roomMode == Room.Mode.VIDEO.value
        if (isVideoMode) {
            // The video-mode timeout just finishes without reporting anything. If the inherited
            // handler is null, no timeout is scheduled at all.
            handler?.postDelayed({ finish() }, DELAY_CLOSE_MILLIS)
            if (videoRoom?.close_matchmaker != null) {
                findViewById<InviteDialogView>(id.invite_dialog_view)?.initBaseInfoView(
                    videoRoom?.close_matchmaker,
                    null,
                    message
                )
            } else {
                findViewById<InviteDialogView>(id.invite_dialog_view)?.initBaseInfoView(videoRoom?.member, null, message)
            }
        } else {
            handler?.postDelayed(closeTimerRunnable, DELAY_CLOSE_MILLIS)
            findViewById<InviteDialogView>(id.invite_dialog_view)?.apply {
                val member = videoRoom?.member
                // A male user sees the invited female's member and any other user sees the invited
                // male's, next to the room's own member.
                val loveMember =
                        if (currentMember?.isMale == true) videoRoom?.invite_female?.member else videoRoom?.invite_male?.member
                initBaseInfoView(member, loveMember, message)
            }
        }
    }

    /**
     * Collapses both content layouts and drops the card shadow, leaving the activity itself open.
     */
    override fun hideDialog() {
        findViewById<RelativeLayout>(id.rl_invite_diglog_layout).visibility = View.GONE
        findViewById<RelativeLayout>(id.rl_invite_private).visibility = View.GONE
        findViewById<CardView>(id.dialogLayout).cardElevation = 0f
    }

    private fun initButtonView() {
        findViewById<TextView>(id.tv_invite_positive).setText(R.string.seven_invite_dialog_enter_room_button)
        findViewById<TextView>(id.tv_invite_positive).setTextColor(ContextCompat.getColor(context!!, R.color.dark_black_text_color))
        // 设置按钮背景颜色
        findViewById<RelativeLayout>(id.rl_positive).setBackgroundResource(R.drawable.bg_invite_positive_yellow)
        findViewById<TextView>(id.tv_invite_positive).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_enter_room, 0, 0, 0)

        val rlNegative: RelativeLayout = findViewById(id.rl_negative)
        rlNegative.setOnClickListener {
            sensorsStat(
                eventName = "inviting_popup_click",
                buttonContent = "取消",
                popupType = "七人相亲弹窗"
            )
            // "refuse" is posted before finish so the action still uses this room.
            postInviteAction(this, videoRoom, "refuse")
            finish()
        }
        val rlPositive: RelativeLayout = findViewById(id.rl_positive)
        // Clicks within 1000 ms of the previous one are ignored, so a fast double tap cannot enter
        // the room twice.
        rlPositive.setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View?) {
                sensorsStat(
                    eventName = "inviting_popup_click",
                    buttonContent = "确定",
                    popupType = "七人相亲弹窗"
                )
                postInviteAction(context, videoRoom, "accept")
                // Passing null leaves the room without the popup tag that the VIDEO flow sets.
                startLive(null)
            }
        })
    }

    /**
     * Unlike initButtonView, neither button here posts an invite action; cancel only records the
     * click and closes.
     */
    private fun initAngleButtonView() {
        findViewById<TextView>(id.tv_invite_positive).setText(R.string.seven_invite_dialog_enter_room_button)
        context?.let {
            findViewById<TextView>(id.tv_invite_positive).setTextColor(ContextCompat.getColor(it, R.color.dark_black_text_color))
        }
        val rlNegative: RelativeLayout = findViewById(id.rl_negative)
        rlNegative.setOnClickListener {
            sensorsStat(
                eventName = "inviting_popup_click",
                buttonContent = "取消",
                popupType = "七人相亲弹窗"
            )
            finish()
        }
        val rlPositive: RelativeLayout = findViewById(id.rl_positive)
        rlPositive.setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View?) {
                sensorsStat(
                    eventName = "inviting_popup_click",
                    buttonContent = "确定",
                    popupType = "七人相亲弹窗"
                )
                startLive(Room.Mode.VIDEO.value)
            }
        })
    }

    private fun sensorsStat(
        eventName: String,
        buttonContent: String? = "",
        popupType: String?
    ) {
        // guest_ID is the opposite-sex guest relative to the current user, using the same male
        // check as initView.
        SensorsTracker.trackSensorsEvent(
            eventName, SensorsModel.build().popup_type(popupType).popup_position("center")
                .button_content(buttonContent).title(SensorsTracker.currentPageName)
                .room_type("七人相亲弹窗").hongniang_ID(videoRoom?.presenterId).guest_ID(
                    if (currentMember?.isMale == true) videoRoom?.femaleId else videoRoom?.maleId
                )
        )
    }

    /**
     * The mode parameter shadows the roomMode field. Every other kind of live room is exited first
     * so only the target room is active. The source is set before entering so the entry is
     * attributed to the invite dialog.
     */
    private fun startLive(roomMode: String?) {
        LiveRoomHelper.exitVideoRoomIfNeeded(this)
        LiveRoomHelper.finishSevenRoom(this)
        LiveRoomHelper.exitSyriVelRoom(this)
        LiveRoomHelper.stopMelveRen(this)
        LiveRoomHelper.finishLiveRoom(this)
        LiveRoomHelper.finishStrictVideo(this)
        SourceManager.setSource(SourceManager.SourceType.INVITE_DIALOG.label)
        // Only the VIDEO flow tags the room as entered from a popup.
        if (roomMode != null && roomMode == Room.Mode.VIDEO.value) {
            room?.enter_live_room_is_pupup = "弹窗"
        }
        LiveRoomHelper.enterAudioRoom(this, room, null)
        // Finishing after enterAudioRoom removes the popup whether or not entering succeeds.
        finish()
    }
}
