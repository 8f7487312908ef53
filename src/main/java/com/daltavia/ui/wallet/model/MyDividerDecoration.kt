/*
 * Draws a coloured line between RecyclerView rows. getItemOffsets reserves dividerHeight pixels
 * under each item, and onDraw fills that gap, using the colour and height loaded once in init.
 */
package com.daltavia.ui.wallet.model

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import me.daltavia.R

class MyDividerDecoration(context: Context) : ItemDecoration() {
    private val dividerHeight: Int
    private val dividerPaint: Paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The last item also gets this gap, left blank.
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
        val childCount = parent.childCount
        // The line is inset 20 px inside the padding on each side, so a width of 1080 with no
        // padding draws from 20 to 1060.
        val left = parent.paddingLeft + 20
        val right = parent.width - parent.paddingRight - 20
        // no divider is drawn below the last child
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            c.drawRect(left.toFloat(), child.bottom.toFloat(), right.toFloat(), (
                    child.bottom + dividerHeight).toFloat(), dividerPaint)
        }
    }

    init {
        dividerPaint.color = context.resources.getColor(R.color.wallet_line_color)
        dividerHeight = context.resources.getDimensionPixelSize(R.dimen.line_height)
    }
}
