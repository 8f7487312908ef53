/*
 * Plays the low-price gift effect: showEffect sets the gift image, picks a zoom animation and an
 * optional floating-icon effect by price tier, then schedules the halo and the stop on the
 * inherited mHandler. The two startHeartsEffect overloads fill either a RelativeLayout with timed
 * single icons or a GiftPeriscopeLayout with repeating batches. stopEffect empties and hides both
 * layouts, so the next show starts from empty containers.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import app.image.GlideImageLoader
import com.daltavia.business.gift.common.widget.GiftPeriscopeLayout
import com.daltavia.business.gift.effect.R
import com.daltavia.business.gift.effect.databinding.GiftSuperEffect666Binding
import java.util.concurrent.TimeUnit
import text.isNullOrBlankLiteral

/**
 *  低价礼物特效页:
 */
class GiftEffectLowPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftBaseEffectCommon(context, attrs, defStyleAttr) {

    private var _binding: GiftSuperEffect666Binding? = null
    private val binding get() = _binding!!

    init {
        _binding = GiftSuperEffect666Binding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun showEffect() {
        val data = mData ?: return

        super.showEffect()

        // A null or blank-literal icon URL shows the crown drawable; otherwise Glide loads the URL
        // with gift_icon_default as its default.
        val giftImage = data.gift?.iconUrl
        if (!giftImage.isNullOrBlankLiteral()) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.carImage, giftImage, R.drawable.gift_icon_default)
        } else {
            binding.carImage.setImageResource(R.drawable.gift_img_gift_crown)
        }
        // A null price counts as 0. For 200–499, pink icons are added and this base zoom is kept.
        // For 500–998, the second zoom is used and star batches start. Below 200, or 999 and
        // above, only the base zoom plays.
        var animation = AnimationUtils.loadAnimation(context, R.anim.gift_super_castle_set_anim)

        // 不同等级礼物：不同的zoom动画 + 不同形状心形动态
        if ((data.gift?.price ?: 0) in 200..499) {
            startHeartsEffect(binding.heartLayout, R.drawable.gift_icon_heart_pink)
        } else if ((data.gift?.price ?: 0) in 500..998) {
            animation = AnimationUtils.loadAnimation(context, R.anim.gift_super_castle_set_anim2)
            startHeartsEffect(
                binding.favorLayout,
                R.drawable.gift_icon_star7,
                R.drawable.gift_icon_star5,
                R.drawable.gift_icon_star6
            )
        }

        binding.carImage.startAnimation(animation)

        // 光环效果
        mHandler.postDelayed({
            // The halo starts 1 s after the show begins.
            binding.starView.showEffect()
        }, 1000)

        //动画播放时长
        mHandler.removeCallbacks(stopRunnable)
        // Elvis binds tighter than <=, so this reads (price ?: 0) <= 199. For example, a price of
        // 150 or null stops after 3 s, and a price of 300 after 5 s.
        val lastTime: Long = if (data.gift?.price ?: 0 <= 199) {
            3
        } else {
            5
        }
        mHandler.postDelayed(stopRunnable, TimeUnit.SECONDS.toMillis(lastTime))

    }

    override fun stopEffect() {
        super.stopEffect()
        binding.starView.stopEffect()
        // This drops the icons added by either overload.
        binding.heartLayout.removeAllViews()
        binding.heartLayout.visibility = GONE
        binding.favorLayout.removeAllViews()
        binding.favorLayout.visibility = GONE
    }

    /**
     * Adds 20 hidden copies of heartRes up front, then reveals them one by one. Icon i appears at
     * 800 + i*400 ms, so icon 0 appears at 800 ms and icon 19 at 8400 ms. Even and odd indices use
     * different float animations.
     */
    private fun startHeartsEffect(layout: RelativeLayout, @DrawableRes heartRes: Int) {
        mHandler ?: return

        // 礼物星星均匀向上飞出
        val maxHeartCount = 20
        for (i in 0 until maxHeartCount) {
            val heart = ImageView(context)
            heart.setImageResource(heartRes)
            heart.visibility = GONE
            layout.addView(heart)
            mHandler.postDelayed({
                layout.visibility = VISIBLE
                heart.visibility = VISIBLE
                if (i % 2 == 0) {
                    heart.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_cup_heart))
                } else {
                    heart.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_cup_heart2))
                }
                // Each icon is removed 1500 ms after it appears.
                mHandler.postDelayed({ layout.removeView(heart) }, TimeUnit.SECONDS.toMillis(3) / 2)
            }, 800 + i * 400L)
        }
    }

    /**
     * Each run adds 10 icons, chosen by i % 3: indices 0, 3, 6 and 9 use heartRes, 1, 4 and 7 use
     * heartRes1, and 2, 5 and 8 use heartRes2. The runnable then reposts itself every 1500 ms, and
     * nothing here ends that loop.
     */
    private fun startHeartsEffect(
        layout: GiftPeriscopeLayout,
        @DrawableRes heartRes: Int,
        @DrawableRes heartRes1: Int,
        @DrawableRes heartRes2: Int
    ) {
        layout.visibility = VISIBLE
        mHandler.post(object : Runnable {
            override fun run() {
                for (i in 0..9) {
                    val resId = when (i % 3) {
                        1 -> {
                            heartRes1
                        }
                        2 -> {
                            heartRes2
                        }
                        else -> {
                            heartRes
                        }
                    }
                    // Drawables that don't resolve are skipped, so a run can add fewer than 10
                    // icons.
                    val drawable = getDrawable(resId)
                    if (drawable != null) {
                        layout.addHeart(drawable, 1.52f, 1)
                    }
                }
                mHandler.postDelayed(this, 1500L)
            }
        })
    }
}
