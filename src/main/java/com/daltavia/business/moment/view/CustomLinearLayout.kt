/*
 * Blocks touch events from reaching the children while the intercept flag is on. In that state
 * onInterceptTouchEvent claims every event, so this layout handles them itself. With the flag off,
 * it behaves as a plain LinearLayout.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * description :开启拦截后，其子View不响应触摸事件
 */
class CustomLinearLayout : LinearLayout {

    private var mIsIntercept = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (mIsIntercept) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Takes effect from the next touch event delivered to this layout.
     */
    fun setOnInterceptTouchEvent(intercept: Boolean) {
        mIsIntercept = intercept
    }


}
