package ui.spin

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import java.lang.ref.WeakReference

/**
 * General view rotation helper backed by a linear, infinite [ValueAnimator].
 *
 * Rotation is applied to the target [View] via its `rotation` property. The animation
 * tracks rotation using [baseAngle], [rotation], and [onAnimationUpdate] to maintain
 * and update the current angle.
 *
 * Lifecycle:
 * - Use [setupAnimator] to create the underlying animator. This should be called before
 *   [start] unless you want it to be created lazily via [start].
 * - Call [start] to begin the infinite rotation.
 * - Call [stop] to cancel and optionally reset the view's rotation.
 * - Use [release] to remove listeners and drop references when the animator is no
 *   longer needed.
 *
 * Basic usage:
 * ```
 * val animator = RotateAnimator(targetView).apply {
 *     setDuration(20_000)
 *     setupAnimator()
 * }
 *
 * animator.start()
 * // later
 * animator.stop(resetRotation = true)
 * // when fully done
 * animator.release()
 * ```
 *
 * @param view target [View] to rotate.
 */
class RotateAnimator(view: View) : ValueAnimator.AnimatorUpdateListener {

    private var animator: ValueAnimator? = null
    /**
     * Held weakly so the animator does not keep the view alive; every access must tolerate a
     * cleared reference.
     */
    private var viewRef: WeakReference<View>? = WeakReference(view)
    private var duration: Long = 18_000
    /**
     * Last angle applied to the view, including baseAngle; it can exceed 360 when resumed
     * repeatedly.
     */
    private var rotation: Int = 0

    /** Whether the infinite rotation animation is currently running. */
    var isRunning: Boolean = false
        private set

    /** The accumulated base angle (used as offset for the current animation). */
    var baseAngle: Int = 0
        private set

    /**
     * Create and configure the underlying [ValueAnimator].
     *
     * This configures:
     * - linear interpolation
     * - repeat count = [ValueAnimator.INFINITE]
     * - the [duration] in milliseconds
     * - this class as the [ValueAnimator.AnimatorUpdateListener]
     *
     * If this has not been called, [start] will lazily create the animator.
     */
    fun setupAnimator() {
        // Each call builds a new animator without cancelling the previous one, so calling this
        // while running leaves the old animator with its listener attached.
        val valueAnimator = ValueAnimator.ofInt(0, 360)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = duration
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.addUpdateListener(this)
        animator = valueAnimator
    }

    /**
     * Release the underlying animator and listeners.
     *
     * After calling this method, the animator and view references are cleared.
     */
    fun release() {
        animator?.let {
            it.cancel()
            // Listeners are removed so this instance is no longer referenced by the animator after
            // release.
            it.removeAllUpdateListeners()
        }
        animator = null
        viewRef?.clear()
        viewRef = null
        isRunning = false
    }

    /**
     * Reset accumulated rotation angles back to zero.
     *
     * This resets [baseAngle] and [rotation] but does not affect the view's
     * `rotation` property directly. Call [stop] with [resetRotation] if you
     * also need to reset the view.
     */
    fun resetAngles() {
        baseAngle = 0
        rotation = 0
    }

    /**
     * Set the animation duration in milliseconds.
     *
     * This affects only subsequent calls to [setupAnimator]. If you want to
     * apply it to an existing animator, recreate it using [setupAnimator].
     *
     * @param duration Duration of one full 360° rotation in milliseconds.
     */
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    /**
     * Start the infinite rotation animation.
     *
     * If [setupAnimator] has not been called yet, this method will create the
     * animator internally before starting it.
     *
     * If the animation is already running, this call is a no-op.
     */
    fun start() {
        if (isRunning) return
        // After release() the animator is null, so start() builds a fresh one; with viewRef also
        // null, updates then reach no view.
        if (animator == null) {
            setupAnimator()
        }
        // animator is never null here because setupAnimator() always assigns it.
        animator?.start()
        isRunning = true
    }

    /**
     * Stop the rotation animation.
     *
     * - If [resetRotation] is `true`, the view's `rotation` is reset to `0` and
     *   [resetAngles] is called.
     * - If [resetRotation] is `false`, the current rotation is preserved and
     *   [baseAngle] is updated to the latest [rotation] so that a future
     *   [start] continues from the same angle.
     *
     * If the animation is not running or [animator] is null, this method does
     * nothing; if the view is gone, the animation is still cancelled.
     *
     * @param resetRotation whether to reset the view rotation back to zero.
     */
    fun stop(resetRotation: Boolean) {
        // Order matters: both checks run before cancel(), so stop() on a never-started or
        // released instance changes nothing.
        val valueAnimator = animator ?: return
        if (!isRunning) return

        valueAnimator.cancel()
        // The view may have been collected; the animation is cancelled regardless.
        val view = viewRef?.get()
        if (resetRotation) {
            view?.rotation = 0f
            resetAngles()
        } else {
            // Preserve current visual angle for subsequent resumes
            baseAngle = rotation
            view?.rotation = rotation.toFloat()
        }
        isRunning = false
    }

    // region AnimatorUpdateListener

    /**
     * Internal callback for animation updates.
     *
     * It accumulates the current [rotation] from the animator's animated
     * value and [baseAngle], then applies it to the target view.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Updates can still arrive between cancel() and isRunning being cleared in stop(); this
        // guard keeps a late frame from overwriting the angle stop() just set.
        if (!isRunning) return
        val value = animation.animatedValue as Int
        // The animated value runs 0..360 per cycle and is added to baseAngle, so after a stop
        // without reset at 90°, the next cycle shows 90..450 rather than jumping back to 0.
        val newRotation = baseAngle + value
        rotation = newRotation
        viewRef?.get()?.rotation = newRotation.toFloat()
    }

    // endregion
}
