/*
 * Detects double taps on a view and posts an EventDoubleClick through the event bus. The
 * GestureDetector is built on the first touch, from that view's context.
 */
package com.daltavia.ui.home.view

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.daltavia.event.EventBusManager
import com.daltavia.ui.home.bean.EventDoubleClick

/**
 * 双击事件消息会话页
 */
class DoubleClickConversationUITouchListener : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {
    /*基础手势处理类，可处理多种手势动作：点击、滑动、双击、长按等*/
    private var helper: GestureDetector? = null
    /*双击事件*/
    override fun onDoubleTap(e: MotionEvent): Boolean {
        EventBusManager.post(EventDoubleClick())
        return true
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (helper == null) {
            helper = GestureDetector(v?.context, this)
        }
        helper?.onTouchEvent(event)
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
