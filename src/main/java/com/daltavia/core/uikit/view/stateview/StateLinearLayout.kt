/*
 * Makes a LinearLayout draw state-based backgrounds and strokes by delegating to one
 * StateViewStyler owned by the view. The styler gets the XML attributes, the default style
 * attribute and this view during construction. It is asked to update rounded corners each time the
 * layout is measured, and it takes every configuration value through thin forwarding setters.
 */
package com.daltavia.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import ui.stateview.StateViewStyler

/**
 * defStyle goes to LinearLayout as its default style attribute, and the same value is passed on to
 * the styler in init.
 */
class StateLinearLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, @AttrRes defStyle: Int = 0) :
    LinearLayout(context, attributeSet, defStyle) {

    private val manager = StateViewStyler()

    init {
        // This runs during construction with this as the target view, before any outside code can
        // call a setter.
        manager.attachTo(attributeSet, defStyle, this)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The call comes after super.onMeasure so that this pass's measured dimensions already
        // exist when the styler updates corners.
        manager.updateRoundCorner()
    }

    fun setAnimationDuration(animationDuration: Int) = manager.setAnimationDuration(animationDuration)
    fun setNormalBackgroundColor(normalBackgroundColor: Int) = manager.setNormalBackgroundColor(normalBackgroundColor)
    fun setNormalStrokeColor(normalStrokeColor: Int) = manager.setNormalStrokeColor(normalStrokeColor)
    fun setNormalStrokeWidth(normalStrokeWidth: Int) = manager.setNormalStrokeWidth(normalStrokeWidth)
    fun setPressedBackgroundColor(pressedBackgroundColor: Int) = manager.setPressedBackgroundColor(pressedBackgroundColor)
    fun setPressedStrokeColor(pressedStrokeColor: Int) = manager.setPressedStrokeColor(pressedStrokeColor)
    fun setPressedStrokeWidth(pressedStrokeWidth: Int) = manager.setPressedStrokeWidth(pressedStrokeWidth)
    fun setRadius(radius: FloatArray) = manager.setCornerRadii(radius)
    fun setRound(round: Boolean) = manager.setRoundCorner(round)
    /**
     * The three-value setters take their arguments in normal, pressed, unable order, the same
     * states the single-value setters cover one at a time.
     */
    fun setStateBackgroundColor(normalColor: Int, pressedColor: Int, unableColor: Int) = manager.setBackgroundColors(normalColor, pressedColor, unableColor)
    fun setStateStrokeColor(normalColor: Int, pressedColor: Int, unableColor: Int) = manager.setStrokeColors(normalColor, pressedColor, unableColor)
    fun setStateStrokeWidth(normalWidth: Int, pressedWidth: Int, unableWidth: Int) = manager.setStrokeWidths(normalWidth, pressedWidth, unableWidth)
    fun setStrokeDash(strokeDashWidth: Float, strokeDashGap: Float) = manager.setStrokeDash(strokeDashWidth, strokeDashGap)
    fun setUnableBackgroundColor(unableBackgroundColor: Int) = manager.setUnableBackgroundColor(unableBackgroundColor)
    fun setUnableStrokeColor(unableStrokeColor: Int) = manager.setUnableStrokeColor(unableStrokeColor)
    fun setUnableStrokeWidth(unableStrokeWidth: Int) = manager.setUnableStrokeWidth(unableStrokeWidth)
    fun setRadius(radius: Float) = manager.setRadius(radius)

}
