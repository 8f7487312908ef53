package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

/**
 * Plays the SVGADrawable it shows, frame by frame, [loops] times (0 plays until stopped).
 */
open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    enum class FillMode {
        Backward,
        Forward,
    }

    var loops = 0
    var clearsAfterStop = true
    var fillMode: FillMode = FillMode.Forward
    var callback: SVGACallback? = null

    var isAnimating = false
        private set

    private var animator: ValueAnimator? = null

    fun setVideoItem(videoItem: SVGAVideoEntity?, dynamicItem: SVGADynamicEntity? = null) {
        setImageDrawable(videoItem?.let { SVGADrawable(it, dynamicItem ?: SVGADynamicEntity()) })
    }

    fun startAnimation() {
        val drawable = drawable as? SVGADrawable ?: return
        val videoItem = drawable.videoItem
        if (videoItem.frames <= 0) {
            return
        }
        stopAnimation(false)
        drawable.cleared = false
        val lastFrame = videoItem.frames - 1
        val fps = if (videoItem.FPS > 0) videoItem.FPS else 20
        val animator = ValueAnimator.ofInt(0, lastFrame)
        animator.interpolator = LinearInterpolator()
        animator.duration = (videoItem.frames * 1000L / fps).coerceAtLeast(1L)
        animator.repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
        animator.addUpdateListener {
            val frame = it.animatedValue as Int
            drawable.currentFrame = frame
            callback?.onStep(frame, (frame + 1).toDouble() / videoItem.frames)
        }
        animator.addListener(object : Animator.AnimatorListener {
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) {
                callback?.onRepeat()
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                if (cancelled) {
                    return
                }
                if (clearsAfterStop) {
                    drawable.cleared = true
                } else {
                    drawable.currentFrame = if (fillMode == FillMode.Backward) 0 else lastFrame
                }
                callback?.onFinished()
            }
        })
        this.animator = animator
        isAnimating = true
        animator.start()
    }

    fun pauseAnimation() {
        stopAnimation(false)
        callback?.onPause()
    }

    fun stopAnimation() {
        stopAnimation(clearsAfterStop)
    }

    fun stopAnimation(clear: Boolean) {
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator = null
        isAnimating = false
        if (clear) {
            (drawable as? SVGADrawable)?.cleared = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation(clearsAfterStop)
    }
}
