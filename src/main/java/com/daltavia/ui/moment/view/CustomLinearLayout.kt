/*
 * A LinearLayout whose touch interception can be forced on from outside, taking touch streams away
 * from its children.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class CustomLinearLayout : LinearLayout {

    private var mIsIntercept: Boolean = false

    constructor(context: Context) : super(context) {}
    constructor(context: Context, set: AttributeSet?) : super(context, set) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun setOnInterceptTouchEvent(mIntercept: Boolean) {
        mIsIntercept = mIntercept
    }

    /**
     * While the flag is true every event is intercepted, so children get no further touches. False
     * restores the normal LinearLayout decision.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (mIsIntercept) {
            true
        } else super.onInterceptTouchEvent(ev)
    }
}
