/*
 * A relative layout that inflates a more-button layout into itself and starts out GONE.
 * setVisibilityWithAnim picks open or close from the current visibility and starts the matching
 * animation. MoreButtonAnimationListener then completes the visibility change when the animation
 * starts or ends.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.iyidui.R

class VideoMoreButtonView : RelativeLayout {

    /**
     * Holds what View.inflate returns; with this view as the root, that is the view itself. Later
     * code reads it with !!, so init must have run first.
     */
    var view: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.daltavia_view_live_more_button, this)
        visibility = View.GONE
    }

    private fun startAnimation(isOpening: Boolean) {
        // Opening makes this view visible first, because the listener only shows the inner layout.
        // Closing leaves the view visible until the animation ends.
        if (isOpening) {
            visibility = View.VISIBLE
        }
        val animation = AnimationUtils.loadAnimation(
            context, if (isOpening) R.anim.window_open_alpha_anim else R.anim.window_close_alpha_anim
        )
        animation.setAnimationListener(MoreButtonAnimationListener(isOpening, this))
        // Clearing the current animation first lets a new toggle replace one that is still
        // running.
        view!!.findViewById<LinearLayout>(me.daltavia.R.id.baseLayout).clearAnimation()
        view!!.findViewById<LinearLayout>(me.daltavia.R.id.baseLayout).startAnimation(animation)
    }

    fun setVisibilityWithAnim() {
        // Any state other than VISIBLE, including INVISIBLE, counts as closed and triggers an
        // open.
        startAnimation(visibility != View.VISIBLE)
    }
}
