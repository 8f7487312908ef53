/*
 * Plays a guardian angel gift effect for 15 seconds once it holds an EffectAngelBean. showEffect
 * loads both avatars, refills the star pool and runs an entry scale animation. When that animation
 * ends, it starts staggered star twinkles, falling feathers in the nested flower view and two wing
 * animations. It also schedules audio half a second later and posts an automatic stop. All timed
 * steps go through the inherited main-thread handler, so the base stop cancels any that have not
 * run, and this class then clears animations, hides the wings layout and releases the sound
 * player.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.file3.GiftResUtil
import app.image.GlideImageLoader
import com.daltavia.business.gift.common.bean.EffectAngelBean
import com.daltavia.business.gift.common.bean.EffectBaseBean
import com.daltavia.business.gift.common.bean.EffectFlowerBean
import com.daltavia.business.gift.effect.R
import com.daltavia.business.gift.effect.databinding.GiftGuardianAngelSuperEffectBinding
import text.isNullOrBlankLiteral
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * 守护天使 特效界面
 */
class GiftEffectAngelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftBaseEffect(context, attrs, defStyleAttr) {

    /**
     * Inflated in the constructor and attached to this view, so every child exists before setData
     * or showEffect is called.
     */
    private var _binding: GiftGuardianAngelSuperEffectBinding? =
        GiftGuardianAngelSuperEffectBinding.inflate(LayoutInflater.from(context), this, true)
    private val binding get() = _binding!!

    /**
     * Non-null only when setData received an EffectAngelBean, and showEffect does nothing while it
     * is null.
     */
    private var mAngleData: EffectAngelBean? = null

    /**
     * Released before it is replaced in playAudio and in stopEffect, so at most one player is
     * held.
     */
    private var soundPlayer: MediaPlayer? = null

    /**
     * 特效持续时间 ms
     */
    private val mDuration = TimeUnit.SECONDS.toMillis(15)


    /**
     * 播放音效
     */
    private fun playAudio() {
        // Posted 500 ms after show, so a stopEffect within that window cancels the sound before it
        // starts.
        mHandler.postDelayed({
            val filePath = GiftResUtil.resolveExistingFile(context, "svga_res" + mAngleData?.audioFilePath)
            if (!filePath.isNullOrBlankLiteral()) {
                // If MediaPlayer.create fails it returns null, the !! then throws, and the catch
                // swallows it, so the effect simply plays without sound.
                try {
                    soundPlayer?.release()
                    soundPlayer = MediaPlayer.create(context, Uri.parse(filePath))
                    soundPlayer!!.start()
                } catch (e: Exception) {
                }
            }
        }, 500)
    }

    /**
     * Marks views that already got their image, so repeated shows skip setting the same resources
     * again; entries are never removed.
     */
    private val viewMap: MutableMap<View, Boolean> = HashMap()
    private fun setImage(view: View?, imgRes: Int) {
        // An ImageView gets the resource as its image and a ViewGroup gets it as its background.
        // Any other view type is left unchanged but is still marked in viewMap.
        if (view == null || imgRes <= 0) {
            return
        }

        if (viewMap[view] != null && viewMap[view]!!) {
            return
        }

        if (view is ImageView) {
            view.setImageResource(imgRes)
        } else if (view is ViewGroup) {
            view.setBackgroundResource(imgRes)
        }
        viewMap[view] = true
    }

    /**
     * 显示头像
     */
    private fun showAvastar() {
        val placeHolderResId = R.drawable.gift_img_avatar_bg

        // The member's avatar goes on the right and the target's avatar on the left, and both fall
        // back to the same placeholder.
        GlideImageLoader.loadUrlIntoViewWithDefaults(binding.rightAvatar, mAngleData?.memberAvatarUrl, placeHolderResId)
        GlideImageLoader.loadUrlIntoViewWithDefaults(binding.leftAvatar, mAngleData?.targetAvatarUrl, placeHolderResId)

    }

    private fun startEnterAnimation() {
        setImage(binding.leftWings, R.drawable.gift_icon_guardian_angel_left_wings)
        setImage(binding.rightWings, R.drawable.gift_icon_guardian_angel_right_wings)
        setImage(binding.star0, R.drawable.gift_icon_guardian_angel_star)
        setImage(binding.star1, R.drawable.gift_icon_guardian_angel_star)
        setImage(binding.star2, R.drawable.gift_icon_guardian_angel_star)
        setImage(binding.star3, R.drawable.gift_icon_guardian_angel_star)
        setImage(binding.leftBg, R.drawable.gift_icon_guardian_angel_left_bg)
        setImage(binding.rightBg, R.drawable.gift_icon_guardian_angel_right_bg)
        setImage(binding.bgLayout, R.drawable.gift_icon_guardian_angel_bg3)
        binding.container.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(context, R.anim.gift_effect_scale_anim2)
        // The wings layout only becomes visible when the scale animation starts, and stars,
        // feathers and wing flaps wait for it to end.
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                binding.heartWingsLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {

                // 开启闪星动画
                startRandomStarAnimation(0, 0)

                val res = resources
                // One drawable per resIds entry, giving five drawables with feather2 listed twice.
                // On API 21+ each is resolved against the current theme.
                val drawables = arrayOfNulls<Drawable>(resIds.size)
                for (i in resIds.indices) {
                    drawables[i] = if (Build.VERSION.SDK_INT >= 21) {
                        res.getDrawable(resIds[i], context.theme)
                    } else {
                        res.getDrawable(resIds[i])
                    }
                }
                val flowerBean = EffectFlowerBean()
                flowerBean.drawableArr = drawables
                flowerBean.isAnimationSet = true
                // 8000 ms duration, 250 ms rate and a 0.5 size ratio are handed to the flower
                // view, which does the actual falling.
                flowerBean.setDurationMillis(8000)
                flowerBean.setRateMillis(250)
                flowerBean.sizeRatio = (0.5f)
                binding.flowerEffectView.setData(flowerBean)
                binding.flowerEffectView.showEffect()

                binding.leftWings.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.gift_guardian_angel_wings
                    )
                )
                binding.rightWings.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.gift_guardian_angel_wings2
                    )
                )
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.heartWingsLayout.startAnimation(anim)
    }

    /**
     * 添加闪星动画
     * index 播放到第几个
     * delay 初始延迟
     */
    private fun startRandomStarAnimation(index: Int, delay: Long) {
        // Each step picks and removes a random star, then posts the next step with 100 ms more
        // delay, so steps run at 0, 100, 300 and 600 ms. The fifth step, with index 4, stops the
        // chain, so all four stars animate exactly once per show.
        mHandler.postDelayed({
            if (index < 4) {
                val indexAnim = random.nextInt(imageViews.size)
                val view = imageViews.removeAt(indexAnim)
                val anim = AnimationUtils.loadAnimation(
                    context, animIds[random.nextInt(
                        animIds.size
                    )]
                )
                view.startAnimation(anim)
                // Kept so stopEffect can clear every twinkle that was started.
                imageViewWithAnim.add(view)
                startRandomStarAnimation(index + 1, delay + 100)
            }
        }, delay)
    }

    /**
     * 添加闪光动画
     */
    private val imageViews: MutableList<ImageView> = ArrayList()
    private val imageViewWithAnim: MutableList<ImageView> = ArrayList()
    private val random = Random()
    private val animIds = intArrayOf(
        R.anim.gift_effect_star_left_rotate,
        R.anim.gift_effect_star_right_rotate
    )

    /**
     * 飘落的羽毛图片
     */
    private val resIds = intArrayOf(
        R.drawable.gift_icon_guardian_angel_feather1,
        R.drawable.gift_icon_guardian_angel_feather2,
        R.drawable.daltavia_icon_guardian_angel_feather4,
        R.drawable.daltavia_icon_guardian_angel_feather3,
        R.drawable.gift_icon_guardian_angel_feather2
    )


    override fun <T : EffectBaseBean?> setData(data: T) {
        super.setData(data)
        // The safe cast leaves mAngleData null for any other bean type.
        mAngleData = data as? EffectAngelBean
    }

    /**
     * 开始展示特效
     */
    override fun showEffect() {
        // Returns before the base show, so without angel data the view stays hidden and the
        // listener is not told.
        if (mAngleData == null) {
            return
        }

        super.showEffect()

        showAvastar()
        // The pool is refilled with all four stars on every show because startRandomStarAnimation
        // empties it.
        imageViewWithAnim.clear()

        imageViews.clear()
        imageViews.add(binding.star0)
        imageViews.add(binding.star1)
        imageViews.add(binding.star2)
        imageViews.add(binding.star3)

        startEnterAnimation()

        playAudio()

        mHandler.postDelayed({ stopEffect() }, mDuration)
    }

    /**
     * 停止展示特效
     */
    override fun stopEffect() {
        // The base stop runs first and removes pending posts, including star steps, delayed audio
        // and the automatic stop, before the animations are cleared here.
        super.stopEffect()
        // remove animation
        for (imageView in imageViewWithAnim) {
            imageView.clearAnimation()
        }

        binding.leftWings.clearAnimation()
        binding.rightWings.clearAnimation()
        binding.heartWingsLayout.clearAnimation()

        // GONE until the next entry animation's start sets it visible again.
        binding.heartWingsLayout.visibility = View.GONE


        binding.flowerEffectView.stopEffect()

        if (soundPlayer != null) {
            soundPlayer!!.stop()
            soundPlayer!!.release()
            // Set to null so a later playAudio does not release this player again.
            soundPlayer = null
        }
    }
}
