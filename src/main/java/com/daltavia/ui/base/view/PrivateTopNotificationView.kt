/*
 * Shows a top-of-screen banner for an invitation to a private video room and runs the accept flow
 * behind its button. showView stores the message, picks which member to display from the viewer's
 * sex, fills the texts and binds the button. Accepting asks for camera and microphone permission,
 * reports "accept" for system invites, then either opens the room directly when there is no invite
 * id or sends a join request whose callback acts on the returned invite status. afterAcceptClose
 * is shared by the accept path and setVisibility: it stops a hide that follows an accept from also
 * reporting "cancel", and setVisibility clears it after every call.
 */
package com.daltavia.ui.base.view

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import callback.ApiCallback
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.LiveInviteDialogActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import app.live.VideoRoomRequestModule
import me.daltavia.R.id
import permission.PermissionRequest
import app.common2.ToastUtil
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logWarning
import java.util.Optional

class PrivateTopNotificationView : BaseTopNotificationView {
    /**
     * True from an accept until the next setVisibility call, or until a join request fails; while
     * true, hiding the banner posts no cancel.
     */
    private var afterAcceptClose = false
    /**
     * Null when the message has no invite part; an empty or null id makes accept open the room
     * without a join request.
     */
    private var inviteId: String? = null
    private val currentMember = ExtCurrentMember.mine(context)
    private val configuration = PrefUtils.getConfigurationModel(context)
    private val videoLiveRequestModule = VideoRoomRequestModule(context)
    /**
     * Page name handed to promptBuyRoses when the join result says roses are needed.
     */
    private var statPage = "page_private_live_dialog"

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun setVisibility(visibility: Int) {
        logWarning(
            TAG, "PrivateTopNotificationView -> setVisibility :: afterAcceptClose = "
                    + afterAcceptClose + ", visibility = " + visibility
                    + ", current visibility = " + this.visibility
        )
        // Only a change from VISIBLE to a hidden state counts as a dismissal: VISIBLE to GONE with
        // the flag false posts "cancel" for system messages, while GONE to GONE posts nothing.
        if (!afterAcceptClose && visibility != View.VISIBLE && this.visibility == View.VISIBLE) {
            Optional.ofNullable(videoRoomMsg)
                .filter { action -> action!!.system }
                .ifPresent { action ->
                    LiveInviteDialogActivity.postInviteAction(
                        context,
                        action!!.videoRoom, "cancel"
                    )
                }
        }
        super.setVisibility(visibility)
        // Cleared after every call, so the suppression covers only the first visibility change
        // after an accept.
        afterAcceptClose = false
    }

    @JvmOverloads
    fun showView(videoRoomMsg: VideoRoomMsg, withAnimation: Boolean = true) {
        logWarning(
            TAG, ("PrivateTopNotificationView -> showView :: action = "
                    + videoRoomMsg.system + ", withAnimation = " + withAnimation)
        )
        this.videoRoomMsg = videoRoomMsg
        inviteId = videoRoomMsg.videoInviteMsg?.invite_id
        val videoRoom = videoRoomMsg.videoRoom
        var liveMember = videoRoom?.member

        // liveMember defaults to the room's member; sex 1 switches to the male member and sex 0 to
        // the female member only when that member is non-null, and any other sex value keeps the
        // default.
        if (currentMember != null) {
            if (currentMember.sex == 1) {
                if (videoRoomMsg.videoRoom?.male != null) {
                    liveMember = videoRoomMsg.videoRoom?.male
                }
            } else if (currentMember.sex == 0) {
                if (videoRoom?.female != null) {
                    liveMember = videoRoomMsg.videoRoom?.female
                }
            }
        }
        // setView builds mView, which every lookup below depends on.
        super.setView(liveMember, withAnimation)
        mView?.findViewById<LinearLayout>(R.id.statusLayout)
            ?.setBackgroundResource(R.drawable.shape_top_notification_private_view)
        mView?.findViewById<TextView>(R.id.typeDesc)?.text = "专属相亲"
        mView?.findViewById<TextView>(R.id.priceText)?.visibility = View.VISIBLE
        mView?.findViewById<TextView>(R.id.descText)?.text =
            getNickName(liveMember?.nickname ?: "")

        // 设置下方文案
        if (currentMember.sex != 1
            && configuration != null
            && !StringUtils.isEmptyString(configuration.private_video_room_mic_desc)
        ) {
            mView?.findViewById<TextView>(R.id.priceText)?.text = (" ("
                    + configuration.private_video_room_mic_desc + ")")
        } else {
            mView?.findViewById<TextView>(R.id.priceText)?.text = ""
        }
        mView?.findViewById<TextView>(R.id.positiveButton)?.text = "接受"
        mView?.findViewById<ImageView>(R.id.acceptImage)?.visibility = View.VISIBLE

        // Called on every showView, so each call replaces the click listener.
        initButton()
    }

    private fun initButton() {
        mView?.findViewById<TextView>(R.id.positiveButton)
            ?.setOnClickListener { v ->
                onClickAcceptButton()
                // Records the button's current label with the click event.
                sensorsStat(
                    "inviting_popup_click",
                    mView?.findViewById<TextView>(R.id.positiveButton)?.text?.toString()
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
    }

    private fun onClickAcceptButton() {
        logWarning(TAG, "PrivateTopNotificationView -> onClickAcceptButton ::")
        // Nothing happens until both permissions are granted; a denial only shows a toast.
        PermissionRequest.with(context).permission(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
        ).onGranted { permissions: List<String>? ->
            if (!ActivityUtils.isActivityValid(context)) {
                return@onGranted
            }
            // Skips a second "accept" report when the flag is already set, such as a repeated tap
            // before the banner hides.
            if (!afterAcceptClose) {
                Optional.ofNullable(videoRoomMsg)
                    .filter { action -> action!!.system }
                    .ifPresent { action ->
                        LiveInviteDialogActivity.postInviteAction(
                            context, action!!.videoRoom,
                            "accept"
                        )
                    }
            }
            // Set before the room is opened or requested, so the close that follows does not
            // report a cancel.
            afterAcceptClose = true
            if (StringUtils.isEmptyString(inviteId)) {
                startVideoLive(videoRoomMsg?.videoRoom)
            } else {
                // The result is handled by acceptInviteCallback; the room and recom ids come from
                // the stored message.
                videoLiveRequestModule.joinVideoRoom(
                    inviteId,
                    1,
                    videoRoomMsg?.videoRoom?.room_id,
                    acceptInviteCallback,
                    false,
                    videoRoomMsg?.videoRoom?.recom_id
                )
            }
        }.onDenied { permissions: List<String>? ->
            ToastUtil.showText(
                context.getString(
                    R.string.toast_no_permissions,
                    "相机或麦克风"
                )
            )
        }.start()
    }

    /**
     * Disables the button from onStart to onFinish, so repeated taps cannot send overlapping join
     * requests.
     */
    private val acceptInviteCallback: ApiCallback<VideoRoom?> =
        object : ApiCallback<VideoRoom?> {

            // Errors leave the banner showing and clear the accept flag, so a later dismiss
            // reports a cancel; the request module has already shown the error, and onFinish
            // still re-enables the button.
            override fun onError(e: String?) {
                afterAcceptClose = false
            }
            override fun onFinish() {
                mView?.findViewById<TextView>(R.id.positiveButton)?.isClickable = true
            }

            override fun onStart() {
                mView?.findViewById<TextView>(R.id.positiveButton)?.isClickable = false
            }

            override fun onSuccess(videoRoom: VideoRoom?) {
                // "success" opens the room at once, "no_rose_accept" prompts a rose purchase and
                // keeps the banner, and a null or unknown status does nothing; "has_rose_accept"
                // and "wait" fall through to the check below.
                when (videoRoom?.invited_info?.status) {
                    "success" -> {
                        startVideoLive(videoRoom)
                        return
                    }
                    "has_rose_accept" -> {}
                    "wait" -> {}
                    "no_rose_accept" -> {
                        videoLiveRequestModule.promptBuyRoses(videoRoom, statPage, true)
                        return
                    }
                    else -> {
                        return
                    }
                }

                // For those two statuses, an unvisible room gets a toast and the banner closes
                // without opening; otherwise the room opens.
                if (videoRoom!!.unvisible) {
                    ToastUtil.showToast(R.string.daltavia_private_video_applymic_desc)
                    startCloseAnimation()
                } else {
                    startVideoLive(videoRoom)
                }
            }
        }

    private fun startVideoLive(temp: VideoRoom?) {
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        // A null room closes the banner without opening anything.
        if (temp == null) {
            startCloseAnimation()
            return
        }

        // Ends the rooms the viewer may be in before opening the new one; the returned flag is not
        // used here.
        stoppedLive()
        // Copies the recom id from the stored message, so a room returned by the server carries
        // the same id into the launch.
        temp.recom_id = videoRoomMsg?.videoRoom?.recom_id // 透传
        LiveRoomHelper.startVideoRoomActivity(
            context, temp,
            VideoRoomExt.build()
                .setFromType(context.resources.getString(R.string.system_invite))
                .setEnterRoomPupup("弹窗")
                .setFromSource(1)
                .setRecomId(temp!!.recom_id)
        )
        startCloseAnimation()
    }

    /**
     * Calls all five helpers on every run and returns true when either of the first two calls
     * returned true.
     */
    private fun stoppedLive(): Boolean {
        // 结束在线小队
        val finishSevenRoom: Boolean = LiveRoomHelper.finishSevenRoom(context)
        // 关闭小队业务房
        val exitSyriVelRoom: Boolean =
            LiveRoomHelper.exitSyriVelRoom(context)
        // 关闭心动房
        LiveRoomHelper.stopMelveRen(context)
        // 关闭普通房
        LiveRoomHelper.finishLiveRoom(context)
        // 关闭相亲房
        LiveRoomHelper.finishStrictVideo(context)
        // 是否需要关闭已经结束的房间
        return finishSevenRoom || exitSyriVelRoom
    }
}
