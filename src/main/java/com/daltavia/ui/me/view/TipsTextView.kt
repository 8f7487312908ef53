/*
 * Slides a text tip down into place by animating its top margin.
 */
package com.daltavia.ui.me.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

class TipsTextView : TextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Requires RelativeLayout params, or the cast throws. An already visible view returns at once,
     * so repeated calls never restart the slide. For example, a marginTop of 120 moves the top
     * margin linearly from -120 to 0 over duration ms, reapplying the params on each frame.
     */
    fun show(duration: Long, marginTop: Int) {
        if (visibility == View.VISIBLE) {
            return
        }
        visibility = View.VISIBLE
        val layoutParams = getLayoutParams() as RelativeLayout.LayoutParams
        val animator = ValueAnimator.ofInt(-marginTop, 0)
        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val value = animator.getAnimatedValue() as Int
            layoutParams.setMargins(0, value, 0, 0)
            setLayoutParams(layoutParams)
        }
        animator.start()
    }
}
