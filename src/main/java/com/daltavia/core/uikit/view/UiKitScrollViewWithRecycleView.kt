package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView measured with an unbounded height so that it lays out all of its items,
 * e.g. when nested in a scrolling parent.
 */

class UiKitScrollViewWithRecycleView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // MAX_VALUE shr 2 is 0x1FFFFFFF. MeasureSpec keeps the mode in the top two bits, so the
        // size must fit in the lower 30; AT_MOST with this size lets the list measure to the full
        // height of its items.
        val heightSpecNew = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, heightSpecNew)
    }

}
