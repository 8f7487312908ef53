/*
 * Item decoration that gives every child of a RecyclerView the same four offsets, whatever its
 * position. The secondary constructors differ only in how they fill those offsets.
 */
package com.daltavia.ui.gift.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * grid 布局的分割线
 */
class GridDividerItemDecoration() : RecyclerView.ItemDecoration() {

    /**
     * Public JVM fields read on every getItemOffsets call; with the empty constructor all four
     * stay zero.
     */
    @JvmField
    var leftOffset: Int = 0
    @JvmField
    var rightOffset: Int = 0
    @JvmField
    var topOffset: Int = 0
    @JvmField
    var bottomOffset: Int = 0

    /**
     * divider
     *
     * +--------+
     * |        |
     * |        |
     * |        |
     * +--------+
     * @param offset divider
     */
    constructor(offset: Int) : this() {
        leftOffset = offset
        rightOffset = offset
        topOffset = offset
        bottomOffset = offset
    }

    /**
     * @param horizontal left and right divider
     * @param vertical top and bottom divider
     */
    constructor(horizontal: Int, vertical: Int) : this() {
        leftOffset = horizontal
        rightOffset = horizontal
        topOffset = vertical
        bottomOffset = vertical
    }

    constructor(left: Int, right: Int, top: Int, bottom: Int) : this() {
        this.leftOffset = left
        this.rightOffset = right
        this.topOffset = top
        this.bottomOffset = bottom
    }

    /**
     * Offsets do not depend on position, so neighbouring items are spaced by the sum of both
     * sides. With offset 10 the gap between two items is 20 px, while each outer edge gets 10.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = leftOffset
        outRect.right = rightOffset
        outRect.bottom = bottomOffset
        outRect.top = topOffset
    }

}
