/*
 * Gives a ConstraintLayout background and stroke styling that varies by state, and hands all of
 * that work to one private StateViewStyler. During construction the styler receives the inflation
 * attributes, the default style attribute and this view. After every measure pass the view asks it
 * to update its rounded corners. Every public setter passes its argument to the matching styler
 * call unchanged.
 */
package com.daltavia.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import ui.stateview.StateViewStyler

class StateConstraintLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, @AttrRes defStyle: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * This must stay above the init block. Kotlin runs property initializers and init blocks in
     * source order, so moving it below would leave manager unassigned when attachTo runs.
     */
    private val manager = StateViewStyler()

    init {
        manager.attachTo(attributeSet, defStyle, this)
    }

    /**
     * The styler is called only after super.onMeasure, when the measured width and height for this
     * pass are already recorded.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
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
    fun setStateBackgroundColor(normalColor: Int, pressedColor: Int, unableColor: Int) = manager.setBackgroundColors(normalColor, pressedColor, unableColor)
    fun setStateStrokeColor(normalColor: Int, pressedColor: Int, unableColor: Int) = manager.setStrokeColors(normalColor, pressedColor, unableColor)
    fun setStateStrokeWidth(normalWidth: Int, pressedWidth: Int, unableWidth: Int) = manager.setStrokeWidths(normalWidth, pressedWidth, unableWidth)
    fun setStrokeDash(strokeDashWidth: Float, strokeDashGap: Float) = manager.setStrokeDash(strokeDashWidth, strokeDashGap)
    fun setUnableBackgroundColor(unableBackgroundColor: Int) = manager.setUnableBackgroundColor(unableBackgroundColor)
    fun setUnableStrokeColor(unableStrokeColor: Int) = manager.setUnableStrokeColor(unableStrokeColor)
    fun setUnableStrokeWidth(unableStrokeWidth: Int) = manager.setUnableStrokeWidth(unableStrokeWidth)
    fun setRadius(radius: Float) = manager.setRadius(radius)

}
