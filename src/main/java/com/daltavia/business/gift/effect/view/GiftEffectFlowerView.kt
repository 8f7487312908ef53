/*
 * Rains randomly chosen flower drawables down the screen as a gift effect. setData turns an
 * EffectFlowerBean, or a default one, into the drawable list, timing values and size ratio, and
 * reads the display size. showEffect then starts a self-reposting handler task that adds one
 * ImageView every rateMillis and starts a fall animation on it. When a fall ends,
 * RecycleAnimationListener hides that view and queues it in imageViews, so a later tick reuses it
 * instead of creating a new one. setData must run before showEffect, because with no drawables
 * nothing is scheduled.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.daltavia.business.gift.common.bean.EffectBaseBean
import com.daltavia.business.gift.common.bean.EffectFlowerBean
import com.daltavia.business.gift.effect.R
import java.util.Random

class GiftEffectFlowerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    GiftBaseEffect(context, attrs, defStyleAttr) {

    /**
     * Shared layout params, replaced on every tick with the size of that tick's drawable.
     */
    private var lp: FrameLayout.LayoutParams? = null
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Picks the fall style: false gives the plain translate, true gives the set with sway and
     * rotation.
     */
    private var isAnimationSet: Boolean = false
    private var drawables: ArrayList<Drawable> = ArrayList()
    private val random = Random()
    private val imageViews = mutableListOf<ImageView>()
    /**
     * The defaults stay in place when the bean supplies zero or negative values.
     */
    private var durationMillis = 3000L
    private var rateMillis = 80L
    private var sizeRatio = 0.8f
    private val resIds = intArrayOf(
        R.drawable.gift_img_effect_flower1,
        R.drawable.gift_img_effect_flower2,
        R.drawable.gift_img_effect_flower3,
        R.drawable.gift_img_effect_flower4,
        R.drawable.gift_img_effect_flower5,
        R.drawable.gift_img_effect_flower6
    )

    /**
     * Posts a task that reschedules itself every rateMillis. Each run places one flower and starts
     * its fall, so flowers keep appearing until the task is removed from mHandler.
     */
    private fun addViewAndStartAnimation() {
        if (drawables.size == 0) return

        mHandler.postDelayed(object : Runnable {
            override fun run() {
                val drawable = drawables[random.nextInt(drawables.size)]
                // Adding 0.5f before truncation rounds to the nearest pixel: an intrinsic width of
                // 101 at ratio 0.8 gives 80.8 + 0.5 = 81.3, so the width is 81.
                val width = (drawable.intrinsicWidth * sizeRatio + 0.5f).toInt()
                val height = (drawable.intrinsicHeight * sizeRatio + 0.5f).toInt()
                lp = FrameLayout.LayoutParams(width, height)
                var imageView: ImageView?
                imageView = if (imageViews.isNotEmpty()) {
                    // Reuses the oldest recycled view. It is detached first because addView below
                    // throws if the child still has a parent.
                    imageViews.removeAt(0).also {
                        removeView(it)
                    }
                } else {
                    ImageView(context)
                }
                imageView.setImageDrawable(drawable)
                imageView.layoutParams = lp
                // The view stays hidden until onAnimationStart, so it never shows at its
                // untranslated layout position.
                imageView.visibility = View.INVISIBLE
                addView(imageView)
                val animation = if (isAnimationSet) {
                    getAnimationSet(width, height)
                } else {
                    getTranslateAnimation(width, height)
                }
                // 使每个View Animation回收
                animation.setAnimationListener(RecycleAnimationListener(imageView))
                imageView.startAnimation(animation)
                mHandler.postDelayed(this, rateMillis)
            }
        }, 0)
    }

    /**
     * Makes a finished flower invisible and returns it to the reuse queue. onAnimationStart makes
     * it visible.
     */
    inner class RecycleAnimationListener(val imageView: ImageView) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            imageView.clearAnimation()
            imageView.visibility = View.INVISIBLE
            imageViews.add(imageView)
        }

        override fun onAnimationStart(animation: Animation) {
            imageView.visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animation: Animation) {

        }

    }

    /**
     * Flips after every flower, so consecutive flowers alternate their horizontal drift.
     */
    private var transLeft: Boolean = true

    private fun getAnimationSet(width: Int, height: Int): AnimationSet {
        // Needs screenWidth greater than width, or nextInt gets a bound that is not positive and
        // throws. The start x falls in [0, screenWidth - width).
        var fromXDelta = random.nextInt(screenWidth - width).toFloat()
        // On a left turn the flower drifts one width left if it has room, otherwise right. On the
        // next flower it always drifts right. For example, from 500 with width 80 gives 420, then
        // the next flower starting at 500 goes to 580.
        var toXDelta = if (transLeft) {
            if (fromXDelta > width) {
                fromXDelta - width
            } else {
                fromXDelta + width
            }
        } else {
            fromXDelta + width
        }
        transLeft = !transLeft
        // false lets each child keep its own interpolator.
        val set = AnimationSet(false)
        // The flower starts one height above the top edge and ends one height below the bottom, so
        // it enters and leaves fully off-screen.
        val translate: Animation =
            TranslateAnimation(
                fromXDelta,
                toXDelta,
                -height.toFloat(),
                screenHeight.toFloat() + height
            )
        translate.duration = durationMillis

        // Sideways sway between two random offsets in -17..17 px, reversing every 2 s without end.
        var translate2: Animation =
            TranslateAnimation(
                random.nextInt(35) - 17f,
                random.nextInt(35) - 17f,
                0f, 0f
            )
        translate2.duration = 2000
        translate2.repeatCount = Animation.INFINITE
        translate2.repeatMode = Animation.REVERSE

        // A tilt between random angles of -7..7 degrees around an absolute pivot at (50, 50) px.
        var rotate: Animation = RotateAnimation(
            random.nextInt(15) - 7f,
            random.nextInt(15) - 7f,
            50f, 50f
        )
        rotate.duration = 2000
        rotate.repeatCount = Animation.INFINITE
        rotate.repeatMode = Animation.REVERSE
        set.addAnimation(translate)
        set.addAnimation(translate2)
        set.addAnimation(rotate)
        return set
    }

    /**
     * Uses the same start and drift rule as getAnimationSet, including the toggle of transLeft,
     * but only moves the flower vertically and sideways.
     */
    private fun getTranslateAnimation(width: Int, height: Int): TranslateAnimation {
        var fromXDelta = random.nextInt(screenWidth - width).toFloat()
        var toXDelta = if (transLeft) {
            if (fromXDelta > width) {
                fromXDelta - width
            } else {
                fromXDelta + width
            }
        } else {
            fromXDelta + width
        }
        transLeft = !transLeft
        var translate = TranslateAnimation(
            fromXDelta,
            toXDelta,
            -height.toFloat(),
            screenHeight.toFloat() + height
        )
        translate.duration = durationMillis
        return translate
    }

    private fun setParamsAndDrawble(
        drawableArr: Array<Drawable>?, durationMillis: Long,
        rateMillis: Long, sizeRatio: Float
    ) {
        // A null or empty array falls back to the six bundled flower resources.
        if (drawableArr == null||drawableArr.isEmpty()) {
            for (resId in resIds.indices) {
                // The themed getDrawable overload exists only from API 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    drawables.add(resources.getDrawable(resIds[resId], context.theme))
                } else {
                    drawables.add(resources.getDrawable(resIds[resId]))
                }
            }
        } else {
            drawables.clear()
            drawables.addAll(drawableArr)
        }
        // Each value is applied only when positive, so zero or negative input keeps the current
        // value.
        if (durationMillis > 0) {
            this.durationMillis = durationMillis
        }
        if (rateMillis > 0) {
            this.rateMillis = rateMillis
        }
        if (sizeRatio > 0) {
            this.sizeRatio = sizeRatio
        }
        // Travel bounds come from the full display size, not from this view's size.
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    /**
     * A null mData, or one that is not an EffectFlowerBean, is replaced by a fresh default bean.
     */
    override fun <T : EffectBaseBean?> setData(mData: T) {
        var mDataArr = mData as? EffectFlowerBean
        if (mDataArr == null) mDataArr = EffectFlowerBean()
        setParamsAndDrawble(mDataArr.getDrawableArr(), mDataArr.getDurationMillis(), mDataArr.getRateMillis(), mDataArr.getSizeRatio())
    }

    override fun showEffect() {
        super.showEffect()
        addViewAndStartAnimation()
    }

    override fun stopEffect() {
        super.stopEffect()
        // Animations are cleared on every child before removeAllViews detaches them.
        for (i in 0 until childCount) {
            getChildAt(i).clearAnimation()
        }
        removeAllViews()
    }

}
