package com.daltavia.testing

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Taps as a finger does: a touch down and up at the centre of the view's on-screen rectangle, dispatched through the
 * window that shows it (an activity's or a dialog's). A view that is hidden, smaller than a fingertip, outside its window or
 * covered at that point by another clickable view does not get the tap, so a test that taps it fails as a user would.
 */
object Finger {

    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("${name(view)} is not shown", view.isShown)
        assertTrue("${name(view)} is ${view.width}x${view.height} px", view.width >= 24 && view.height >= 24)
        val at = IntArray(2)
        view.getLocationInWindow(at)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val window = view.rootView
        assertTrue("${name(view)} lies outside its window", x < window.width && y < window.height && x >= 0 && y >= 0)
        val top = hit(window, x.toInt(), y.toInt())
        assertTrue("${name(view)} is covered by ${top?.let { name(it) }}", top == null || within(top, view) || within(view, top))
        val downTime = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The deepest clickable view under (x, y) in window coordinates, the last drawn child first.
    private fun hit(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val at = IntArray(2)
        view.getLocationInWindow(at)
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) hit(view.getChildAt(i), x, y)?.let { return it }
        }
        return view.takeIf { it.isClickable }
    }

    private fun within(view: View, ancestor: View): Boolean =
        generateSequence(view) { it.parent as? View }.any { it === ancestor }

    private fun name(view: View) =
        runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
}
