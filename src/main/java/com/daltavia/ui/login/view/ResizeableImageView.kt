/*
 * Image view that takes the width it is offered and sets its height from the drawable's aspect
 * ratio, rounding up. Without a drawable it measures normally.
 */
package com.daltavia.ui.login.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.ceil

class ResizeableImageView : ImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = drawable
        if (d != null) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // The height spec is ignored. Example: width 1080 with a 400x300 drawable gives
            // ceil(1080*300/400) = 810.
            val height = ceil(width.toDouble() * d.intrinsicHeight / d.intrinsicWidth).toInt()
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
