/*
 * Extends DrawerLayout with a touch intercept that, while the caller reports the drawer as open,
 * claims moves that are strongly horizontal once they pass the touch slop. Other touches go to
 * DrawerLayout's own handling. The open state is set only through setDrawerOpen, so the caller
 * must keep it in sync.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.drawerlayout.widget.DrawerLayout

class CustomDrawerLayout : DrawerLayout {
    private var isDrawerOpened = false
    private var mLastMotionX = 0f
    private var mLastMotionY = 0f
    private var mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The touch slop is read for every constructor when the property is initialised,
        // and read again here from the same configuration.
        val locConfiguration = ViewConfiguration.get(context)
        mTouchSlop = locConfiguration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            val x = ev.x
            val y = ev.y
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Moves are measured from this down point, not from the previous move.
                    mLastMotionX = x
                    mLastMotionY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val y1 = Math.abs(y - mLastMotionY)
                    val xDiff = Math.abs(x - mLastMotionX).toInt()
                    val yDiff = y1.toInt()
                    val touchSlop = mTouchSlop
                    // Squared lengths are compared to avoid a square root. Past the slop, super is
                    // skipped. E.g. with slop 8, a 6,6 move gives 72 > 64, but 6 > 60 fails, so it
                    // is not intercepted.
                    if (xDiff * xDiff + yDiff * yDiff > touchSlop * touchSlop) {
                        // 抽屉打开且水平滑动距离远大于竖直滑动距离时拦截
                        return isDrawerOpened && xDiff > yDiff * 10
                    }
                }
            }
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from the superclass is swallowed, and the event is left
            // to the children.
            return false
        }
    }

    fun setDrawerOpen(drawerOpen: Boolean) {
        isDrawerOpened = drawerOpen
    }
}
