/*
 * Shows a rose effect for five seconds: it reveals the periscope layout and starts the big heart
 * animation on image0. A runnable on the base handler adds ten roses to the periscope layout at
 * once and then every 1500 ms. The base stopEffect clears all handler posts, which ends both the
 * repeating roses and the pending five-second stop.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import com.daltavia.business.gift.effect.R
import com.daltavia.business.gift.effect.databinding.GiftSuperEffect200Binding
import java.util.concurrent.TimeUnit

/**
 * 礼物特效界面
 */
class GiftEffectEvvaNixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftBaseEffectCommon(context, attrs, defStyleAttr) {

    private var _binding: GiftSuperEffect200Binding? =
        GiftSuperEffect200Binding.inflate(LayoutInflater.from(context), this, true)
    private val binding get() = _binding!!

    /**
     * 开始展示特效
     */
    override fun showEffect() {
        // Without data nothing is shown and the listener is not notified.
        if (mData == null) {
            return
        }
        super.showEffect()

        binding.periscopeLayout.visibility = View.VISIBLE

        // Reposts itself at the end of every run, so it repeats until stopEffect clears the
        // handler. Over i = 0..9, i % 3 selects rose1 at i = 1, 4 and 7, and rose2 for the other
        // seven.
        mHandler.post(object : Runnable {
            override fun run() {
                for (i in 0..9) {
                    val resId: Int = when (i % 3) {
                        0 -> R.drawable.gift_super_gift_200_rose2
                        1 -> R.drawable.gift_super_gift_200_rose1
                        2 -> R.drawable.gift_super_gift_200_rose2
                        else -> R.drawable.gift_super_gift_200_rose2
                    }
                    // A drawable that cannot be resolved skips only that rose.
                    val drawable: Drawable = getDrawable(resId) ?: continue
                    binding.periscopeLayout.addHeart(drawable, 0.46f, 1)
                }
                mHandler.postDelayed(this, 1500)
            }
        })

        binding.image0.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.gift_super_gift_520_big_heart
            )
        )

        // Automatic stop after 5000 ms, which an earlier stopEffect cancels along with the rose
        // loop.
        mHandler.postDelayed({ stopEffect() }, TimeUnit.SECONDS.toMillis(5))
    }


    /**
     * 停止展示特效
     */
    override fun stopEffect() {
        super.stopEffect()

    }

}
