/*
 * Arranges children left to right in rows, starting a new row when the next child would pass the
 * width inside the padding. onMeasure groups the children into mLineViews and stores each row's
 * height in mLineHeight, then takes its own size from those rows unless both specs are EXACTLY.
 * onLayout walks the same two lists to place children, so a measure pass must run before it.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

open class BaseFlowLayout : ViewGroup {

    /**
     * Rows from the last measure pass, each holding children in child order; index i matches
     * mLineHeight[i], and onMeasure clears both lists first.
     */
    val mLineViews = ArrayList<List<View>>()
    val mLineHeight = ArrayList<Int>()
    val TAG = BaseFlowLayout::class.java.simpleName
    /**
     * Only a value above zero caps the rows; with 2, the second wrap stores row two and stops, so
     * later children are in no row and onLayout never positions them.
     */
    var mMaxLines = -1
    /**
     * When false the wrap test never passes, so every child lands in one row, which may be wider
     * than the available width.
     */
    var lineFeedMode = true  //换行模式 true 自动换行模式

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Children inflated from XML get margin-aware params; measure and layout fall back to zero
     * margins when the cast fails.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var curLeft = paddingLeft
        var curTop = paddingTop
        val size = mLineViews.size
        //布局子View
        for (i in 0 until size) {
            val lineHeight = mLineHeight[i]
            //获取当行的所有view
            var views: List<View> = mLineViews[i]
            val cSize = views.size
            for (ii in 0 until cSize) {
                var child = views[ii]
                if (child.visibility == View.GONE) {
                    //隐藏的view放在当前位置，不占宽度
                    val lp = child.layoutParams as? MarginLayoutParams
                    val childTop = curTop + (lp?.topMargin ?: 0)
                    val childRight = curLeft
                    val childBottom = childTop + child.measuredHeight
                    child.layout(curLeft, childTop, childRight, childBottom)
                    continue
                } else {
                    val lp = child.layoutParams as? MarginLayoutParams
                    val childLeft = curLeft + (lp?.leftMargin ?: 0)
                    val childTop = curTop + (lp?.topMargin ?: 0)
                    val childRight = childLeft + child.measuredWidth
                    val childBottom = childTop + child.measuredHeight
                    child.layout(childLeft, childTop, childRight, childBottom)
                    // The position advances by the width plus both margins, the same sum onMeasure
                    // used for the row width.
                    curLeft += child.measuredWidth + (lp?.leftMargin ?: 0) + (lp?.rightMargin ?: 0)
                }
            }
            // Each row restarts at the left padding and moves down by its stored height, which
            // already includes vertical margins.
            curLeft = paddingLeft
            curTop += lineHeight
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mLineViews.clear()
        mLineHeight.clear()
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        var sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        var sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Rows fill the width inside the padding, which onLayout starts children after.
        val contentWidth = sizeWidth - paddingLeft - paddingRight
        // Row lists are filled on every pass; the measured size is only taken from them when a
        // dimension is not EXACTLY.
        run {
            //没有精准就计算子View宽高
            var views = ArrayList<View>()
            var height = 0  //整体高度
            var lineWidth = 0  //每一行宽度
            var lineHeight = 0
            var width = 0  //当前最大宽度
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // measureChild subtracts this view's padding but not the child's margins, which
                // are added below. A GONE child is still measured, so its height counts toward its
                // row although its width is zeroed.
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val lp = child.layoutParams as? MarginLayoutParams
                var childWidth = child.measuredWidth + (lp?.leftMargin ?: 0) + (lp?.rightMargin ?: 0)
                val childHeight = child.measuredHeight + (lp?.topMargin ?: 0) + (lp?.bottomMargin ?: 0)
                if (child.visibility == View.GONE) {
                    //隐藏的view不占宽度
                    childWidth = 0
                }
                // Example with contentWidth 300 and children 120 wide with margins: two give
                // lineWidth 240, and the third makes 360 > 300 and wraps. isNotEmpty keeps an
                // oversized child on an empty row instead of emitting an empty row.
                if (lineWidth + childWidth > contentWidth && lineFeedMode && views.isNotEmpty()) { //需要换行
                    // This takes the larger of all rows so far and the available width.
                    width = max(width, max(lineWidth, contentWidth))
                    //将手中的这行添加到总体中
                    height += lineHeight
                    mLineHeight.add(lineHeight)
                    mLineViews.add(views)
                    if (mMaxLines > 0 && mLineViews.size >= mMaxLines) {
                        break
                    }
                    views = ArrayList()
                    views.add(child)  //换行后要把超出宽度的view添加进去，而不是跳过它
                    // The new row starts with the height of the child that wrapped.
                    lineHeight = childHeight
                    lineWidth = childWidth
                } else {  //不需要换行
                    lineHeight = max(lineHeight, childHeight)
                    views.add(child)
                    lineWidth += childWidth
                }
                //已经全部测量完了，保存数据
                if (i == childCount - 1) {
                    mLineViews.add(views)
                    width = max(lineWidth, width)
                    // For the last child the last row's height is added.
                    height += lineHeight
                    mLineHeight.add(lineHeight)
                }
            }
            // If either dimension is not EXACTLY, both are replaced, so an EXACTLY side also takes
            // the content size; the example above ends at 300 plus padding.
            if (modeWidth != MeasureSpec.EXACTLY || modeHeight != MeasureSpec.EXACTLY) {
                sizeWidth = width + paddingLeft + paddingRight
                sizeHeight = height + paddingTop + paddingBottom
            }
        }
        //计算自己
        setMeasuredDimension(sizeWidth, sizeHeight)
    }

    /**
     * A new value takes effect on the next measure pass.
     */
    var maxLines: Int
        get() = mMaxLines
        set(maxLines) {
            mMaxLines = maxLines
        }
}
