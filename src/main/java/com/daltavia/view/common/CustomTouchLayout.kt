/*
 * A RelativeLayout that logs a warning on each dispatch, intercept and touch callback. It also
 * passes each intercept check to an optional listener. The listener only observes the event, and
 * every method returns the default result, so touch routing stays unchanged.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import app.util5.logWarning

class CustomTouchLayout : RelativeLayout {
    private val TAG = CustomTouchLayout::class.java.simpleName
    /**
     * Null until set, and only the most recent listener is kept.
     */
    private var listener: TouchEventListener? = null

    interface TouchEventListener {
        fun onInterceptTouchEvent(ev: MotionEvent?)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        logWarning(TAG, "dispatchTouchEvent ::")
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        logWarning(TAG, "onInterceptTouchEvent ::")
        // It is called before the default decision and cannot change it.
        listener?.onInterceptTouchEvent(ev)
        // return true 是消耗当前事件
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        logWarning(TAG, "onTouchEvent ::")
        return super.onTouchEvent(ev)
    }

    fun setTouchEventListener(listener: TouchEventListener) {
        this.listener = listener
    }
}
