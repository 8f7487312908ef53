/*
 * Switches the visibility of the more-button's inner layout around an open or close animation that
 * VideoMoreButtonView starts.
 */
package com.daltavia.ui.live.video.widget.view

import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import me.daltavia.R

class MoreButtonAnimationListener(private val isOpening: Boolean, private val moreButton: VideoMoreButtonView) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        if (isOpening) {
            // When opening, the inner layout is shown as the animation starts, so the animation
            // can be seen.
            moreButton.view!!.findViewById<LinearLayout>(R.id.baseLayout).visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        // When closing, the layout and the whole view are hidden only after the animation ends. In
        // both directions the finished animation is then cleared.
        if (!isOpening) {
            moreButton.view!!.findViewById<LinearLayout>(R.id.baseLayout).visibility = View.INVISIBLE
            moreButton.visibility = View.GONE
        }
        moreButton.view!!.findViewById<LinearLayout>(R.id.baseLayout).clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
