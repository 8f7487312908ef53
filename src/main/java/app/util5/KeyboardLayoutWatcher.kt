/*
 * Works out whether the soft keyboard is open, and how tall it is, from layout passes of a view's
 * root by comparing the root height with the bottom of the window's visible frame. attach stores
 * the navigation bar height and hooks a layout listener that runs notifyKeyboardState on every
 * pass. That method updates the shared state fields and calls the listener only when visibility
 * flips or a visible keyboard changes height. detach removes the hook, and the show and hide
 * helpers call InputMethodManager directly.
 */
package app.util5

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * keyboard layout change listener
 */
class KeyboardLayoutWatcher {

    // keyboard states
    private var keyboardShown = false
    private var heightChanged = false
    private var lastVisible = false
    private var lastKeyboardHeight = 0

    // navigation bar height
    private var navBarHeight: Int = 0

    private var rootView: View? = null
    private var listener: KeyboardHeightListener? = null
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    interface KeyboardHeightListener {
        // 键盘展示状态
        fun onKeyboardVisibilityChanged(isVisible: Boolean, keyboardHeight: Int, contentBottomY: Int)

        fun onKeyboardLayoutChanged(isVisible: Boolean, keyboardHeight: Int, contentBottomY: Int, navHeight: Int) {}
    }

    /**
     * attach listener
     *
     * @param anyView   挂载键盘布局 view 用于获取 view 的高度
     * @param listener  keyboard state change listener
     */
    fun attach(anyView: View, listener: KeyboardHeightListener) {
        // With no root view nothing is registered.
        val rootView = anyView.rootView ?: return
        val context = anyView.context

        // calculate nav bar height
        navBarHeight = getNavBarHeight(context)

        this.rootView = rootView
        this.listener = listener
        // The lambda captures anyView and listener as passed here, so every later pass measures
        // against this same view.
        this.layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            notifyKeyboardState(rootView, anyView, listener)
        }
        rootView.addOnLayoutChangeListener(layoutChangeListener)
    }

    private fun notifyKeyboardState(rootView: View, anyView: View, listener: KeyboardHeightListener) {
        val isVisible: Boolean
        // root view height
        val rootViewHeight = rootView.height
        // visible frame
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val adjustRootViewHeight: Int
        val keyboardHeightRes: Int

        val bottom = visibleFrame.bottom

        // A gap of 0 between root height and visible bottom clears keyboardShown; any other gap
        // no larger than the nav bar height counts as the keyboard shown case.
        if (rootViewHeight - bottom == 0) {
            keyboardShown = false
        } else if (rootViewHeight - bottom <= navBarHeight) {
            keyboardShown = true
        }
        // Example: root 2400, nav bar 120. Bottom 2280 gives a gap of 120, which sets
        // keyboardShown and an adjusted height of 2280, so no keyboard is seen. Bottom 1400 gives
        // a gap of 1000, which keeps the earlier flag, so the keyboard height is 2280 - 1400 =
        // 880.
        adjustRootViewHeight = rootViewHeight - if (keyboardShown) navBarHeight else 0
        if (adjustRootViewHeight > bottom) {
            keyboardHeightRes = adjustRootViewHeight - bottom
            // lastKeyboardHeight is not reset when the keyboard hides, so reopening at the same
            // height leaves heightChanged false and relies on the visibility flip to notify.
            if (lastKeyboardHeight != keyboardHeightRes) {
                heightChanged = true
                lastKeyboardHeight = keyboardHeightRes
            } else {
                heightChanged = false
            }
            isVisible = true
        } else {
            isVisible = false
            keyboardHeightRes = 0
        }

        val screenLocation = IntArray(2)
        anyView.getLocationOnScreen(screenLocation)

        if (lastVisible != isVisible || isVisible && heightChanged) {
            // The third value is how far anyView's bottom on screen reaches past the visible
            // bottom. For example, top 1800 plus height 600 minus 1400 gives 1000; it is negative
            // when the view ends above the keyboard.
            listener.onKeyboardVisibilityChanged(isVisible, keyboardHeightRes, screenLocation[1] + anyView.height - visibleFrame.bottom)
            listener.onKeyboardLayoutChanged(isVisible, keyboardHeightRes, screenLocation[1] + anyView.height - visibleFrame.bottom, navBarHeight)
            lastVisible = isVisible
        }
    }

    fun hideKeyboard(view: View?) {
        if (view == null) {
            return
        }
        val context = view.context
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View?) {
        if (view == null) {
            return
        }
        val context = view.context
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, 0)
    }

    fun getNavBarHeight(context: Context?): Int {
        return if (context == null) {
            0
        } else {
            // A null context gives 0; otherwise the platform's own navigation_bar_height dimension
            // is read in pixels.
            val navBarHeightResourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            context.resources.getDimensionPixelSize(navBarHeightResourceId)
        }
    }

    /**
     * detach listener
     */
    fun detach() {
        // Only the hook and root are cleared; listener and the state fields keep their values into
        // any later attach.
        rootView?.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        rootView = null
    }
}
