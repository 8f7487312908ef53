/*
 * Reports soft keyboard show and hide events for an activity by watching global layout passes of
 * its decor view and comparing the visible frame height with a stored baseline. register installs
 * the layout hook and unregister removes it. checkKeyboardState records the first height it sees,
 * then treats a drop above the threshold as shown and a rise above it as hidden. The last shown
 * height is kept in CacheStore.notClearCache under "key_board_height" so later partial changes can
 * be corrected against it.
 */
package app.util5

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import cache.CacheStore
import prefs.ImPerfConfig

/**
 * 键盘可见性观察者
 */
class KeyboardVisibilityObserver(private val activity: Activity?) {
    private val tag = KeyboardVisibilityObserver::class.java.simpleName
    /**
     * Compared as is with the pixel change in visible height.
     */
    private val visibleThresholdDp = 100
    private var rootViewVisibleHeight = 0
    private var decorView: View? = null
    private var listener: KeyboardVisibilityCallback? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * 检测键盘显示、隐藏
     */
    fun checkKeyboardState() {
        val visibleRect = Rect().apply {
            decorView?.getWindowVisibleDisplayFrame(this)
        }
        val visibleHeight = visibleRect.height()
        logWarning(tag, "keyboardVisibleObserve :: visibleHeight = $visibleHeight, mRootViewVisibleHeight = $rootViewVisibleHeight")
        // The first measurement only sets the baseline and raises no callback.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight
            return
        }
        // 可见高度未变化
        if (rootViewVisibleHeight == visibleHeight) {
            return
        }

        // Example: baseline 2200 and visible 1300 give 900, reported as shown. With a stored
        // height of 2000, 900 is below 1000, so it becomes 2900.
        var showChangeHeight = rootViewVisibleHeight - visibleHeight
        logWarning(tag, "keyboardVisibleObserve :: showChangeHeight = $showChangeHeight, KEYBOARD_VISIBLE_THRESHOLD_DP = $visibleThresholdDp")
        if (showChangeHeight > visibleThresholdDp) {
            logWarning(tag, "keyboardVisibleObserve :: keyboard is show!")
            val lastKeyboardHeight = ImPerfConfig.getInt(CacheStore.notClearCache, "key_board_height")
            // 变化不足上次键盘高度的一半时，按上次键盘高度修正
            if (showChangeHeight < lastKeyboardHeight / 2) {
                showChangeHeight += lastKeyboardHeight
            }
            logWarning(tag, "keyboardVisibleObserve :: final showChangeHeight = $showChangeHeight")
            CacheStore.notClearCache.putInt("key_board_height", showChangeHeight)
            listener?.onKeyboardShown(showChangeHeight)
            // Moving the baseline makes the next change relative to this height. Changes of 100 or
            // less never move it, so small shifts add up until one pass exceeds the threshold.
            rootViewVisibleHeight = visibleHeight
            return
        }

        val hideChangeHeight = visibleHeight - rootViewVisibleHeight
        logWarning(tag, "keyboardVisibleObserve :: hideChangeHeight = $hideChangeHeight, KEYBOARD_VISIBLE_THRESHOLD_DP = $visibleThresholdDp")
        if (hideChangeHeight > visibleThresholdDp) {
            logWarning(tag, "keyboardVisibleObserve :: keyboard is hide!")
            val lastKeyboardHeight = ImPerfConfig.getInt(CacheStore.notClearCache, "key_board_height")
            // 变化不足上次键盘高度的一半时，视为键盘高度变小而非收起
            if (hideChangeHeight < lastKeyboardHeight / 2) {
                // Example: with a stored 1000, a rise of 300 (below 500) reports shown with 700
                // and stores 700, while a rise of 900 reports hidden with 900.
                val calcHideHeight: Int = lastKeyboardHeight - hideChangeHeight
                logWarning(tag, "keyboardVisibleObserve :: final showChangeHeight = $calcHideHeight")
                CacheStore.notClearCache.putInt("key_board_height", calcHideHeight)
                listener?.onKeyboardShown(calcHideHeight)
                rootViewVisibleHeight = visibleHeight
            } else {
                listener?.onKeyboardHidden(hideChangeHeight)
                rootViewVisibleHeight = visibleHeight
            }
        }
    }


    /**
     * 注册回调
     *
     * @param listener 回调监听者
     */
    fun register(listener: KeyboardVisibilityCallback) {
        // The listener is set before unregister so that its null check passes and any earlier
        // layout hook is removed from the old decor view.
        this.listener = listener
        unregister()
        decorView = activity?.window?.decorView
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            checkKeyboardState()
        }
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * 取消注册回调
     */
    fun unregister() {
        // The listener field stays set after unregistering, and rootViewVisibleHeight is not
        // reset, so a later register measures against the old baseline.
        if (listener != null) {
            decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        decorView = null
    }

    /**
     * keyboard visible callback
     */
    interface KeyboardVisibilityCallback {
        // 键盘显示
        fun onKeyboardShown(keyboardHeight: Int)

        // 键盘隐藏
        fun onKeyboardHidden(subHeight: Int)
    }
}
