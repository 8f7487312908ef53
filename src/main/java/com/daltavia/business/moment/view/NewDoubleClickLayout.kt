package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Tells a single tap from a double tap on the media of a moment; the children still get every
 * touch.
 */
class NewDoubleClickLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: DoubleClickListener? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener?.onSingleClick()
            return listener != null
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener?.onDoubleClick(e)
            return listener != null
        }
    })

    fun setOnClickListener(listener: DoubleClickListener?) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        detector.onTouchEvent(ev)
        super.dispatchTouchEvent(ev)
        return true
    }

    interface DoubleClickListener {
        fun onSingleClick()

        fun onDoubleClick(event: MotionEvent?)
    }
}
