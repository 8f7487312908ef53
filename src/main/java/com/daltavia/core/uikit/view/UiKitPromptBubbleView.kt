/*
 * Inflates a layout holding a content TextView and a UiKitTriangleView arrow into this
 * ConstraintLayout, then styles both from XML attributes at construction time. Later changes go
 * through chainable setters, and setArrowSeat rewires the constraints between bubble and arrow and
 * picks the arrow direction. Showing and hiding run through showViewWithAnim, hideViewWithAnim,
 * showView and hideView, which share hideRunnable so that any show or hide call cancels a pending
 * auto-hide. The listener hears about visibility changes only when a show or hide animation ends.
 */
package com.daltavia.core.uikit.view

import android.content.Context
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
import androidx.core.content.ContextCompat
import com.daltavia.core.uikit.R
import com.daltavia.common.utils.DensityUtils
import uikit.refresh.UiKitLogHolder

/**
 * 提示气泡
 * 自定义气泡View（气泡支持指向提示）
 */

class UiKitPromptBubbleView : ConstraintLayout {

    /**
     * Tag passed with every UiKitLogHolder logger call in this class.
     */
    private val TAG = UiKitPromptBubbleView::class.java.simpleName

    /**
     * View.inflate with a non-null root attaches the layout and returns that root, so this holds
     * this view itself and every findViewById searches its children.
     */
    private var view: View? = null
    private var listener: PromptBubbleListener? = null
    /**
     * Most recent delayed auto-hide posted by showViewWithAnim, kept so showView, hideView and
     * hideViewWithAnim can remove it from the handler.
     */
    private var hideRunnable: Runnable? = null

    /**
     * All three constructors end in init, so inflation and attribute styling happen however the
     * view is created.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Must run after inflation, because every attribute is applied by looking up the inflated
     * children by id.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = inflate(context, R.layout.uikit_view_prompt_bubble, this)
        // defStyle is passed as the default style attribute with no default style resource, and
        // the array is recycled at the end of init.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.UiKitPromptBubbleView,
            defStyle,
            0
        )

        (typedArray.getDrawable(R.styleable.UiKitPromptBubbleView_uikit_cbBackground))?.run {
            // The background is replaced only when the attribute is present; otherwise the
            // layout's own background stays.
            view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.background = this
        }
        typedArray.getText(R.styleable.UiKitPromptBubbleView_uikit_cbText)?.run {
            view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.text = this
        }

        // 0 means the attribute is unset, so only positive values apply; the textSize setter reads
        // the number as sp, so 14 gives 14sp.
        typedArray.getFloat(R.styleable.UiKitPromptBubbleView_uikit_cbTextSize, 0.0f)
            .let { if (it > 0f) view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.textSize = it }
        // 0 is treated as unset, so a fully transparent black text color cannot be set through
        // this attribute.
        typedArray.getColor(R.styleable.UiKitPromptBubbleView_uikit_cbTextColor, 0)
            .let { if (it != 0) view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setTextColor(it) }

        // Same rule as the text color: a value of 0 leaves the arrow's paint color unchanged.
        val arrowColor = typedArray.getColor(R.styleable.UiKitPromptBubbleView_uikit_cbArrowColor, 0)
        UiKitLogHolder.getLogger().info(TAG, "init :: cbArrowColor = $arrowColor, bubbleArrow = ${view?.findViewById<UiKitTriangleView>(R.id.v_prompt_bubble_arrow)}")
        if (arrowColor != 0) {
            view?.findViewById<UiKitTriangleView>(R.id.v_prompt_bubble_arrow)?.setPaintColor(arrowColor)
        }

        // Dimensions come back in pixels and are truncated by toInt, so 10.7px becomes 10;
        // setArrowSize ignores them unless both are positive.
        val arrowWidth = typedArray.getDimension(R.styleable.UiKitPromptBubbleView_uikit_cbArrowWidth, 0f)
        val arrowHeight = typedArray.getDimension(R.styleable.UiKitPromptBubbleView_uikit_cbArrowHeight, 0f)
        setArrowSize(arrowWidth.toInt(), arrowHeight.toInt())

        // Seat defaults to 1, an arrow above the bubble near its end edge, with a margin of 0 and
        // no centering.
        val seat = typedArray.getInt(R.styleable.UiKitPromptBubbleView_uikit_cbArrowSeat, 1)
        val margin = typedArray.getDimension(R.styleable.UiKitPromptBubbleView_uikit_cbArrowMarginWithSeat, 0f)
        val inMiddle = typedArray.getBoolean(R.styleable.UiKitPromptBubbleView_uikit_cbArrowSeatInMiddle, false)
        setArrowSeat(seat, margin.toInt(), inMiddle)

        // Asks the arrow to redraw after its color, size and direction were set.
        invalidateArrow()

        typedArray.recycle()
    }

    /**
     * Only changes the paint color; chain invalidateArrow to request a redraw.
     */
    fun setArrowColor(@ColorInt arrowColor: Int): UiKitPromptBubbleView {
        view?.findViewById<UiKitTriangleView>(R.id.v_prompt_bubble_arrow)?.setPaintColor(arrowColor)
        return this
    }

    /**
     * Returns this so it can end a setter chain.
     */
    fun invalidateArrow(): UiKitPromptBubbleView {
        view?.findViewById<UiKitTriangleView>(R.id.v_prompt_bubble_arrow)?.invalidate()
        return this
    }

    /**
     * Both sizes must be positive, or nothing changes. The arrow's existing layout params object
     * is edited in place, and the new size is used at the next layout pass.
     */
    fun setArrowSize(width: Int, height: Int): UiKitPromptBubbleView {
        if (width > 0 && height > 0) {
            view?.findViewById<UiKitTriangleView>(R.id.v_prompt_bubble_arrow)?.layoutParams?.apply { this.width = width }
            view?.findViewById<UiKitTriangleView>(R.id.v_prompt_bubble_arrow)?.layoutParams?.apply { this.height = height }
        }
        return this
    }

    /**
     * @param arrowSeat 箭头位置 {0,上方靠起始边;1,上方靠结束边;2,下方靠起始边;3,下方靠结束边;4,起始侧;5,结束侧}
     * @param marginWithSeat 仅针对非居中模式有效
     * @param inMiddle  是否箭头居中
     */
    fun setArrowSeat(arrowSeat: Int, marginWithSeat: Int, inMiddle: Boolean): UiKitPromptBubbleView {
        UiKitLogHolder.getLogger().info(TAG, "setArrowSeat :: seat = $arrowSeat, marginWithSeat = $marginWithSeat, inMiddle = $inMiddle")

        // Inside this class LayoutParams resolves to ConstraintLayout.LayoutParams; if either
        // child has another type, its updates below are skipped by the safe calls.
        val bubbleLayoutParams = view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.layoutParams as? LayoutParams
        val arrowLayoutParams = view?.findViewById<UiKitTriangleView>(R.id.v_prompt_bubble_arrow)?.layoutParams as? LayoutParams

        // Direction handed to the arrow: 0 for seats 0, 1 and unknown seats, 1 for seats 2 and 3,
        // 2 for seat 4. Seat 5 keeps this initial 3.
        var arrowDirection = 3

        // In the constraint fields below, -1 is ConstraintLayout's UNSET and 0 is PARENT_ID, so
        // each branch both sets new anchors and clears ones that would conflict.
        when (arrowSeat) {
            // The arrow is pinned to the parent top and the bubble hangs below it, aligned to the
            // parent's left.
            0, 1 -> {
                // 箭头在气泡上方
                bubbleLayoutParams?.run {
                    leftToLeft = 0
                    topToBottom = R.id.v_prompt_bubble_arrow
                    topToTop = -1
                }
                arrowLayoutParams?.run {
                    topToBottom = -1
                    topToTop = 0
                }
                // Constraining the arrow's left and right to the bubble centers it horizontally
                // over the bubble, and the margins are zeroed so marginWithSeat has no effect.
                if (inMiddle) {
                    arrowLayoutParams?.run {
                        leftToLeft = R.id.tv_prompt_bubble_content
                        rightToRight = R.id.tv_prompt_bubble_content
                        marginStart = 0
                        marginEnd = 0
                    }
                } else {
                    // start
                    if (arrowSeat == 0) {
                        arrowLayoutParams?.run {
                            leftToLeft = R.id.tv_prompt_bubble_content
                            rightToRight = -1
                            marginStart = marginWithSeat
                            marginEnd = 0
                        }
                    }
                    // end
                    else {
                        arrowLayoutParams?.run {
                            leftToLeft = -1
                            rightToRight = R.id.tv_prompt_bubble_content
                            marginStart = 0
                            marginEnd = marginWithSeat
                        }
                    }
                }
                arrowDirection = 0
            }
            // The bubble is pinned to the parent's top-left and the arrow is placed directly under
            // it; horizontal placement follows the same rules as the top seats.
            2, 3 -> {
                // 箭头在气泡下方
                bubbleLayoutParams?.run {
                    leftToLeft = 0
                    topToTop = 0
                }
                arrowLayoutParams?.topToBottom = R.id.tv_prompt_bubble_content
                if (inMiddle) {
                    arrowLayoutParams?.run {
                        leftToLeft = R.id.tv_prompt_bubble_content
                        rightToRight = R.id.tv_prompt_bubble_content
                        marginStart = 0
                        marginEnd = 0
                    }
                } else {
                    // start
                    if (arrowSeat == 2) {
                        arrowLayoutParams?.run {
                            leftToLeft = R.id.tv_prompt_bubble_content
                            rightToRight = -1
                            marginStart = marginWithSeat
                            marginEnd = 0
                        }
                    }
                    // end
                    else {
                        arrowLayoutParams?.run {
                            leftToLeft = -1
                            rightToRight = R.id.tv_prompt_bubble_content
                            marginStart = 0
                            marginEnd = marginWithSeat
                        }
                    }
                }
                arrowDirection = 1
            }

            // The arrow sits at the parent's left and the bubble is chained to the arrow's right;
            // the arrow's top lines up with the bubble's top.
            4 -> {
                // 箭头在气泡起始侧
                bubbleLayoutParams?.run {
                    leftToLeft = -1
                    topToTop = 0
                    leftToRight = R.id.v_prompt_bubble_arrow
                }
                arrowLayoutParams?.run {
                    leftToLeft = 0
                    rightToRight = -1
                    topToBottom = -1
                    topToTop = R.id.tv_prompt_bubble_content
                    marginStart = 0
                }
                // Adding a bottom constraint centers the arrow vertically on the bubble; otherwise
                // marginWithSeat becomes a downward offset from the bubble's top.
                if (inMiddle) {
                    arrowLayoutParams?.bottomToBottom = R.id.tv_prompt_bubble_content
                } else {
                    arrowLayoutParams?.topMargin = marginWithSeat
                }
                arrowDirection = 2
            }
            // The bubble stays at the parent's top-left and the arrow is chained to its right,
            // with vertical placement as for seat 4.
            5 -> {
                // 箭头在气泡结束侧
                bubbleLayoutParams?.run {
                    leftToLeft = 0
                    topToTop = 0
                }
                arrowLayoutParams?.run {
                    leftToLeft = -1
                    rightToRight = -1
                    topToBottom = -1
                    topToTop = R.id.tv_prompt_bubble_content
                    leftToRight = R.id.tv_prompt_bubble_content
                    marginStart = 0
                }
                if (inMiddle) {
                    arrowLayoutParams?.bottomToBottom = R.id.tv_prompt_bubble_content
                } else {
                    arrowLayoutParams?.topMargin = marginWithSeat
                }
            }
            else -> {
                // An unknown seat changes no constraints and only resets the direction to 0.
                arrowDirection = 0
            }
        }

        UiKitLogHolder.getLogger().info(TAG, "setArrowSeat :: arrowDirection = $arrowDirection")

        // The direction is applied after the constraints, so the arrow's shape matches the chosen
        // seat.
        view?.findViewById<UiKitTriangleView>(R.id.v_prompt_bubble_arrow)?.setDirection(arrowDirection)
        return this
    }

    /**
     * A null text clears the bubble's content.
     */
    fun setContentText(text: String?): UiKitPromptBubbleView {
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.text = text
        return this
    }

    fun setContentBackground(@DrawableRes drawable: Int): UiKitPromptBubbleView {
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setBackgroundResource(drawable)
        return this
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat against
     * this view's context.
     */
    fun setContentTextColor(@ColorRes color: Int): UiKitPromptBubbleView {
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setTextColor(ContextCompat.getColor(context, color))
        return this
    }

    /**
     * Unlike the XML attribute path, the unit is stated explicitly as sp here.
     */
    fun setContentTextSize(sp: Float): UiKitPromptBubbleView {
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        return this
    }

    /**
     * Returns the content TextView itself, not its text, so callers can style it beyond these
     * setters; it is null only if the layout lacks that id.
     */
    fun getContentText(): TextView? = view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)

    // 缩放 + 渐显动画
    fun createScaleShowAnimation(
        fromXScale: Float, toXScale: Float, fromYScale: Float, toYScale: Float, pivotX: Float, pivotY: Float
    ): Animation {
        // With false, each child keeps its own interpolator. The fade lasts 300ms and the scale
        // 400ms, so the bubble is fully opaque before it stops growing. Pivots are fractions of
        // this view's size, so pivotX 1 and pivotY 0 grow it from the top-right corner.
        val animationSet = AnimationSet(false)
        val scaleAnimation = ScaleAnimation(
            fromXScale, toXScale, fromYScale, toYScale,
            Animation.RELATIVE_TO_SELF, pivotX,
            Animation.RELATIVE_TO_SELF, pivotY
        )
        scaleAnimation.duration = 400
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 300
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        return animationSet
    }

    // 向上往返平移动画
    fun createTranslateShowAnimation(): Animation {
        // The offset is DensityUtils.dp2px of 15, used as a negative Y delta so the bubble moves
        // upward.
        val toYDelta = DensityUtils.dp2px(15).toFloat()
        UiKitLogHolder.getLogger().info(TAG, "createTranslateShowAnimation :: toYDelta = $toYDelta")
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, -toYDelta)

        // repeatCount 5 means six 500ms runs, and REVERSE alternates their direction: up, down,
        // up, down, up, down. The bubble ends back at its start after 3000ms.
        translateAnimation.duration = 500
        translateAnimation.repeatCount = 5
        translateAnimation.repeatMode = Animation.REVERSE
        return translateAnimation
    }

    fun createVerticalTranslateShowAnimation(heightRatio: Float, defaultMarginDP: Float): Animation {
        // Uses the current laid-out height. Example: height 120 with ratio 0.1 gives a 12px move;
        // before layout the height is 0, so the fallback below is used.
        var toYDelta = (height * heightRatio).toFloat()

        UiKitLogHolder.getLogger().info(TAG, "createVerticalTranslateShowAnimation :: height = $height, heightRatio = $heightRatio, defaultYDelta = $defaultMarginDP")

        if (toYDelta == 0f) {
            // If defaultMarginDP is also 0, the fallback is the number 15; otherwise it is dp2px
            // of defaultMarginDP. The delta is positive, so the motion is downward.
            toYDelta = if (defaultMarginDP == 0f) 15f else DensityUtils.dp2px(defaultMarginDP).toFloat()
        }
        UiKitLogHolder.getLogger().info(TAG, "createVerticalTranslateShowAnimation :: toYDelta = $toYDelta")
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, toYDelta)

        // Same timing as the upward version: six alternating 500ms runs that end at the start
        // position.
        translateAnimation.duration = 500
        translateAnimation.repeatCount = 5
        translateAnimation.repeatMode = Animation.REVERSE
        return translateAnimation
    }

    // 渐隐动画
    fun createAlphaHideAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.uikit_fade_out)

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    fun setCustomPromptBubbleViewListener(listener: PromptBubbleListener) {
        this.listener = listener
    }

    fun showViewWithAnim(showAnim: Animation?) {
        // Shows without scheduling any auto-hide.
        showViewWithAnim(showAnim, null, 0L)
    }

    fun showViewWithAnim(
        showAnim: Animation?,
        hideAnim: Animation?,
        millis: Long
    ) {
        UiKitLogHolder.getLogger().info(TAG, "showViewWithAnim :: visibility = $visibility, hideMillis = $millis")
        // Does nothing when the view is already VISIBLE, including not scheduling a hide. With a
        // null showAnim the view stays hidden.
        if (visibility != VISIBLE) {
            if (showAnim != null) {
                visibility = VISIBLE
                // Drops any animation still attached before the new show animation starts.
                clearAnimation()
                showAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // The listener hears true only when the show animation finishes, not when
                        // visibility flips.
                        listener?.onStateChanged(true)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                startAnimation(showAnim)
                // Auto-hide needs both a positive delay and a hide animation; otherwise the bubble
                // stays shown until hidden elsewhere.
                if (millis > 0 && hideAnim != null) {
                    // Before the view is attached, handler is null; View.postDelayed then queues
                    // the runnable until attachment. Once attached, the runnable goes straight
                    // onto the attached handler, so later removeCallbacks calls for this
                    // runnable can cancel it.
                    val runnable = Runnable { hideViewWithAnim(hideAnim) }
                    // Only the latest runnable is stored, so this replaces any earlier reference.
                    hideRunnable = runnable
                    if (handler == null) {
                        postDelayed(runnable, millis)
                    } else {
                        handler?.postDelayed(runnable, millis)
                    }
                }
            }
        }


    }

    fun showView() {
        // Acts only from GONE, so an INVISIBLE bubble stays invisible. It cancels a pending
        // auto-hide, skips animation and does not notify the listener.
        if (visibility == GONE) {
            if (handler != null) {
                hideRunnable?.let { handler.removeCallbacks(it) }
            }
            clearAnimation()
            visibility = VISIBLE
        }
    }

    fun hideView() {
        // Acts only from VISIBLE and hides at once with GONE, without telling the listener.
        if (visibility == VISIBLE) {
            if (handler != null) {
                hideRunnable?.let { handler.removeCallbacks(it) }
            }
            clearAnimation()
            visibility = GONE
        }
    }

    fun hideViewWithAnim(hideAnim: Animation?) {
        // Removes the delayed hide posted by showViewWithAnim from the view's handler, so calling
        // this directly also cancels any scheduled auto-hide before the fade starts.
        if (handler != null) {
            hideRunnable?.let { handler.removeCallbacks(it) }
        }
        // From here on, the non-visible path and a null hideAnim both end in hideView, which hides
        // immediately and sends no callback.
        UiKitLogHolder.getLogger().info(TAG, "hideViewWithAnim :: visibility = $visibility")
        if (visibility == View.VISIBLE) {
            if (hideAnim != null) {
                clearAnimation()
                hideAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // GONE is set only once the fade finishes, so the bubble stays visible
                        // while the animation runs; the listener then hears false.
                        visibility = GONE
                        listener?.onStateChanged(false)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                startAnimation(hideAnim)
            } else {
                hideView()
            }
        } else {
            hideView()
        }
    }

    /**
     * Gets true at the end of a show animation and false at the end of a hide animation; showView
     * and hideView never call it.
     */
    interface PromptBubbleListener {
        /**
         * 当气泡显隐状态变化时, true--显示; false--隐藏
         */
        fun onStateChanged(show: Boolean)
    }
}
