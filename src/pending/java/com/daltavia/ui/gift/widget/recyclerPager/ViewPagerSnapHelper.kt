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

    init {
        snapHelper.addPageChangeListener(object : GiftPagerSnapHelper.OnPageChangeListener {
            override fun onPageChanged(index: Int) {
                pageListener?.onPageSelected(index)
                pageChangeListener?.onPageSelected(index)
            }
        })
    }

    fun attach(recyclerView: RecyclerView) {
        snapHelper.bindRecyclerView(recyclerView)
    }

    fun setPageListener(listener: PageChangeListener?) {
        pageListener = listener
    }

    fun setPageChangeListener(listener: PageChangeListener?) {
        pageChangeListener = listener
    }
}
