package com.daltavia.ui.message.adapter

import android.view.animation.Animation

/**
 * Animation listener for callers that only react to the end of an animation.
 */
abstract class AnimationEndAdapter : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
