/*
 * Builds backgrounds and text colours that change with the View's state, reading them from styled
 * attributes and letting callers restyle them later. attachTo has to run first: it creates the
 * normal, pressed and disabled GradientDrawables, reads the gradient, radius, stroke, background
 * and text-colour attributes in that order, and installs a StateListDrawable as the view's
 * background. Each setter stores its value in a field and then changes those same drawables in
 * place. Before attachTo the setters only update fields, and attachTo then overwrites most of
 * those fields from attributes. The strokes of all three states share one dash width and gap.
 */
package ui.stateview

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.daltavia.core.uikit.R

/**
 * [StateViewStyler] - 状态视图样式设置
 */
class StateViewStyler {
    /**
     * Fade time used for both the enter and exit fade of the state list; the attribute replaces it
     * only when the press selector is enabled.
     */
    private var animationDuration = 0
    /**
     * Per-corner radii read from attributes; a corner left at 0 falls back to radius when the
     * radii array is built.
     */
    private var leftBottomRadius = 0f
    private var leftTopRadius = 0f
    /**
     * A colour of 0 counts as unset in applyBackground, so fully transparent black cannot be
     * picked there as a real colour.
     */
    private var normalBackgroundColor = 0
    /**
     * Solid or gradient drawable for the enabled state; createNormalGradient creates it, and the
     * default pressed overlay also uses it as its lower layer.
     */
    private var normalDrawable: GradientDrawable? = null
    private var normalStrokeColor = 0
    private var normalStrokeWidth = 0
    private var normalTextColor = 0
    private var pressedBackgroundColor = 0
    private var pressedDrawable: GradientDrawable? = null
    private var pressedStrokeColor = 0
    private var pressedStrokeWidth = 0
    private var pressedTextColor = 0
    /**
     * Uniform corner radius in pixels; also the fallback for any per-corner radius that is 0.
     */
    private var radius = 0f
    private var rightBottomRadius = 0f
    private var rightTopRadius = 0f
    /**
     * readRadii only stores this; it takes effect through setRoundCorner or updateRoundCorner once
     * the view has a measured height.
     */
    private var roundCorner = false
    /**
     * Either the view's existing StateListDrawable, reused so its states stay in place, or a new
     * one; this is the instance that becomes the background.
     */
    private var stateDrawable: StateListDrawable? = null
    /**
     * applyBackground fills these as 0 enabled+pressed, 1 enabled+focused, 2 enabled, 3 disabled;
     * the indices do not follow the order in which the sets are added.
     */
    private val stateSets = arrayOfNulls<IntArray>(4)
    /**
     * Shared dash settings; a dash width of 0 draws a solid stroke.
     */
    private var strokeDashGap = 0f
    private var strokeDashWidth = 0f
    /**
     * Kept so setRoundCorner can read the measured height; null until attachTo.
     */
    private var view: View? = null
    private var unableBackgroundColor = 0
    private var unableDrawable: GradientDrawable? = null
    private var unableStrokeColor = 0
    private var unableStrokeWidth = 0
    private var unableTextColor = 0

    /**
     * 设置不可用状态描边宽度
     *
     * @param unableStrokeWidth 不可用状态描边宽度
     */
    fun setUnableStrokeWidth(unableStrokeWidth: Int) {
        this.unableStrokeWidth = unableStrokeWidth
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth)
    }

    /**
     * When the pressed colour is not transparent, the list maps pressed to pressed and everything
     * else to normal, and unable is ignored; when pressed is transparent it maps enabled to normal
     * and disabled to unable. Example: normal white, pressed 0 and unable grey give white when
     * enabled and grey when disabled.
     */
    fun createColorStateList(
        @ColorInt normal: Int,
        @ColorInt pressed: Int,
        @ColorInt unable: Int
    ): ColorStateList {
        // The empty set matches every state, so it must stay last: ColorStateList takes the first
        // entry that matches.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed), intArrayOf()
        )
        val enables = arrayOf(
            intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)
        )
        //默认 setPressed
        return if (pressed != Color.TRANSPARENT) ColorStateList(
            states,
            intArrayOf(
                pressed,
                normal
            )
        ) else ColorStateList(enables, intArrayOf(normal, unable))
    }

    fun attachTo(attrs: AttributeSet?, defStyleAttr: Int, target: View) {
        view = target
        val originDrawable = target.background

        // Reusing an existing StateListDrawable keeps the states it already holds, and those are
        // checked before the ones added below.
        stateDrawable =
            if (originDrawable is StateListDrawable) originDrawable else StateListDrawable()
        val attributes =
            target.context.obtainStyledAttributes(attrs, R.styleable.UiKitStateView, defStyleAttr, 0)

        // The pressed and disabled drawables are created before the readers run, so readRadii and
        // readStroke reach all three; createNormalGradient supplies the normal one.
        pressedDrawable = GradientDrawable()
        unableDrawable = GradientDrawable()
        // Has to come before readRadii, readStroke and applyBackground, because they all act on
        // normalDrawable.
        createNormalGradient(attributes)
        readRadii(attributes)
        readStroke(attributes)
        applyBackground(attributes, target)
        applyTextColor(attributes, target)
        // Every attribute read happens above this line, since the TypedArray may not be used after
        // it is recycled.
        attributes.recycle()
    }

    /**
     * 刷新roundCorner方式
     */
    fun updateRoundCorner() {
        // Meant to be called after layout; before measurement the height is 0, which gives a
        // radius of 0.
        setRoundCorner(roundCorner)
    }

    /**
     * Before attachTo only the field changes, and applyBackground may then replace it with the
     * attribute value.
     */
    fun setAnimationDuration(duration: Int) {
        animationDuration = duration
        stateDrawable?.setEnterFadeDuration(duration)
        stateDrawable?.setExitFadeDuration(duration)
    }

    /**
     * 设置
     *
     * @param attributes 属性
     * @param target     目标
     */
    private fun applyBackground(attributes: TypedArray, target: View) {
        // StateListDrawable uses the first added set that matches, so pressed and focused are
        // added before the plain enabled set, which goes in last as the fallback.
        stateSets[0] = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed)
        stateSets[1] = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)
        stateSets[3] = intArrayOf(-android.R.attr.state_enabled)
        stateSets[2] = intArrayOf(android.R.attr.state_enabled)
        // Defaults to true, so the pressed, focused and disabled states are added unless the
        // attribute turns them off.
        val enabledPressDefault =
            attributes.getBoolean(R.styleable.UiKitStateView_uikit_isAddSelector, true)
        normalBackgroundColor =
            attributes.getColor(R.styleable.UiKitStateView_uikit_normalBackgroundColor, 0)
        pressedBackgroundColor =
            attributes.getColor(R.styleable.UiKitStateView_uikit_pressedBackgroundColor, 0)
        unableBackgroundColor =
            attributes.getColor(R.styleable.UiKitStateView_uikit_unableBackgroundColor, 0)
        // A missing disabled colour falls back to the normal colour, so a disabled view keeps the
        // normal fill.
        if (unableBackgroundColor == 0) {
            unableBackgroundColor = normalBackgroundColor
        }
        // Only a colour that is set gets applied, because setColor turns the drawable into a solid
        // fill and would replace the gradient from createNormalGradient.
        if (normalBackgroundColor != 0) {
            normalDrawable?.setColor(normalBackgroundColor)
        }
        unableDrawable?.setColor(unableBackgroundColor)
        if (enabledPressDefault) {
            // With no pressed colour, pressed and focused show the normal drawable with a fixed
            // overlay colour laid on top, so pressedDrawable is not part of the state list in this
            // case.
            if (pressedBackgroundColor == 0) {
                val newColor = GradientDrawable()
                // The overlay takes only the uniform radius read earlier; per-corner radii and
                // later setRadius calls do not reach this local layer.
                newColor.cornerRadius = radius
                newColor.setColor(Color.parseColor("#14000000"))
                val newBackground =
                    LayerDrawable(arrayOf<Drawable?>(normalDrawable, newColor))
                stateDrawable?.addState(stateSets[0], newBackground)
                stateDrawable?.addState(stateSets[1], newBackground)
            } else {
                pressedDrawable?.setColor(pressedBackgroundColor)
                stateDrawable?.addState(stateSets[0], pressedDrawable)
                stateDrawable?.addState(stateSets[1], pressedDrawable)
            }
            // The attribute is read, and the fades are set, only when the selector is on.
            animationDuration =
                attributes.getInteger(R.styleable.UiKitStateView_uikit_animationDuration, animationDuration)
            stateDrawable?.setEnterFadeDuration(animationDuration)
            stateDrawable?.setExitFadeDuration(animationDuration)
            // The disabled drawable joins the state list only when the selector is on.
            stateDrawable?.addState(stateSets[3], unableDrawable)
        }
        // Added last so it applies only when none of the sets above matched.
        stateDrawable?.addState(stateSets[2], normalDrawable)
        target.setBackgroundDrawable(stateDrawable)
    }

    /**
     * 创建渐变 如果无渐变色 使用普通的背景色
     */
    private fun createNormalGradient(attributes: TypedArray) {
        val startColor = attributes.getColor(R.styleable.UiKitStateView_uikit_startColor, 0)
        val centerColor = attributes.getColor(R.styleable.UiKitStateView_uikit_centerColor, 0)
        val endColor = attributes.getColor(R.styleable.UiKitStateView_uikit_endColor, 0)
        val gradientOrientation =
            attributes.getInt(R.styleable.UiKitStateView_uikit_gradientOrientation, -1)
        // With no centre colour the gradient has two stops, otherwise three.
        val colors = if (centerColor == 0) intArrayOf(startColor, endColor) else intArrayOf(
            startColor,
            centerColor,
            endColor
        )
        // With no start colour or no orientation the result is a plain drawable, which gets a fill
        // only if a normal background colour is set.
        if (startColor == 0 || gradientOrientation == -1) {
            normalDrawable = GradientDrawable()
            return
        }
        // 0 is left to right, 1 top to bottom, 2 right to left and 3 bottom to top; any other
        // value assigns nothing here.
        when (gradientOrientation) {
            0 -> normalDrawable =
                GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            1 -> normalDrawable =
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            2 -> normalDrawable =
                GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors)
            3 -> normalDrawable =
                GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)
        }
    }

    /**
     * setColor switches the drawable, gradient or not, to this one solid colour.
     */
    fun setNormalBackgroundColor(@ColorInt normalBackgroundColor: Int) {
        this.normalBackgroundColor = normalBackgroundColor
        normalDrawable?.setColor(normalBackgroundColor)
    }

    /**
     * 设置正常状态描边颜色
     *
     * @param normalStrokeColor 正常状态描边颜色
     */
    fun setNormalStrokeColor(@ColorInt normalStrokeColor: Int) {
        this.normalStrokeColor = normalStrokeColor
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth)
    }

    /**
     * 设置正常状态描边宽度
     *
     * @param normalStrokeWidth 正常状态时描边宽度
     */
    fun setNormalStrokeWidth(normalStrokeWidth: Int) {
        this.normalStrokeWidth = normalStrokeWidth
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth)
    }

    /**
     * 设置按下状态背景颜色
     *
     * @param pressedBackgroundColor 按下状态背景颜色
     */
    fun setPressedBackgroundColor(@ColorInt pressedBackgroundColor: Int) {
        // When attachTo found no pressed colour, the state list holds the overlay layer instead of
        // pressedDrawable, so this colour shows only if a pressed colour was given at attach time.
        this.pressedBackgroundColor = pressedBackgroundColor
        pressedDrawable?.setColor(pressedBackgroundColor)
    }

    /**
     * 设置按下状态描边颜色
     *
     * @param pressedStrokeColor 按下状态描边颜色
     */
    fun setPressedStrokeColor(@ColorInt pressedStrokeColor: Int) {
        this.pressedStrokeColor = pressedStrokeColor
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth)
    }

    /**
     * 设置按下状态时描边宽度
     *
     * @param pressedStrokeWidth 按下状态时描边宽度
     */
    fun setPressedStrokeWidth(pressedStrokeWidth: Int) {
        this.pressedStrokeWidth = pressedStrokeWidth
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth)
    }

    /**
     * 单独设置圆角
     *
     * @param radius 圆角
     */
    fun setRadius(radius: Float) {
        // Sets one radius on all three drawables; the stored per-corner fields are left as they
        // are.
        this.radius = radius
        normalDrawable?.cornerRadius = radius
        pressedDrawable?.cornerRadius = this.radius
        unableDrawable?.cornerRadius = this.radius
    }

    /**
     * 读取圆角属性
     *
     * @param attributes 属性
     */
    fun readRadii(attributes: TypedArray) {
        // Radii are read as pixel sizes, with 0 for any missing attribute.
        radius = attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_radius, 0).toFloat()
        leftTopRadius =
            attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_leftTopRadius, 0).toFloat()
        rightTopRadius =
            attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_rightTopRadius, 0).toFloat()
        rightBottomRadius =
            attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_rightBottomRadius, 0)
                .toFloat()
        leftBottomRadius =
            attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_leftBottomRadius, 0)
                .toFloat()
        roundCorner = attributes.getBoolean(R.styleable.UiKitStateView_uikit_roundCorner, false)
        // The uniform radius is applied first so that a per-corner array below can take its place.
        if (radius != 0f) {
            setRadius(radius)
        }
        // The array holds an x and a y radius for each corner, clockwise from top-left, and a
        // corner left at 0 takes the uniform radius. Example: radius 8 and leftTop 16 give
        // 16,16,8,8,8,8,8,8.
        if (leftTopRadius != 0f || rightTopRadius != 0f || rightBottomRadius != 0f || leftBottomRadius != 0f) {
            val radiusArray = FloatArray(8)
            radiusArray[0] = if (leftTopRadius == 0f) radius else leftTopRadius
            radiusArray[1] = radiusArray[0]
            radiusArray[2] = if (rightTopRadius == 0f) radius else rightTopRadius
            radiusArray[3] = radiusArray[2]
            radiusArray[4] = if (rightBottomRadius == 0f) radius else rightBottomRadius
            radiusArray[5] = radiusArray[4]
            radiusArray[6] = if (leftBottomRadius == 0f) radius else leftBottomRadius
            radiusArray[7] = radiusArray[6]
            setCornerRadii(radiusArray)
        }
    }

    fun setCornerRadii(radius: FloatArray) {
        normalDrawable?.cornerRadii = radius
        pressedDrawable?.cornerRadii = radius
        unableDrawable?.cornerRadii = radius
    }

    /**
     * 是否设置为圆角
     *
     * @param roundCorner 是否圆角
     */
    fun setRoundCorner(roundCorner: Boolean) {
        // With false only the flag changes, and the current radius stays.
        this.roundCorner = roundCorner
        // Example: a measured height of 120 px gives a radius of 60, a pill shape; an unmeasured
        // or missing view gives 0.
        val measureHeight = view?.measuredHeight ?: 0
        if (this.roundCorner) {
            setRadius(measureHeight / 2f)
        }
    }

    /**
     * 设置状态背景颜色
     *
     * @param normalBackgroundColor  正常状态背景颜色
     * @param pressedBackgroundColor 按下状态背景颜色
     * @param unableBackgroundColor  禁用状态背景颜色
     */
    fun setBackgroundColors(
        @ColorInt normalBackgroundColor: Int, @ColorInt pressedBackgroundColor: Int,
        @ColorInt unableBackgroundColor: Int
    ) {
        // Unlike applyBackground, a disabled colour of 0 is not replaced by the normal colour, and
        // each setColor call turns any gradient into a solid fill.
        this.normalBackgroundColor = normalBackgroundColor
        this.pressedBackgroundColor = pressedBackgroundColor
        this.unableBackgroundColor = unableBackgroundColor
        normalDrawable?.setColor(this.normalBackgroundColor)
        pressedDrawable?.setColor(this.pressedBackgroundColor)
        unableDrawable?.setColor(this.unableBackgroundColor)
    }

    /**
     * 设置多种状态描边颜色
     *
     * @param normalStrokeColor  正常状态描边颜色
     * @param pressedStrokeColor 按下状态描边颜色
     * @param unableStrokeColor  不可用状态时描边颜色
     */
    fun setStrokeColors(
        @ColorInt normalStrokeColor: Int,
        @ColorInt pressedStrokeColor: Int,
        @ColorInt unableStrokeColor: Int
    ) {
        this.normalStrokeColor = normalStrokeColor
        this.pressedStrokeColor = pressedStrokeColor
        this.unableStrokeColor = unableStrokeColor
        refreshStroke()
    }

    /**
     * 设置多种状态描边宽度
     *
     * @param normalStrokeWidth  正常状态时描边宽度
     * @param pressedStrokeWidth 按下状态宽度
     * @param unableStrokeWidth  不可用状态时宽度
     */
    fun setStrokeWidths(
        normalStrokeWidth: Int,
        pressedStrokeWidth: Int,
        unableStrokeWidth: Int
    ) {
        this.normalStrokeWidth = normalStrokeWidth
        this.pressedStrokeWidth = pressedStrokeWidth
        this.unableStrokeWidth = unableStrokeWidth
        refreshStroke()
    }

    /**
     * Applies all three strokes again, so a change to the shared dash settings reaches each state.
     */
    fun refreshStroke() {
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth)
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth)
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth)
    }

    /**
     * 读取描边属性
     *
     * @param attributes 属性
     */
    fun readStroke(attributes: TypedArray) {
        // Every stroke field is read first and then one refreshStroke applies them all; a missing
        // attribute gives a width or colour of 0.
        strokeDashWidth =
            attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_strokeDashWidth, 0)
                .toFloat()
        // The gap reads its own attribute, independent of the dash width.
        strokeDashGap =
            attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_strokeDashGap, 0)
                .toFloat()
        normalStrokeWidth =
            attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_normalStrokeWidth, 0)
        pressedStrokeWidth =
            attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_pressedStrokeWidth, 0)
        unableStrokeWidth =
            attributes.getDimensionPixelSize(R.styleable.UiKitStateView_uikit_unableStrokeWidth, 0)
        normalStrokeColor =
            attributes.getColor(R.styleable.UiKitStateView_uikit_normalStrokeColor, 0)
        pressedStrokeColor =
            attributes.getColor(R.styleable.UiKitStateView_uikit_pressedStrokeColor, 0)
        unableStrokeColor =
            attributes.getColor(R.styleable.UiKitStateView_uikit_unableStrokeColor, 0)
        refreshStroke()
    }

    /**
     * 设置描边
     *
     * @param gradientDrawable 渐变Drawable
     * @param color            描边颜色
     * @param width            描边宽度
     */
    fun applyStroke(gradientDrawable: GradientDrawable?, color: Int, width: Int) {
        // Width and colour belong to each state; dash width and gap come from the shared fields.
        gradientDrawable?.setStroke(width, color, strokeDashWidth, strokeDashGap)
    }

    /**
     * 设置描边dash
     *
     * @param strokeDashWidth dash宽度
     * @param strokeDashGap   dash gap
     */
    fun setStrokeDash(strokeDashWidth: Float, strokeDashGap: Float) {
        this.strokeDashWidth = strokeDashWidth
        this.strokeDashGap = strokeDashGap
        refreshStroke()
    }

    /**
     * 设置文本字体颜色
     *
     * @param attributes 属性
     * @param target     视图
     */
    fun applyTextColor(attributes: TypedArray, target: View) {
        // Only a TextView gets colours; any other view is left unchanged.
        if (target is TextView) {
            normalTextColor = attributes.getColor(R.styleable.UiKitStateView_uikit_normalTextColor, 0)
            pressedTextColor = attributes.getColor(R.styleable.UiKitStateView_uikit_pressedTextColor, 0)
            unableTextColor = attributes.getColor(R.styleable.UiKitStateView_uikit_unableTextColor, 0)
            // When all three colours are unset, the view keeps its existing text colour.
            if (normalTextColor == 0 && pressedTextColor == 0 && unableTextColor == 0) {
                return
            }
            // A pressed colour of 0 switches the list to enabled and disabled entries, as
            // createColorStateList shows.
            target.setTextColor(
                createColorStateList(
                    normalTextColor,
                    pressedTextColor,
                    unableTextColor
                )
            )
        }
    }

    /**
     * 设置不可用状态时背景颜色
     *
     * @param unableBackgroundColor 不可用状态时背景颜色
     */
    fun setUnableBackgroundColor(@ColorInt unableBackgroundColor: Int) {
        this.unableBackgroundColor = unableBackgroundColor
        unableDrawable?.setColor(this.unableBackgroundColor)
    }

    /**
     * 设置不可用状态时描边颜色
     *
     * @param unableStrokeColor 不可用状态时描边颜色
     */
    fun setUnableStrokeColor(@ColorInt unableStrokeColor: Int) {
        this.unableStrokeColor = unableStrokeColor
        applyStroke(unableDrawable, this.unableStrokeColor, unableStrokeWidth)
    }
}
