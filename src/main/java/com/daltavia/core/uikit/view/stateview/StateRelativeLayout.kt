/*
 * Equips a RelativeLayout with per-state background and stroke styling, all held in a private
 * StateViewStyler. Construction attaches the styler to the inflation attributes, default style
 * attribute and this view. Every measure pass ends by asking it to update its rounded corners.
 * Each public setter is a one-line pass-through to the styler method of matching meaning.
 */
package com.daltavia.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import ui.stateview.StateViewStyler

class StateRelativeLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, @AttrRes defStyle: Int = 0) :
    RelativeLayout(context, attributeSet, defStyle) {

    /**
     * This is declared ahead of init because Kotlin initializes members top to bottom. If it were
     * moved after the init block, attachTo would be called on a property that has not been set
     * yet.
     */
    private val manager = StateViewStyler()

    init {
        manager.attachTo(attributeSet, defStyle, this)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // super.onMeasure must come first, because updateRoundCorner runs after the measured size
        // for this pass has been stored.
        manager.updateRoundCorner()
    }

    fun setAnimationDuration(animationDuration: Int) = manager.setAnimationDuration(animationDuration)

    fun setNormalBackgroundColor(normalBackgroundColor: Int) = manager.setNormalBackgroundColor(normalBackgroundColor)

    fun setNormalStrokeColor(normalStrokeColor: Int) = manager.setNormalStrokeColor(normalStrokeColor)

    fun setNormalStrokeWidth(normalStrokeWidth: Int) = manager.setNormalStrokeWidth(normalStrokeWidth)

    fun setPressedBackgroundColor(pressedBackgroundColor: Int) = manager.setPressedBackgroundColor(pressedBackgroundColor)

    fun setPressedStrokeColor(pressedStrokeColor: Int) = manager.setPressedStrokeColor(pressedStrokeColor)

    fun setPressedStrokeWidth(pressedStrokeWidth: Int) = manager.setPressedStrokeWidth(pressedStrokeWidth)

    /**
     * The FloatArray overload maps to setCornerRadii. The Float overload at the bottom of the
     * class maps to setRadius instead.
     */
    fun setRadius(radius: FloatArray) = manager.setCornerRadii(radius)

    fun setRound(round: Boolean) = manager.setRoundCorner(round)

    /**
     * Like every setter here, this is expression-bodied, so it returns whatever the matching
     * styler call returns.
     */
    fun setStateBackgroundColor(normalColor: Int, pressedColor: Int, unableColor: Int) =
        manager.setBackgroundColors(normalColor, pressedColor, unableColor)


    fun setStateStrokeColor(normalColor: Int, pressedColor: Int, unableColor: Int) =
        manager.setStrokeColors(normalColor, pressedColor, unableColor)


    fun setStateStrokeWidth(normalWidth: Int, pressedWidth: Int, unableWidth: Int) =
        manager.setStrokeWidths(normalWidth, pressedWidth, unableWidth)

    fun setStrokeDash(strokeDashWidth: Float, strokeDashGap: Float) =
        manager.setStrokeDash(strokeDashWidth, strokeDashGap)


    fun setUnableBackgroundColor(unableBackgroundColor: Int) = manager.setUnableBackgroundColor(unableBackgroundColor)

    fun setUnableStrokeColor(unableStrokeColor: Int) = manager.setUnableStrokeColor(unableStrokeColor)

    fun setUnableStrokeWidth(unableStrokeWidth: Int) = manager.setUnableStrokeWidth(unableStrokeWidth)

    fun setRadius(radius: Float) = manager.setRadius(radius)
}
