package com.daltavia.core.common.utils

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cache.CacheStore
import com.daltavia.common.utils.ActivityUtils
import java.lang.ref.WeakReference

/**
 * A custom PopupWindow that is used to calculate the height of the soft keyboard. The height is
 * updated as the keyboard is opened, closed, and changed in size.
 *
 * @see PopupWindow
 *
 * @see ViewTreeObserver.OnGlobalLayoutListener
 */
class SoftKeyboardHeightProvider(context: Activity) : PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener,
    LifecycleObserver {

    /**
     * Listener for callbacks.
     */
    var listener: KeyboardHeightListener? = null

    /**
     * Largest bottom of the visible display frame seen so far, used as the height without keyboard.
     */
    var heightMax = 0

    // Cache key under which positive keyboard heights are stored
    val key: String = "key_board_height"

    /**
     * Cached value of the last keyboard height, that we will monitor and change if necessary.
     */
    var lastKeyboardHeight = -1

    // The listener is not notified on the first layout pass
    var isFirstLayout = true

    /**
     * Held weakly so the popup does not keep a destroyed activity alive; a cleared reference makes
     * init do nothing.
     */
    var weakActivity: WeakReference<Activity>? = null

    var rootView: View? = null

    // Create the PopupWindow based on context
    init {
        this.weakActivity = WeakReference(context)
        // A bare view fills the popup so its global layout callbacks follow resizes of the popup
        // window.
        rootView = View(context)
        contentView = rootView

        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)

        // Sets up the PopupWindow: width 0, full height and soft_input_adjust_resize
        width = 0
        // Full height with adjust-resize makes the popup shrink when the keyboard opens, so its
        // visible frame bottom moves up by the keyboard height.
        height = LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // INPUT_METHOD_NEEDED lets the popup sit with the keyboard rather than be covered by it.
        inputMethodMode = INPUT_METHOD_NEEDED

        // Only AppCompatActivity exposes a lifecycle here; for other activities onDestroy must be
        // called by hand.
        if (context is AppCompatActivity) {
            context.lifecycle.addObserver(this)
        }
    }

    /**
     * Starts the Keyboard Height Provider, this will show the popup on the decor view if the
     * activity is still alive.
     */
    fun init() {
        if (!isShowing) {
            weakActivity?.get()?.window?.decorView?.also { decorView ->
                decorView?.post {
                    // The activity may have finished between post and run, so it is checked again.
                    if (ActivityUtils.isAlive(weakActivity?.get())) {
                        showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0)
                    }
                }
            }
        }
    }

    /**
     * On destroy, make sure and dismiss the PopupWindow and null the listener.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
        listener = null;
    }

    /**
     * The layout listener of the parent view, this is where the keyboard is actually calculated.
     */
    override fun onGlobalLayout() {
        // Get the visible display frame of the window
        val rect = Rect()
        rootView?.getWindowVisibleDisplayFrame(rect)

        // The height that is not in the rectangle retrieved above is the keyboard height
        val bottom = rect.bottom

        // Setup max height if necessary
        if (bottom > heightMax) {
            heightMax = bottom
        }
        // For example, heightMax 2000 and bottom 1200 give 800; with no keyboard bottom equals
        // heightMax and the result is 0.
        val keyboardHeight = heightMax - bottom

        // If there is an active listener and a change in the keyboard height, cache a positive
        // height and update its listener.
        if (listener != null && keyboardHeight != lastKeyboardHeight && !isFirstLayout) {
            // Zero means the keyboard is closed and is not cached, so the last known open height
            // is kept.
            if (keyboardHeight > 0) {
                CacheStore.notClearCache.putInt(key, keyboardHeight)
            }
            listener?.onHeightChanged(keyboardHeight)
        }
        // Updated even when no listener is set, so a listener added later is only told about real
        // changes.
        lastKeyboardHeight = keyboardHeight

        isFirstLayout = false
    }

    /**
     * Listener for the height of the KeyboardHeightProvider.
     */
    interface KeyboardHeightListener {
        fun onHeightChanged(height: Int)
    }
}
