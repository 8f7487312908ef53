/*
 * Drives a rotating topic animation: the text view is shown when an animation starts and hidden
 * when it ends, after which the fragment is asked to animate the next topic in the list.
 */
package com.daltavia.ui.live.video

import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import kotlin.jvm.internal.Ref

class CupidTopicAnimationListener(
    private val view: TextView?,
    private val index: Ref.IntRef,
    private val topics: List<String>,
    private val fragment: PrivateVideoMatchingRoomFragment,
    private val flag: Boolean
) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        view?.visibility = View.GONE

        // The shared IntRef carries the position across animations; with three topics, index 2
        // becomes 3 and wraps to 0. With an empty list it is reset to 0 each time.
        index.element++
        if (index.element >= topics.size) {
            index.element = 0
        }

        fragment.showCupidTopicAnim(index.element, topics, flag)
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {
        view?.visibility = View.VISIBLE
    }
}
