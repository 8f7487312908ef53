/*
 * Spawns image views at the bottom centre of this RelativeLayout and animates each upward with a
 * random sideways drift while fading out. addHeart sizes and places the views and flyUp runs one
 * combined animation per view, removing the view when it ends. flightMillis is read when each
 * flight starts, so changing it affects only later hearts.
 */
package com.daltavia.business.gift.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import java.util.Random

/**
 * Floats hearts (or any drawable) up from the bottom centre of the layout, drifting sideways and
 * fading out, each removed when its flight ends.
 */
open class GiftPeriscopeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val random = Random()
    var flightMillis: Long = 3000L

    fun addHeart(drawable: Drawable?) {
        addHeart(drawable, 1f, 1)
    }

    /**
     * @param scale size of the heart against its drawable's own size
     * @param count how many hearts to send at once
     */
    fun addHeart(drawable: Drawable?, scale: Float, count: Int) {
        // A null drawable sends nothing; a count of 0 or less also sends nothing since repeat
        // skips.
        drawable ?: return
        repeat(count) {
            val heart = ImageView(context)
            heart.setImageDrawable(drawable)
            // Intrinsic sizes below 1 (e.g. -1 for drawables without one) are raised to 1 before
            // scaling; a 40x36 drawable at scale 1.5 gives 60x54.
            val w = (drawable.intrinsicWidth.coerceAtLeast(1) * scale).toInt()
            val h = (drawable.intrinsicHeight.coerceAtLeast(1) * scale).toInt()
            val lp = LayoutParams(w, h)
            // Every heart of one call starts at the same spot; only the random drift in flyUp
            // separates them.
            lp.addRule(ALIGN_PARENT_BOTTOM, TRUE)
            lp.addRule(CENTER_HORIZONTAL, TRUE)
            addView(heart, lp)
            flyUp(heart, h)
        }
    }

    private fun flyUp(heart: ImageView, heartHeight: Int) {
        // Rises through the height left above the heart, but at least one heart height, e.g. 600
        // high layout and 54 high heart give 546, a 40 high layout gives 54.
        val rise = (height - heartHeight).coerceAtLeast(heartHeight).toFloat()
        // Offset lies within plus or minus 30% of the width, e.g. up to 120 px either way in a 400
        // px wide layout.
        val drift = (random.nextFloat() - 0.5f) * width.coerceAtLeast(1) * 0.6f
        val up = ObjectAnimator.ofFloat(heart, TRANSLATION_Y, 0f, -rise)
        up.interpolator = LinearInterpolator()
        val side = ObjectAnimator.ofFloat(heart, TRANSLATION_X, 0f, drift)
        side.interpolator = AccelerateInterpolator()
        val fade = ObjectAnimator.ofFloat(heart, ALPHA, 1f, 0f)
        val set = AnimatorSet()
        set.playTogether(up, side, fade)
        // One duration applies to rise, drift and fade, so the heart is fully faded exactly when
        // it reaches the top.
        set.duration = flightMillis
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removal on end keeps finished hearts from piling up as children of the layout.
                removeView(heart)
            }
        })
        set.start()
    }
}
