/*
 * Shows a child panel with fade animations inside a container that starts invisible and hides
 * itself again after a delay. Showing makes the container visible, starts the open fade on the
 * panel and posts one auto-hide on the handler. Hiding starts the close fade, and only its end
 * makes panel and container invisible. Hiding also drops the handler, and the next show creates a
 * new one, so only one countdown is ever pending.
 */
package com.daltavia.ui.live.audio.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import cn.iyidui.R

/**
 动画弹框父类
 **/
open class BaseDialogView : RelativeLayout {
    /**
     * Holds the single pending auto-hide; set to null by hideViewWithAnimation and recreated by
     * showViewWithAnimation.
     */
    private var mHandler: Handler? = Handler()

    constructor(context: Context) : super(context) {
        this.visibility = INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.visibility = INVISIBLE
    }

    open fun showViewWithAnimation(animationView: View, duration: Long) {
        // The close fade's listener is dropped first: clearing a started animation still delivers
        // its end (posted), which would hide the panel again.
        animationView.animation?.setAnimationListener(null)
        animationView.clearAnimation()
        // The container is shown first so the panel can be seen; the panel itself becomes visible
        // only when the open fade actually starts.
        this.visibility = VISIBLE
        val openAnim =
            AnimationUtils.loadAnimation(context, R.anim.window_open_alpha_anim)
        openAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                animationView.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        animationView.clearAnimation()
        animationView.startAnimation(openAnim)
        if (mHandler == null) {
            mHandler = Handler()
        }
        // Drops any earlier auto-hide so a repeated show restarts the countdown instead of hiding
        // early.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler?.postDelayed(
            {
                // Skipped when the panel was already hidden by hand before the delay ran out.
                if (visibility == VISIBLE) {
                    hideViewWithAnimation(animationView)
                }
            },
            if (duration <= 0) {
                // A zero or negative duration falls back to 10000 ms, e.g.
                // showViewWithAnimation(v, 0) hides after ten seconds.
                10000
            } else duration
        )
    }

    open fun hideViewWithAnimation(animationView: View): Boolean {
        // True means the container was already hidden and nothing is animated; callers get this
        // flag back unchanged.
        val isHideAnimation = visibility != VISIBLE
        if (!isHideAnimation) {
            val openAnim =
                AnimationUtils.loadAnimation(context, R.anim.window_close_alpha_anim)
            openAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // Both views are hidden only when the close fade ends, so the container still
                // reports VISIBLE while it runs.
                override fun onAnimationEnd(animation: Animation) {
                    animationView.visibility = INVISIBLE
                    visibility = INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            animationView.clearAnimation()
            animationView.startAnimation(openAnim)
        }
        // Cancels the pending auto-hide whether or not a fade was started here.
        if (mHandler != null) {
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }
        return isHideAnimation
    }
}
