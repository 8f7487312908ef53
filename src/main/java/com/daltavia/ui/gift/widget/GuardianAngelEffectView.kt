/*
 * Plays a timed guardian-angel gift effect on top of an inflated layout. showEffect inflates the
 * layout once, loads two circular avatars, refills the star pool and starts the entry scale
 * animation. When that animation ends, the stars start one by one, feathers fall through
 * FlowerEffectView and the wings flap. One Handler schedules the sound at 500 ms and stopEffect at
 * 15 s, and showEffect first drops callbacks and the player left from an earlier run. stopEffect
 * clears the animations, hides the layout and nulls the handler and player, and the next
 * showEffect recreates the handler.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.me.bean.SweetheartMessage
import app.InviteDialogGuard as AppContext
import app.util5.ImageLoader
import me.daltavia.R.id
import java.util.Random

class GuardianAngelEffectView : RelativeLayout {
    private var mView: View? = null
    private var soundPlayer: MediaPlayer? = null
    /**
     * Keyed by view instance, so each view inflated into mView gets its drawable set at most once
     * across repeated shows.
     */
    private val viewMap = HashMap<View, Boolean>()
    /**
     * stopEffect sets this to null so later posts through mHandler?. do nothing; showEffect
     * creates a new one.
     */
    private var mHandler: Handler? = Handler()
    /**
     * Stars not yet animated in this run; startRandomStarAnimation moves each one it starts into
     * imageViewWithAnim so stopEffect can clear it.
     */
    private val imageViews = arrayListOf<ImageView>()
    private val imageViewWithAnim = arrayListOf<ImageView>()
    private val random = Random()
    /**
     * Each star gets one of these two rotations, picked at random.
     */
    private val animIds = intArrayOf(R.anim.effect_star_left_rotate, R.anim.effect_star_right_rotate)
    /**
     * Feather drawables handed to FlowerEffectView; feather2 is listed twice, so it is two of the
     * five entries.
     */
    private val resIds = intArrayOf(
            R.drawable.daltavia_icon_guardian_angel_feather1,
            R.drawable.daltavia_icon_guardian_angel_feather2,
            R.drawable.daltavia_icon_guardian_angel_feather4,
            R.drawable.daltavia_icon_guardian_angel_feather3,
            R.drawable.daltavia_icon_guardian_angel_feather2
    )

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Each view gets its resource only once; viewMap remembers the views already set
    private fun setImage(view: View?, identifier: Int) {
        // A null view or an identifier of zero or less is skipped; a view that is neither
        // ImageView nor ViewGroup gets no resource but is still marked as set.
        if (view != null && identifier > 0 && (viewMap[view] == null || !viewMap[view]!!)) {
            if (view is ImageView) {
                view.setImageResource(identifier)
            } else if (view is ViewGroup) {
                view.setBackgroundResource(identifier)
            }
            viewMap[view] = true
        }
    }

    /**
     * Needs mView to be inflated, which showEffect does before calling this.
     */
    private fun startEnterAnimation() {
        setImage((mView!!.findViewById(R.id.imageLeftWings) as ImageView), R.drawable.daltavia_icon_guardian_angel_left_wings)
        setImage((mView!!.findViewById(R.id.imageRightWings) as ImageView), R.drawable.daltavia_icon_guardian_angel_right_wings)
        setImage(mView!!.findViewById<ImageView>(R.id.Star0), R.drawable.daltavia_icon_guardian_angel_star)
        setImage(mView!!.findViewById<ImageView>(R.id.Star1), R.drawable.daltavia_icon_guardian_angel_star)
        setImage(mView!!.findViewById<ImageView>(R.id.Star2), R.drawable.daltavia_icon_guardian_angel_star)
        setImage(mView!!.findViewById<ImageView>(R.id.Star3), R.drawable.daltavia_icon_guardian_angel_star)
        setImage(mView!!.findViewById<ImageView>(R.id.imageLeftBg), R.drawable.daltavia_icon_guardian_angel_left_bg)
        setImage(mView!!.findViewById<ImageView>(R.id.imageRightBg), R.drawable.daltavia_icon_guardian_angel_right_bg)
        setImage(mView!!.findViewById<LinearLayout>(R.id.layout_bg), R.drawable.daltavia_icon_guardian_angel_bg3)
        (mView!!.findViewById(R.id.effectLayout) as RelativeLayout).visibility = VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.effect_scale_anim2)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // stopEffect sets this layout to GONE, so every run makes it visible again here.
                mView!!.findViewById<RelativeLayout>(R.id.layout_heart_wings).visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                // Starts the star chain with no delay, from the first star.
                startRandomStarAnimation(0, 0)
                val resources: Resources = resources
                val drawables = arrayOfNulls<Drawable>(resIds.size)
                val size = resIds.size
                for (i in 0 until size) {
                    // Uses the theme-aware getDrawable on Lollipop and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        drawables[i] = resources.getDrawable(resIds[i], context.theme)
                    } else {
                        drawables[i] = resources.getDrawable(resIds[i])
                    }
                }
                (mView!!.findViewById(R.id.flowerEffectView) as FlowerEffectView).showSetEffect(drawables, 8000, 250, 0.5f)
                // Wing flapping begins only after the entry scale has finished.
                mView!!.findViewById<ImageView>(R.id.imageLeftWings).startAnimation(AnimationUtils.loadAnimation(context, R.anim.guardian_angel_wings))
                mView!!.findViewById<ImageView>(R.id.imageRightWings).startAnimation(AnimationUtils.loadAnimation(context, R.anim.guardian_angel_wings2))
            }

            override fun onAnimationRepeat(animation: Animation) = Unit
        })
        (mView!!.findViewById(R.id.layout_heart_wings) as RelativeLayout).startAnimation(animation)
    }

    /**
     * Each step picks a random star, removes it from the pool so none repeats, then posts the next
     * step with a delay 100 ms longer; measured from the first step, stars start at 0, 100, 300
     * and 600 ms, and the chain ends after index 4 or when the pool is empty.
     */
    private fun startRandomStarAnimation(index: Int, delay: Long) {
        mHandler?.postDelayed({
            if (index < 4 && imageViews.isNotEmpty()) {
                val randomIndex = random.nextInt(imageViews.size)
                val imageView = imageViews.removeAt(randomIndex)
                val animation = AnimationUtils.loadAnimation(context, animIds[random.nextInt(animIds.size)])
                imageView.startAnimation(animation)
                imageViewWithAnim.add(imageView)
                startRandomStarAnimation(index + 1, delay + 100)
            }
        }, delay)
    }

    fun showEffect(message: SweetheartMessage?) {
        if (mView == null) {
            // Inflated with this view as parent, and only on the first call.
            mView = View.inflate(context, R.layout.view_guardian_angel_super_effect, this)
        }
        // With a null message the layout is inflated but nothing is shown.
        if (message == null) {
            return
        }
        val ivLeftAvatar = mView!!.findViewById<ImageView>(R.id.imageLeftAvatar)
        ImageLoader.getInstance().loadCircle(context, ivLeftAvatar, message.target?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        val ivRightAvatar = mView!!.findViewById<ImageView>(R.id.imageRightAvatar)
        ImageLoader.getInstance().loadCircle(context, ivRightAvatar, message.member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        // Refills the pool each run so all four stars can animate again.
        imageViewWithAnim.clear()
        imageViews.clear()
        imageViews.add(mView!!.findViewById<ImageView>(R.id.Star0))
        imageViews.add(mView!!.findViewById<ImageView>(R.id.Star1))
        imageViews.add(mView!!.findViewById<ImageView>(R.id.Star2))
        imageViews.add(mView!!.findViewById<ImageView>(R.id.Star3))
        startEnterAnimation()
        if (mHandler == null) {
            mHandler = Handler()
        }
        // Cancels the sound and stop callbacks still pending from an earlier call before new ones
        // are posted.
        mHandler!!.removeCallbacksAndMessages(null)
        soundPlayer?.release()
        soundPlayer = null
        mHandler?.postDelayed({
            // The path is looked up under the gift download directory; an empty result means no
            // sound plays.
            val soundFile = FileUtils.getFilePath(AppContext.getAppContext(), "${GiftDownloadManager.svgaDirName}/guard_angel.mp3")
            if (!StringUtils.isEmptyString(soundFile)) {
                try {
                    // MediaPlayer.create returns null when it fails, and the exception that
                    // follows from start() is caught, so the visual effect goes on without sound.
                    soundPlayer = MediaPlayer.create(context, Uri.parse(soundFile))
                    soundPlayer!!.start()
                } catch (e: Exception) {
                }
            }

        }, 500)
        // Ends the effect on its own after 15 seconds.
        mHandler!!.postDelayed({ stopEffect() }, 15000)
    }

    /**
     * Can run before any showEffect; with mView null only the handler and player steps apply.
     */
    fun stopEffect() {
        for (imageView: ImageView in imageViewWithAnim) {
            imageView.clearAnimation()
        }
        if (mView != null) {
            (mView!!.findViewById(R.id.imageLeftWings) as ImageView).clearAnimation()
            (mView!!.findViewById(R.id.imageRightWings) as ImageView).clearAnimation()
            (mView!!.findViewById(R.id.layout_heart_wings) as RelativeLayout).clearAnimation()
            // INVISIBLE keeps the layout's space, while the heart-wing layout below is removed
            // from layout with GONE.
            mView!!.findViewById<RelativeLayout>(R.id.effectLayout).visibility = INVISIBLE
            mView!!.findViewById<RelativeLayout>(R.id.layout_heart_wings).visibility = GONE
            (mView!!.findViewById(R.id.flowerEffectView) as FlowerEffectView).stopEffect()
        }
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
            // Posts already queued are removed above; this also stops pending star steps, which
            // post through mHandler?.
            mHandler = null
        }
        if (soundPlayer != null) {
            // Stopped and then released; the field is cleared so showEffect does not release it a
            // second time.
            soundPlayer!!.stop()
            soundPlayer!!.release()
            soundPlayer = null
        }
    }
}
