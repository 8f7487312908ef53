/*
 * Builds this ConstraintLayout's own state-dependent background: three GradientDrawable shapes for
 * normal, pressed and disabled, gathered into one StateListDrawable that becomes the view
 * background. initView reads the styled attributes once, makes the normal shape a plain fill or a
 * three-color linear gradient, applies corner radius and strokes, then registers the states in
 * priority order. The public setters change those same shape objects in place, so the background
 * updates without being rebuilt. onMeasure reapplies a radius of half the height whenever round
 * mode is on.
 */
package com.daltavia.view.stateview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import me.daltavia.R

open class StateConstraintLayout : ConstraintLayout {
    private var mRadius = 0f
    private var mStrokeDashWidth = 0f
    private var mStrokeDashGap = 0f
    /**
     * Assigned only in initView; assigning a new drawable later does not change the background
     * already set at the end of initView.
     */
    var mStateBackground: StateListDrawable? = null
    private var mNormalBackground: GradientDrawable? = null
    private var mPressedBackground: GradientDrawable? = null
    private var mUnableBackground: GradientDrawable? = null
    private var mRound = false
    private var mDuration = 0
    private var mNormalStrokeColor = 0
    private var mPressedStrokeColor = 0
    private var mUnableStrokeColor = 0
    private var mNormalStrokeWidth = 0
    private var mPressedStrokeWidth = 0
    private var mUnableStrokeWidth = 0
    private var mNormalBackgroundColor = 0
    private var mPressedBackgroundColor = 0
    private var mUnableBackgroundColor = 0
    /**
     * The index order is not the match order; the order of the addState calls in initView decides
     * which entry wins.
     */
    private val states: Array<IntArray?> = arrayOfNulls(4)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs, defStyleAttr)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    private fun initView(attrs: AttributeSet?, defStyleAttr: Int) {
        // When the XML background is already a StateListDrawable it is reused, so its own states
        // come before the ones added below and take precedence.
        val background = background
        mStateBackground = if (background is StateListDrawable) {
            background
        } else {
            StateListDrawable()
        }
        val array: TypedArray = getContext().obtainStyledAttributes(
            attrs, R.styleable.StateView, defStyleAttr, 0
        )
        mPressedBackground = GradientDrawable()
        mUnableBackground = GradientDrawable()
        // A non-zero from with direction 0 to 3 gives a three-color linear gradient; from equal to
        // 0 or an unset direction (-1) gives a plain shape that is colored later by the normal
        // background color.
        val from = array.getColor(13, 0)
        val center = array.getColor(1, 0)
        val to = array.getColor(2, 0)
        val direction = array.getInt(3, -1)
        val colors = intArrayOf(from, center, to)
        mNormalBackground = when {
            from == 0 || direction == -1 -> {
                GradientDrawable()
            }
            direction == 0 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, colors)
            }
            direction == 1 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, colors)
            }
            direction == 2 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT, colors)
            }
            direction == 3 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP, colors)
            }
            else -> null
        }
        // Pressed and focused both require enabled, so a disabled view never matches these two
        // sets.
        states[0] = intArrayOf(
            android.R.attr.state_enabled, android.R.attr.state_pressed
        )
        states[1] = intArrayOf(
            android.R.attr.state_enabled, android.R.attr.state_focused
        )
        states[3] = intArrayOf(-android.R.attr.state_enabled)
        states[2] = intArrayOf(android.R.attr.state_enabled)
        mRadius = array.getDimensionPixelSize(11, 0).toFloat()
        mRound = array.getBoolean(12, false)
        mNormalBackground?.cornerRadius = mRadius
        mPressedBackground?.cornerRadius = mRadius
        mUnableBackground?.cornerRadius = mRadius
        // The dash values must be read before setStroke() below, because every stroke call reads
        // these fields; a dash width of 0 draws a solid line.
        mStrokeDashWidth = array.getDimensionPixelSize(
            15, 0)
            .toFloat()
        mStrokeDashGap = array.getDimensionPixelSize(
            14, 0)
            .toFloat()
        mNormalStrokeWidth =
            array.getDimensionPixelSize(7, 0)
        mPressedStrokeWidth =
            array.getDimensionPixelSize(10, 0)
        mUnableStrokeWidth =
            array.getDimensionPixelSize(18, 0)
        mNormalStrokeColor =
            array.getColor(6, 0)
        mPressedStrokeColor =
            array.getColor(9, 0)
        mUnableStrokeColor =
            array.getColor(17, 0)
        setStroke()
        mNormalBackgroundColor =
            array.getColor(5, 0)
        mPressedBackgroundColor =
            array.getColor(8, 0)
        mUnableBackgroundColor =
            array.getColor(16, 0)
        // With no disabled color given, the disabled state looks like the normal one, e.g. normal
        // 0xFF2196F3 and disabled 0 both end up as 0xFF2196F3.
        if (mUnableBackgroundColor == 0) {
            mUnableBackgroundColor = mNormalBackgroundColor
        }
        // Skipped when 0 so that a gradient built above is kept; setColor would replace the
        // gradient colors with one solid color.
        if (mNormalBackgroundColor != 0) {
            mNormalBackground?.setColor(mNormalBackgroundColor)
        }
        mUnableBackground?.setColor(mUnableBackgroundColor)
        if (mPressedBackgroundColor == 0) {
            // 没给定按下的颜色，默认叠加一层半透明黑色
            val shape = GradientDrawable()
            shape.cornerRadius = mRadius
            shape.setColor(Color.parseColor("#14000000"))
            // The overlay is drawn on top of the normal shape object itself, so later changes to
            // the normal color, stroke or radius also show while pressed.
            val itemDrawable = LayerDrawable(
                arrayOf(mNormalBackground, shape))
            mStateBackground?.addState(states[0], itemDrawable)
            mStateBackground?.addState(states[1], itemDrawable)
        } else {
            mPressedBackground?.setColor(mPressedBackgroundColor)
            mStateBackground?.addState(states[0], mPressedBackground)
            mStateBackground?.addState(states[1], mPressedBackground)
        }
        // Falls back to the field's current value of 0, which means no fade between states.
        mDuration = array.getInteger(0, mDuration)
        mStateBackground?.setEnterFadeDuration(mDuration)
        mStateBackground?.setExitFadeDuration(mDuration)
        // StateListDrawable uses the first entry that matches, so the final order is pressed,
        // focused, disabled, enabled; since a view is always either enabled or not, one of the
        // last two always matches.
        mStateBackground?.addState(states[3], mUnableBackground)
        mStateBackground?.addState(states[2], mNormalBackground)
        setBackgroundDrawable(mStateBackground)
        array.recycle()
    }

    private fun setStroke() {
        setStroke(mNormalBackground, mNormalStrokeColor, mNormalStrokeWidth)
        setStroke(mPressedBackground, mPressedStrokeColor, mPressedStrokeWidth)
        setStroke(mUnableBackground, mUnableStrokeColor, mUnableStrokeWidth)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after every measure, so a view measured at 96 px high gets a corner radius of 48
        // px, which replaces any radius set through the setters.
        setRound(mRound)
    }

    fun setAnimationDuration(duration: Int) {
        mDuration = duration
        mStateBackground?.setEnterFadeDuration(duration)
        mStateBackground?.setExitFadeDuration(duration)
    }

    /**
     * Replaces any gradient built at inflation with this single color.
     */
    fun setNormalBackgroundColor(@ColorInt normalBackgroundColor: Int) {
        mNormalBackgroundColor = normalBackgroundColor
        mNormalBackground?.setColor(normalBackgroundColor)
    }

    fun setNormalStrokeColor(@ColorInt normalStrokeColor: Int) {
        mNormalStrokeColor = normalStrokeColor
        setStroke(mNormalBackground, mNormalStrokeColor, mNormalStrokeWidth)
    }

    fun setNormalStrokeWidth(normalStrokeWidth: Int) {
        mNormalStrokeWidth = normalStrokeWidth
        setStroke(mNormalBackground, mNormalStrokeColor, mNormalStrokeWidth)
    }

    /**
     * The pressed shape is in the state list only when a non-zero pressed color was given at
     * inflation; otherwise pressed and focused show the overlay layer and this call has no visible
     * effect.
     */
    fun setPressedBackgroundColor(@ColorInt pressedBackgroundColor: Int) {
        mPressedBackgroundColor = pressedBackgroundColor
        mPressedBackground?.setColor(pressedBackgroundColor)
    }

    fun setPressedStrokeColor(@ColorInt pressedStrokeColor: Int) {
        mPressedStrokeColor = pressedStrokeColor
        setStroke(mPressedBackground, mPressedStrokeColor, mPressedStrokeWidth)
    }

    fun setPressedStrokeWidth(pressedStrokeWidth: Int) {
        mPressedStrokeWidth = pressedStrokeWidth
        setStroke(mPressedBackground, mPressedStrokeColor, mPressedStrokeWidth)
    }

    /**
     * Does not update mRadius; with round mode on, the next measure replaces these per-corner
     * radii with half the height.
     */
    fun setRadius(radii: FloatArray?) {
        mNormalBackground?.cornerRadii = radii
        mPressedBackground?.cornerRadii = radii
        mUnableBackground?.cornerRadii = radii
    }

    fun setRound(round: Boolean) {
        mRound = round
        // measuredHeight is 0 before the first measure, so calling this with true before layout
        // sets a radius of 0 until onMeasure runs.
        val height = measuredHeight
        if (mRound) {
            setRadius(height / 2f)
        }
    }

    /**
     * Unlike initView, a 0 here is applied as is: the disabled color does not fall back to the
     * normal color, and the pressed overlay is not restored.
     */
    fun setStateBackgroundColor(
        @ColorInt normalBackgroundColor: Int,
        @ColorInt pressedBackgroundColor: Int,
        @ColorInt unableBackgroundColor: Int,
    ) {
        mNormalBackgroundColor = normalBackgroundColor
        mPressedBackgroundColor = pressedBackgroundColor
        mUnableBackgroundColor = unableBackgroundColor
        mNormalBackground?.setColor(mNormalBackgroundColor)
        mPressedBackground?.setColor(mPressedBackgroundColor)
        mUnableBackground?.setColor(mUnableBackgroundColor)
    }

    fun setStateStrokeColor(
        @ColorInt normalStrokeColor: Int,
        @ColorInt pressedStrokeColor: Int,
        @ColorInt unableStrokeColor: Int,
    ) {
        mNormalStrokeColor = normalStrokeColor
        mPressedStrokeColor = pressedStrokeColor
        mUnableStrokeColor = unableStrokeColor
        setStroke()
    }

    fun setStateStrokeWidth(
        normalStrokeWidth: Int, pressedStrokeWidth: Int,
        unableStrokeWidth: Int,
    ) {
        mNormalStrokeWidth = normalStrokeWidth
        mPressedStrokeWidth = pressedStrokeWidth
        mUnableStrokeWidth = unableStrokeWidth
        setStroke()
    }

    /**
     * Applies one dash pattern to all three shapes and keeps each shape's current stroke color and
     * width.
     */
    fun setStrokeDash(strokeDashWidth: Float, dashGap: Float) {
        mStrokeDashGap = dashGap
        mStrokeDashWidth = strokeDashWidth
        setStroke()
    }

    fun setUnableBackgroundColor(@ColorInt unableBackgroundColor: Int) {
        mUnableBackgroundColor = unableBackgroundColor
        mUnableBackground?.setColor(unableBackgroundColor)
    }

    fun setUnableStrokeColor(@ColorInt unableStrokeColor: Int) {
        mUnableStrokeColor = unableStrokeColor
        setStroke(mUnableBackground, mUnableStrokeColor, mUnableStrokeWidth)
    }

    fun setUnableStrokeWidth(unableStrokeWidth: Int) {
        mUnableStrokeWidth = unableStrokeWidth
        setStroke(mUnableBackground, mUnableStrokeColor, mUnableStrokeWidth)
    }

    /**
     * Every shape uses the same dash pattern from mStrokeDashWidth and mStrokeDashGap; only the
     * color and width differ between states.
     */
    private fun setStroke(shape: GradientDrawable?, color: Int, width: Int) {
        shape?.setStroke(width, color, mStrokeDashWidth, mStrokeDashGap)
    }

    /**
     * Stored in mRadius, but while round mode is on the next onMeasure replaces it with half the
     * measured height.
     */
    fun setRadius(radius: Float) {
        mRadius = radius
        mNormalBackground?.cornerRadius = radius
        mPressedBackground?.cornerRadius = mRadius
        mUnableBackground?.cornerRadius = mRadius
    }
}
