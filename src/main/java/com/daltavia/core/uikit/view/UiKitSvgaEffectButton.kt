/*
 * Shows a tappable icon that, when clicked, either plays an SVGA asset over it or switches
 * straight to a second icon, then reports to an EffectButtonListener. Construction sizes three
 * nested views (baseLayout, imageLayout, imageView) from XML attributes; setView must follow to
 * store the icons and asset and install the click handler. On the SVGA path svgaAnimationCallback
 * hides the icon after a delay and attaches SvgaFinishedCallback, whose onFinished calls
 * showAfterScaleAnimation to remove the effect, show the final icon and fire onEffectEnd. One
 * Handler carries every delayed post.
 */
package com.daltavia.core.uikit.view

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
import com.daltavia.core.uikit.R
import uikit.refresh.UiKitLogHolder

class UiKitSvgaEffectButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Internal so SvgaFinishedCallback can log under the same tag.
     */
    internal val TAG = UiKitSvgaEffectButton::class.java.simpleName
    /**
     * View.inflate with this as root returns this layout itself, so lookups through view search
     * the inflated children.
     */
    private var view: View? = null
    /**
     * setView stores this, but the click lambda reads setView's own parameter, so changing this
     * field later does not change what a click plays.
     */
    private var assetsName: String? = null      // svga动画文件

    /**
     * Bound to the constructing thread's Looper; holds both the delayed icon hide and the delayed
     * onClickButton.
     */
    private val mHandler = Handler()
    private var beforeIcon: Int = 0        // 动画播放之前显示的图标
    /**
     * 0 tells showAfterScaleAnimation there is no after icon, so the click ends back on
     * beforeIcon.
     */
    private var afterIcon: Int = 0         // 动画播放之后显示的图标
    /**
     * Only matters when afterIcon is non-zero: true makes the after icon pop in with a scale
     * animation instead of appearing at once.
     */
    private var withAfterAnim: Boolean = false
    private var listener: EffectButtonListener? = null
    /**
     * Delay from the effect's onSuccess until the icon becomes invisible; 0 still defers it to a
     * later Handler pass.
     */
    var hideBeforeIconMillis = 0L
        set(value) {
            field = value
        }
    var showAfterIconMillis = 900L
        set(value) {
            field = value
        }
    var clickBackMillis = 900L
        set(value) {
            field = value
        }

    init {
        view = View.inflate(context, R.layout.uikit_view_svga_button, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiKitSvgaEffectButton, defStyleAttr, 0)
        val buttonBackgroundDrawable =
            typedArray.getDrawable(R.styleable.UiKitSvgaEffectButton_UiKitSvgaEffectButton_background)
        if (buttonBackgroundDrawable != null)
            view!!.findViewById<RelativeLayout>(R.id.imageLayout).background = buttonBackgroundDrawable
        val buttonIcon = typedArray.getDrawable(R.styleable.UiKitSvgaEffectButton_UiKitSvgaEffectButton_icon)
        if (buttonIcon != null)
            view!!.findViewById<android.widget.ImageView>(R.id.imageView).setImageDrawable(buttonIcon)

        // getDimension yields pixels as a float; 0 means unset, and the icon is resized only when
        // both sides are positive.
        var buttonIconWidth = typedArray.getDimension(R.styleable.UiKitSvgaEffectButton_UiKitSvgaEffectButton_icon_width, 0f)
        var buttonIconHeight = typedArray.getDimension(R.styleable.UiKitSvgaEffectButton_UiKitSvgaEffectButton_icon_height, 0f)
        if (buttonIconWidth > 0 && buttonIconHeight > 0) {
            view!!.findViewById<android.widget.ImageView>(R.id.imageView).layoutParams.width = buttonIconWidth.toInt()
            view!!.findViewById<android.widget.ImageView>(R.id.imageView).layoutParams.height = buttonIconHeight.toInt()
        }

        var buttonBgWidth = typedArray.getDimension(R.styleable.UiKitSvgaEffectButton_UiKitSvgaEffectButton_bg_width, 0f)
        var buttonBgHeight = typedArray.getDimension(R.styleable.UiKitSvgaEffectButton_UiKitSvgaEffectButton_bg_height, 0f)
        // The background is widened or heightened to at least the icon: icon 40x40 px with
        // background 30x50 gives a 40x50 background.
        if (buttonBgWidth > 0 && buttonBgHeight > 0) {
            if (buttonBgWidth < buttonIconWidth)
                buttonBgWidth = buttonIconWidth
            if (buttonBgHeight < buttonIconHeight)
                buttonBgHeight = buttonIconHeight
            view!!.findViewById<RelativeLayout>(R.id.imageLayout).layoutParams.width = buttonBgWidth.toInt()
            view!!.findViewById<RelativeLayout>(R.id.imageLayout).layoutParams.height = buttonBgHeight.toInt()
        }

        var buttonWidth = typedArray.getDimension(R.styleable.UiKitSvgaEffectButton_UiKitSvgaEffectButton_width, 0f)
        var buttonHeight = typedArray.getDimension(R.styleable.UiKitSvgaEffectButton_UiKitSvgaEffectButton_height, 0f)
        // Each side takes the larger of button and background; only baseLayout gets the result,
        // while imageLayout keeps its size. Example: background 40x50 with button 60x40 gives
        // baseLayout 60x50.
        if (buttonWidth > 0 && buttonHeight > 0) {
            if (buttonWidth >= buttonBgWidth)
                buttonBgWidth = buttonWidth
            if (buttonHeight >= buttonBgHeight)
                buttonBgHeight = buttonHeight
            view!!.findViewById<RelativeLayout>(R.id.baseLayout).layoutParams.width = buttonBgWidth.toInt()
            view!!.findViewById<RelativeLayout>(R.id.baseLayout).layoutParams.height = buttonBgHeight.toInt()
            buttonWidth = buttonBgWidth
            buttonHeight = buttonBgHeight
        }

        UiKitLogHolder.getLogger().info(TAG,
            "init :: buttonBackgroundDrawable = $buttonBackgroundDrawable, buttonIcon = $buttonIcon" +
                    ", buttonWidth = $buttonWidth, buttonHeight = $buttonHeight" +
                    ", buttonIconWidth = $buttonIconWidth, buttonIconHeight = $buttonIconHeight")

        typedArray.recycle()
    }

    fun setButtonBackground(@DrawableRes background: Int): UiKitSvgaEffectButton {
        view!!.findViewById<RelativeLayout>(R.id.imageLayout).setBackgroundResource(background)
        return this
    }

    fun setButtonIcon(@DrawableRes icon: Int): UiKitSvgaEffectButton {
        view!!.findViewById<android.widget.ImageView>(R.id.imageView).setImageResource(icon)
        return this
    }

    /**
     * Pixels; a non-positive side leaves the size unchanged, and unlike init no clamping against
     * the icon applies.
     */
    fun setButtonBgSize(width: Int, height: Int): UiKitSvgaEffectButton {
        if (width > 0 && height > 0) {
            view!!.findViewById<RelativeLayout>(R.id.imageLayout).layoutParams.width = width
            view!!.findViewById<RelativeLayout>(R.id.imageLayout).layoutParams.height = height
        }
        return this
    }

    fun setButtonSize(width: Int, height: Int): UiKitSvgaEffectButton {
        if (width > 0 && height > 0) {
            view!!.findViewById<RelativeLayout>(R.id.baseLayout).layoutParams.width = width
            view!!.findViewById<RelativeLayout>(R.id.baseLayout).layoutParams.height = height
        }
        return this
    }

    fun setButtonIconSize(width: Int, height: Int): UiKitSvgaEffectButton {
        if (width > 0 && height > 0) {
            view!!.findViewById<android.widget.ImageView>(R.id.imageView).layoutParams.width = width
            view!!.findViewById<android.widget.ImageView>(R.id.imageView).layoutParams.height = height
        }
        return this
    }

    /**
     * Picks between the icons stored by setView; after setView with isLauded true both are the
     * after icon, so either argument shows it.
     */
    fun setButtonIconWithPraise(isPraise: Boolean) {
        view!!.findViewById<ImageView>(R.id.imageView).setImageResource( if (isPraise) afterIcon else beforeIcon )
    }

    fun setEffectButtonListener(listener: EffectButtonListener) {
        this.listener = listener
    }

    fun getCustomImageView(): ImageView {
        return view?.findViewById<ImageView>(R.id.imageView)!!
    }

    fun getCustomSVGAImageView(): UiKitSVGAImageView {
        return view?.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView)!!
    }

    /**
     * isLauded true stores afterIcon in both fields, so the button starts in its final state. Each
     * call replaces the click listener. Without an asset, showAfterScaleAnimation runs before
     * onClickButton, so with no after icon or no scale animation onEffectEnd fires first.
     */
    @JvmOverloads
    fun setView(isLauded: Boolean, @DrawableRes beforeIcon: Int, @DrawableRes afterIcon: Int, assetsName: String? = null, withAfterAnim: Boolean = false) {
        UiKitLogHolder.getLogger().info(TAG, "setView :: isLauded = $isLauded" +
                ", beforeIcon = $beforeIcon, afterIcon = $afterIcon, assetsName = $assetsName, withAfterAnim = $withAfterAnim")
        this.assetsName = assetsName
        if (!isLauded) {
            this.beforeIcon = beforeIcon
            this.afterIcon = afterIcon
        } else {
            // 直接显示已赞
            this.beforeIcon = afterIcon
            this.afterIcon = afterIcon
        }
        this.withAfterAnim = withAfterAnim
        view!!.findViewById<ImageView>(R.id.imageView).setImageResource(this.beforeIcon)    // 显示前图标
        view!!.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
        setOnClickListener {
            if (!TextUtils.isEmpty(assetsName)) {
                UiKitLogHolder.getLogger().info(TAG, "setView :: onClick : display svga asset = $assetsName")
                showEffect(assetsName!!, svgaAnimationCallback)
            } else {
                UiKitLogHolder.getLogger().info(TAG, "setView :: onClick : display scale animation")
                showAfterScaleAnimation()
                listener?.onClickButton(this)
            }
        }
    }

    /**
     * Used by the click handler and by showEffect(assetsName). A new SvgaFinishedCallback per
     * success ties the animation's end to showAfterScaleAnimation; on error the button jumps to
     * its end state so it still shows a final icon and fires onEffectEnd.
     */
    private val svgaAnimationCallback: UiKitSVGAImageView.EffectCallback = object : UiKitSVGAImageView.EffectCallback {
        override fun onSuccess(view: UiKitSVGAImageView) {
            UiKitLogHolder.getLogger().info(TAG, "SVGAAnimationCallback -> onSuccess ::")
            mHandler.postDelayed({
                hideImageView(this@UiKitSvgaEffectButton)
            }, hideBeforeIconMillis)
            view.callback = SvgaFinishedCallback(this@UiKitSvgaEffectButton)
        }

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift while
        // the effect plays.
        private fun hideImageView(button: UiKitSvgaEffectButton) {
            button.view!!.findViewById<ImageView>(R.id.imageView).visibility = View.INVISIBLE
        }

        override fun onError() {
            UiKitLogHolder.getLogger().info(TAG, "SimpleSVGAAnimationCallback -> onError ::")
            showAfterScaleAnimation()
        }
    }

    fun showEffect(assetsName: String, callback: UiKitSVGAImageView.EffectCallback?) {
        UiKitLogHolder.getLogger().info(TAG, "showEffect :: assetsName = $assetsName")
        view!!.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).let {
            it.visibility = View.VISIBLE
            it.stopEffect()
            it.showEffect(assetsName, callback)
        }

        // Clearing every pending post means only the last call reports a click: calls at 0 and 500
        // ms give one onClickButton at 1400 ms with the default delay. It also drops any pending
        // icon hide.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            listener?.onClickButton(this)
        }, clickBackMillis)
    }

    /**
     * Same display steps, but always with svgaAnimationCallback and without touching the Handler
     * or reporting onClickButton.
     */
    fun showEffect(assetsName: String) {
        UiKitLogHolder.getLogger().info(TAG, "showEffect :: assetsName = $assetsName")
        view!!.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).let {
            it.visibility = View.VISIBLE
            it.stopEffect()
            it.showEffect(assetsName, svgaAnimationCallback)
        }
    }

    /**
     * Internal so SvgaFinishedCallback can call it. The effect is always stopped and removed
     * first.
     */
    internal fun showAfterScaleAnimation() {
        UiKitLogHolder.getLogger().info(TAG, "showAfterScaleAnimation :: afterIcon = $afterIcon, withAfterAnim = $withAfterAnim")
        view!!.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).stopEffect()          // 停止svg
        view!!.findViewById<UiKitSVGAImageView>(R.id.customSVGAImageView).visibility = View.GONE
        // No after icon: restore beforeIcon and finish at once.
        if (afterIcon == 0) {
            view!!.findViewById<ImageView>(R.id.imageView).setImageResource(beforeIcon)
            view!!.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
            listener?.onEffectEnd()
            return
        } else {
            view!!.findViewById<ImageView>(R.id.imageView).setImageResource(afterIcon)
            // After icon without animation: show it and finish at once.
            if (!withAfterAnim) {
                view!!.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
                listener?.onEffectEnd()
                return
            } else {
                // Hidden before the animation starts so it does not flash at full size;
                // onAnimationStart makes it visible and onAnimationEnd fires onEffectEnd about 200
                // ms later.
                view!!.findViewById<ImageView>(R.id.imageView).visibility = View.INVISIBLE
                // Scales from 0 to full size about the icon's own centre over 200 ms.
                val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.duration = 200L
                scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        UiKitLogHolder.getLogger().info(TAG, "showAfterScaleAnimation :: onAnimationEnd ::")
                        listener?.onEffectEnd()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        UiKitLogHolder.getLogger().info(TAG, "showAfterScaleAnimation :: onAnimationStart ::")
                        view!!.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
                    }
                })
                // clearAnimation cancels a scale still running from an earlier call before the new
                // one starts.
                view!!.findViewById<ImageView>(R.id.imageView).clearAnimation()
                view!!.findViewById<ImageView>(R.id.imageView).startAnimation(scaleAnimation)
                UiKitLogHolder.getLogger().info(TAG, "showAfterScaleAnimation :: start scale animation!")
            }
        }
    }

    /**
     * onClickButton receives this button; onEffectEnd marks the final icon being in place.
     */
    interface EffectButtonListener {
        fun onClickButton(button: View)

        fun onEffectEnd()
    }
}
