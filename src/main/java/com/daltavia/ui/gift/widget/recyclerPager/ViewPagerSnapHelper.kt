package com.daltavia.ui.gift.widget.recyclerPager

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.gift.common.widget.GiftPagerSnapHelper

/**
 * Snaps a gift pager to whole pages of [pageItemCount] cells and tells the page shown to the page
 * listener and to the dot indicator.
 */
class ViewPagerSnapHelper(pageItemCount: Int) {

    interface PageChangeListener {
        fun onPageSelected(index: Int)
    }

    private val snapHelper = GiftPagerSnapHelper(pageItemCount)
    private var pageListener: PageChangeListener? = null
    private var pageChangeListener: PageChangeListener? = null
    private var recyclerView: RecyclerView? = null

    init {
        snapHelper.addPageChangeListener(object : GiftPagerSnapHelper.OnPageChangeListener {
            override fun onPageChanged(index: Int) {
                pageListener?.onPageSelected(index)
                pageChangeListener?.onPageSelected(index)
            }
        })
    }

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        snapHelper.bindRecyclerView(recyclerView)
    }

    fun setCurrentIndex(index: Int) {
        snapHelper.setPageIndex(index)
    }

    /**
     * The page the pager was last scrolled to; snapping measures from its start.
     */
    fun setLastIndex(index: Int) {
        snapHelper.setPageOffset(index * (recyclerView?.width ?: 0))
    }

    fun setPageListener(listener: PageChangeListener?) {
        pageListener = listener
    }

    fun setPageChangeListener(listener: PageChangeListener?) {
        pageChangeListener = listener
    }
}
