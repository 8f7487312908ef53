/*
 * Lays out children from left to right and starts a new line when the next child would pass the
 * width inside the padding. onMeasure measures every child, groups the children into lines in
 * mLineViews and stores each line's height in mLineHeight. onLayout then reads both lists to place
 * the children, so it depends on the measure pass before it. Setting lineFeedMode to false keeps
 * everything on one line, and a positive maxLines stops grouping once that many lines are closed.
 */
package com.daltavia.ui.member_detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.util5.logWarning
open class BaseFlowLayout : ViewGroup {
    private val TAG = BaseFlowLayout::class.java.simpleName
    /**
     * Same index as mLineHeight: entry i holds the children of line i.
     */
    private val mLineViews = arrayListOf<List<View>>()
    private val mLineHeight = arrayListOf<Int>()
    /**
     * Any value of 0 or less means there is no line limit.
     */
    private var mMaxLines = -1
    var lineFeedMode: Boolean = true

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Gives children from XML MarginLayoutParams, which the casts in onMeasure and onLayout rely
     * on.
     */
    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        logWarning(TAG, "onLayout")

        var curL = paddingLeft
        var curT = paddingTop

        mLineViews.forEachIndexed { index, _ ->
            var lineHeight = mLineHeight[index]
            mLineViews[index].forEach { childView ->
                if (childView.visibility == View.GONE) {
                    val lp = childView.layoutParams as MarginLayoutParams
                    val lc = curL + 0 + 0
                    val tc = curT + lp.topMargin
                    val rc = lc + 0
                    val bc = tc + childView.measuredHeight
                    childView.layout(lc, tc, rc, bc)
                } else {
                    val lp = childView.layoutParams as MarginLayoutParams

                    val lc = curL + lp.leftMargin
                    val tc = curT + lp.topMargin
                    val rc = lc + childView.measuredWidth
                    val bc = tc + childView.measuredHeight

                    childView.layout(lc, tc, rc, bc)

                    // Moves by width plus both side margins, the same sum onMeasure used as
                    // childWidth.
                    curL += childView.measuredWidth + lp.leftMargin + lp.rightMargin
                }
            }
            curL = paddingLeft
            // Each line height already includes the children's vertical margins, so the next line
            // starts just below the tallest box.
            curT += lineHeight
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        logWarning(TAG, "onMeasure")

        // Lines are rebuilt on each pass; without clearing, repeated measures would add the lines
        // again.
        mLineViews.clear()
        mLineHeight.clear()

        val selfWidth = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
        val selfHeight = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY

        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        // Lines fill the width inside the padding, which onLayout starts children after.
        val contentWidth = width - paddingLeft - paddingRight

        var lineWidth = 0
        var maxLineWidth = 0
        var lineHeight = 0
        var maxLineHeight = 0

        var lineViews = arrayListOf<View>()

        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)

            // measureChild takes this view's padding into account but not the child's margins;
            // those are added below.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)

            val lp = childView.layoutParams as MarginLayoutParams

            var childWidth = childView.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = childView.measuredHeight + lp.topMargin + lp.bottomMargin

            // A GONE child takes no width, but its height still counts toward the line height.
            if (childView.visibility == View.GONE) {
                childWidth = 0
            }
            // Example: with contentWidth 300 and lineWidth 250, an 80-wide child gives 330 > 300
            // and wraps, and the new line starts at width 80. The isNotEmpty check lets a child
            // wider than the content sit alone on a line instead of leaving an empty line.
            if (lineWidth + childWidth > contentWidth && lineFeedMode && lineViews.isNotEmpty()) {
                // 换行
                maxLineWidth = maxLineWidth.coerceAtLeast(lineWidth.coerceAtLeast(contentWidth))
                maxLineHeight += lineHeight

                mLineHeight.add(lineHeight)

                mLineViews.add(lineViews)

                // The check runs after a line is closed. The child that wrapped and every child
                // after it stay out of mLineViews, so onLayout never positions them.
                if (mMaxLines > 0 && mLineViews.size >= mMaxLines) {
                    break
                }

                lineViews = arrayListOf()

                // The new line starts with the height of the child that wrapped.
                lineHeight = childHeight
                lineWidth = childWidth
            } else {
                // 不换行
                lineWidth += childWidth
                lineHeight = lineHeight.coerceAtLeast(childHeight)
            }
            lineViews.add(childView)

            // 边界判断
            if (i == childCount - 1) {
                mLineViews.add(lineViews)

                maxLineWidth = maxLineWidth.coerceAtLeast(lineWidth)

                maxLineHeight += lineHeight

                mLineHeight.add(lineHeight)

                break
            }
        }

        // Line lists are filled on every pass; with both dimensions EXACTLY the given size stays.
        if (!selfWidth || !selfHeight) {
            // When either dimension is not EXACTLY, both sizes are replaced by the content size,
            // e.g. content 300 with 16 padding on each side gives 332.
            width = maxLineWidth + paddingLeft + paddingRight
            height = maxLineHeight + paddingTop + paddingBottom
        }

        setMeasuredDimension(width, height)
    }

    /**
     * A change takes effect on the next measure pass; the setter does not request a layout.
     */
    var maxLines: Int
        get() = mMaxLines
        set(maxLines) {
            mMaxLines = maxLines
        }
}
