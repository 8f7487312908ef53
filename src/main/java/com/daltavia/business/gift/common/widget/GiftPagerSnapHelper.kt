/*
 * Keeps its own running horizontal scroll distance and, when scrolling stops, rounds it to the
 * nearest page, scrolls the remainder and tells both the single PageListener and every added
 * OnPageChangeListener. Nothing happens until bindRecyclerView attaches the scroll listener.
 */
package com.daltavia.business.gift.common.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontally scrolling gift grid to whole pages of [pageItemCount] cells and reports the
 * page shown.
 */
class GiftPagerSnapHelper(private val pageItemCount: Int) {

    interface PageListener {
        fun onPageChanged(i: Int)
    }

    interface OnPageChangeListener {
        fun onPageChanged(index: Int)
    }

    private var recyclerView: RecyclerView? = null
    private var pageListener: PageListener? = null
    private val pageChangeListeners = ArrayList<OnPageChangeListener>()
    private var pageIndex = 0
    private var pageOffset = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The only record of position, built from dx alone, so setPageOffset must be called if
            // the list is moved while this listener is not attached.
            pageOffset += dx
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val pageWidth = recyclerView.width
            // Width is 0 before layout; returning avoids dividing by zero below.
            if (pageWidth <= 0) return
            val lastPage = pageCount(recyclerView) - 1
            // E.g. width 1000, offset 1400: 1.4 rounds to page 1, distance -400 scrolls back;
            // offset 1600 rounds to page 2 if it exists. With no items lastPage is -1, so the
            // upper bound becomes 0.
            val target = Math.round(pageOffset.toFloat() / pageWidth).coerceIn(0, maxOf(lastPage, 0))
            val distance = target * pageWidth - pageOffset
            if (distance != 0) {
                recyclerView.smoothScrollBy(distance, 0)
            }
            // Listeners hear only a real change of page, not every snap.
            if (target != pageIndex) {
                pageIndex = target
                pageListener?.onPageChanged(target)
                pageChangeListeners.forEach { it.onPageChanged(target) }
            }
        }
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        // Detaches from the previous list first, so its scrolls stop adding to pageOffset.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun setPageListener(listener: PageListener?) {
        pageListener = listener
    }

    fun addPageChangeListener(listener: OnPageChangeListener) {
        pageChangeListeners.add(listener)
    }

    /**
     * Changes state without scrolling or notifying; pair with setPageOffset to keep both
     * consistent.
     */
    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun setPageOffset(offset: Int) {
        pageOffset = offset
    }

    fun getPageIndex(): Int = pageIndex

    private fun pageCount(recyclerView: RecyclerView): Int {
        val count = recyclerView.adapter?.itemCount ?: 0
        // Ceiling division, e.g. 17 items at 8 per page give (17+7)/8 = 3 pages.
        return (count + pageItemCount - 1) / pageItemCount
    }
}
