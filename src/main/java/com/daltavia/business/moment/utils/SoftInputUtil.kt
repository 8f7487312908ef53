/*
 * Detects the soft keyboard by watching layout changes on a view's root and comparing the root
 * height with the window's visible frame. attachSoftInput measures the navigation bar once through
 * computeNavigationBarHeight. On each layout pass it infers whether the bar is showing and derives
 * the keyboard height. It notifies the listener only when the shown state flips, or when the
 * height changes while the keyboard is shown. The fields carry the previous pass's state so these
 * comparisons can be made.
 */
package com.daltavia.business.moment.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View

class SoftInputUtil {

    private var attachedView: View? = null
    private var keyboardHeight = 0
    private var keyboardShown = false
    private var keyboardChanged = false
    private var listener: OnSoftInputListener? = null
    private var navigationBarHeight = 0
    private var navigationBarVisible = false

    /**
     * attach listener to view, event will be triggered on virtual keyboard's shown or hidden
     */
    fun attachSoftInput(anyView: View?, listener: OnSoftInputListener?) {
        // A null view or listener leaves the object unchanged and registers nothing.
        if (anyView == null || listener == null) {
            return
        }
        val decorView = anyView.rootView ?: return
        navigationBarHeight = computeNavigationBarHeight(anyView.context)
        attachedView = anyView
        this.listener = listener
        decorView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val appHeight = decorView.height
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            var keyboardShown = false
            // A gap equal to the bar height means the bar is showing, and a zero gap means it is
            // hidden. Any other gap, such as an open keyboard, keeps the previous flag.
            if (appHeight - rect.bottom == navigationBarHeight) {
                navigationBarVisible = true
            } else if (appHeight - rect.bottom == 0) {
                navigationBarVisible = false
            }
            val visibleHeight = appHeight - (if (navigationBarVisible) navigationBarHeight else 0)
            var keyboardHeight = 0
            // Example: with a root height of 2000, a visible 100-pixel bar and a frame bottom of
            // 1200, visibleHeight is 1900 and the keyboard height is 700. A frame bottom of 1900
            // counts as hidden.
            if (visibleHeight > rect.bottom) {
                keyboardHeight = visibleHeight - rect.bottom
                // The height is only compared while the keyboard is shown, so the field keeps the
                // last shown height after the keyboard hides.
                if (this@SoftInputUtil.keyboardHeight != keyboardHeight) {
                    keyboardChanged = true
                    this@SoftInputUtil.keyboardHeight = keyboardHeight
                } else {
                    keyboardChanged = false
                }
                keyboardShown = true
            } else {
                keyboardShown = false
            }
            val location = IntArray(2)
            anyView.getLocationOnScreen(location)
            // Compares the stored state with this pass's local value, so a resize while shown also
            // notifies.
            if (this@SoftInputUtil.keyboardShown != keyboardShown
                || keyboardShown && keyboardChanged
            ) {
                listener.onSoftInputChanged(
                    keyboardShown,
                    keyboardHeight,
                    location.get(1) + anyView.getHeight() - rect.bottom
                )
                // The state is saved only on notify, which covers every case where the stored and
                // local values differ.
                this@SoftInputUtil.keyboardShown = keyboardShown
            }
        }
    }

    /**
     * when keyboard's shown or hidden, these events are triggered
     */
    interface OnSoftInputListener {
        /**
         * @param shown true for shown, false for hidden
         * @param keyboardHeight
         * @param anchorY which determine the location of anchor view
         */
        fun onSoftInputChanged(shown: Boolean, keyboardHeight: Int, anchorY: Int)
    }

    fun computeNavigationBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val resources: Resources = context.getResources()
        // Looks up the platform's navigation bar dimension by name and returns it in pixels. A
        // null context returns 0 before any lookup.
        val mInfoId: Int =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(mInfoId)
    }
}
