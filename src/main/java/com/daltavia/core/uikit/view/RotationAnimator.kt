/*
 * Spins a view continuously by feeding a looping linear 0 to 360 animation into its rotation.
 * stop(false) keeps the reached angle as an offset so the next start resumes there, while
 * stop(true) snaps back to zero; releaseAnimator drops the view, after which updates rotate
 * nothing.
 */
package com.daltavia.core.uikit.view

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class RotationAnimator(private var view: View?) : ValueAnimator.AnimatorUpdateListener {
    private var animator: ValueAnimator? = null
    private var running = false
    /**
     * Read only in createAnimator, so setDuration affects only an animator created afterwards, not
     * one already built.
     */
    private var duration: Long = 18000
    private var rotationOffset = 0
    private var rotation = 0

    fun createAnimator() {
        animator = ValueAnimator.ofInt(0, 360).apply {
            interpolator = LinearInterpolator()
            duration = this@RotationAnimator.duration
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(this@RotationAnimator)
        }
    }

    fun releaseAnimator() {
        animator?.run {
            cancel()
            removeAllUpdateListeners()
        }
        animator = null
        view = null
        running = false
    }

    fun resetRotation() {
        rotationOffset = 0
        rotation = 0
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun start() {
        if (running) {
            return
        }
        if (animator == null) {
            createAnimator()
        }
        animator!!.start()
        running = true
    }

    fun stop(reset: Boolean) {
        animator?.run {
            // Because run is inline, this return leaves stop itself.
            if (view == null || !running) {
                return
            }
            cancel()
            if (reset) {
                view!!.rotation = 0f
                resetRotation()
            } else {
                rotationOffset = rotation
                view!!.rotation = rotation.toFloat()
            }
            running = false
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!running) {
            return
        }
        val currentRotation = animation.animatedValue as Int
        // The offset is added without wrapping: offset 200 and animated value 300 give 500, which
        // View draws as the same angle as 140.
        rotation = currentRotation + rotationOffset
        view?.rotation = rotation.toFloat()
    }
}
