/*
 * Handles every touch itself and reports swipes to an optional TouchSwipeListener when the finger
 * lifts. ACTION_DOWN records both view-local and screen coordinates. ACTION_UP compares the local
 * x values for onSwipeLeft or onSwipeRight, and separately tests the screen deltas for onSwipe.
 * Because the two checks are independent, one lift can fire both a left or right callback and
 * onSwipe.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import app.util5.logWarning
import com.daltavia.ui.live.video.TopNotificationActivity

public class CustomTouchRelativeLayout : RelativeLayout {
    private val TAG: String = TopNotificationActivity::class.java.simpleName
    /**
     * Pixel threshold for left and right swipes; the local x change must exceed it strictly.
     */
    private val distance: Int = 50
    private var downRawX: Float = 0f
    private var downRawY: Float = 0f
    private var listener: TouchSwipeListener? = null
    /**
     * Local coordinates from the last down and up, overwritten on each gesture. Only the x values
     * decide left and right.
     */
    public var x1: Float = 0f
    public var x2: Float = 0f
    public var y1: Float = 0f
    public var y2: Float = 0f

    public constructor(context: Context) : super(context)

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Returns true for every event, including null, so this view keeps receiving the MOVE and UP
     * events that follow a DOWN.
     */
    public override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY

                logWarning(TAG, "onTouchEvent :: ACTION_DOWN -> downRawX = $downRawX, downRawY = $downRawY")
                x1 = event.x
                y1 = event.y
            }
            MotionEvent.ACTION_MOVE -> {

            }
            MotionEvent.ACTION_UP -> {
                val upRawX: Float = event.rawX
                val upRawY: Float = event.rawY
                // rawX is positive when the finger moves right. rawY is down minus up, so it is
                // positive when the finger moves upward. For example, a down at (100,500) and an
                // up at (160,420) give rawX 60 and rawY 80.
                val rawX: Float = upRawX - downRawX
                val rawY: Float = downRawY - upRawY

                x2 = event.x
                y2 = event.y
                when {
                    // For example, x1 200 and x2 140 differ by 60, which is more than 50, so
                    // onSwipeLeft fires. A difference of exactly 50 fires nothing.
                    x1 - x2 > distance -> {
                        listener?.onSwipeLeft()
                    }
                    x2 - x1 > distance -> {
                        listener?.onSwipeRight()
                    }
                }

                logWarning(TAG, "onTouchEvent :: ACTION_UP -> upRawX = $upRawX, upRawY = $upRawY, rawX = $rawX, rawY = $rawY")

                // For upward or level moves, a rightward move fires when its larger component is
                // at least 50. A leftward move fires only when the upward part is at least as
                // large and at least 50. The (60,80) example passes through the rawX <= rawY
                // branch.
                if (rawY >= 0) {
                    if (rawX >= 0 && (rawX >= rawY && rawX >= 50f || rawX <= rawY && rawY >= 50f)) {
                        listener?.onSwipe(rawX, rawY)
                    } else if (rawX < 0 && Math.abs(rawX) <= rawY && rawY >= 50f) {
                        listener?.onSwipe(rawX, rawY)
                    }
                } else if (rawY >= -70f && rawX >= 70f) {
                    listener?.onSwipe(rawX, rawY)
                }
            }
            else -> {

            }
        }


        return true
    }

    /**
     * Replaces any earlier listener. Until it is set, gestures are only logged.
     */
    public fun setOnTouchEventListener(listener: TouchSwipeListener) {
        this.listener = listener
    }

    public interface TouchSwipeListener {
        public fun onSwipe(rawX: Float, rawY: Float)

        public fun onSwipeLeft()

        public fun onSwipeRight()
    }
}
