/*
 * A SwitchButton whose state changes only through its own press handling. On every ACTION_DOWN it
 * asks the listener whether toggling is allowed, with no listener meaning allowed. It flips
 * isChecked when permitted and always reports the resulting state.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.suke.widget.SwitchButton
import app.logging.Logger

/**
 * 用户手动按压操作比较
 */
class CustomSwitchButton : SwitchButton {

    private val TAG = CustomSwitchButton::class.java.simpleName
    private var listener: SwitchListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setSwitchButtonListener(listener: SwitchListener) {
        this.listener = listener
    }

    /**
     * super.onTouchEvent is never called, so the base class's own touch toggling does not run.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.actionMasked == MotionEvent.ACTION_DOWN) {
            val result = listener?.canToggle() ?: true
            Logger.d(TAG, "onTouchEvent :: ACTION_DOWN :: variable = $result, isChecked = $isChecked")

            // 用户手势操作，若为可开关状态，手动更改开关状态
            if (result) {
                if (isChecked) {
                    isChecked = false
                    listener?.onCheckedChangedByUser(false)
                } else {
                    isChecked = true
                    listener?.onCheckedChangedByUser(true)
                }
            } else listener?.onCheckedChangedByUser(isChecked)
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

    interface SwitchListener {
        // 是否可以操作开关
        fun canToggle(): Boolean

        fun onCheckedChangedByUser(checked: Boolean)
    }
}
