/*
 * Shows the sweethearts effect for the current data: both avatars, a container and heart
 * animation, two wing animations, and one layer of falling pink hearts. showEffect starts them and
 * posts stopEffect on the shared handler after eight seconds; stopEffect ends the falling layer
 * and clears the four view animations.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.daltavia.business.gift.common.bean.EffectFlowerBean
import com.daltavia.business.gift.effect.R
import com.daltavia.business.gift.effect.databinding.GiftSweetheartsEffectBinding
import java.util.concurrent.TimeUnit

/**
 * 甜心 特效界面：送礼双方的头像，心形入场，粉色爱心飘落
 */
class GiftEffectSweetheartsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftBaseEffect(context, attrs, defStyleAttr) {

    /**
     * Attach is true, so the inflated layout becomes a child of this view at construction.
     */
    private val binding = GiftSweetheartsEffectBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 特效持续时间 ms
     */
    private val mDuration = TimeUnit.SECONDS.toMillis(8)

    /**
     * Kept as a field so the same instance can be removed from the handler before reposting.
     */
    private val stopRunnable = Runnable { stopEffect() }

    override fun showEffect() {
        // With no data nothing starts, not even the base showEffect.
        val data = mData ?: return
        super.showEffect()
        binding.leftAvatar.setAvatar(data.member?.avatar)
        binding.rightAvatar.setAvatar(data.target?.avatar)
        binding.container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_effect_scale_anim2))
        binding.heartImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_gift_520_big_heart))
        // The two wings use separate animations, one per side.
        binding.leftAngelImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_guardian_angel_wings))
        binding.rightAngelImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_guardian_angel_wings2))

        val heart: Drawable? = ContextCompat.getDrawable(context, R.drawable.gift_icon_heart_pink)
        val flowerBean = EffectFlowerBean()
        // The falling layer uses just this one pink heart drawable, which may be null if it cannot
        // be loaded.
        flowerBean.drawableArr = arrayOf(heart)
        flowerBean.setDurationMillis(mDuration)
        // A new heart every 300 ms at 0.6 of its size, for the same 8000 ms as the effect.
        flowerBean.setRateMillis(300)
        flowerBean.sizeRatio = 0.6f
        binding.flowerEffectView.setData(flowerBean)
        binding.flowerEffectView.showEffect()

        // Removing first keeps only one stop pending, so calling showEffect again restarts the
        // eight second timer.
        mHandler.removeCallbacks(stopRunnable)
        mHandler.postDelayed(stopRunnable, mDuration)
    }

    /**
     * Ends the falling hearts and clears the animations of exactly the four views that showEffect
     * started.
     */
    override fun stopEffect() {
        super.stopEffect()
        binding.flowerEffectView.stopEffect()
        binding.container.clearAnimation()
        binding.heartImg.clearAnimation()
        binding.leftAngelImg.clearAnimation()
        binding.rightAngelImg.clearAnimation()
    }
}
