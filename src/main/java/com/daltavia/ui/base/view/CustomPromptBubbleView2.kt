/*
 * A ConstraintLayout bubble that inflates a layout with a content box, content text, bottom button
 * and a triangle arrow. It styles those children from XML attributes and can show or hide itself
 * with optional animations. All constructors go through init, which applies attributes with the
 * same setters callers can chain later. showViewWithAnim can schedule a timed hide through
 * hideRunnable, and hideViewWithAnim, showView and hideView cancel it. The listener hears true
 * when a show animation ends and false when a hide animation ends, but nothing from plain showView
 * or hideView.
 */
package com.daltavia.ui.base.view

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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.iyidui.R.id as ViewIds
import com.daltavia.common.utils.DensityUtils
import app.logging.Logger
import me.daltavia.R

class CustomPromptBubbleView2 : ConstraintLayout {
    /**
     * Used as the log tag for every Logger.d call in this class.
     */
    private val TAG = CustomPromptBubbleView2::class.java.simpleName

    /**
     * Holds what View.inflate returns. With this view passed as the root, that is this layout
     * itself, so the lookups below search this view's own children.
     */
    private var view: View? = null

    /**
     * Notified only from the animation-end callbacks in showViewWithAnim and hideViewWithAnim.
     */
    private var listener: PromptBubbleViewListener? = null
    /**
     * The most recently scheduled auto-hide from showViewWithAnim. It is kept so hideViewWithAnim,
     * showView and hideView can remove it from the handler before changing visibility themselves.
     */
    private var hideRunnable: Runnable? = null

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
     * Reads the styled attributes once, right after inflating, so every child exists before it is
     * styled. Each attribute is applied only when it has a usable value. A color of 0 and a text
     * size of 0 or less count as unset, so the layout's own values stay in place. Fully
     * transparent black therefore cannot be set from XML.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = View.inflate(context, cn.iyidui.R.layout.custom_prompt_bubble_view2, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomPromptBubbleView, defStyle, 0)

        val contentBackground = typedArray.getDrawable(6)
        contentBackground?.let {
            view?.findViewById<LinearLayout>(R.id.ll_prompt_bubble_content)?.setBackground(it)
        }

        val contentText = typedArray.getText(7)
        contentText?.let {
            view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.text = it
        }

        // getFloat returns the raw number, and the TextView.textSize setter treats it as sp,
        // matching setContentTextSize.
        val contentTextSize = typedArray.getFloat(9, 0.0f)
        if (contentTextSize > 0.0f) {
            view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.textSize = contentTextSize
        }

        val contentTextColor = typedArray.getColor(8, 0)
        if (contentTextColor != 0) {
            view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setTextColor(contentTextColor)
        }

        val arrowColor = typedArray.getColor(0, 0)
        Logger.d(TAG, "init :: cbArrowColor = $arrowColor, bubbleArrow = ${view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)}")
        if (arrowColor != 0) {
            view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.setPaintColor(arrowColor)
        }

        // Both dimensions default to 0, and setArrowSize ignores the pair unless both are
        // positive. If only one attribute is given, the arrow keeps its inflated size.
        val arrowWidth = typedArray.getDimension(5, 0.0f).toInt()
        val arrowHeight = typedArray.getDimension(1, 0.0f).toInt()
        setArrowSize(arrowWidth, arrowHeight)

        // With no attribute, seat 1 is used, placing the arrow above the content at the end side.
        val arrowSeat = typedArray.getInt(3, 1)
        val marginWithSeat = typedArray.getDimension(2, 0.0f).toInt()
        val inMiddle = typedArray.getBoolean(4, false)
        setArrowSeat(arrowSeat, marginWithSeat, inMiddle)

        // Redraws the arrow after the color and direction calls above.
        invalidateArrow()

        // Must come after the last read from typedArray, since a recycled TypedArray cannot be
        // read again.
        typedArray.recycle()
    }

    fun hideView() {
        // This only acts while VISIBLE: it cancels its pending hide and any running animation, then
        // hides without notifying the listener.
        if (visibility == View.VISIBLE) {
            hideRunnable?.let { handler?.removeCallbacks(it) }
            clearAnimation()
            visibility = View.GONE
        }
    }

    /**
     * Always cancels a pending auto-hide first, even when it then does nothing. If the view isn't
     * VISIBLE or no animation is given, it falls back to hideView, which hides without telling the
     * listener. Otherwise GONE is set only when the animation ends, so the view stays visible
     * while it plays.
     */
    fun hideViewWithAnim(hideAnim: Animation?) {
        hideRunnable?.let { handler?.removeCallbacks(it) }
        Logger.d(TAG, "hideViewWithAnim :: visibility = $visibility")
        if (visibility != View.VISIBLE || hideAnim == null) {
            hideView()
        } else {
            // Stops a running show animation so its end callback cannot fire after this hide has
            // started.
            clearAnimation()
            hideAnim.setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            visibility = View.GONE
                            listener?.onShowStateChanged(false)
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }
                    }
            )
            startAnimation(hideAnim)
        }
    }

    /**
     * Loads the fade-out animation resource, meant as the hideAnim for showViewWithAnim or
     * hideViewWithAnim.
     */
    fun createAlphaHideAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, cn.iyidui.R.anim.daltavia_anim_1314_fade_out)
    }

    /**
     * Pivots are fractions of this view's own size because of RELATIVE_TO_SELF. For example, fromX
     * 0, toX 1, fromY 0, toY 1 with pivotX 1 and pivotY 0 grows the bubble out of its top-right
     * corner. AnimationSet(false) lets each child keep its own interpolator and duration, so the
     * fade finishes at 300 ms while the scale runs to 400 ms.
     */
    fun createScaleShowAnimation(
            fromX: Float,
            toX: Float,
            fromY: Float,
            toY: Float,
            pivotX: Float,
            pivotY: Float
    ): Animation {
        val animation = AnimationSet(false)

        val scaleAnimation = ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY)
        scaleAnimation.duration = 400L

        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = 300L

        animation.addAnimation(scaleAnimation)
        animation.addAnimation(alphaAnimation)
        return animation
    }

    /**
     * Bounces the bubble 15 dp upward and back. repeatCount 5 gives 6 runs of 500 ms, and REVERSE
     * alternates direction each run. The sixth run travels back down, so the motion ends at the
     * original position after 3000 ms. Used as a show animation, the listener hears true only
     * after all 6 runs.
     */
    fun createTranslateShowAnimation(): Animation {
        val toYDelta = DensityUtils.dp2px(15.0f).toFloat()
        Logger.d(TAG, "createTranslateShowAnimation :: toYDelta = $toYDelta")
        val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, -toYDelta)
        animation.duration = 500L
        animation.repeatCount = 5
        animation.repeatMode = Animation.REVERSE
        return animation
    }

    /**
     * Bounces downward, since the delta is positive, by a fraction of the current height. For
     * example, a height of 120 px and a ratio of 0.1 give 12 px. Before layout the height is 0, so
     * the delta is 0 and the fallback is used. defaultYDelta is in dp, and a value of 0 falls back
     * to 15 dp. Repeats and timing match createTranslateShowAnimation.
     */
    fun createVerticalTranslateShowAnimation(heightRatio: Float, defaultYDelta: Float): Animation {
        Logger.d(TAG, "createVerticalTranslateShowAnimation :: height = $height, heightRatio = $heightRatio, defaultYDelta = $defaultYDelta")
        var toYDelta = height * heightRatio
        if (toYDelta == 0.0f) {
            toYDelta = if (defaultYDelta == 0.0f) DensityUtils.dp2px(15.0f).toFloat() else DensityUtils.dp2px(defaultYDelta).toFloat()
        }
        Logger.d(TAG, "createVerticalTranslateShowAnimation :: toYDelta = $toYDelta")
        val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, toYDelta)
        animation.duration = 500L
        animation.repeatCount = 5
        animation.repeatMode = Animation.REVERSE
        return animation
    }

    /**
     * Only a GONE view is shown. An INVISIBLE view is left as it is here, although
     * showViewWithAnim treats INVISIBLE as hidden. The listener is not notified.
     */
    fun showView() {
        if (visibility == View.GONE) {
            hideRunnable?.let { handler?.removeCallbacks(it) }
            clearAnimation()
            visibility = View.VISIBLE
        }
    }

    /**
     * Shows with an animation but schedules no automatic hide.
     */
    fun showViewWithAnim(showAnim: Animation?) {
        showViewWithAnim(showAnim, null, 0L)
    }

    /**
     * Skips entirely when already VISIBLE or when showAnim is null. VISIBLE is set before the
     * animation starts so the view is drawn while animating. The timed hide is scheduled right
     * away, so its delay is counted from the start of the show animation, not its end. Without
     * both a positive hideMillis and a hideAnim, the bubble stays up.
     */
    fun showViewWithAnim(showAnim: Animation?, hideAnim: Animation?, hideMillis: Long) {
        Logger.d(TAG, "showViewWithAnim :: visibility = $visibility, hideMillis = $hideMillis")
        if (visibility == View.VISIBLE || showAnim == null) {
            return
        } else {
            visibility = View.VISIBLE
            clearAnimation()
            showAnim.setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            listener?.onShowStateChanged(true)
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }
                    }
            )
            startAnimation(showAnim)
            if (hideMillis <= 0L || hideAnim == null) {
                return
            } else {
                // With no handler yet (view not attached), the view's own postDelayed queues the
                // hide. Later removeCallbacks calls for this runnable on the handler may not reach
                // a callback queued this way.
                val runnable = Runnable { hideViewWithAnim(hideAnim) }
                hideRunnable = runnable
                if (handler == null) {
                    postDelayed(runnable, hideMillis)
                } else {
                    handler?.postDelayed(runnable, hideMillis)
                }
            }
        }
    }

    /**
     * Returns the bottom button so callers can set its text or click handling, or null if the
     * inflated layout lacks it.
     */
    fun getBottomButton(): TextView? {
        return view?.findViewById(R.id.tv_prompt_bubble_bottom_button)
    }

    /**
     * Returns the content TextView so callers can style it beyond the setters below.
     */
    fun getContentText(): TextView? {
        return view?.findViewById(R.id.tv_prompt_bubble_content)
    }

    /**
     * Returns this, like the setters below, so calls can be chained, for example
     * setArrowSeat(...).invalidateArrow().
     */
    fun invalidateArrow(): CustomPromptBubbleView2 {
        view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.invalidate()
        return this
    }


    /**
     * The color is a resolved ARGB value, not a resource id. setContentTextColor, by contrast,
     * takes a resource id.
     */
    fun setArrowColor(@ColorInt color: Int): CustomPromptBubbleView2 {
        view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.setPaintColor(color)
        return this
    }

    /**
     * @param arrowSeat : 指示三角形的位置 0:top_start；1:top_end；2:bottom_start；3:bottom_end；4:start；5:end
     * @param marginWithSeat : 与指定位置的间距
     * @param inMiddle : 是否在控件居中，true ：居中
     */
    fun setArrowSeat(arrowSeat: Int, marginWithSeat: Int, inMiddle: Boolean): CustomPromptBubbleView2 {
        // Works by rewiring the constraints between the content box and the arrow. It only
        // overwrites the fields named in each branch and then sets the arrow's direction code.
        // Seats 0–1 give direction 0 and seats 2–3 give direction 1. Seat 4 gives 2. Seat 5 never
        // assigns it, so it keeps the starting value 3. Any other seat applies no constraints and
        // uses direction 0.
        Logger.d(TAG, "setArrowSeat :: seat = $arrowSeat, marginWithSeat = $marginWithSeat, inMiddle = $inMiddle")
        val layoutParams = view?.findViewById<LinearLayout>(R.id.ll_prompt_bubble_content)?.layoutParams as? ConstraintLayout.LayoutParams
        val arrowLayoutParams = view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.layoutParams as? ConstraintLayout.LayoutParams

        var arrowDirection = 3
        when (arrowSeat) {
            // The arrow is pinned to the parent's top and the content box sits below it. With
            // inMiddle, the arrow is bounded on both sides by the content box, so it centers
            // horizontally and marginWithSeat is ignored. Seat 0 offsets it from the start edge
            // and seat 1 from the end edge.
            0, 1 -> {
                layoutParams?.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams?.topToBottom = ViewIds.v_prompt_bubble_arrow
                layoutParams?.topToTop = ConstraintLayout.LayoutParams.UNSET

                arrowLayoutParams?.topToBottom = ConstraintLayout.LayoutParams.UNSET
                arrowLayoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                if (inMiddle) {
                    arrowLayoutParams?.leftToLeft = ViewIds.ll_prompt_bubble_content
                    arrowLayoutParams?.rightToRight = ViewIds.ll_prompt_bubble_content
                    arrowLayoutParams?.setMarginStart(0)
                    arrowLayoutParams?.marginEnd = 0
                } else {
                    if (arrowSeat == 0) {
                        arrowLayoutParams?.leftToLeft = ViewIds.ll_prompt_bubble_content
                        arrowLayoutParams?.rightToRight = ConstraintLayout.LayoutParams.UNSET
                        arrowLayoutParams?.setMarginStart(marginWithSeat)
                        arrowLayoutParams?.marginEnd = 0
                    } else {
                        arrowLayoutParams?.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                        arrowLayoutParams?.rightToRight = ViewIds.ll_prompt_bubble_content
                        arrowLayoutParams?.setMarginStart(0)
                        arrowLayoutParams?.marginEnd = marginWithSeat
                    }
                }
                arrowDirection = 0
            }

            // Mirrors the top case: the content box is pinned to the parent's top and the arrow
            // hangs below it, with the same centering and margin rules.
            2, 3 -> {
                layoutParams?.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID

                arrowLayoutParams?.topToBottom = ViewIds.ll_prompt_bubble_content
                arrowLayoutParams?.topToTop = ConstraintLayout.LayoutParams.UNSET
                if (inMiddle) {
                    arrowLayoutParams?.leftToLeft = ViewIds.ll_prompt_bubble_content
                    arrowLayoutParams?.rightToRight = ViewIds.ll_prompt_bubble_content
                    arrowLayoutParams?.setMarginStart(0)
                    arrowLayoutParams?.marginEnd = 0
                } else {
                    if (arrowSeat == 2) {
                        arrowLayoutParams?.leftToLeft = ViewIds.ll_prompt_bubble_content
                        arrowLayoutParams?.rightToRight = ConstraintLayout.LayoutParams.UNSET
                        arrowLayoutParams?.setMarginStart(marginWithSeat)
                        arrowLayoutParams?.marginEnd = 0
                    } else {
                        arrowLayoutParams?.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                        arrowLayoutParams?.rightToRight = ViewIds.ll_prompt_bubble_content
                        arrowLayoutParams?.setMarginStart(0)
                        arrowLayoutParams?.marginEnd = marginWithSeat
                    }
                }

                arrowDirection = 1
            }
            // The arrow is pinned to the parent's left and the content box starts to its right.
            // The arrow's top aligns with the content text. inMiddle adds a bottom constraint to
            // center it vertically. Otherwise marginWithSeat becomes its top margin.
            4 -> {
                layoutParams?.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams?.leftToRight = ViewIds.v_prompt_bubble_arrow

                arrowLayoutParams?.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                arrowLayoutParams?.rightToRight = ConstraintLayout.LayoutParams.UNSET
                arrowLayoutParams?.topToBottom = ConstraintLayout.LayoutParams.UNSET
                arrowLayoutParams?.topToTop = ViewIds.tv_prompt_bubble_content
                arrowLayoutParams?.setMarginStart(0)
                if (inMiddle) {
                    arrowLayoutParams?.bottomToBottom = ViewIds.tv_prompt_bubble_content
                } else {
                    arrowLayoutParams?.topMargin = marginWithSeat
                }

                arrowDirection = 2
            }

            // The arrow sits right of the content box and aligns to the box's top, not the text's.
            // As in seat 4, inMiddle centers it vertically and otherwise marginWithSeat is the top
            // offset.
            5 -> {
                layoutParams?.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID

                arrowLayoutParams?.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                arrowLayoutParams?.rightToRight = ConstraintLayout.LayoutParams.UNSET
                arrowLayoutParams?.topToBottom = ConstraintLayout.LayoutParams.UNSET
                arrowLayoutParams?.topToTop = ViewIds.ll_prompt_bubble_content
                arrowLayoutParams?.leftToRight = ViewIds.ll_prompt_bubble_content
                arrowLayoutParams?.setMarginStart(0)
                if (inMiddle) {
                    arrowLayoutParams?.bottomToBottom = ViewIds.ll_prompt_bubble_content
                } else {
                    arrowLayoutParams?.topMargin = marginWithSeat
                }
            }

            else -> {
                arrowDirection = 0
            }
        }
        Logger.d(TAG, "setArrowSeat :: arrowDirection = $arrowDirection")
        view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.setDirection(arrowDirection)
        return this
    }

    /**
     * Pixel sizes. Both must be positive or nothing changes. For example, (20, 0) keeps the
     * current size.
     */
    fun setArrowSize(width: Int, height: Int): CustomPromptBubbleView2 {
        if (width > 0 && height > 0) {
            view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.layoutParams?.width = width
            view?.findViewById<TriangleView>(R.id.v_prompt_bubble_arrow)?.layoutParams?.height = height
        }
        return this
    }

    fun setContentBackground(@DrawableRes resId: Int): CustomPromptBubbleView2 {
        view?.findViewById<LinearLayout>(R.id.ll_prompt_bubble_content)?.setBackgroundResource(resId)
        return this
    }

    fun setContentText(text: String?): CustomPromptBubbleView2 {
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.text = text
        return this
    }

    fun setContentTextColor(@ColorRes resId: Int): CustomPromptBubbleView2 {
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setTextColor(ContextCompat.getColor(context, resId))
        return this
    }

    /**
     * Uses COMPLEX_UNIT_SP, so a value of 14 scales with the user's font-size setting.
     */
    fun setContentTextSize(spSize: Float): CustomPromptBubbleView2 {
        view?.findViewById<TextView>(R.id.tv_prompt_bubble_content)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize)
        return this
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setCustomPromptBubbleViewListener(listener: PromptBubbleViewListener) {
        this.listener = listener
    }

    /**
     * show is true after a show animation ends and false after a hide animation ends. Show and
     * hide calls without animation do not call it.
     */
    interface PromptBubbleViewListener {
        fun onShowStateChanged(show: Boolean)
    }
}
