/*
 * Gives an AppCompatTextView state-dependent background and stroke styling by delegating to one
 * private StateViewStyler. The styler is attached during construction with the XML attributes,
 * default style attribute and this view. After each measure pass it is asked to update its rounded
 * corners, and it receives every setter value unchanged.
 */
package com.daltavia.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import ui.stateview.StateViewStyler

class StateTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, @AttrRes defStyle: Int = 0) : AppCompatTextView(context, attributeSet, defStyle) {

    private val manager = StateViewStyler()

    init {
        // This relies on manager already being assigned, which holds only while the property sits
        // above this block.
        manager.attachTo(attributeSet, defStyle, this)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The styler runs after the base measurement so that the measured width and height for
        // this pass are already set.
        manager.updateRoundCorner()
    }

    /**
     * Every setter here is a pass-through that neither changes nor checks its argument. Any range
     * rules for durations, colours, widths, dashes or radii are whatever the styler applies.
     */
    fun setAnimationDuration(animationDuration: Int) = manager.setAnimationDuration(animationDuration)

    fun setNormalBackgroundColor(normalBackgroundColor: Int) =
        manager.setNormalBackgroundColor(normalBackgroundColor)


    fun setNormalStrokeColor(normalStrokeColor: Int) = manager.setNormalStrokeColor(normalStrokeColor)

    fun setNormalStrokeWidth(normalStrokeWidth: Int) = manager.setNormalStrokeWidth(normalStrokeWidth)

    fun setPressedBackgroundColor(pressedBackgroundColor: Int) =
        manager.setPressedBackgroundColor(pressedBackgroundColor)


    fun setPressedStrokeColor(pressedStrokeColor: Int) = manager.setPressedStrokeColor(pressedStrokeColor)

    fun setPressedStrokeWidth(pressedStrokeWidth: Int) = manager.setPressedStrokeWidth(pressedStrokeWidth)

    fun setRadius(radius: FloatArray) = manager.setCornerRadii(radius)

    fun setRound(round: Boolean) = manager.setRoundCorner(round)

    fun setStateBackgroundColor(normalColor: Int, pressedColor: Int, unableColor: Int) =
        manager.setBackgroundColors(normalColor, pressedColor, unableColor)


    fun setStateStrokeColor(normalColor: Int, pressedColor: Int, unableColor: Int) =
        manager.setStrokeColors(normalColor, pressedColor, unableColor)


    fun setStateStrokeWidth(normalWidth: Int, pressedWidth: Int, unableWidth: Int) =
        manager.setStrokeWidths(normalWidth, pressedWidth, unableWidth)


    fun setStrokeDash(strokeDashWidth: Float, strokeDashGap: Float) =
        manager.setStrokeDash(strokeDashWidth, strokeDashGap)


    fun setUnableBackgroundColor(unableBackgroundColor: Int) =
        manager.setUnableBackgroundColor(unableBackgroundColor)


    fun setUnableStrokeColor(unableStrokeColor: Int) = manager.setUnableStrokeColor(unableStrokeColor)

    fun setUnableStrokeWidth(unableStrokeWidth: Int) = manager.setUnableStrokeWidth(unableStrokeWidth)

    fun setRadius(radius: Float) = manager.setRadius(radius)

}
