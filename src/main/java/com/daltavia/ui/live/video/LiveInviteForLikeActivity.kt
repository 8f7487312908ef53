/*
 * Shows a full-screen invite dialog for a recommended video room and, on confirm, either opens the
 * room directly or first asks the server to join it. The companion's showInviteDialog checks the
 * guards, packs the room, sender and invite message into the intent, and starts the activity;
 * onCreate reads them back into fields that initView then uses to fill the card and pick one of
 * two confirm handlers. Both handlers end in startVideoLive, either directly or through
 * InviteCallback after joinVideoRoom succeeds. A single handler carries the 15-second auto-close
 * timer and the deferred room launch, and onDestroy clears both.
 */
package com.daltavia.ui.live.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import callback.ApiCallback
import app.AppUtils
import app.InviteDialogGuard
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSourceId
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.video.bean.FromMember
import com.daltavia.ui.live.video.bean.VideoInviteMsg
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.me.bean.CurrentMember
import app.common2.ToastUtil
import app.live.VideoRoomRequestModule
import me.daltavia.R as RId
import org.json.JSONObject
import permission.CameraPermission
import permission.RecordAudioPermission
import permission2.PermissionModule
import app.net.result.PermissionCallback
import app.source.SourceManager
import app.source.SourceManager.SourceType
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logWarning
/**
 * 系统推荐的视频房间邀请弹窗：先确认，再决定是否进入视频房间
 */
class LiveInviteForLikeActivity : Activity() {

    /**
     * Auto-close delay, 15 * 1000 = 15000 ms.
     */
    private val DELAY_CLOSE_MILLIS = (15 * 1000).toLong()
    /**
     * Set to null in onDestroy, so every later post through handler?. is silently skipped.
     */
    private var handler: Handler? = Handler()
    private val closeTimerRunnable = Runnable {
        if (!isFinishing) {
            finish()
        }
    }

    /**
     * One shared instance is passed to every joinVideoRoom call, so repeated confirms report to
     * the same callback.
     */
    private val inviteCallback = InviteCallback()
    /**
     * Assigned to this activity in onCreate; the permission requests only run while it is
     * non-null.
     */
    var context: Context? = null
    private var currentMember: CurrentMember? = null
    private var videoInviteMsg: VideoInviteMsg? = null
    private var videoRoom: VideoRoom? = null
    private var fromMember: FromMember? = null
    private var inviteId: String? = null
    private var msg: String? = null
    var module: VideoRoomRequestModule? = null

    private fun initView() {
        // The timer is started here and is not cancelled by any click, so a dialog that stays open
        // after a launch still closes 15 s after it appeared, unless onDestroy has removed it
        // first.
        handler?.postDelayed(closeTimerRunnable, DELAY_CLOSE_MILLIS)

        findViewById<ImageView>(RId.id.close)?.apply {
            setOnClickListener {
                finish()
                sensorsStat(actionTitle = "inviting_popup_click", buttonContent = "取消")
            }
        }

        // Only sex == 1 gets the female avatar frame; any other value, including a null
        // fromMember, falls to the male frame.
        if (fromMember?.sex == 1) {
            findViewById<RelativeLayout>(RId.id.avatarLayout).setBackgroundResource(R.drawable.daltavia_icon_team_member_invite_female_avatar_bg)
        } else {
            findViewById<RelativeLayout>(RId.id.avatarLayout).setBackgroundResource(R.drawable.daltavia_icon_team_member_invite_male_avatar_bg)
        }

        ImageLoader.getInstance().loadCircleNoContext(findViewById(RId.id.avatarIv), fromMember?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        findViewById<TextView>(RId.id.nick).text = fromMember?.nickname
        findViewById<TextView>(RId.id.ageTv).text = "${fromMember?.age}岁"
        findViewById<TextView>(RId.id.locationTv).text = fromMember?.location
        findViewById<TextView>(RId.id.positiveTv).text = "去聊聊"

        // A viewer who is male and is invited to an unvisible room sees the entry tip and a blue
        // button; everyone else gets the tip hidden with INVISIBLE, so the layout keeps its space.
        if (videoRoom?.unvisible == true && currentMember?.isMale == true) {
            findViewById<TextView>(RId.id.costTv).visibility = View.VISIBLE
            findViewById<TextView>(RId.id.costTv).text = videoInviteMsg?.video_room_enter_tips
            findViewById<LinearLayout>(RId.id.rl_positive).setBackgroundResource(R.drawable.daltavia_icon_team_member_invite_button_blue_bg)
        } else {
            findViewById<TextView>(RId.id.costTv).visibility = View.INVISIBLE
            if (currentMember?.isFemale == true) {
                findViewById<LinearLayout>(RId.id.rl_positive).setBackgroundResource(R.drawable.daltavia_icon_team_member_invite_button_blue_bg)
            } else {
                findViewById<LinearLayout>(RId.id.rl_positive).setBackgroundResource(R.drawable.daltavia_icon_team_member_invite_button_yellow_bg)
                // msg comes from the remote configuration in onCreate; when it is null or empty
                // the button keeps the default label.
                findViewById<TextView>(RId.id.positiveTv).text = if (!StringUtils.isEmptyString(msg)) msg else "免费去看"
            }
        }

        // Audio and camera are both requested before any path that enters a room through the
        // permission flow.
        val permissions = arrayOf(RecordAudioPermission.RecordAudioLivePermission, CameraPermission.CameraLivePermission)
        // && binds tighter than ||, so this reads as: inviteId empty, or (room not unvisible and
        // viewer sex != 1). For example, inviteId "abc", unvisible false and sex 1 fall to the
        // else branch, which joins through the server.
        if (StringUtils.isEmptyString(inviteId) || videoRoom?.unvisible != true && currentMember?.sex != 1) {
            findViewById<LinearLayout>(RId.id.rl_positive).setOnClickListener(object : NoDoubleClickListener(1000) {
                override fun onNoDoubleClick(v: View?) {
                    // Only an unvisible entry waits for permissions; a visible room is opened at
                    // once. In both cases the confirm event is reported straight away, whatever
                    // the permission result.
                    if (videoRoom?.unvisible == true) {
                        // 隐身进入
                        context?.let {
                            PermissionCallback.prepare()
                            PermissionModule.getLogger().request(
                                it,
                                permissions,
                                object : app.permission5.PermissionCallback() {
                                    override fun onGranted(permissions: List<String>?): Boolean {
                                        // The grant can arrive after the dialog has been closed or
                                        // destroyed, so the launch is skipped if the activity is
                                        // no longer alive.
                                        if (ActivityUtils.isActivityAlive(this@LiveInviteForLikeActivity)) {
                                            startVideoLive(videoRoom)
                                        }
                                        return super.onGranted(permissions)
                                    }
                                }
                            )
                        }
                    } else {
                        startVideoLive(videoRoom)
                    }
                    sensorsStat(actionTitle = "inviting_popup_click", buttonContent = "确定")
                }
            })
        } else {
            findViewById<LinearLayout>(RId.id.rl_positive).setOnClickListener(object : NoDoubleClickListener(1000) {
                override fun onNoDoubleClick(v: View?) {
                    // Falls back to "0" when inviteId is empty.
                    val recomId = if (StringUtils.isEmptyString(inviteId)) {
                        "0"
                    } else {
                        inviteId
                    }

                    context?.let {
                        PermissionCallback.prepare()
                        PermissionModule.getLogger().request(
                            it,
                            permissions,
                            object : app.permission5.PermissionCallback() {
                                override fun onGranted(permissions: List<String>?): Boolean {
                                    if (ActivityUtils.isActivityAlive(this@LiveInviteForLikeActivity)) {
                                        // The result goes to inviteCallback, which decides from
                                        // invited_info.status whether to enter, wait, offer roses
                                        // or close.
                                        module?.joinVideoRoom(recomId, 1, videoRoom?.room_id, inviteCallback, false, videoRoom?.recom_id)
                                    }
                                    return super.onGranted(permissions)
                                }
                            }
                        )
                    }
                    sensorsStat(actionTitle = "inviting_popup_click", buttonContent = "确定")
                }
            })
        }
    }

    inner class InviteCallback : ApiCallback<VideoRoom?> {
        override fun onSuccess(room: VideoRoom?) {
            // Set before branching so every startVideoLive call below carries this channel value.
            room?.enterChannel = "new_style"
            if ("success" == room?.invited_info?.status) {
                startVideoLive(room)
            } else if ("has_rose_accept" == room?.invited_info?.status
                || "wait" == room?.invited_info?.status
            ) {
                // The placeholder is filled with "月老" when the returned room's member has sex 0
                // and "红娘" otherwise, including when room or member is null.
                ToastUtil.showText(
                    getString(
                        R.string.daltavia_private_video_applymic_dynmic_desc,
                        if (room?.member?.sex == 0) "月老" else "红娘"
                    )
                )

                // For a pending request, an unvisible room just closes the dialog, while a visible
                // one is entered anyway.
                if (room?.unvisible == true) {
                    finish()
                } else {
                    startVideoLive(room)
                }
            } else if ("no_rose_accept" == room?.invited_info?.status) {
                // Uses the room from the intent, not the one returned by the server.
                module?.promptBuyRoses(videoRoom, null, true)
            } else {
                finish()
            }
        }

        override fun onStart() {
            // The button is disabled for the length of the request and re-enabled in onFinish,
            // which limits repeat taps beyond the 1000 ms NoDoubleClickListener window.
            findViewById<LinearLayout>(RId.id.rl_positive).isClickable = false
        }

        /**
         * Errors leave the dialog open; the auto-close timer still ends it.
         */
        override fun onError(desc: String?) {
        }

        override fun onFinish() {
            findViewById<LinearLayout>(RId.id.rl_positive).isClickable = true
        }
    }

    /**
     * Returns early if the activity is dead; otherwise it calls the LiveRoomHelper finish and exit
     * methods with this activity, then opens the room on a later turn of the main looper.
     */
    fun startVideoLive(room: VideoRoom?) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        LiveRoomHelper.finishSevenRoom(this)
        LiveRoomHelper.exitSyriVelRoom(this)
        LiveRoomHelper.stopMelveRen(this)
        LiveRoomHelper.finishLiveRoom(this)
        LiveRoomHelper.finishStrictVideo(this)

        // The zero delay defers the launch until after the calls above return. If onDestroy runs
        // first, removeCallbacksAndMessages drops this block and no room is opened.
        handler?.postDelayed({
            if (ActivityUtils.isActivityAlive(this)) {
                // The source label is set right before the room activity starts, so that launch is
                // tagged as coming from the invite dialog.
                SourceManager.setSource(SourceType.INVITE_DIALOG.label)
                val ext = VideoRoomExt.build()
                    .setFromType(context?.resources?.getString(R.string.system_invite) ?: "系统推荐")
                    .setEnterRoomPupup("弹窗").setFromSource(1)
                    .setRecomId(room?.recom_id)
                // For example, an unvisible room that is live, with inVideoRoom returning null for
                // the current member, is opened while this dialog stays on screen.
                LiveRoomHelper.startVideoRoomActivity(this, room, ext)

                // 隐身进入正在直播的房间且尚未在房间内时，弹窗保持打开
                if (room?.unvisible != true || !room.beLive() || room.inVideoRoom(currentMember?.id) != null) {
                    finish()
                }
            }
        }, 0)
    }

    // region sensor 上报
    fun sensorsStat(actionTitle: String, buttonContent: String = "") {
        // Every event carries the same popup type, position, page and room fields; only the action
        // title and button text change.
        SensorsTracker.instance.apply {
            trackSensorsEvent(actionTitle,
                SensorsModel.build()
                    .popup_type("喜欢弹窗")
                    .popup_position("center").button_content(buttonContent)
                    .title(currentPageName)
                    .room_type(videoRoom?.getdotPage())
                    .hongniang_ID(if (!StringUtils.isEmptyString(videoRoom?.member?.member_id)) videoRoom?.member?.member_id else videoRoom?.member?.m_id)
                    .guest_ID(videoRoom?.getSourceId(this@LiveInviteForLikeActivity))
            )
        }
    }
    // endregion

    // region 生命周期
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // These flags let the dialog show over the lock screen, wake the display and keep it on
        // while it is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.daltavia_activity_live_invite_for_team_member)

        // The safe casts turn a missing or mistyped extra into null, and every view binding in
        // initView tolerates a null room, sender or invite.
        videoRoom = intent.getSerializableExtra("videoRoom") as? VideoRoom
        fromMember = intent.getSerializableExtra("fromMember") as? FromMember
        videoInviteMsg = intent.getSerializableExtra("videoInviteMsg") as? VideoInviteMsg
        inviteId = videoInviteMsg?.invite_id
        context = this@LiveInviteForLikeActivity

        // The fields must be filled before initView, because it reads currentMember, msg and
        // inviteId to choose the labels and the confirm handler.
        currentMember = ExtCurrentMember.mine(this)
        val configuration = PrefUtils.getV3Configuration(this)
        try {
            if (!StringUtils.isEmptyString(configuration?.system_pop_join_button_msg)) {
                val jsonObject = JSONObject(configuration?.system_pop_join_button_msg)
                // The button text is keyed by the last character of member_id. For example, an id
                // ending in '7' looks up key "7", and a missing key throws into the catch below,
                // leaving msg null.
                val c = currentMember?.member_id?.lastOrNull()
                msg = jsonObject.getString(c?.toString())
            }
        } catch (e: Exception) {
        }
        module = VideoRoomRequestModule(this)
        // Touching outside does not dismiss the dialog; it closes only through the close button,
        // the timer or a launch.
        setFinishOnTouchOutside(false)
        initView()
        // The exposure event is sent only after initView has bound the views.
        sensorsStat("inviting_popup_expose")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending auto-close and any deferred room launch so neither runs against a
        // destroyed activity.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
    // endregion

    companion object {
        private val TAG = LiveInviteForLikeActivity::class.java.simpleName

        fun isInviteDialogShowing(context: Context?): Boolean {
            val topActivity = AppUtils.getTopActivity(context)
            // Counts as showing if InviteDialogGuard reports a reception, which is only checked
            // for a non-null context, or if the top activity is a BaseLiveInviteDialog; otherwise
            // it logs and returns false.
            return if ((context != null && InviteDialogGuard.inReception(context)) || topActivity is BaseLiveInviteDialog) {
                true
            } else {
                TAG.logWarning("checkOtherInviteDialogShowing :: no other invite dialog, so return false!")
                false
            }
        }

        fun isForbidLiveInviteDialog(context: Context, room: VideoRoom?, videoMsgSex: Int?): Boolean {
            // The recommend-video guard is checked first, and only if it allows the room is the
            // already-showing check run.
            if (InviteDialogGuard.isForbidRecommendVideoDialog(context, room)) {
                TAG.logWarning("isForbidLiveInviteDialog :: is forbid recommend video dialog, so return true!")
                return true
            }
            return isInviteDialogShowing(context)
        }

        fun showInviteDialog(context: Context, msg: VideoRoomMsg?) {
            // A null message shows nothing.
            msg ?: return
            val videoMsgSex = msg.videoInviteMsg?.inviteSex
            if (isForbidLiveInviteDialog(context, msg.videoRoom, videoMsgSex)) {
                TAG.logWarning("show :: is forbid live invite dialog, so return!")
                return
            }

            val intent = Intent(context, LiveInviteForLikeActivity::class.java)
            intent.putExtra("videoRoom", msg.videoRoom)
            intent.putExtra("fromMember", msg.from_member)
            intent.putExtra("videoInviteMsg", msg.videoInviteMsg)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK. NO_HISTORY keeps the dialog off the back stack once the user
            // leaves it.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            context.startActivity(intent)
        }
    }
}
