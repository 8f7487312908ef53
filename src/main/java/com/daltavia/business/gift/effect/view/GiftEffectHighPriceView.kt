/*
 * Shows a five-second overlay for a high-price gift. It inflates its layout at construction, fills
 * in the gift icon, runs entrance, flip, arrow, diamond and repeating star animations, and plays a
 * sound for gifts priced 4999 or more. showEffect does nothing when mData is null. Otherwise it
 * calls setImage, startAnimal and playAudio in that order, then schedules a fade-out at 4.6 s and
 * stopRunnable at 5 s on mHandler. stopEffect stops and releases the MediaPlayer that playAudio
 * created.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import animation.Flip3DAnimation
import app.file3.GiftResUtil
import app.image.GlideImageLoader
import com.daltavia.business.gift.effect.R
import com.daltavia.business.gift.effect.databinding.GiftSuperEffect1314Binding
import java.util.concurrent.TimeUnit
import text.isNullOrBlankLiteral
import app.logging.Logger2

/**
 * 特效 1314
 */
class GiftEffectHighPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftBaseEffectCommon(context, attrs, defStyleAttr) {
    private val TAG = "GiftEffect1314"
    /**
     * Created in playAudio and released and cleared in stopEffect, so each showing gets a new
     * player.
     */
    private var soundPlayer: MediaPlayer? = null

    /**
     * Resolves the name under svga_res through GiftResUtil. It returns null when the resolved path
     * is blank or when creation throws.
     */
    private fun createMediaPlayer(path: String): MediaPlayer? {
        var path1 = path
        path1 = GiftResUtil.resolveExistingFile(context, "svga_res/$path1")
        return if (!path1.isNullOrBlankLiteral()) {
            try {
                MediaPlayer.create(context, Uri.parse(path1))
            } catch (e: Exception) {
                null
            }

        } else null

    }

    /**
     * Inflated and attached to this view at construction, so the overlay is already in the
     * hierarchy before showEffect.
     */
    private var _binding: GiftSuperEffect1314Binding? =
        GiftSuperEffect1314Binding.inflate(LayoutInflater.from(context), this, true)

    private val binding: GiftSuperEffect1314Binding
        get() = _binding!!

    private fun playAudio() {
        Logger2.error(TAG, "start :: forbidEffectMusic = ${mData?.forbidEffectMusic}")
        val price = mData?.gift?.price ?: 0
        // A missing gift or price counts as 0, so no sound plays.
        if (price < 4999) {
            return
        }
        //收费特效音效
        if (mData?.forbidEffectMusic == false) {
            soundPlayer = createMediaPlayer("super_music_than_4999.mp3") // 特效音乐
            soundPlayer?.start()
        }
    }

    private fun setImage() {

        // Loads the remote icon when a URL is present. Otherwise it shows the bundled default
        // icon.
        if (!mData?.gift?.iconUrl.isNullOrBlankLiteral()) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.imageW0, mData?.gift?.iconUrl, R.drawable.gift_icon_default)
        } else
            binding.imageW0.setImageResource(R.drawable.gift_super_w0)

        // The purple W3–W5 artwork is set only when the gift or its price is null. Otherwise the
        // layout's own images remain.
        val price = mData?.gift?.price ?: run {
            binding.imageW3.setImageResource(R.drawable.gift_super_purple_w3)
            binding.imageW4.setImageResource(R.drawable.gift_super_purple_w4)
            binding.imageW5.setImageResource(R.drawable.gift_super_purple_w5)
            return@run
        }
    }

    private fun startAnimal() {
        binding.periscopeLayout.visibility = View.VISIBLE
        // 背景入场
        binding.root.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_anim_1314_fade_in))
        startRotateWithScaleAnimation(binding.imageW0)
        // 点赞动画，每 1.5s 一次
        mHandler.post(object : Runnable {
            override fun run() {
                for (k in 0 until 20) {
                    binding.periscopeLayout.addHeart(getDrawable(R.drawable.gift_super_star))
                }
                mHandler.postDelayed(this, 1500)
            }
        })
        binding.imageW1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_big_arrow))
        binding.imageW2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_big_arrow2))
        binding.imageW4.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_big_diamond))
        binding.imageW5.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_super_big_diamond2))
    }

    private fun startRotateWithScaleAnimation(view: ImageView) {
        val centerX = view.layoutParams.width / 2f
        val centerY = view.layoutParams.width / 2f
        val flip =
            Flip3DAnimation(
                0.0f,
                720f, centerX, centerY,
                0.0f, Flip3DAnimation.AXIS_Y, true
            )
        flip.duration = 800
        // The listener sits on the flip, not on the set. When the 800 ms flip ends, it clears the
        // whole set and starts the translation.
        flip.setAnimationListener(TranslateChainListener(view, flip))
        val animationSet = AnimationSet(false)
        val animScale = AnimationUtils.loadAnimation(view.context, R.anim.gift_anim_scale_1314)
        animationSet.addAnimation(flip)
        animationSet.addAnimation(animScale)
        view.startAnimation(animationSet)
    }

    override fun showEffect() {
        Logger2.error(TAG, "showEffect:: ")
        if (mData == null)
            return
        super.showEffect()
        setImage()
        startAnimal()
        playAudio()
        // The fade-out starts 400 ms before the stop, at 5000 - 400 = 4600 ms.
        mHandler.postDelayed(
            { binding.root.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_anim_1314_fade_out)) },
            TimeUnit.SECONDS.toMillis(5) - 400
        )
        mHandler.postDelayed(stopRunnable, TimeUnit.SECONDS.toMillis(5))

    }

    override fun stopEffect() {
        super.stopEffect()
        if (soundPlayer != null) {
            if (soundPlayer != null) {
                soundPlayer!!.stop()
            }
            if (soundPlayer != null) {
                soundPlayer!!.release()
            }
            soundPlayer = null
        }

    }

}
