/*
 * An EditText that asks its parent not to intercept touches on each down, move and up event, then
 * handles the event as a normal EditText.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

/**
 * 事件传递，决定所在ViewPager是否可左右滑动
 */
class UiKitSlidEditText: EditText {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Parents reset the disallow flag when a new gesture starts, so it is requested again on every
     * down; cancel and a null event skip the request.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            //按下
            parent.requestDisallowInterceptTouchEvent(true);
        } else if (event?.action == MotionEvent.ACTION_MOVE) {//移动
            parent.requestDisallowInterceptTouchEvent(true);
        } else if (event?.action == MotionEvent.ACTION_UP) {//抬起
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
