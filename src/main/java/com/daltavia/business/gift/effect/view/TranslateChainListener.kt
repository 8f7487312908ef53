/*
 * Chains a second animation after a flip. When the watched animation ends, it clears the view's
 * current animation, calls releaseCamera on the Flip3DAnimation, and starts gift_super_translate
 * on the same ImageView.
 */
package com.daltavia.business.gift.effect.view

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import animation.Flip3DAnimation
import com.daltavia.business.gift.effect.R

class TranslateChainListener(
    private val view: ImageView,
    private val flip: Flip3DAnimation
) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
        flip.releaseCamera()
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.gift_super_translate))
    }

    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
