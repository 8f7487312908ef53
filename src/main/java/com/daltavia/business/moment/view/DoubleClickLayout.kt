/*
 * Wraps its children in a FrameLayout that watches each touch stream passing through it and
 * reports single and double clicks to a DoubleClickListener. dispatchTouchEvent lets the children
 * handle each event first, then records DOWN, MOVE and UP positions and times in shared fields
 * that the two helper checks read to rule out drags, long presses and quick repeats. A double
 * click is reported on the second DOWN, while a single click is delayed by clickDuration on the
 * main looper and dropped if a second tap arrives meanwhile.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.moment.core.EventTracker
// 单击、双击监听解决方案
class DoubleClickLayout : FrameLayout {

    val TAG = DoubleClickLayout::class.java.simpleName

    private var listener: DoubleClickListener? = null

    // 单击延迟 (毫秒)
    var clickDuration = 400L // 默认是400
    var downUpDuration = 600L // 超出此时间间隔，代表长按事件

    private var lastUpAt = 0L // 上次UP时间
    private var lastDownAt = 0L // 上次down时间
    /**
     * Read from the listener on each DOWN; when true the delayed single click is suppressed,
     * though double clicks are still reported.
     */
    private var isOnTouchConsumed = false

    /**
     * Set on DOWN so the UP of the same tap and the pending single-click runnable know the double
     * click was already reported.
     */
    private var isDoubleClicked = false // 是否双击
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    private var moveX = 0f
    private var moveY = 0f

    private var delayHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    // 是否快速双击
    private fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        // lastUpAt > 0 excludes the very first tap, when no UP has been recorded yet.
        return (currentTime - lastUpAt) <= clickDuration && lastUpAt > 0
    }

    //是否滑动或者长按事件
    private fun isMovedOrLong(): Boolean {
        val currentTime = System.currentTimeMillis()
        // A tap counts as moved when the last MOVE point is more than 10 px from the DOWN point on
        // either axis, and as long when over downUpDuration has passed since DOWN.
        return (Math.abs(moveX - downX) > 10) || (Math.abs(moveY - downY) > 10) || ((currentTime - lastDownAt) > downUpDuration)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Children get the event first and their result is returned unchanged, so the detection
        // below never consumes an event.
        val dispatchTouchEvent: Boolean = super.dispatchTouchEvent(event)
        if (event?.action == MotionEvent.ACTION_DOWN) {
            EventTracker.logger.i(TAG, "dispatchTouchEvent, action=ACTION_DOWN,x:${event.x},y:${event.y}")
            downX = event.x
            downY = event.y
            moveX = event.x
            moveY = event.y
            isOnTouchConsumed = listener?.shouldConsumeTouch() ?: false
            val currentTime = System.currentTimeMillis()
            // Example with clickDuration 400: previous UP at 1000 and this DOWN at 1250 gives 250
            // < 400, so the double click fires here on DOWN.
            if (lastUpAt > 0 && (currentTime - lastUpAt) < clickDuration) {
                isDoubleClicked = true
                listener?.onDoubleClick(event.x, event.y,event.rawX, event.rawY)
            } else isDoubleClicked = false
            lastDownAt = currentTime
        }
        if (event?.action == MotionEvent.ACTION_UP) {
            EventTracker.logger.i(TAG, "dispatchTouchEvent, action=ACTION_UP,x:${event.x},y:${event.y}")
            upX = event.x
            upY = event.y
            val isMovedOrClickLong = isMovedOrLong()
            EventTracker.logger.i(TAG, "dispatchTouchEvent, action=ACTION_UP,x:${event.x},y:${event.y},isMovedOrClickLong:$isMovedOrClickLong")
            if (!isMovedOrClickLong) {
                val isFastClick = isFastClick()
                EventTracker.logger.i(TAG, "dispatchTouchEvent, action=ACTION_UP,x:${event.x},y:${event.y},isFastClick:$isFastClick")
                // A quick repeat reports the double click here only if its DOWN did not already,
                // so one double tap reports once.
                if (!isFastClick) {
                    delayHandler.postDelayed({
                        // Re-checked after the delay: UP at 1000 posts for 1400, and a second UP
                        // at 1300 makes isFastClick true at 1400, so the single click is dropped.
                        if (!isFastClick() && !isDoubleClicked && !isOnTouchConsumed)
                            listener?.onSingleClick()
                    },
                        clickDuration)
                } else if (!isDoubleClicked) listener?.onDoubleClick(event.x, event.y,event.rawX, event.rawY)
            }
            // Updated on every UP, including drags and long presses.
            lastUpAt = System.currentTimeMillis()
        }
        if (event?.action == MotionEvent.ACTION_MOVE) {
            EventTracker.logger.i(TAG, "dispatchTouchEvent, action=ACTION_MOVE,x:${event.x},y:${event.y}")
            moveX = event.x
            moveY = event.y
        }
        return dispatchTouchEvent
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        val onInterceptTouchEvent = super.onInterceptTouchEvent(event)
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val currentTime = System.currentTimeMillis()
            // Intercepting a DOWN within clickDuration of the previous DOWN sends the rest of that
            // second tap to this layout rather than its children.
            if ((currentTime - lastDownAt) < clickDuration) {
                return true
            }
        }
        return onInterceptTouchEvent
    }

    fun setListener(listener: DoubleClickListener?) {
        this.listener = listener
    }

    fun getListener() = this.listener

    interface DoubleClickListener {
        fun onSingleClick()
        fun onDoubleClick(x: Float, y: Float, rawX:Float, rawY:Float)

        fun shouldConsumeTouch(): Boolean
    }
}
