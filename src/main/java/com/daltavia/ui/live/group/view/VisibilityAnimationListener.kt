/*
 * Ties the panel's visibility to its slide. Mode 0 makes it visible as the slide-in starts, and
 * mode 1 sets it to GONE once the slide-out ends.
 */
package com.daltavia.ui.live.group.view

import android.view.View
import android.view.animation.Animation

class VisibilityAnimationListener(private val mode: Int, private val view: KTVSelectSongView) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        // Any mode other than 0 or 1 leaves visibility unchanged.
        if (1 == mode) {
            view.visibility = View.GONE
        }
    }

    override fun onAnimationStart(animation: Animation) {
        if (mode == 0) {
            view.visibility = View.VISIBLE
        }
    }
}
