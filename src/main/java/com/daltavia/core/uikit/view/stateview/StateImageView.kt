/*
 * Adds state-dependent background and stroke styling to an AppCompatImageView by sending all of it
 * through a private StateViewStyler. The styler is attached once during construction with the
 * inflation attributes and this view. At the end of every measure pass it is told to update its
 * rounded corners, and it receives each setter's argument as given. The class is open, so
 * subclasses inherit this wiring.
 */
package com.daltavia.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import ui.stateview.StateViewStyler

open class StateImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, @AttrRes defStyle: Int = 0) : AppCompatImageView(context, attributeSet, defStyle) {

    /**
     * It is initialized before the init block below because Kotlin evaluates members in
     * declaration order. Placed after it, attachTo would run against an unassigned property.
     */
    private val manager = StateViewStyler()

    init {
        manager.attachTo(attributeSet, defStyle, this)
    }

    /**
     * The base measure runs first, so the measured size is set before updateRoundCorner is
     * invoked. A subclass that overrides onMeasure has to call super to keep this update.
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
    /**
     * There are two setRadius overloads: this FloatArray one goes to setCornerRadii, while the
     * Float one at the end goes to setRadius.
     */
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
