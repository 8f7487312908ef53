/*
 * Keeps a single floating window for a SyriVel live room and holds that room's LiveGroupManager
 * and SyriVel in shared static state. showFloat adds the window once, builds the mute controller
 * and membership helpers, and then makes the window visible; showFloatView and hideFloatView only
 * toggle visibility. removeFloatView tears everything down. It removes the window, exits the mic
 * when the current member is listed in the SyriVel, exits the chat room, leaves the RTC channel
 * and clears the shared fields. A FloatViewLifecycle listener registered by initLifecycle drives
 * the hide, show and remove calls from its callbacks.
 */
package live.group.tag

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.callback4.StateListener
import app.util.ToastUtils
import app.util5.LiveRoomHelper
import com.luck.picture.lib.PictureSelectorActivity
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.FloatingOnTouchListener
import com.daltavia.ui.live.group.floatview.FloatViewLifecycle
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.SyriVelFloatView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.activity.VideoFullScreenActivity
import mute.RtcMuteController
import membership.BackgroundPlaySetting
import membership.SyriVelMembership

object SyriVelFloatManager {
    @JvmField
    var liveGroupManager: LiveGroupManager? = null
    @JvmField
    var syriVel: SyriVel? = null

    private var windowManager: WindowManager? = null
    private var floatView: SyriVelFloatView? = null
    private var currentMember: CurrentMember? = null
    private var floatViewLifecycle: FloatViewLifecycle? = null
    private var floatController: RtcMuteController? = null
    private var memberStatusHelper: SyriVelMembership? = null
    private var bubbleHelper: BackgroundPlaySetting? = null

    fun getSyriVel(): SyriVel? {
        return syriVel
    }

    fun getLiveGroupManager(): LiveGroupManager? {
        return liveGroupManager
    }

    /**
     * Drops only the two shared references. The window, the controller and the helpers stay as
     * they are.
     */
    fun clearManager() {
        syriVel = null
        liveGroupManager = null
    }

    /**
     * doToast decides only whether the closed toast shows. With no attached window, the removal is
     * skipped, but teardown still runs on whatever manager is held.
     */
    fun removeFloatView(doToast: Boolean) {
        if (floatView != null && floatView!!.isAttachedToWindow) {
            if (doToast) {
                ToastUtils.showText("小队直播间已关闭")
            }
            windowManager?.removeView(floatView)
        }

        floatView = null

        // 判断是否需要小队 RTC 退麦操作
        val syriVelMember = liveGroupManager?.syriVelState?.syriVel?.getSTLiveMemberWithId(currentMember?.id)
        if (syriVelMember != null) {
            liveGroupManager?.exitSyriVelMic()
        }
        // These calls run before the manager reference is dropped below. With a null manager, each
        // call is skipped.
        liveGroupManager?.sendExitChatRoomMsg()
        // The manager is dropped below, so its observers are removed with it.
        liveGroupManager?.destroyChatHelper()
        liveGroupManager?.rtcService?.leaveChannel()

        // This reads syriVel before it is cleared below; clearing it first would lose the chat
        // room id.
        val imChannel = syriVel?.chat_room_id
        if (!StringUtils.isEmptyString(imChannel)) {
            LiveRoomHelper.setImChannel(imChannel)
        }

        // windowManager, currentMember and bubbleHelper are not reset here. showFloat replaces
        // them when it builds the next window.
        liveGroupManager = null
        syriVel = null
        floatController = null
        memberStatusHelper = null
    }

    /**
     * Registers the lifecycle listener only on the first call; later calls and their context are
     * ignored. Of the three class arrays passed in, the first two are empty and the third names
     * four activity classes.
     */
    fun initLifecycle(context: Context?) {
        if (floatViewLifecycle == null) {
            floatViewLifecycle = FloatViewLifecycle(
                arrayOf(),
                arrayOf(),
                arrayOf(
                    PictureSelectorActivity::class.java,
                    FaceVerifyActivity::class.java,
                    VideoFullScreenActivity::class.java,
                    com.daltavia.business.moment.ui.activity.VideoFullScreenActivity::class.java
                )
            )
            val stateListener: StateListener = FloatLifecycleListener()
            floatViewLifecycle?.register(context, stateListener)
        }
    }

    /**
     * Builds the window only when none exists. A repeat call just refreshes currentMember and
     * shows the existing window, ignoring the new liveGroupManager.
     */
    fun showFloat(context: Context, liveGroupManager: LiveGroupManager?) {
        currentMember = ExtCurrentMember.mine(context)

        if (floatView == null) {
            this.liveGroupManager = liveGroupManager
            liveGroupManager?.setView(null)
            this.syriVel = liveGroupManager?.syriVelState?.syriVel
            // Without a SyriVel id no window is built. removeFloatView(false) tears down the
            // manager just stored, and showFloatView is not reached.
            if (syriVel == null || StringUtils.isEmptyString(syriVel!!.small_team_id)) {
                removeFloatView(false)
                return
            }

            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            floatView = SyriVelFloatView(context)

            val params = WindowManager.LayoutParams().apply {
                gravity = Gravity.LEFT or Gravity.TOP
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
            }
            // The touch listener holds this same params object, so it sees the flags, size and
            // position set below.
            floatView?.setOnTouchListener(
                FloatingOnTouchListener(
                    params,
                    DisplayUtils.dp2px(92f),
                    windowManager
                )
            )

            // Not focusable and not touch-modal, so touches outside the window and key input go to
            // the app beneath it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            params.format = PixelFormat.RGBA_8888
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Example: a screen width of 1080 px with dp2px(98f) = 294 px (density 3) gives x =
            // 786, near the right edge. y is 171 dp from the top.
            params.x = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(98f)
            params.y = DisplayUtils.dp2px(171f)
            windowManager?.addView(floatView, params)
            // Built only for a new window. With no current member, memberStatusHelper stays unset.
            floatController = RtcMuteController(liveGroupManager?.rtcService)
            currentMember?.let {
                this.memberStatusHelper = SyriVelMembership(liveGroupManager?.syriVelState, it)
            }
            bubbleHelper = BackgroundPlaySetting()
        }

        // Runs for both new and existing windows and passes true to muteRemoteAudio each time.
        showFloatView()
    }

    /**
     * Only hides the view; it stays attached, so isFloatShowing remains true.
     */
    fun hideFloatView() {
        floatView?.visibility = View.GONE
    }

    /**
     * True while a view object exists, even when it is GONE.
     */
    val isFloatShowing: Boolean
        get() = floatView != null

    val isFloatVisible: Boolean
        get() = floatView != null && floatView?.visibility == View.VISIBLE

    fun showFloatView() {
        floatView?.visibility = View.VISIBLE
        floatController?.muteRemoteAudio(true)
    }

    /**
     * Removes the window only. Unlike removeFloatView, it leaves the manager, the SyriVel and the
     * RTC state untouched, so the next showFloat builds a fresh window.
     */
    fun detachFloatView() {
        if (floatView != null && floatView?.isAttachedToWindow == true) {
            windowManager?.removeView(floatView)
        }

        floatView = null
    }

    /**
     * Passes true to muteRemoteAudio when either the membership helper or the background play
     * setting reports isMember, and false otherwise. A missing helper counts as false.
     */
    private fun refreshFloatState() {
        if (memberStatusHelper?.isMember() == true || bubbleHelper?.isMember() == true) {
            floatController?.muteRemoteAudio(true)
        } else {
            floatController?.muteRemoteAudio(false)
        }
    }

    private class FloatLifecycleListener : StateListener {
        override fun onShow() {
            // 界面展示
            hideFloatView()
        }

        /**
         * Unlike onShow, this also recomputes the mute state after hiding.
         */
        override fun onHide() {
            // 界面隐藏
            hideFloatView()
            refreshFloatState()
        }

        override fun onDismiss() {
            showFloatView()
        }

        /**
         * isVisible only decides whether the closed toast appears; the window is removed for both
         * values.
         */
        override fun onVisibilityChanged(isVisible: Boolean) {
            removeFloatView(isVisible)
        }
    }
}
