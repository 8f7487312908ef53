/*
 * An image view that measures with its width constraint in both directions, aiming for a square.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class SquareImageView : AppCompatImageView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The height spec from the parent is discarded, so layout_height settings do not constrain the
     * measured height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure the height with the width spec so the view stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
