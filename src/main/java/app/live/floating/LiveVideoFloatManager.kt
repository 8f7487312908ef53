/*
 * Keeps at most one floating view in a system overlay window: showFloatLiveVideo builds and adds
 * the view on first use, reuses it afterwards, then plays the room and shows it. removeFloatView
 * destroys and detaches the view and resets the state, so the next show builds a new window. A new
 * window goes to the position saved by saveLastPosition if there is one, else above the y given to
 * setScreenBottom, else a fixed offset from the top. show, hide and mute do nothing while no view
 * exists.
 */
package app.live.floating

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.util.ToastUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.live.group.FloatingOnTouchListener
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.mvp.AgoraPresenter
import com.daltavia.ui.live.video.widget.view.LiveVideoFloatView

/**
 * Process-wide holder for the single floating window of a public video room.
 */
object LiveVideoFloatManager {

    private var windowManager: WindowManager? = null
    private var floatView: LiveVideoFloatView? = null

    /** Whether a room is kept playing in the floating window. */
    @JvmStatic
    var isShowing: Boolean = false

    /** Where the window was last dropped; -1 until the user drags it. */
    private var lastX = -1
    private var lastY = -1

    /** The top of the bottom bar; a new window is placed just above it. */
    private var screenBottomX = 0
    private var screenBottomY = 0

    fun showFloatLiveVideo(room: VideoRoom?, presenter: AgoraPresenter) {
        // Both a context and a room are needed; without either nothing changes, not even
        // isShowing.
        val context = presenter.context ?: return
        room ?: return
        // Reuses the current view if present; otherwise builds one, and gives up when the window
        // service is unavailable.
        val view = floatView ?: addFloatView(context) ?: return
        view.play(room, LiveVideoFloatView.rejoinChannel, presenter.getRtcServiceInstance())
        isShowing = true
        show()
    }

    private fun addFloatView(context: Context): LiveVideoFloatView? {
        // The application context is used so the overlay and its view do not hold the presenter's
        // context.
        val manager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
        val view = LiveVideoFloatView(context.applicationContext)
        val params = WindowManager.LayoutParams().apply {
            gravity = Gravity.LEFT or Gravity.TOP
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases
            // use TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Not focusable and not touch-modal, so touches outside the small window and key input
            // reach what lies beneath.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            format = PixelFormat.RGBA_8888
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Without a saved x the window sits 98dp from the right edge; e.g. a 1080px screen at
            // 3x density gives 1080 - 294 = 786.
            x = if (lastX >= 0) lastX else DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(98f)
            // Saved y first; else 171dp above the bottom bar, e.g. 2000 - 513 = 1487 at 3x
            // density; else 171dp from the top.
            y = when {
                lastY >= 0 -> lastY
                screenBottomY > 0 -> screenBottomY - DisplayUtils.dp2px(171f)
                else -> DisplayUtils.dp2px(171f)
            }
        }
        // The touch listener moves the window through this manager and the same params object.
        view.setOnTouchListener(FloatingOnTouchListener(params, DisplayUtils.dp2px(92f), manager))
        manager.addView(view, params)
        windowManager = manager
        floatView = view
        return view
    }

    fun removeFloatView(doToast: Boolean) {
        floatView?.let { view ->
            if (doToast) {
                ToastUtils.showToast("直播间已关闭")
            }
            view.destroy()
            // Removes only an attached view, since WindowManager throws when asked to remove a
            // view it does not hold.
            if (view.isAttachedToWindow) {
                windowManager?.removeView(view)
            }
        }
        // Cleared even when no view existed, so isShowing is false after any call.
        floatView = null
        isShowing = false
    }

    /**
     * False when no view exists.
     */
    fun isVisible(): Boolean = floatView?.visibility == View.VISIBLE

    fun show() {
        // Visibility is set before the view's own show; hide reverses this order.
        floatView?.visibility = View.VISIBLE
        floatView?.show()
    }

    fun hide() {
        floatView?.hide()
        floatView?.visibility = View.GONE
    }

    /**
     * No effect until a view exists.
     */
    fun setRemoteAudioMuted(muted: Boolean) {
        floatView?.muteRemoteAudioStream(muted)
    }

    /**
     * Only y is read when placing a window, and only while creating one, so call this before the
     * first show.
     */
    fun setScreenBottom(x: Int, y: Int) {
        screenBottomX = x
        screenBottomY = y
    }

    /**
     * Saved values affect only the next window created; a negative value falls back to the default
     * placement.
     */
    fun saveLastPosition(x: Int, y: Int) {
        lastX = x
        lastY = y
    }
}
