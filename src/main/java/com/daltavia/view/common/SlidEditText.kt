/*
 * Text field that tells its parent to stop intercepting touches on down, move and up events, so a
 * swiping container such as a ViewPager does not take the gesture. The event then goes to the
 * normal EditText handling.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

class SlidEditText : EditText {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // Other actions, such as cancel, leave interception unchanged; a null event matches no
        // branch.
        when {
            event?.action == MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)//按下的时候颅盖出现进行滑动的时候阻止viewpage事件的产生
            }
            event?.action == MotionEvent.ACTION_MOVE -> {
                parent.requestDisallowInterceptTouchEvent(true)//按下的时候颅盖出现进行滑动的时候阻止viewpage事件的产生
            }
            event?.action == MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(true)//按下的时候颅盖出现进行滑动的时候阻止viewpage事件的产生
            }
        }
        // The base result is returned, so cursor placement and text selection still work.
        return super.onTouchEvent(event)

    }

}
