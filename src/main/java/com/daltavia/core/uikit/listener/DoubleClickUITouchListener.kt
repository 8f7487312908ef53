/*
 * Touch listener that passes each event to a GestureDetector with itself as callback, so a double
 * tap notifies the optional listener.
 */
package com.daltavia.core.uikit.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class DoubleClickUITouchListener(val listener: OnDoubleClickListener?) :
    GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    private var helper: GestureDetector? = null

    /**
     * 双击监听
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        listener?.onDoubleClick()
        return true
    }

    /**
     * 只把事件交给手势检测，返回false，不消费事件
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (helper == null) {
            // Built once, on first touch, with the touched view's context, so tap state carries
            // across events.
            helper = GestureDetector(v?.context, this)
        }
        helper?.onTouchEvent(event)
        return false
    }

    interface OnDoubleClickListener {

        fun onDoubleClick()
    }
}
