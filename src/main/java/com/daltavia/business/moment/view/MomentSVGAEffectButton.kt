/*
 * Builds a tappable icon button that can play an SVGA effect over its icon and then swap to an
 * "after" icon, optionally with a short grow-in scale. Callers configure it through setView or the
 * setLikeButton and setLaudButton wrappers, and tapping then runs one of two paths. With an asset
 * name, showEffect plays the effect, the shared SvgaAnimationCallback hides the icon on load, and
 * a finish or error leads to showAfterScaleAnimation. Without one, showAfterScaleAnimation runs at
 * once. The listener hears onClickButton after clickBackMillis (effect path) or immediately (plain
 * path), and onEffectEnd once the after icon is settled.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import app.moment.core.EventTracker as ModuleLog
import com.opensource.svgaplayer.SVGACallback
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.UiKitSVGAImageView

class MomentSVGAEffectButton : RelativeLayout {
    private val TAG = MomentSVGAEffectButton::class.java.simpleName

    /**
     * Posts the hide-icon task and the delayed click callback; created with no looper argument, so
     * it runs on the looper of the thread that constructs the view.
     */
    private val mHandler = Handler()

    /**
     * State stored by setView and read later by the click handler and showAfterScaleAnimation; an
     * afterIcon of 0 means "keep showing beforeIcon".
     */
    private var assetsName: String? = null
    private var beforeIcon = 0
    private var afterIcon = 0
    private var withAfterAnim = false
    private var listener: EffectButtonListener? = null
    /**
     * View.inflate with this as root attaches the layout to this and returns this, so lookups
     * through view search the inflated children.
     */
    private var view: View

    /**
     * 特效开始播放后多久隐藏原图标  默认 0
     */
    var hideBeforeIconMillis = 0L

    var showAfterIconMillis = 900L

    /**
     * 播放特效后多久回调 onClickButton  默认 900 毫秒
     */
    var clickBackMillis = 900L

    /**
     * One instance serves every play started from the click handler or the one-argument
     * showEffect.
     */
    private val svgaAnimationCallback: SvgaAnimationCallback = SvgaAnimationCallback(this)

    /**
     * Each constructor must assign view before init, because init looks up the inflated children
     * through it.
     */
    constructor(context: Context) : super(context) {
        view = View.inflate(context, R.layout.moment_svga_button, this)
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        view = View.inflate(context, R.layout.moment_svga_button, this)
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        view = View.inflate(context, R.layout.moment_svga_button, this)
        init(attrs, defStyleAttr)
    }

    /**
     * Reads the styled attributes and applies background, icon and three nested sizes; each size
     * pair is applied only when both values are positive.
     */
    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        // 获取自定义属性
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.MomentSVGAEffectButton, defStyleAttr, 0
        )

        // 获取自定义属性的值
        val buttonBackgroundDrawable =
            a.getDrawable(R.styleable.MomentSVGAEffectButton_MomentSVGAEffectButton_background)
        if (buttonBackgroundDrawable != null) {
            val imageView = view.findViewById<RelativeLayout>(R.id.imageLayout)
            imageView.background = buttonBackgroundDrawable
        }

        val buttonIcon = a.getDrawable(R.styleable.MomentSVGAEffectButton_MomentSVGAEffectButton_icon)
        if (buttonIcon != null) {
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            imageView.setImageDrawable(buttonIcon)
        }

        var buttonIconWidth =  a.getDimension(R.styleable.MomentSVGAEffectButton_MomentSVGAEffectButton_icon_width, 0F)
        var buttonIconHeight =  a.getDimension(R.styleable.MomentSVGAEffectButton_MomentSVGAEffectButton_icon_height, 0F)
        if (buttonIconWidth > 0 && buttonIconHeight > 0) {
            view.findViewById<ImageView>(R.id.imageView).layoutParams.width = buttonIconWidth.toInt()
            view.findViewById<ImageView>(R.id.imageView).layoutParams.height = buttonIconHeight.toInt()
        }

        var buttonBgWidth =  a.getDimension(R.styleable.MomentSVGAEffectButton_MomentSVGAEffectButton_bg_width, 0F)
        var buttonBgHeight =  a.getDimension(R.styleable.MomentSVGAEffectButton_MomentSVGAEffectButton_bg_height, 0F)
        // The background is clamped to at least the icon size, e.g. icon 40x40 with background
        // 30x50 becomes a 40x50 background.
        if (buttonBgWidth > 0 && buttonBgHeight > 0) {
            if (buttonBgWidth < buttonIconWidth) {
                buttonBgWidth = buttonIconWidth
            }
            if (buttonBgHeight < buttonIconHeight) {
                buttonBgHeight = buttonIconHeight
            }
            view.findViewById<RelativeLayout>(R.id.imageLayout).layoutParams.width = buttonBgWidth.toInt()
            view.findViewById<RelativeLayout>(R.id.imageLayout).layoutParams.height = buttonBgHeight.toInt()
        }

        // The whole button is clamped to at least the background values, e.g. button 20x20 with
        // background 40x50 becomes 40x50.
        var buttonWidth =  a.getDimension(R.styleable.MomentSVGAEffectButton_MomentSVGAEffectButton_width, 0F)
        var buttonHeight =  a.getDimension(R.styleable.MomentSVGAEffectButton_MomentSVGAEffectButton_height, 0F)
        if (buttonWidth > 0 && buttonHeight > 0) {
            if (buttonWidth < buttonBgWidth) {
                buttonWidth = buttonBgWidth
            }
            if (buttonHeight < buttonBgHeight) {
                buttonHeight = buttonBgHeight
            }
            view.findViewById<RelativeLayout>(R.id.baseLayout).layoutParams.width = buttonWidth.toInt()
            view.findViewById<RelativeLayout>(R.id.baseLayout).layoutParams.height = buttonHeight.toInt()
        }

        ModuleLog.logger.i(TAG, "init :: buttonBackgroundDrawable = $buttonBackgroundDrawable, buttonIcon = $buttonIcon, buttonWidth = $buttonWidth, buttonHeight = $buttonHeight, buttonIconWidth = $buttonIconWidth, buttonIconHeight = $buttonIconHeight")

        // The typed array must be recycled only after every attribute read above.
        a.recycle()
    }

    fun setEffectButtonListener(listener: EffectButtonListener) {
        this.listener = listener
    }

    /**
     * Stores the effect configuration, resets the icon to beforeIcon and replaces any earlier
     * click listener on this view.
     */
    fun setView(assetsName: String?, @DrawableRes beforeIcon: Int, @DrawableRes afterIcon: Int, withAfterAnim: Boolean) {
        ModuleLog.logger.i(
            TAG,
            "setView :: assetsName = $assetsName, beforeIcon = $beforeIcon, afterIcon = $afterIcon, withAfterAnim = $withAfterAnim"
        )

        this.assetsName = assetsName
        this.beforeIcon = beforeIcon
        this.afterIcon = afterIcon
        this.withAfterAnim = withAfterAnim

        view.findViewById<ImageView>(R.id.imageView).setImageResource(beforeIcon)
        view.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
        setOnClickListener {
            ModuleLog.logger.i(
                TAG,
                "setView :: on click effect button, assetsName = $assetsName"
            )
            // A null or empty asset name takes the plain path.
            if (!TextUtils.isEmpty(assetsName)) {
                // Here onClickButton is delivered later by the runnable showEffect posts, not by
                // this handler.
                showEffect(assetsName!!, svgaAnimationCallback)
            } else {
                // On this path onEffectEnd can fire before onClickButton, since
                // showAfterScaleAnimation calls it synchronously when there is no scale animation.
                showAfterScaleAnimation()
                listener?.onClickButton(this)
            }
        }
    }

    fun setLikeButton(liked: Boolean) {
        setLikeButton(liked, null, null)
    }

    /**
     * Null or 0 icon arguments fall back to the module defaults; no asset is passed, so the like
     * button never plays an SVGA effect.
     */
    fun setLikeButton(liked: Boolean, @DrawableRes beforeIcon: Int?, @DrawableRes afterIcon: Int?) {
        ModuleLog.logger.i(TAG, "setLikeButton :: liked = $liked")
        var finalBeforeIcon = R.drawable.moment_praise_icon_n
        var finalAfterIcon = R.drawable.moment_comment_button
        if (beforeIcon != null && beforeIcon != 0) {
            finalBeforeIcon = beforeIcon
        }
        if (afterIcon != null && afterIcon != 0) {
            finalAfterIcon = afterIcon
        }
        // When already liked the after icon becomes the resting icon and afterIcon becomes 0, so a
        // tap just re-shows it and fires onEffectEnd with no animation.
        if (liked) {
            // 点过赞
            finalBeforeIcon = finalAfterIcon
            finalAfterIcon = 0
        }
        // withAfterAnim is true only for the unliked case, where the after icon grows in on tap.
        setView(null, finalBeforeIcon, finalAfterIcon, finalAfterIcon != 0)
    }

    fun setLaudButton(liked: Boolean) {
        setLaudButton(liked, null, null, null)
    }

    /**
     * Unlike setLikeButton, the shown icon follows liked while the after icon stays set, and
     * withAfterAnim is always false, so the swap happens without scaling.
     */
    fun setLaudButton(liked: Boolean, @DrawableRes beforeIcon: Int?, @DrawableRes afterIcon: Int?, assetsName: String?) {
        var finalBeforeIcon = R.drawable.moment_praise_icon_n
        var finalAfterIcon = R.drawable.moment_praise_icon_p
        if (beforeIcon != null && beforeIcon != 0) {
            finalBeforeIcon = beforeIcon
        }
        if (afterIcon != null && afterIcon != 0) {
            finalAfterIcon = afterIcon
        }
        setView(assetsName, if (liked) finalAfterIcon else finalBeforeIcon, finalAfterIcon, false)
    }

    /**
     * Plays the effect with the given callback and schedules onClickButton for clickBackMillis
     * later; pass svgaAnimationCallback to get the hide-and-swap behaviour.
     */
    fun showEffect(assetsName: String, effectListener: UiKitSVGAImageView.EffectCallback?) {
        ModuleLog.logger.i(
            TAG,
            "showEffect :: assetsName = $assetsName"
        )

        view.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).visibility = View.VISIBLE
        // Stopping first restarts the effect cleanly if a previous play is still running.
        view.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).stopEffect()
        view.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).showEffect(assetsName, effectListener)

        // 延迟 clickBackMillis 后回调点击
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            listener?.onClickButton(this)
        }, clickBackMillis)
    }

    /**
     * Same playback with the shared callback, but posts no onClickButton, so it suits playing the
     * effect without a click.
     */
    fun showEffect(assetsName: String) {
        ModuleLog.logger.i(
            TAG,
            "showEffect :: assetsName = $assetsName"
        )

        view.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).visibility = View.VISIBLE
        view.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).stopEffect()
        view.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).showEffect(assetsName, svgaAnimationCallback)
    }


    /**
     * Ends any effect, hides the SVGA view and settles the icon; onEffectEnd fires once in each of
     * the three branches below.
     */
    fun showAfterScaleAnimation() {
        ModuleLog.logger.i(
            TAG,
            "showAfterScaleAnimation :: afterIcon = $afterIcon, withAfterAnim = $withAfterAnim"
        )
        view.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).stopEffect()
        view.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).visibility = View.GONE

        // No after icon: restore beforeIcon and finish immediately.
        if (afterIcon == 0) {
            view.findViewById<ImageView>(R.id.imageView).setImageResource(beforeIcon)
            view.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
            listener?.onEffectEnd()
            return
        }

        view.findViewById<ImageView>(R.id.imageView).setImageResource(afterIcon)

        // After icon without animation: show it and finish immediately.
        if (!withAfterAnim) {
            view.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
            listener?.onEffectEnd()
            return
        }

        // Kept invisible until onAnimationStart so the icon does not appear at full size before
        // the scale begins.
        view.findViewById<ImageView>(R.id.imageView).visibility = View.INVISIBLE

        // Grows from nothing to full size around the centre of the icon over 200 ms. onEffectEnd
        // fires only when it ends.
        val scaleAnimation = ScaleAnimation(0.0f, 1.0f,
            0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 200
            setAnimationListener(object :Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    ModuleLog.logger.i(
                        TAG,
                        "showAfterScaleAnimation :: onAnimationStart ::"
                    )

                    view.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    ModuleLog.logger.i(
                        TAG,
                        "showAfterScaleAnimation :: onAnimationEnd ::"
                    )

                    listener?.onEffectEnd()
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })

        }

        // Clearing cancels a scale still in progress from an earlier tap before starting a new
        // one.
        view.findViewById<ImageView>(R.id.imageView).clearAnimation()
        view.findViewById<ImageView>(R.id.imageView).startAnimation(scaleAnimation)
        ModuleLog.logger.i(
            TAG,
            "showAfterScaleAnimation :: start scale animation!"
        )

    }

    /**
     * 设置按钮背景
     */
    fun setButtonBackground(@DrawableRes type: Int): MomentSVGAEffectButton {
        // Chainable setter; it changes only the drawable and leaves the stored beforeIcon and
        // afterIcon untouched.
        view.findViewById<RelativeLayout>(R.id.imageLayout).setBackgroundResource(type)
        return this
    }

    /**
     * 设置背景大小
     */
    fun setButtonBgSize(width: Int, height: Int): MomentSVGAEffectButton {
        // Non-positive sizes are ignored; unlike init, no clamping against the icon or button size
        // is done.
        if (width > 0 && height > 0) {
            view.findViewById<RelativeLayout>(R.id.imageLayout).layoutParams.width = width
            view.findViewById<RelativeLayout>(R.id.imageLayout).layoutParams.height = height
        }
        return this
    }

    /**
     * 设置静态图标
     */
    fun setButtonIcon(@DrawableRes type: Int): MomentSVGAEffectButton {
        view.findViewById<ImageView>(R.id.imageView).setImageResource(type)
        return this
    }

    /**
     * 设置图标大小
     */
    fun setButtonIconSize(width: Int, height: Int): MomentSVGAEffectButton {
        // Non-positive sizes are ignored; the new icon size is not checked against the background
        // size.
        if (width > 0 && height > 0) {
            view.findViewById<ImageView>(R.id.imageView).layoutParams.width = width
            view.findViewById<ImageView>(R.id.imageView).layoutParams.height = height
        }
        return this
    }

    /**
     * 设置全部整体的大小
     */
    fun setButtonSize(width: Int, height: Int): MomentSVGAEffectButton {
        // Non-positive sizes are ignored; the new size is not checked against the background size.
        if (width > 0 && height > 0) {
            view.findViewById<RelativeLayout>(R.id.baseLayout).layoutParams.width = width
            view.findViewById<RelativeLayout>(R.id.baseLayout).layoutParams.height = height
        }
        return this
    }

    /**
     * Exposes the inner icon, whose image and visibility the effect flow overwrites on each tap.
     */
    fun getCustomImageView(): ImageView {
        return view.findViewById(R.id.imageView)
    }

    fun getCustomSVGAImageView(): UiKitSVGAImageView {
        return view.findViewById(R.id.customSVGAImageView)
    }

    /**
     * Nested rather than inner, so it reaches the button and its private members through the
     * explicit reference.
     */
    class SvgaAnimationCallback(private val button: MomentSVGAEffectButton) :
        UiKitSVGAImageView.EffectCallback {

        /**
         * Called when the effect has loaded; hides the icon after hideBeforeIconMillis and hooks
         * the finish callback.
         */
        override fun onSuccess(view: UiKitSVGAImageView) {
            ModuleLog.logger.i(
                button.TAG,
                "SVGAAnimationCallback -> onSuccess ::"
            )
            // With the default of 0 the icon is hidden on the next handler turn, so the effect
            // briefly overlaps it.
            button.mHandler.postDelayed(
                HideBeforeIconTask(this),
                button.hideBeforeIconMillis
            )
            // Setting the callback here means each play's finish is routed to the after-icon swap.
            view.callback = SvgaFinishCallback(this)
        }

        /**
         * A failed load skips the effect and swaps icons directly; onClickButton still arrives
         * from the runnable showEffect posted.
         */
        override fun onError() {
            ModuleLog.logger.i(button.TAG, "SimpleSVGAAnimationCallback -> onError ::")
            button.showAfterScaleAnimation()
        }

        /**
         * Posted by onSuccess; makes the icon invisible without removing it from layout, so sizes
         * stay stable.
         */
        class HideBeforeIconTask(private val callback: SvgaAnimationCallback) : Runnable {
            override fun run() {
                callback.button.view.findViewById<ImageView>(R.id.imageView).visibility =
                    View.INVISIBLE

            }
        }

        class SvgaFinishCallback(private val callback: SvgaAnimationCallback) :
            SVGACallback {
            /**
             * On playback end, hands over to showAfterScaleAnimation, which hides the SVGA view
             * and settles the icon.
             */
            override fun onFinished() {
                ModuleLog.logger.i(
                    callback.button.TAG,
                    "SVGAAnimationCallback -> onFinished ::"
                )
                callback.button.showAfterScaleAnimation()
            }

            override fun onPause() {

            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

        }
    }

    /**
     * onClickButton reports the tap, timed by clickBackMillis on the effect path; onEffectEnd
     * reports that the final icon is in place.
     */
    interface EffectButtonListener {
        fun onEffectEnd()
        fun onClickButton(view: View)
    }
}
