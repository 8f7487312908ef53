/*
 * Inflates a layout holding a background container, an icon ImageView and an SVGA player view,
 * then sizes them from styled attributes. setView, or the like and laud helpers that call it,
 * stores a before icon, an after icon, an optional SVGA asset name and a scale flag, and installs
 * the click listener. A click with an asset plays the effect through showEffect and posts
 * onClickButton after clickBackMillis. A click without an asset goes straight to
 * showAfterScaleAnimation and calls onClickButton at once. svgaAnimationCallback hides the icon
 * once the effect loads, and sends both a finished effect and a load error into
 * showAfterScaleAnimation, which hides the player, shows the final icon and reports onEffectEnd.
 */
package com.daltavia.view.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import cn.iyidui.R
import com.opensource.svgaplayer.SVGACallback
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomSVGAImageView
import me.daltavia.R as DaltaviaR
import app.util5.logWarning

/**
 * 点击后播放SVGA特效，特效结束后显示afterIcon的按钮
 */
class CustomSVGAEffectButton : RelativeLayout {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    val TAG = CustomSVGAEffectButton::class.java.simpleName

    var showAfterIconMillis = 900L

    //点击后，延迟多少毫秒回调 onClickButton
    var clickBackMillis = 900L

    //SVGA加载成功后，延迟多少毫秒隐藏图标
    var hideBeforeIconMillis = 0L

    /**
     * Created on the constructing thread's looper. It holds both the delayed onClickButton and the
     * delayed icon hide, so clearing it in showEffect cancels both kinds of pending post.
     */
    private val mHandler = Handler()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private lateinit var view: View

    /**
     * setView stores this field, but the click handler uses the setView argument it captured,
     * which holds the same value.
     */
    private var assetsName: String? = null

    //setView 传进来的原始图标
    @DrawableRes
    private var beforeIcon = 0

    //svga动画播放完，显示的图标
    @DrawableRes
    private var afterIcon = 0

    //是否有将afterIcon从小变大的动画
    private var withAfterAnim = false

    /**
     * Every call site uses a safe call, so clicks and effects still run when no listener is set.
     */
    private var listener: EffectButtonListener? = null

    fun setEffectButtonListener(listener: EffectButtonListener) {
        this.listener = listener
    }

    /**
     * Attributes are read by raw position in the styleable array, so these indices must match that
     * array's order: 0 background, 4 icon, 6/5 icon width/height, 2/1 background width/height, 7/3
     * overall width/height. Each size pair is applied only when both values are positive.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = inflate(context, R.layout.daltavia_view_custom_svga_button, this)

        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, DaltaviaR.styleable.CustomSVGAEffectButton, defStyle, 0)

        var buttonBackgroundDrawable: Drawable? = null
        var buttonIcon: Drawable? = null
        var buttonWidth: Float
        var buttonWidthLimit: Float
        var buttonHeight: Float
        var buttonHeightLimit: Float
        var buttonIconWidth: Float
        var buttonIconHeight: Float

        // 按钮背景
        buttonBackgroundDrawable = a.getDrawable(0)
        if (buttonBackgroundDrawable != null) {
            view.findViewById<RelativeLayout>(DaltaviaR.id.imageLayout).background = buttonBackgroundDrawable
        }

        // 按钮图标
        buttonIcon = a.getDrawable(4)
        if (buttonIcon != null) {
            view.findViewById<ImageView>(DaltaviaR.id.imageView).setImageDrawable(buttonIcon)
        }

        // 图标宽高
        buttonIconWidth = a.getDimension(6, 0f)
        buttonIconHeight = a.getDimension(5, 0f)
        if (buttonIconWidth > 0 && buttonIconHeight > 0) {
            view.findViewById<ImageView>(DaltaviaR.id.imageView).layoutParams.width = buttonIconWidth.toInt()
            view.findViewById<ImageView>(DaltaviaR.id.imageView).layoutParams.height = buttonIconHeight.toInt()
        }

        // 背景宽高，不小于图标宽高
        buttonWidth = a.getDimension(2, 0f)
        buttonHeight = a.getDimension(1, 0f)
        // The background is never smaller than the icon. Example: icon 40x40 and background 30x50
        // gives a background of 40x50. If the icon size was not set, the icon values are 0 and the
        // background is left as given.
        if (buttonWidth > 0 && buttonHeight > 0) {
            buttonWidth = if (buttonWidth < buttonIconWidth) buttonIconWidth else buttonWidth
            buttonHeight = if (buttonHeight < buttonIconHeight) buttonIconHeight else buttonHeight
            view.findViewById<RelativeLayout>(DaltaviaR.id.imageLayout).layoutParams.width = buttonWidth.toInt()
            view.findViewById<RelativeLayout>(DaltaviaR.id.imageLayout).layoutParams.height = buttonHeight.toInt()
        }

        // 按钮整体宽高，不小于背景宽高
        buttonWidthLimit = a.getDimension(7, 0f)
        buttonHeightLimit = a.getDimension(3, 0f)
        // The overall size is clamped to the background size in the same way. Example: a limit of
        // 20x60 over a 40x50 background becomes 40x60. When no background size was set,
        // buttonWidth and buttonHeight are 0, so the limit is applied unchanged.
        if (buttonWidthLimit > 0 && buttonHeightLimit > 0) {
            buttonWidthLimit = if (buttonWidthLimit < buttonWidth) buttonWidth else buttonWidthLimit
            buttonHeightLimit = if (buttonHeightLimit < buttonHeight) buttonHeight else buttonHeightLimit
            view.findViewById<RelativeLayout>(DaltaviaR.id.baseLayout).layoutParams.width = buttonWidthLimit.toInt()
            view.findViewById<RelativeLayout>(DaltaviaR.id.baseLayout).layoutParams.height = buttonHeightLimit.toInt()
        }

        logWarning(TAG, "init :: buttonBackgroundDrawable = $buttonBackgroundDrawable, buttonIcon = $buttonIcon" +
                ", buttonWidth = $buttonWidthLimit, buttonHeight = $buttonHeightLimit" +
                ", buttonIconWidth = $buttonIconWidth, buttonIconHeight = $buttonIconHeight")

        // This must stay after the last read from the TypedArray.
        a.recycle()
    }

    // 图标控件
    fun getCustomImageView(): ImageView {
        return view.findViewById(DaltaviaR.id.imageView)
    }

    // 特效播放控件
    fun getCustomSVGAImageView(): CustomSVGAImageView {
        return view.findViewById(DaltaviaR.id.customSVGAImageView)
    }

    /**
     * All setters return this so that calls can be chained.
     */
    fun setButtonBackground(@DrawableRes resId: Int) : CustomSVGAEffectButton {
        view.findViewById<RelativeLayout>(DaltaviaR.id.imageLayout).setBackgroundResource(resId)
        return this
    }

    /**
     * The layout params are changed in place and only when both sizes are positive. For example,
     * (0, 30) leaves the size unchanged.
     */
    fun setButtonBgSize(width: Int, height: Int) : CustomSVGAEffectButton {
        if (width > 0 && height > 0) {
            view.findViewById<RelativeLayout>(DaltaviaR.id.imageLayout).layoutParams.width = width
            view.findViewById<RelativeLayout>(DaltaviaR.id.imageLayout).layoutParams.height = height
        }
        return this
    }

    fun setButtonIcon(@DrawableRes resId: Int) : CustomSVGAEffectButton {
        view.findViewById<ImageView>(DaltaviaR.id.imageView).setImageResource(resId)
        return this
    }

    fun setButtonIconSize(width: Int, height: Int) : CustomSVGAEffectButton {
        if (width > 0 && height > 0) {
            view.findViewById<ImageView>(DaltaviaR.id.imageView).layoutParams.width = width
            view.findViewById<ImageView>(DaltaviaR.id.imageView).layoutParams.height = height
        }
        return this
    }

    fun setButtonSize(width: Int, height: Int) : CustomSVGAEffectButton {
        if (width > 0 && height > 0) {
            view.findViewById<RelativeLayout>(DaltaviaR.id.baseLayout).layoutParams.width = width
            view.findViewById<RelativeLayout>(DaltaviaR.id.baseLayout).layoutParams.height = height
        }
        return this
    }

    //true:已点赞
    fun setLaudButton(like: Boolean) {
        setLaudButton(like, null, null, null)
    }

    //true:已点赞
    fun setLikeButton(like: Boolean) {
        setLikeButton(like, null, null)
    }

    //true:已点赞
    fun setLaudButton(like: Boolean, @DrawableRes beforeIcon: Int?, @DrawableRes afterIcon: Int?, assetsName: String?) {
        val tempBeforeIconRID = if (beforeIcon != null && beforeIcon != 0) beforeIcon else R.drawable.daltavia_icon_moment_praise
        val tempAfterIconRID = if (afterIcon != null && afterIcon != 0) afterIcon else R.drawable.daltavia_icon_moment_praise2
        //已经点赞了
        if (like) {
            setView(assetsName, tempAfterIconRID, tempAfterIconRID, false)
        } else {
            setView(assetsName, tempBeforeIconRID, tempAfterIconRID, false)
        }
    }

    //true:已点赞
    fun setLikeButton(like: Boolean, @DrawableRes beforeIcon: Int?, @DrawableRes afterIcon: Int?) {
        logWarning(TAG, "setLikeButton :: liked = $like")
        val likeIcon = if (beforeIcon != null && beforeIcon != 0) beforeIcon else R.drawable.daltavia_img_like_n
        val sendMsgIcon = if (afterIcon != null && afterIcon != 0) afterIcon else R.drawable.daltavia_icon_moment_send_msg
        //已经点赞了
        if (like) {
            setView(null, sendMsgIcon, 0, false)
        } else {
            setView(null, likeIcon, sendMsgIcon, true)
        }
    }

    /**
     *
     * @param assetsName 播放资源
     * @param beforeIcon 点击Svga动画前显示的图标
     * @param afterIcon 播放完动画显示的图标
     * @param withAfterAnim true:有动画，false：播放完动画，直接显示afterIcon
     *
     */
    fun setView(assetsName: String?, @DrawableRes beforeIcon: Int, @DrawableRes afterIcon: Int, withAfterAnim: Boolean) {
        logWarning(TAG, "setView :: assetsName = $assetsName, beforeIcon = $beforeIcon, afterIcon = $afterIcon, withAfterAnim = $withAfterAnim")
        this.assetsName = assetsName
        this.beforeIcon = beforeIcon
        this.afterIcon = afterIcon
        this.withAfterAnim = withAfterAnim
        // The icon is made visible again because an earlier effect may have left it INVISIBLE.
        view.findViewById<ImageView>(DaltaviaR.id.imageView).setImageResource(beforeIcon)
        view.findViewById<ImageView>(DaltaviaR.id.imageView).visibility = View.VISIBLE
        setOnClickListener {
            logWarning(TAG, "setView :: on click effect button, assetsName = $assetsName")
            // A null or empty asset takes the else branch. On the effect branch, onClickButton
            // comes from the handler post in showEffect (900 ms by default). On the else branch it
            // is called right after the final icon is set.
            if (!StringUtils.isEmptyString(assetsName)) {
                showEffect(assetsName!!, svgaAnimationCallback)
            } else {
                showAfterScaleAnimation()
                listener?.onClickButton(this)
            }
            // Reports the click to the analytics SDK's auto-tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 显示svga特效
     */
    fun showEffect(assetsName: String) {
        logWarning(TAG, "showEffect :: assetsName = $assetsName")
        view.findViewById<CustomSVGAImageView>(DaltaviaR.id.customSVGAImageView).visibility = View.VISIBLE
        view.findViewById<CustomSVGAImageView>(DaltaviaR.id.customSVGAImageView).stopEffect()
        view.findViewById<CustomSVGAImageView>(DaltaviaR.id.customSVGAImageView).showEffect(assetsName, svgaAnimationCallback)
    }

    /**
     * 显示svga特效
     */
    fun showEffect(assetsName: String, callback: CustomSVGAImageView.SvgaCallback?) {
        logWarning(TAG, "showEffect :: assetsName = $assetsName")
        view.findViewById<CustomSVGAImageView>(DaltaviaR.id.customSVGAImageView).visibility = View.VISIBLE
        view.findViewById<CustomSVGAImageView>(DaltaviaR.id.customSVGAImageView).stopEffect()
        view.findViewById<CustomSVGAImageView>(DaltaviaR.id.customSVGAImageView).showEffect(assetsName, callback)

        //延迟回调接口
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            listener?.onClickButton(this)
        }, clickBackMillis)

    }

    /**
     * On a successful load, the before icon is hidden after hideBeforeIconMillis. The post still
     * happens with the default of 0, so the hide runs on a later pass of the looper. The player's
     * SVGACallback is replaced so that the end of playback leads to the final icon. A load error
     * takes the same final path, so the player is not left showing.
     */
    private val svgaAnimationCallback = object : CustomSVGAImageView.SvgaCallback {
        override fun onSuccess(customSVGAImageView: CustomSVGAImageView?) {
            logWarning(TAG, "SVGAAnimationCallback -> onSuccess ::")
            mHandler.postDelayed({
                view.findViewById<ImageView>(DaltaviaR.id.imageView).visibility = View.INVISIBLE
            }, hideBeforeIconMillis)
            customSVGAImageView?.callback = object : SVGACallback {
                override fun onFinished() {
                    logWarning(TAG, "SVGAAnimationCallback -> onFinished ::")
                    showAfterScaleAnimation()
                }

                override fun onStep(max: Int, current: Double) {
                }

                override fun onPause() {
                }

                override fun onRepeat() {
                }

            }
        }

        override fun onError() {
            logWarning(TAG, "SimpleSVGAAnimationCallback -> onError ::")
            showAfterScaleAnimation()
        }
    }

    /**
     * 播放动画完毕，或者各种原因中断播放，显示最后的状态，
     * 清空-去掉所有动画
     */
    internal fun showAfterScaleAnimation() {
        logWarning(TAG, "showAfterScaleAnimation :: afterIcon = $afterIcon, withAfterAnim = $withAfterAnim")
        // 隐藏所有动画，恢复最后的状态
        view.findViewById<CustomSVGAImageView>(DaltaviaR.id.customSVGAImageView).stopEffect()
        view.findViewById<CustomSVGAImageView>(DaltaviaR.id.customSVGAImageView).visibility = View.GONE
        //无动画，显示最终状态
        if (afterIcon == 0) {
            view.findViewById<ImageView>(DaltaviaR.id.imageView).setImageResource(beforeIcon)
            view.findViewById<ImageView>(DaltaviaR.id.imageView).visibility = View.VISIBLE
            listener?.onEffectEnd()
            return
        }

        view.findViewById<ImageView>(DaltaviaR.id.imageView).setImageResource(afterIcon)
        // Without the scale animation, the after icon is just made visible again and
        // onEffectEnd fires immediately.
        if (!withAfterAnim) {
            view.findViewById<ImageView>(DaltaviaR.id.imageView).visibility = View.VISIBLE
            listener?.onEffectEnd()
            return
        }

        // The icon is hidden until onAnimationStart makes it visible, so the full-size icon does
        // not flash before the scale begins.
        view.findViewById<ImageView>(DaltaviaR.id.imageView).visibility = View.INVISIBLE
        // The icon scales from 0 to full size around its own center over 200 ms.
        val animationSet = ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animationSet.duration = 200
        // 设置动画监听
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                logWarning(TAG, "showAfterScaleAnimation :: onAnimationStart ::")
                view.findViewById<ImageView>(DaltaviaR.id.imageView).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                logWarning(TAG, "showAfterScaleAnimation :: onAnimationEnd ::")
                // On the animated path, onEffectEnd waits for the scale to finish.
                listener?.onEffectEnd()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        // This stops any scale still running from an earlier click before the new one starts.
        view.findViewById<ImageView>(DaltaviaR.id.imageView).clearAnimation() // 去掉动画效果
        view.findViewById<ImageView>(DaltaviaR.id.imageView).startAnimation(animationSet)
        logWarning(TAG, "showAfterScaleAnimation :: start scale animation!")
    }

    /**
     * On the effect path, onClickButton fires after clickBackMillis whether or not the effect has
     * finished. onEffectEnd comes only from showAfterScaleAnimation.
     */
    interface EffectButtonListener {
        fun onClickButton(view: View)
        fun onEffectEnd()
    }
}
