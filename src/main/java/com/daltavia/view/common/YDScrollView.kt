/*
 * A ScrollView that caps its height at maxHeight, which is read from its styled attributes.
 * onMeasure measures once, measures the first child, then measures again with an exact height.
 * That height is the child height capped at maxHeight, and it is never below minimumHeight.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import me.daltavia.R

class YDScrollView(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private val TAG = YDScrollView::class.java.simpleName

    /**
     * -1 or any value of zero or less means no cap; it can also be set in code before layout.
     */
    var maxHeight = -1

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.YDScrollView)
        maxHeight = array.getDimensionPixelSize(0, -1)
        // The attribute array is released once the value is read.
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        val parentHeightMode = heightMeasureSpec
        val layoutParams = resolveSizeAndState(parentHeightSize, parentHeightMode, 0)
        val child = getChildAt(0)//默认只有一个子控件
        child.measure(widthMeasureSpec, heightMeasureSpec)//测量子控件的尺寸
        var childHeight = child.measuredHeight
        // With maxHeight 300, a 500 px child gives 300 and a 200 px child gives 200. With no cap,
        // the size resolved from the parent is used instead.
        childHeight = if (maxHeight > 0) minOf(maxHeight, childHeight) else layoutParams
        childHeight = maxOf(minimumHeight, childHeight)
        val height = MeasureSpec.makeMeasureSpec(
            childHeight,
            MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }
}
