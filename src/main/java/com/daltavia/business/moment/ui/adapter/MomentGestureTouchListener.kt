/*
 * Forwards each touch to the optional gesture detector, then turns off its long-press detection,
 * and always returns true to consume the event.
 */
package com.daltavia.business.moment.ui.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class MomentGestureTouchListener(private val gd: GestureDetector?) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gd?.onTouchEvent(event)
        gd?.setIsLongpressEnabled(false)
        return true
    }
}
