/*
 * A gift panel tab that lists gifts in a RecyclerView and shows an empty view when there are none.
 * fillData sorts the given gifts into mGifts and builds a four-column vertical grid for the old
 * panel style. For the other style it waits for the RecyclerView's next layout pass, then builds a
 * two-row horizontal grid with a measured item width and dot indicators. Each fillData call also
 * replaces the scroll listener that forwards scroll starts to the ScrollIdleListener. handleNoData
 * and setNoDataListener leave the empty view alone until initChildView has looked it up.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util5.logVerbose
import cn.iyidui.R
import com.daltavia.ui.gift.adapter.GiftListAdapter
import com.daltavia.ui.gift.bean.Gift
import gift.GiftItemListener
import me.daltavia.R.id

class GiftClassicAndExclusiveTabView : GiftPanelTabView {

    private var giftListAdapter: GiftListAdapter? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var listener: ScrollIdleListener? = null

    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun getLayoutId(): Int = R.layout.layout_gift_panel_tab

    override fun initChildView() {
        daltavia_item_gift_empty = view?.findViewById(R.id.daltavia_item_gift_empty)
    }

    private var daltavia_item_gift_empty: TextView? = null

    /**
     * 填入数据
     */
    override fun fillData(list: List<Gift>?, giftItemListener: GiftItemListener?) {

        // A null or empty list returns at once and keeps the previous gifts, adapter and scroll
        // listener. A full total size of zero or less does the same.
        list?.let {
            if (it.isNullOrEmpty())
                return@fillData
            if (mGifts == null) {
                mGifts = ArrayList()
            }
            // mGifts is cleared and refilled in place rather than replaced, so the same list
            // object stays in use across calls.
            mGifts?.clear()
            mGifts?.addAll(sortGiftList(it))
            val fullTotalSize = getFullTotalSize(mGifts!!.size)
            if (fullTotalSize <= 0)
                return@fillData

            if (isOldPanelStype) {
                // This branch builds a new adapter on every call and passes it the list as given,
                // not the sorted mGifts.
                giftRecyclerView?.layoutManager = GridLayoutManager(context, 4)
                giftListAdapter = GiftListAdapter(context, list, giftPanelType, 0, 0).also {
                    giftRecyclerView?.adapter = it
                }

                giftItemListener?.also {
                    giftListAdapter?.setListener(it)
                }
            } else {
                // Posted so that it runs after the RecyclerView has been laid out, when
                // getItemWidth can measure it. The adapter is created once with mGifts; later
                // calls only update its max count, refresh it and rebuild the dot indicators.
                giftRecyclerView?.post {
                    if (giftListAdapter == null) {

                        giftRecyclerView?.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)

                        val width = giftRecyclerView?.getItemWidth() ?: 0
                        logVerbose(TAG, "calc itemWidth = $width")
                        giftListAdapter = GiftListAdapter(context, mGifts, giftPanelType, fullTotalSize, width).also {
                            giftRecyclerView?.adapter = it
                        }

                        giftItemListener?.also {
                            giftListAdapter?.setListener(it)
                        }
                    }
                    logVerbose(TAG, "fillData notifyDataSetChanged :: ")
                    giftListAdapter?.setMaxCount(fullTotalSize)
                    giftListAdapter?.notifyDataSetChanged()
                    addDotIndicators(mGifts!!.size)
                    resetIndex()
                }
            }

            // The scroll listener from a previous fillData call is removed before a new one is
            // added, so only one is attached at a time.
            scrollListener?.let { giftRecyclerView?.removeOnScrollListener(it) }
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The callback fires when a drag starts or a fling begins settling, not when
                    // scrolling becomes idle.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        listener?.onScrollIdle()
                    }
                }
            }
            scrollListener?.let { giftRecyclerView?.addOnScrollListener(it) }
        }
    }

    fun setListener(listener: ScrollIdleListener) {
        this.listener = listener
    }

    /**
     * Ignores the given list and only resets the index.
     */
    override fun notifyList(list: List<Gift>?) {
        logVerbose(TAG, "notifyList :: GiftClassicAndExclusiveTabView")
        resetIndex()
    }

    private var mGifts : MutableList<Gift>? = null

    override fun getGifts(): MutableList<Gift>? {
        return mGifts
    }

    /**
     * 处理空态
     */
    override fun handleNoData(list: List<Gift>?) {
        if (list.isNullOrEmpty()) {
            giftRecyclerView?.visibility = View.GONE
            daltavia_item_gift_empty?.visibility = View.VISIBLE
        } else {
            giftRecyclerView?.visibility = View.VISIBLE
            daltavia_item_gift_empty?.visibility = View.GONE
        }
    }

    /**
     * 设置空态点击监听
     */
    override fun setNoDataListener(listens: OnClickListener?) {
        // A null listener leaves any earlier click listener on the empty view in place.
        listens?.also {
            daltavia_item_gift_empty?.setOnClickListener(it)
        }
    }

    override fun setRefreshBlindBox() {
        // Refreshes only item 0, and only when the adapter holds more than one item; with one item
        // or none, nothing is redrawn.
        if ((giftListAdapter?.itemCount ?: 0) > 1) {
            giftListAdapter?.notifyItemChanged(0)
        }
    }

    interface ScrollIdleListener {
        fun onScrollIdle()
    }

}
