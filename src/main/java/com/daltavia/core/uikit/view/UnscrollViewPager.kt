/*
 * A ViewPager whose swiping can be switched off: while mLimitScroll is true, touches are neither
 * intercepted nor handled, so swipes never change pages.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class UnscrollViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var mLimitScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (mLimitScroll) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent) = if (mLimitScroll) false else super.onTouchEvent(ev)
}
