/*
 * Infers the soft keyboard opening and closing from changes in the height of the window's visible
 * display frame. attach hooks a global layout listener onto the activity's decor view, and every
 * layout pass runs checkKeyboard, which compares the new height with the last one. The estimated
 * keyboard height is kept in CacheStore.notClearCache under CACHE_KEY_KEYBOARD_HEIGHT, so later
 * events can correct partial changes against it.
 */
package keyboard2

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener

import cache.CacheStore

import prefs.getIntValue

/**
 * 键盘高度监听器
 */
class KeyboardHeightObserver(private val activity: Activity?) {
    companion object {
        const val CACHE_KEY_KEYBOARD_HEIGHT = "pref_key_keyboard_height"
    }

    interface KeyboardListener {
        fun onKeyboardOpened(keyboardHeight: Int)
        fun onKeyboardClosed(closedHeight: Int)
    }

    private var lastHeight = 0
    private var layoutListener: OnGlobalLayoutListener? = null
    private var rootView: View? = null
    private var listener: KeyboardListener? = null
    /**
     * Height changes of 100 px or less are ignored and leave lastHeight unchanged.
     */
    private val threshold = 100

    private fun checkKeyboard() {
        val curHeight = Rect().also {
            rootView?.getWindowVisibleDisplayFrame(it)
        }.height()

        // The first reading only sets the baseline and reports nothing.
        if (lastHeight == 0) {
            lastHeight = curHeight
            return
        }

        if (lastHeight == curHeight)
            return

        val diff = lastHeight - curHeight
        if (diff > threshold) {
            var height = diff
            val cachedHeight =
                CacheStore.notClearCache
                    .getIntValue(CACHE_KEY_KEYBOARD_HEIGHT)
            // For example, with 800 cached and a 300 px shrink, 300 is less than 400, so 1100 is
            // stored and reported.
            if (height < cachedHeight / 2) {
                //弹出高度不足缓存高度一半时,加上缓存高度
                height += cachedHeight
            }

            //更新最新的键盘高度
            CacheStore.notClearCache
                .putInt(CACHE_KEY_KEYBOARD_HEIGHT, height)
            listener?.onKeyboardOpened(height)
            lastHeight = curHeight
        } else {
            val hideDiff = curHeight - lastHeight
            if (hideDiff > threshold) {
                val height = CacheStore.notClearCache.getIntValue(CACHE_KEY_KEYBOARD_HEIGHT)
                // For example, with 800 cached and a 300 px growth, 300 is less than 400, so the
                // keyboard is treated as still open at 500.
                if (hideDiff < height / 2) {
                    //收起高度不足缓存高度一半时,按差值更新键盘高度
                    val realHeight = height - hideDiff
                    CacheStore.notClearCache
                        .putInt(CACHE_KEY_KEYBOARD_HEIGHT, realHeight)
                    listener?.onKeyboardOpened(realHeight)
                    lastHeight = curHeight
                } else
                    listener?.onKeyboardClosed(hideDiff)

                lastHeight = curHeight
            }
        }
    }

    /**
     * 添加键盘监听
     */
    fun attach(listener: KeyboardListener) {
        this.listener = listener
        // This runs after listener is set, so the check in detach passes and any earlier layout
        // listener is removed from the old root view before the new one is added.
        detach()

        rootView = activity?.window?.decorView
        layoutListener = OnGlobalLayoutListener {
            checkKeyboard()
        }
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    fun detach() {
        if (listener != null)
            rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)

        rootView = null
    }
}
