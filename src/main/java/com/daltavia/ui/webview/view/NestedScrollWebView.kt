/*
 * Each touch event is copied and shifted by how far the parent has moved this view during the
 * gesture, so the page reads finger positions as if it had stayed put.
 */
package com.daltavia.ui.webview.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View

/**
 * A web view that takes part in nested scrolling: vertical drags are offered to the scrolling
 * parent first, and what the page does not consume goes back to it.
 */
class NestedScrollWebView(context: Context) : MiWebView(context) {

    private var lastY = 0
    private val consumed = IntArray(2)
    private val offsetInWindow = IntArray(2)
    /**
     * Sum of this view's on-screen shifts since ACTION_DOWN; added to every copied event.
     */
    private var nestedOffsetY = 0

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val motion = MotionEvent.obtain(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }
        motion.offsetLocation(0f, nestedOffsetY.toFloat())
        val y = event.y.toInt()
        val handled = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
                super.onTouchEvent(motion)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up. A 30 px drag up of which the parent takes 10
                // first leaves 20; if the page then scrolls 12, the last 8 go back to the parent.
                var deltaY = lastY - y
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    deltaY -= consumed[1]
                    motion.offsetLocation(0f, offsetInWindow[1].toFloat())
                    nestedOffsetY += offsetInWindow[1]
                }
                // Kept in the unshifted frame, so the parent moving the view is not read as finger
                // movement on the next event.
                lastY = y - offsetInWindow[1]
                val oldScrollY = scrollY
                val result = super.onTouchEvent(motion)
                val scrolledY = scrollY - oldScrollY
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, offsetInWindow)) {
                    lastY -= offsetInWindow[1]
                    nestedOffsetY += offsetInWindow[1]
                }
                result
            }
            else -> {
                // Up, cancel and every other action end the nested scroll and pass the copy
                // through.
                stopNestedScroll()
                super.onTouchEvent(motion)
            }
        }
        // The copy came from obtain, so it is recycled once handled.
        motion.recycle()
        return handled
    }
}
