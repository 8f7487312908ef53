/*
 * Hands all styling to a StateViewStyler. It reads the button's attributes once at construction
 * and updates its rounded corners after every measure, once the measured size is set.
 */
package com.daltavia.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatButton
import ui.stateview.StateViewStyler

/**
 * Button styled by a StateViewStyler, as StateTextView is.
 */
class StateButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, @AttrRes defStyle: Int = android.R.attr.buttonStyle) : AppCompatButton(context, attributeSet, defStyle) {

    private val manager = StateViewStyler()

    init {
        manager.attachTo(attributeSet, defStyle, this)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        manager.updateRoundCorner()
    }
}
