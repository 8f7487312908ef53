/*
 * Shows a full-screen incoming invitation, even over the lock screen, either for a one-to-one
 * video call or for a private video room invite, chosen by the videoCallMode extra. onCreate reads
 * the intent extras and finishes early when required ones are missing or when the same room invite
 * is already tagged as showing; otherwise initView fills in the inviter's profile and wires the
 * accept and decline buttons. Call replies go through CallInviteManager and
 * VideoCallAcceptCallback to startVideoCall, room replies through PrivateVideoModule and
 * InviteResultCallback to startVideoLive. One handler carries the 30-second auto-close and the
 * delayed launches, and onDestroy clears everything posted to it.
 */
package com.daltavia.ui.live.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.AsmStartupHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.base.utils.ToastUtils
import com.daltavia.interfaces.LoadingCallback
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.interfaces.VideoCallMode
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.core.uikit.view.UiKitWaveView as WaveView
import com.daltavia.ui.live.call.VideoCallActivity
import com.daltavia.ui.live.call.bean.VideoCall
import com.daltavia.ui.live.call.manager.CallInviteManager
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.manager.PrivateVideoModule
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.utils.CallNotificationUtils
import app.common.utils.RoomLogUtils
import com.daltavia.utils.CallStartHelper
import app.common.utils.SpUtils as ConfigUtils
import app.util5.ImageLoader
import com.daltavia.utils.LogUtils
import me.daltavia.R
import java.io.Serializable

class PrivateEvvaNixInActivity : Activity() {
    private lateinit var context: Context
    private var fromSystem = false
    private var isVideoCall = false
    private var currentMember: CurrentMember? = null
    private var module: PrivateVideoModule? = null
    private var vibrator: Vibrator? = null
    private var videoCall: VideoCall? = null
    private var videoCallSendModule: CallInviteManager? = null
    private var videoInvitedId: String? = null
    private var videoRoom: VideoRoom? = null
    /**
     * Shared by closeTimerRunnable, startVideoLive and startVideoCall; the no-argument Handler
     * binds to the looper of the thread that builds the activity, so posted work runs there.
     */
    private var handler: Handler? = Handler()
    /**
     * Fired by the auto-close timer; it skips the call when the screen is already closing.
     */
    private val closeTimerRunnable = Runnable {
        if (isFinishing) return@Runnable
        finish()
    }

    /**
     * Passed to promptBuyRoses as the page identifier; call mode replaces it with the video call
     * dialog name.
     */
    private var page: String = "page_private_live_dialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        AsmStartupHelper.recordStart("com.daltavia.ui.live.video.PrivateEvvaNixInActivity", "onCreate")
        val startTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        // Turns the screen on, shows above the keyguard and keeps the display lit while the
        // invitation is ringing.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        setContentView(R.layout.activity_private_blind_date_in)
        context = this
        videoRoom = intent.getSerializableExtra("videoRoom") as VideoRoom?
        videoInvitedId = intent.getStringExtra("videoInviteId")
        fromSystem = intent.getBooleanExtra("msg_from_system", false)
        videoCall = intent.getSerializableExtra("videoCall") as VideoCall?
        val callMode = intent.getSerializableExtra("videoCallMode") as? VideoCallMode
        // Only RECEIVE_CALL selects call mode; a missing extra or one of another type becomes null
        // through the safe cast and takes the room-invite path.
        isVideoCall = VideoCallMode.RECEIVE_CALL == callMode


        if (isVideoCall) {
            // initView dereferences videoCall and its caller with !!, so call mode stops here
            // without them; each early return still records the end timing so every recordStart
            // has its recordEnd.
            if (videoCall == null || videoCall!!.caller == null) {
                finish()
                val endTime = SystemClock.elapsedRealtime()
                AsmFunctionHelper.recordStartupFunction(
                    this@PrivateEvvaNixInActivity, "onCreate",
                    startTime, endTime
                )
                AsmStartupHelper.recordEnd("com.daltavia.ui.live.video.PrivateEvvaNixInActivity", "onCreate")
                return
            }
            videoCallSendModule = CallInviteManager(this)
            page = "page_video_call_dialog"
        } else {
            // Room mode needs both the room and the invite id, because initView and
            // acceptRefuseInvite read them.
            if (videoRoom == null || videoInvitedId == null) {
                finish()
                val endTime = SystemClock.elapsedRealtime()
                AsmFunctionHelper.recordStartupFunction(
                    this@PrivateEvvaNixInActivity, "onCreate",
                    startTime, endTime
                )
                AsmStartupHelper.recordEnd("com.daltavia.ui.live.video.PrivateEvvaNixInActivity", "onCreate")
                return
            }
            // Tags are keyed by invite id, so invite "42" checks "private_42"; a second screen for
            // an invite that is already tagged is finished.
            if (ActivityUtils.getTag("private_$videoInvitedId") != null) {
                ActivityUtils.handleDuplicate(this)
                finish()
                val endTime = SystemClock.elapsedRealtime()
                AsmFunctionHelper.recordStartupFunction(
                    this@PrivateEvvaNixInActivity, "onCreate",
                    startTime, endTime
                )
                AsmStartupHelper.recordEnd("com.daltavia.ui.live.video.PrivateEvvaNixInActivity", "onCreate")
                return
            }
            ActivityUtils.putTag("private_$videoInvitedId", "private_$videoInvitedId")
        }
        // These are set only after validation passes, so the early-return paths leave them null
        // and never reach initView, which uses them with !!.
        currentMember = ExtCurrentMember.mine(context)
        module = PrivateVideoModule(context)
        CallStartHelper.start(this, isVideoCall, fromSystem)
        initView()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordStartupFunction(
            this@PrivateEvvaNixInActivity, "onCreate",
            startTime, endTime
        )
        AsmStartupHelper.recordEnd("com.daltavia.ui.live.video.PrivateEvvaNixInActivity", "onCreate")
    }

    private fun initView() {
        // 30 * 1000 = 30000 ms, after which the invitation closes itself if no reply has finished
        // it.
        handler?.postDelayed(closeTimerRunnable, (30 * 1000).toLong())
        // Call mode shows the caller; room mode shows room.female when the current member's sex is
        // 0 and room.male otherwise, falling back to room.member when that field is null.
        var liveMember = if (isVideoCall) videoCall!!.caller else
            if (currentMember!!.sex == 0) { //女方
                videoRoom!!.female ?: videoRoom!!.member
            } else { //男方
                videoRoom!!.male ?: videoRoom!!.member
            }

        val configuration = ConfigUtils.getConfiguration(this)
        // Only members with sex 0 see the rose description, wrapped as "(desc )"; with no
        // configuration it becomes "( )".
        var descRose = configuration?.private_video_room_rose_desc ?: ""
        (findViewById(R.id.descRose) as TextView).text = if (currentMember!!.sex == 0) "($descRose )" else ""
        var rose = ""
        if (isVideoCall) {
            // In call mode the price line appears only when the current member is the payer, and
            // it replaces the rose text set just above.
            if (videoCall!!.isPayer(currentMember?.id)) {
                rose = getString(R.string.video_call_price_text, configuration?.videoBiuniquePrices?.toString())
            }
            (findViewById(R.id.descPrivate) as TextView).text = "邀请你视频通话"
            (findViewById(R.id.imgPrivate) as ImageView).visibility = View.GONE
            (findViewById(R.id.descRose) as TextView).text = if (videoCall!!.isPayer(currentMember?.id)) "($rose )" else ""
        }
        // liveMember must be non-null from here on; in room mode, if both the sex-specific field
        // and member are null, the !! throws.
        ImageLoader.getInstance().loadPlaceholder(this, (findViewById(R.id.avatar) as ImageView), liveMember!!.avatar_url, R.drawable.daltavia_img_avatar_bg)
        var age = liveMember.age
        (findViewById(R.id.txtNick) as TextView).text = liveMember.nickname
        (findViewById(R.id.txtAge) as TextView).text = "$age 岁"
        (findViewById(R.id.txtLocation) as TextView).text = liveMember.location

        // The badge keeps the default drawable when the shown member's sex is 0 and takes the
        // female-named drawable for any other value.
        var drawableRes = R.drawable.mi_shape_text_mark_age
        if (liveMember.sex != 0) {
            drawableRes = R.drawable.mi_shape_text_mark_age_female
        }
        // The getDrawable overload that takes a theme exists from API 21, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (findViewById(R.id.txtAge) as TextView).background = getResources().getDrawable(drawableRes, theme)
        } else {
            (findViewById(R.id.txtAge) as TextView).background = getResources().getDrawable(drawableRes)
        }
        (findViewById(R.id.acceptWaveView) as WaveView).start()
        (findViewById(R.id.cancelWaveView) as WaveView).start()
        (findViewById(R.id.acceptLayout) as LinearLayout).setOnClickListener(object : NoDoubleClickListener(1000) {
            // The listener is built with 1000, shared by both buttons; call mode replies 0 for
            // accept, while room mode sends 1, so the two paths use opposite codes.
            override fun onNoDoubleClick(v: View?) {
                if (isVideoCall) {
                    if (videoCallSendModule != null) {
                        videoCallSendModule!!.replyCall(videoCall!!.call_id, 0, VideoCallAcceptCallback())
                    }
                } else {
                    acceptRefuseInvite(1)
                }
            }
        })
        (findViewById(R.id.cancelLayout) as LinearLayout).setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                if (isVideoCall) {
                    if (videoCallSendModule != null) {
                        // The decline is sent without a listener and the screen closes at once,
                        // without waiting for the server's answer.
                        videoCallSendModule!!.replyCall(videoCall!!.call_id, 1, null)
                    }
                    finish()
                } else {
                    // Declining an invite does not close the screen here; InviteResultCallback
                    // decides, and an unrecognised status finishes it.
                    acceptRefuseInvite(0)
                }
            }
        })
    }

    override fun onResume() {
        AsmStartupHelper.recordStart("com.daltavia.ui.live.video.PrivateEvvaNixInActivity", "onResume")
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordStartupFunction(
            this@PrivateEvvaNixInActivity, "onResume",
            startTime, endTime
        )
        AsmStartupHelper.recordEnd("com.daltavia.ui.live.video.PrivateEvvaNixInActivity", "onResume")
    }

    /**
     * Stops both wave animations before closing; the safe casts let this run even when a view is
     * not found.
     */
    override fun finish() {
        (findViewById(R.id.cancelWaveView) as? WaveView)?.stop()
        (findViewById(R.id.acceptWaveView) as?WaveView)?.stop()
        super.finish()
    }

    /**
     * Returning false reports every touch outside a child view as unhandled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Removing all callbacks cancels the auto-close and any pending room or call launch, so none
     * of them runs after destruction.
     */
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun acceptRefuseInvite(result: Int) {
        // room_id goes along only when a room was passed; otherwise null is sent.
        module!!.replyInvite(videoInvitedId, result, if (videoRoom != null) videoRoom!!.room_id else null, InviteResultCallback())
    }

    inner class InviteResultCallback : LoadingCallback<VideoRoom> {
        override fun onStart() {}
        override fun onEnd() {}
        /**
         * The result is cast to a non-null VideoRoom, so a null success value throws; onError does
         * nothing, leaving the screen open until the timer or the user closes it.
         */
        override fun onSuccess(videoRoom: VideoRoom?) {
            handleInviteResult(videoRoom as VideoRoom)
        }

        override fun onError(error: String) {}
        fun handleInviteResult(videoRoom: VideoRoom) {
            // "success" opens the room; "has_rose_accept" or "wait" opens it unless unvisible,
            // which shows a toast and closes; "no_rose_accept" prompts a rose purchase and leaves
            // the screen open; any other status or missing invited_info closes.
            if (videoRoom.invited_info != null) {
                val status = videoRoom.invited_info.status
                if ("success" == status) {
                    startVideoLive(videoRoom)
                } else if ("has_rose_accept" == status || "wait" == status) {
                    if (videoRoom.unvisible) {
                        ToastUtils.show(R.string.daltavia_private_video_applymic_desc)
                        finish()
                    } else {
                        startVideoLive(videoRoom)
                    }
                } else if ("no_rose_accept" == status) {
                    if (module != null) {
                        module?.promptBuyRoses(videoRoom, page, true)
                    }
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    private fun startVideoLive(room: VideoRoom) {
        if (!ActivityUtils.isContextAlive(context)) {
            return
        }
        // Only closeVideoPage's result sets the delay here; the other two close calls always run
        // and their results are ignored.
        var visibleActivity1 = CallNotificationUtils.closeVideoPage(context)
        CallNotificationUtils.closeLivePage(context)
        CallNotificationUtils.closeCallPage(context)
        // Waits 1000 ms when a video page was closed, otherwise 0, and checks the context again
        // because it may have died during the wait.
        handler!!.postDelayed({
            if (ActivityUtils.isContextAlive(context)) {
                RoomLogUtils.openRoom(context, room, null)
                finish()
            }
        }, if (visibleActivity1) 1000 else 0)
    }

    fun startVideoCall(videoCall: VideoCall) {
        if (!ActivityUtils.isContextAlive(context)) {
            return
        }
        // The || short-circuits, so when closeVideoPage returns true the live and call pages are
        // not closed; the delay is 1000 ms if any close call returned true.
        var result = CallNotificationUtils.closeVideoPage(context) || CallNotificationUtils.closeLivePage(context) ||
                CallNotificationUtils.closeCallPage(context)
        LogUtils.d(TAG, "result : $result  ")
        handler?.postDelayed({
            if (ActivityUtils.isContextAlive(context)) {
                val intent = Intent(context, VideoCallActivity::class.java)
                intent.putExtra("videoCall", videoCall as Serializable)
                // NEW_TASK is set on the launch intent before the call screen starts.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
        }, if (result) 1000 else 0)
    }

    /**
     * Returns the call id in call mode, or null when no videoCall extra was passed.
     */
    fun getVidoeCallId(): String? = if (videoCall != null) videoCall!!.call_id else null

    private inner class VideoCallAcceptCallback : CallInviteManager.VideoCallRequestListener {

        override fun onError(code: Int, msg: String?) {}
        /**
         * ACCEPT hands over to the call screen; CANCEL shows the cancel toast and any other status
         * the failure toast, and both close the screen; onError does nothing.
         */
        override fun onSuccess(videoCall: VideoCall) {
            if (!ActivityUtils.isContextAlive(context)) {
                return
            }
            if (videoCall.status == VideoCall.Status.ACCEPT) {
                startVideoCall(videoCall)
            } else {
                val res = if (videoCall.status == VideoCall.Status.CANCEL) R.string.video_call_cancel_invite else R.string.video_call_accept_invite_fail
                ToastUtils.show(res)
                finish()
            }
        }
    }


    companion object {
        /**
         * Tag used when logging the result of the page-closing calls in startVideoCall.
         */
        private val TAG = PrivateEvvaNixInActivity::class.java.simpleName
    }
}
