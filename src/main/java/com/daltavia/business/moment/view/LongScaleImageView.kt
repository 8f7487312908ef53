package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * The long-image view with two switches: [canIntercept] false keeps the parent from taking its
 * gestures, and a [ClickListener] gets single and double taps first (a tap it answers true for is
 * consumed and does not pan or zoom the image).
 */
class LongScaleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SubsamplingScaleImageView(context, attrs) {

    var canIntercept = true

    private var twoClickListener: ClickListener? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = twoClickListener?.onSingleClick(e) ?: false

        override fun onDoubleTap(e: MotionEvent): Boolean = twoClickListener?.onDoubleClick(e) ?: false
    })

    fun setTwoClickListener(listener: ClickListener?) {
        twoClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canIntercept && event.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        if (twoClickListener != null && gestureDetector.onTouchEvent(event)) {
            return true
        }
        return super.onTouchEvent(event)
    }

    interface ClickListener {
        fun onSingleClick(e: MotionEvent): Boolean

        fun onDoubleClick(e: MotionEvent): Boolean
    }
}
