package com.daltavia.testing

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Taps as a finger does: a touch down and up at the centre of the view's on-screen rectangle, dispatched through the
 * window that shows it (an activity's or a dialog's). A view that is hidden, smaller than a fingertip, outside its window,
 * clipped at that point by a parent (a list scrolled under its title), covered at that point by another clickable view, or by
 * any other view that takes the touch (a list drawn over it), does not get the tap, and neither does one where no view takes
 * the touch at all, so a test that taps it fails as a user would.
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
        val visible = Rect()
        assertTrue("${name(view)} is clipped at its centre by a parent",
            view.getGlobalVisibleRect(visible) && visible.contains(x.toInt(), y.toInt()))
        val top = hit(window, x.toInt(), y.toInt())
        assertTrue("${name(view)} is covered by ${top?.let { name(it) }}", top == null || within(top, view) || within(view, top))
        val downTime = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
            val taken = window.dispatchTouchEvent(event)
            event.recycle()
            if (action == MotionEvent.ACTION_DOWN) {
                assertTrue("no view takes the touch on ${name(view)}", taken)
                val taker = taker(window)
                assertTrue("${name(view)} is covered by ${name(taker)}, which takes the touch", within(taker, view) || within(view, taker))
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The deepest clickable view under (x, y) in window coordinates, the last drawn child first.
    internal fun hit(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val at = IntArray(2)
        view.getLocationInWindow(at)
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) hit(view.getChildAt(i), x, y)?.let { return it }
        }
        return view.takeIf { it.isClickable }
    }

    // The view that took the touch down: the end of the chain of touch targets that each group keeps until the touch ends.
    private fun taker(window: View): View {
        var view = window
        while (view is ViewGroup) {
            val target = ReflectionHelpers.getField<Any?>(view, "mFirstTouchTarget") ?: break
            view = ReflectionHelpers.getField(target, "child")
        }
        return view
    }

    internal fun within(view: View, ancestor: View): Boolean =
        generateSequence(view) { it.parent as? View }.any { it === ancestor }

    private fun name(view: View) =
        runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
}
