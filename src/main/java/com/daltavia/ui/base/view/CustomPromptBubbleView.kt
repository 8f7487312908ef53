/*
 * A ConstraintLayout that inflates a bubble made of a content TextView and a TriangleView arrow,
 * sets both up from XML attributes or chainable setters, and shows or hides itself, with or
 * without animations. init passes the styled attributes through the same setArrowSize and
 * setArrowSeat calls that the public API exposes. setArrowSeat rewires the ConstraintLayout params
 * of the two children to put the arrow on one side of the content, then sends the arrow a
 * direction code. The show and hide paths share mTimer and listener: showViewWithAnim can start an
 * AutoHideTimer that later calls hideViewWithAnim, and hideViewWithAnim always cancels any pending
 * timer first.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import cn.iyidui.R.id as ViewIds
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R
import app.logging.Logger

class CustomPromptBubbleView : ConstraintLayout {

    private val TAG = CustomPromptBubbleView::class.java.simpleName
    /**
     * Root returned by inflate; because the layout is inflated into this view, each findViewById
     * below searches this view's own children.
     */
    private var view: View? = null
    /**
     * Pending auto-hide countdown started by showViewWithAnim, kept so that later show or hide
     * calls can cancel it.
     */
    private var mTimer: CountDownTimer? = null
    /**
     * Single receiver for visibility changes reported when show or hide animations end; setting a
     * new one replaces the old one.
     */
    private var listener: CustomPromptBubbleViewListener? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Runs from each constructor after super. Missing dimension attributes read as 0, which
     * setArrowSize ignores, and a missing seat reads as 1 (arrow on top, aligned right).
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = inflate(context, cn.iyidui.R.layout.custom_prompt_bubble_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomPromptBubbleView, defStyle, 0)
        // Text and drawable attributes apply only when present, so a null leaves the value from
        // the layout in place.
        typedArray.getDrawable(6)?.let {
            view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.background = it
        }
        typedArray.getText(7)?.let {
            view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.text = it
        }
        // A text size of 0 or below counts as unset; the TextView.textSize setter takes the value
        // in sp.
        typedArray.getFloat(9, 0f).takeIf {
            it > 0f
        }?.let {
            view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.textSize = it
        }
        // A color of 0 counts as unset, so fully transparent black cannot be chosen through this
        // attribute.
        typedArray.getColor(8, 0).takeIf {
            it != 0
        }?.let {
            view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setTextColor(it)
        }
        // The arrow color follows the same rule of 0 meaning unset; the log shows the value read
        // and whether the arrow child was found.
        typedArray.getColor(0, 0).let {
            Logger.logWarning(TAG, "init :: cbArrowColor = $it, bubbleArrow = ${view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)}")
            if (it != 0) {
                view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.setPaintColor(it)
            }
        }
        // 尺寸
        setArrowSize(
            arrowW = typedArray.getDimension(5, 0f).toInt(),
            arrowH = typedArray.getDimension(1, 0f).toInt()
        )
        // 方位
        setArrowSeat(
            arrowSeat = typedArray.getInt(3, 1),
            marginWithSeat = typedArray.getDimension(2, 0f).toInt(),
            inMiddle = typedArray.getBoolean(4, false)
        )
        // 刷新
        invalidateArrow()

        // Recycled only after every read, because a recycled typed array must not be read.
        typedArray.recycle()
    }

    /**
     * 方位（0-5）：0、1 在上方，2、3 在下方，4 在左侧，5 在右侧
     *
     * 0、2 靠左（marginWithSeat -> marginStart），1、3 靠右（marginWithSeat -> marginEnd），
     * 4、5 的 marginWithSeat -> topMargin；inMiddle = true 时居中
     *
     * 默认：seat = 1，inMiddle = false
     */
    fun setArrowSeat(arrowSeat: Int, marginWithSeat: Int, inMiddle: Boolean): CustomPromptBubbleView {
        // Edits the existing layout params of both children in place; the branches reset to UNSET
        // the constraints that another seat may have set, so that repeated calls can move the
        // arrow.
        Logger.logWarning(TAG, "setArrowSeat :: seat = $arrowSeat, marginWithSeat = $marginWithSeat, inMiddle = $inMiddle")
        // Direction code sent to the arrow: 0 top, 1 bottom, 2 left, 3 right. A seat outside 0..5
        // matches no branch, leaves the constraints untouched and still sends 0.
        var arrowDirection = 0
        // The as? casts give null when a child is missing, which turns every assignment below into
        // a no-op.
        val tvContent = (view?.findViewById<TextView>((R.id.tv_prompt_bubble_content))?.layoutParams as? LayoutParams)
        val bubbleArrow = (view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.layoutParams as? LayoutParams)
        when (arrowSeat) {
            // The content sits under the arrow, and the arrow pins to the top of the parent.
            0, 1 -> {
                // Top
                arrowDirection = 0
                tvContent?.leftToLeft = ConstraintSet.PARENT_ID
                tvContent?.topToBottom = ViewIds.v_prompt_bubble_arrow
                tvContent?.topToTop = ConstraintSet.UNSET

                bubbleArrow?.topToBottom = ConstraintSet.UNSET
                bubbleArrow?.topToTop = ConstraintSet.PARENT_ID
                // Centring ties both arrow edges to the content and zeroes the margins; otherwise
                // one edge is tied and marginWithSeat offsets from it. For example, seat 0 with
                // margin 20 puts the arrow 20px in from the content's left edge.
                if (inMiddle) {
                    bubbleArrow?.leftToLeft = ViewIds.tv_prompt_bubble_content
                    bubbleArrow?.rightToRight = ViewIds.tv_prompt_bubble_content
                    bubbleArrow?.marginStart = 0
                    bubbleArrow?.marginEnd = 0
                } else {
                    if (arrowSeat == 0) {
                        bubbleArrow?.leftToLeft = ViewIds.tv_prompt_bubble_content
                        bubbleArrow?.rightToRight = ConstraintSet.UNSET
                        bubbleArrow?.marginStart = marginWithSeat
                        bubbleArrow?.marginEnd = 0
                    } else {
                        bubbleArrow?.leftToLeft = ConstraintSet.UNSET
                        bubbleArrow?.rightToRight = ViewIds.tv_prompt_bubble_content
                        bubbleArrow?.marginStart = 0
                        bubbleArrow?.marginEnd = marginWithSeat
                    }
                }
            }
            // Mirror of the top case: the content pins to the top of the parent and the arrow
            // hangs below it, with direction 1.
            2, 3 -> {
                // Bottom
                arrowDirection = 1
                tvContent?.leftToLeft = ConstraintSet.PARENT_ID
                // topToBottom from a previous top seat is cleared so the content pins to the
                // parent top.
                tvContent?.topToTop = ConstraintSet.PARENT_ID
                tvContent?.topToBottom = ConstraintSet.UNSET

                bubbleArrow?.topToTop = ConstraintSet.UNSET
                bubbleArrow?.topToBottom = ViewIds.tv_prompt_bubble_content
                if (inMiddle) {
                    bubbleArrow?.leftToLeft = ViewIds.tv_prompt_bubble_content
                    bubbleArrow?.rightToRight = ViewIds.tv_prompt_bubble_content
                    bubbleArrow?.marginStart = 0
                    bubbleArrow?.marginEnd = 0
                } else {
                    // Example: setArrowSeat(3, 20, false) sets the arrow's right edge 20px inside
                    // the content's right edge.
                    if (arrowSeat == 2) {
                        bubbleArrow?.leftToLeft = ViewIds.tv_prompt_bubble_content
                        bubbleArrow?.rightToRight = ConstraintSet.UNSET
                        bubbleArrow?.marginStart = marginWithSeat
                        bubbleArrow?.marginEnd = 0
                    } else {
                        bubbleArrow?.leftToLeft = ConstraintSet.UNSET
                        bubbleArrow?.rightToRight = ViewIds.tv_prompt_bubble_content
                        bubbleArrow?.marginStart = 0
                        bubbleArrow?.marginEnd = marginWithSeat
                    }
                }
            }
            // The arrow pins to the parent's left and the content starts to its right;
            // marginWithSeat becomes a top margin measured from the content's top.
            4 -> {
                // Left
                arrowDirection = 2
                tvContent?.leftToLeft = ConstraintSet.UNSET
                tvContent?.topToTop = ConstraintSet.PARENT_ID
                tvContent?.leftToRight = ViewIds.v_prompt_bubble_arrow

                bubbleArrow?.leftToLeft = ConstraintSet.PARENT_ID
                bubbleArrow?.rightToRight = ConstraintSet.UNSET
                bubbleArrow?.topToBottom = ConstraintSet.UNSET
                bubbleArrow?.topToTop = ViewIds.tv_prompt_bubble_content
                bubbleArrow?.marginStart = 0
                // Tying both the top and bottom of the arrow to the content centres it vertically.
                if (inMiddle) {
                    bubbleArrow?.bottomToBottom = ViewIds.tv_prompt_bubble_content
                } else {
                    // bottomToBottom from an earlier centred call is reset here, so switching
                    // from centred to offset drops the centring.
                    bubbleArrow?.bottomToBottom = ConstraintSet.UNSET
                    bubbleArrow?.topMargin = marginWithSeat
                }
            }
            // The content keeps its anchor on the parent's left, and the arrow attaches to the
            // content's right side, so the arrow follows the content's width.
            5 -> {
                // Right
                arrowDirection = 3
                tvContent?.leftToLeft = ConstraintSet.PARENT_ID
                tvContent?.topToTop = ConstraintSet.PARENT_ID

                bubbleArrow?.leftToLeft = ConstraintSet.UNSET
                bubbleArrow?.rightToRight = ConstraintSet.UNSET
                bubbleArrow?.topToBottom = ConstraintSet.UNSET
                bubbleArrow?.topToTop = ViewIds.tv_prompt_bubble_content
                bubbleArrow?.leftToRight = ViewIds.tv_prompt_bubble_content
                bubbleArrow?.marginStart = 0
                if (inMiddle) {
                    bubbleArrow?.bottomToBottom = ViewIds.tv_prompt_bubble_content
                } else {
                    bubbleArrow?.bottomToBottom = ConstraintSet.UNSET
                    bubbleArrow?.topMargin = marginWithSeat
                }
            }
        }
        Logger.logWarning(TAG, "setArrowSeat :: arrowDirection = $arrowDirection")
        view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.setDirection(arrowDirection)
        // Returning this lets the setters chain, as in setArrowSeat(...).invalidateArrow().
        return this
    }

    fun setArrowSize(arrowW: Int, arrowH: Int): CustomPromptBubbleView {
        // Both sizes must be positive, so passing 0 for either keeps the arrow's current width and
        // height; the values are in pixels.
        if (arrowW > 0 && arrowH > 0) {
            view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.layoutParams?.width = arrowW
            view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.layoutParams?.height = arrowH
        }
        return this
    }

    fun setArrowColor(@ColorInt color: Int): CustomPromptBubbleView {
        // Unlike the XML path, a color of 0 is applied here rather than skipped.
        view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.setPaintColor(color)
        return this
    }

    fun setContentBackground(@DrawableRes drawableRes: Int): CustomPromptBubbleView {
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setBackgroundResource(drawableRes)
        return this
    }

    fun setContentText(text: String?): CustomPromptBubbleView {
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.text = text
        return this
    }

    /**
     * Returns the content TextView itself, or null, not its text.
     */
    fun getContentText() = view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)

    fun setContentTextColor(@ColorRes textColorRes: Int): CustomPromptBubbleView {
        // Takes a color resource id and resolves it against this view's context, unlike
        // setArrowColor, which takes a color value.
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setTextColor(ContextCompat.getColor(context, textColorRes))
        return this
    }

    fun setContentTextSize(textSize: Float): CustomPromptBubbleView {
        // The size is read as sp.
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        return this
    }

    fun invalidateArrow(): CustomPromptBubbleView {
        // Only the arrow child is invalidated, which asks it to redraw after its color or
        // direction changes.
        view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.invalidate()
        return this
    }

    fun createAlphaHideAnimation(): Animation {
        // Each call loads a new Animation object, so a listener set on one does not carry over to
        // another.
        return AnimationUtils.loadAnimation(context, cn.iyidui.R.anim.daltavia_anim_1314_fade_out)
    }

    fun createScaleShowAnimation(fromX: Float, toX: Float, fromY: Float, toY: Float, pivotX: Float, pivotY: Float): Animation {
        // With shareInterpolator false, each child keeps its own interpolator. The scale runs 400
        // ms and the fade-in ends at 300 ms, so the set lasts 400 ms. Pivots are fractions of this
        // view; for example, 0.5f and 1f scale from the bottom centre.
        val animationSet = AnimationSet(false)
        val scaleAnimation = ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY)
        scaleAnimation.duration = 400
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 300
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        return animationSet
    }

    fun createTranslateShowAnimation(): Animation {
        // Moves up by 15dp (negative y) and back. A repeatCount of 5 with REVERSE gives six 500 ms
        // passes, 3 s in all, and the last pass ends at the start.
        val toYDelta = DensityUtils.dp2px(15f).toFloat()
        Logger.logWarning(TAG, "createTranslateShowAnimation :: toYDelta = $toYDelta")
        return TranslateAnimation(0f, 0f, 0f, -toYDelta).apply {
            duration = 500
            repeatCount = 5
            repeatMode = Animation.REVERSE
        }
    }

    /**
     * @param heightRatio Bubble对高度的比例
     * @param defaultYDelta 默认的 toYDelta offset
     */
    fun createVerticalTranslateShowAnimation(heightRatio: Float, defaultYDelta: Float): Animation {
        Logger.logWarning(TAG, "createVerticalTranslateShowAnimation :: height = $height, heightRatio = $heightRatio, defaultYDelta = $defaultYDelta")
        // height is 0 before the first layout, which sends the code to the fallback, where
        // defaultYDelta is read as dp. Example: height 120px with ratio 0.25 gives 30px; height 0
        // with defaultYDelta 8 gives dp2px(8).
        var toYDelta = height * heightRatio
        if (toYDelta == 0f) {
            toYDelta = if (defaultYDelta == 0f) {
                DensityUtils.dp2px(15f).toFloat()
            } else {
                DensityUtils.dp2px(defaultYDelta).toFloat()
            }
        }
        Logger.logWarning(TAG, "createVerticalTranslateShowAnimation :: toYDelta = $toYDelta")
        // Same six-pass, 3 s reversing schedule as createTranslateShowAnimation, but a positive
        // delta moves the bubble downward.
        return TranslateAnimation(0f, 0f, 0f, toYDelta).apply {
            duration = 500
            repeatCount = 5
            repeatMode = Animation.REVERSE
        }
    }

    fun showView() {
        // Acts only on a GONE view, so an INVISIBLE one stays as it is. Any auto-hide timer and
        // running animation are dropped first, and the listener is not called.
        if (visibility == View.GONE) {
            mTimer?.cancel()
            clearAnimation()
            visibility = View.VISIBLE
        }
    }

    fun hideView() {
        // Acts only on a VISIBLE view and, like showView, does not notify the listener.
        if (visibility == View.VISIBLE) {
            mTimer?.cancel()
            clearAnimation()
            visibility = View.GONE
        }
    }

    fun showViewWithAnim(showAnim: Animation?) {
        // With no hide animation and 0 ms, no auto-hide timer starts.
        showViewWithAnim(showAnim, null, 0L)
    }

    fun showViewWithAnim(showAnim: Animation?, hideAnim: Animation?, hideMillis: Long) {
        Logger.logWarning(TAG, "showViewWithAnim :: visibility = $visibility, hideMillis = $hideMillis")
        // Does nothing if the view is already visible, or if showAnim is null even while the view
        // is hidden.
        if (visibility != View.VISIBLE && showAnim != null) {
            // Visibility is set before the animation starts so that the view is drawn while it
            // animates.
            visibility = View.VISIBLE
            clearAnimation()
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    listener?.onVisibilityChanged(true)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            }.let {
                // setAnimationListener replaces any listener already on this Animation object, so
                // a reused instance keeps only this callback.
                showAnim.setAnimationListener(it)
            }
            startAnimation(showAnim)
            // Any earlier timer is cancelled before the new one replaces it, so only one auto-hide
            // is pending. For example, hideMillis 3000 calls hideViewWithAnim(hideAnim) about 3 s
            // after the start.
            if (hideMillis > 0 && hideAnim != null) {
                mTimer?.cancel()
                mTimer = AutoHideTimer(hideMillis, this, hideAnim)
                mTimer?.start()
            }
        }
    }

    fun hideViewWithAnim(hideAnim: Animation?) {
        // Cancelling first stops a pending auto-hide when the view is hidden by hand; when the
        // timer itself calls in, cancelling a timer that has finished has no further effect.
        mTimer?.cancel()
        Logger.logWarning(TAG, "hideViewWithAnim :: visibility = $visibility")
        // The view stays VISIBLE during the animation and becomes GONE, with a false callback,
        // only when the animation ends.
        if (visibility == View.VISIBLE && hideAnim != null) {
            clearAnimation()
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    visibility = View.GONE
                    listener?.onVisibilityChanged(false)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            }.let {
                hideAnim.setAnimationListener(it)
            }
            startAnimation(hideAnim)
        } else {
            // With a null animation or a view that is not visible, falls back to hideView, which
            // hides without notifying the listener.
            hideView()
        }
    }

    fun setCustomPromptBubbleViewListener(listener: CustomPromptBubbleViewListener) {
        this.listener = listener
    }

    interface CustomPromptBubbleViewListener {
        /**
         * isShow is true after a show animation ends and false after a hide animation ends;
         * showView and hideView never call it.
         */
        fun onVisibilityChanged(isShow: Boolean)
    }
}
