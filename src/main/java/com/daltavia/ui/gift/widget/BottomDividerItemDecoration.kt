/*
 * Item decoration that puts bottomSpacing pixels under every RecyclerView item; the super call
 * zeroes outRect first, so the default of 0 adds no gap.
 */
package com.daltavia.ui.gift.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BottomDividerItemDecoration : RecyclerView.ItemDecoration() {

    var bottomSpacing: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = bottomSpacing
    }
}
