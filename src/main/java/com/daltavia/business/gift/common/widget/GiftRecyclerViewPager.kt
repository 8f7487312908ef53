package com.daltavia.business.gift.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The gift grid paged horizontally: a page holds [pageItemCount] cells in [columns] columns, and
 * the last page is filled up with blank cells.
 */
class GiftRecyclerViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var pageItemCount: Int = 8
    var columns: Int = 4
    var totalItemCount: Int = 0
        private set

    fun getItemWidth(): Int {
        val width = measuredWidth - paddingLeft - paddingRight
        return if (width > 0) width / columns else LayoutParams.MATCH_PARENT
    }

    /**
     * Rounds [count] up to whole pages, e.g. 17 gifts give 24 cells; no gift gives no cell.
     */
    fun setTotalItemCount(count: Int): Int {
        totalItemCount = if (count <= 0) 0 else (count + pageItemCount - 1) / pageItemCount * pageItemCount
        return totalItemCount
    }
}
