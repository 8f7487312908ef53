/*
 * Shows five star images inside layoutStar, each with its own animation. star0 uses
 * gift_super_car_star, star1 and star2 use gift_super_car_star3, and star3 and star4 use
 * gift_super_car_star2. It extends GiftBaseEffect, and each override calls the base method first.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import com.daltavia.business.gift.effect.R
import com.daltavia.business.gift.effect.databinding.GiftSuper666StarBinding

class GiftEffectStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftBaseEffect(context, attrs, defStyleAttr) {

    private var _binding: GiftSuper666StarBinding? = null
    private val binding get() = _binding!!

    init {
        _binding = GiftSuper666StarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun showEffect() {
        super.showEffect()
        binding.layoutStar.visibility = VISIBLE
        binding.star0.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star))
        binding.star1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star3))
        binding.star2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star3))
        binding.star3.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star2))
        binding.star4.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_car_star2))
    }

    override fun stopEffect() {
        super.stopEffect()
        // Hiding the container is the only teardown in this class; the star animations are not
        // cancelled here.
        binding.layoutStar.visibility = GONE
    }
}
