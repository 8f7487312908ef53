/*
 * Shows rucksack gifts in a RecyclerView grid and plays the repeat-click animation on a visible
 * item. Horizontal setup sorts the list and posts its work to the RecyclerView, using a two-row
 * horizontal grid sized by getFullTotalSize; vertical setup keeps list order in a four-column
 * grid. The listener reaches the adapter only through setListener and initVerView, never inside
 * the posted horizontal work. bindView must run before anything that reads binding.
 */
package com.daltavia.business.gift.view.panel.subpanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.panel.IGiftSubPanel
import com.daltavia.business.gift.common.widget.GiftRecyclerViewPager
import com.daltavia.business.gift.common.widget.GiftRepeatClickView
import com.daltavia.business.gift.view.panel.R
import com.daltavia.business.gift.view.panel.databinding.GiftViewSubPanelRucksackBinding
import com.daltavia.business.gift.view.panel.subpanel.adapter.GiftBaseAdapter
import com.daltavia.business.gift.view.panel.subpanel.adapter.GiftRuckAdapter
import gift.util.GiftListSorter
import app.logging.Logger2

class GiftSubPRucksackView constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : GiftSubPView(context, attrs, defStyle) {

    private val TAG = "GiftSubPanelRucksack"
    private var mListener: IGiftSubPanel.Listener? = null
    override var mAdapter: IGiftSubPanel.IAdapter<out RecyclerView.ViewHolder>? = GiftRuckAdapter()

    private var _binding: GiftViewSubPanelRucksackBinding? = null
    /**
     * Throws NullPointerException until bindView has created _binding.
     */
    private val binding get() = _binding!!

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun bindView(): View {
        // Inflating only once keeps repeated bindView calls from attaching a second copy of the
        // layout.
        if (_binding == null) {
            _binding = GiftViewSubPanelRucksackBinding.inflate(LayoutInflater.from(context), this, true)
        }
        return binding.root
    }

    override fun getNoDataView(): View {
        return binding.noDataView
    }

    override fun getRecyclerView(): GiftRecyclerViewPager {
        return binding.recyclerView
    }

    override fun initHorView(list: List<out GiftBean>) {
        mData.clear()
        mData.addAll(GiftListSorter.sortGiftList(list))

        val fullTotalSize = getFullTotalSize(mData.size)
        // Returning here leaves mData already replaced while the adapter and indicators are not
        // updated.
        if (fullTotalSize <= 0) return

        // getRecyclerView returns binding.recyclerView, which is non-null, so the safe calls in
        // this block always proceed.
        getRecyclerView()?.post {
            if (binding.recyclerView.layoutManager == null) {
                // Created once; later calls keep the existing layout manager.
                getRecyclerView()?.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
            }

            val itemWidth = getRecyclerView()?.getItemWidth() ?: 0
            Logger2.info(TAG, "calc itemWidth = $itemWidth")
            (mAdapter as? GiftBaseAdapter<*>)?.setCount(fullTotalSize)
            (mAdapter as? GiftBaseAdapter<*>)?.setItemWidth(itemWidth)
            // The adapter gets the padded count while its data stays the real mData list.
            mAdapter?.setData2(context, mData, mPanelType, mOrientation)
            // No listener is passed here, so the adapter keeps whatever setListener or initVerView
            // gave it.
            getRecyclerView()?.adapter = mAdapter
            mAdapter?.notifyDataSetChanged()

            // Indicators use the real gift count, not the padded count.
            addIndicators(mData.size, mIsBlackBg)
            resetIndex()
        }
    }

    /**
     * Runs synchronously and keeps the caller's order.
     */
    override fun initVerView(list: List<out GiftBean>) {
        mData.clear()
        mData.addAll(list)
        if (binding.recyclerView.layoutManager == null) {
            binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        }

        mAdapter?.setData2(context, mData, mPanelType, mOrientation)
        binding.recyclerView.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
        // The listener is handed over after the refresh, so bound items get it only on their next
        // bind.
        mAdapter?.setListener2(mListener)
    }

    override fun setListener(listener: IGiftSubPanel.Listener?) {
        mListener = listener
        mAdapter?.setListener2(mListener)

        binding.noDataView.setOnClickListener {
            // Captures this call's listener argument rather than the field; calling setListener
            // again replaces the click handler.
            listener?.onViewClick(it)
        }
    }

    override fun startItemAnimal(position: Int, count: Int, guestMemberId: Long) {
        // Every position is treated alike, with no gift filtering.
        val layoutManager = binding.recyclerView.layoutManager
        layoutManager?.let {
            // findViewByPosition returns null for items not laid out, so off-screen positions do
            // nothing.
            val viewAtPosition = it.findViewByPosition(position)    //找到显示的itemView
            viewAtPosition?.let { itemView ->
                val continuousBtn = itemView.findViewById<GiftRepeatClickView>(R.id.gift_ruck_repeatClickView)
                continuousBtn?.showRepeatClick(count, guestMemberId)
            }
        }
    }

}
