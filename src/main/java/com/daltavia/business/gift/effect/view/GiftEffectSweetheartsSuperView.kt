/*
 * Shows the super sweethearts effect for the current data: both avatars and a joined nickname
 * line, a set of star and heart view animations, and two falling layers. showEffect starts all of
 * it and schedules stopEffect on the shared handler after ten seconds; stopEffect halts both
 * falling views and clears every animation it started.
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
import com.daltavia.business.gift.effect.databinding.GiftSweetheartsSuperEffectBinding
import java.util.concurrent.TimeUnit

/**
 * 超级甜心 特效界面：送礼双方的头像与昵称，星光闪烁，星星与爱心两层飘落
 */
class GiftEffectSweetheartsSuperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftBaseEffect(context, attrs, defStyleAttr) {

    /**
     * Inflates with attach set to true, so the layout is added to this view when the class is
     * built.
     */
    private val binding = GiftSweetheartsSuperEffectBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 特效持续时间 ms
     */
    private val mDuration = TimeUnit.SECONDS.toMillis(10)

    /**
     * One Runnable instance kept in a field, so removeCallbacks can find and cancel the pending
     * stop.
     */
    private val stopRunnable = Runnable { stopEffect() }

    override fun showEffect() {
        // Without data it returns before the base showEffect runs, so nothing is shown.
        val data = mData ?: return
        super.showEffect()
        binding.leftAvatar.setAvatar(data.member?.avatar)
        binding.rightAvatar.setAvatar(data.target?.avatar)
        // Missing nicknames become empty strings, e.g. only a sender named A gives "A & ".
        binding.nameText.text = "${data.member?.nickname.orEmpty()} & ${data.target?.nickname.orEmpty()}"
        binding.container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_effect_scale_anim2))
        binding.heartImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_gift_520_big_heart))
        // Left and right stars mix the plain and numbered star animations so they do not twinkle
        // in step.
        binding.leftStar1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star))
        binding.leftStar2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star2))
        binding.leftStar3.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star3))
        binding.rightStar1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star2))
        binding.rightStar2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star))
        binding.topStar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_effect_star_left_rotate))
        binding.bottomStar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_effect_star_right_rotate))

        // Two layers fall at once: stars on one view, a pink heart and a star on the other.
        showFalling(binding.flowerEffectView, R.drawable.gift_icon_star5, R.drawable.gift_icon_star7)
        showFalling(binding.pinkFlowerEffectView, R.drawable.gift_icon_heart_pink, R.drawable.gift_icon_star6)

        // Clearing first means a repeated showEffect restarts the ten second countdown instead of
        // leaving an earlier stop pending.
        mHandler.removeCallbacks(stopRunnable)
        mHandler.postDelayed(stopRunnable, mDuration)
    }

    private fun showFalling(view: GiftEffectFlowerView, vararg resIds: Int) {
        // Each resource id maps to one drawable in the same order; getDrawable can give null
        // entries.
        val drawables: Array<Drawable?> = resIds.map { ContextCompat.getDrawable(context, it) }.toTypedArray()
        val flowerBean = EffectFlowerBean()
        flowerBean.drawableArr = drawables
        // The falling layer lasts as long as the whole effect, 10000 ms, with a new item every 250
        // ms at half size.
        flowerBean.setDurationMillis(mDuration)
        flowerBean.setRateMillis(250)
        flowerBean.sizeRatio = 0.5f
        view.setData(flowerBean)
        view.showEffect()
    }

    /**
     * Stops both falling layers, then clears the animations of the nine views that showEffect
     * animated.
     */
    override fun stopEffect() {
        super.stopEffect()
        binding.flowerEffectView.stopEffect()
        binding.pinkFlowerEffectView.stopEffect()
        for (star in listOf(binding.container, binding.heartImg, binding.leftStar1, binding.leftStar2,
                binding.leftStar3, binding.rightStar1, binding.rightStar2, binding.topStar, binding.bottomStar)) {
            star.clearAnimation()
        }
    }
}
