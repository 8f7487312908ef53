/*
 * Makes a RecyclerView measure its full content height, as needed inside a scrolling parent, by
 * replacing the height spec with a very large AT_MOST bound.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class ScrollViewWithRecycleView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The incoming heightSpec is ignored; shifting right by 2 keeps the size within the bits a
        // MeasureSpec leaves free of its mode.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
