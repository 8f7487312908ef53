/*
 * Tells the card's listener how a release animation ended: a target left of 0 means removed, any
 * other target means appended.
 */
package com.daltavia.home_card

import android.animation.Animator

class SwipeEndListener(private val toX: Float, private val view: CustomSwipeCardView) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }
    override fun onAnimationEnd(animation: Animator) {
        // A target equal to the start x means the card sprang back, so nothing is reported.
        if (toX != view.mViewTouchX) {
            if (toX < 0) {
                view.mListener?.onItemRemoved(view)
            } else {
                view.mListener?.onItemAppended(view)
            }
        }
    }
    override fun onAnimationCancel(animation: Animator) {
    }
    override fun onAnimationStart(animation: Animator) {
    }
}
