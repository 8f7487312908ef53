/*
 * Shows gifts in a RecyclerView grid for one sub-panel and plays the repeat-click animation on a
 * visible gift item. Horizontal setup sorts the list, then posts its work to the RecyclerView so
 * the item width is read later on the UI thread, and uses a two-row horizontal grid sized by
 * getFullTotalSize. Vertical setup keeps list order in a four-column grid and runs at once. The
 * listener is kept in a field so the adapter gets it whichever of setListener or the init methods
 * runs first. bindView must run before anything that reads binding.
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
import com.daltavia.business.gift.view.panel.databinding.GiftViewSubPanelClassicBinding
import com.daltavia.business.gift.view.panel.subpanel.adapter.GiftBaseAdapter
import com.daltavia.business.gift.view.panel.subpanel.adapter.GiftClassicAdapter
import gift.util.GiftListSorter
import app.logging.Logger2

class GiftSubPClassicView constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : GiftSubPView(context, attrs, defStyle) {

    private val TAG = "GiftClassicSubPanel"
    private var mListener: IGiftSubPanel.Listener? = null
    override var mAdapter: IGiftSubPanel.IAdapter<out RecyclerView.ViewHolder>? = GiftClassicAdapter()

    private var _binding: GiftViewSubPanelClassicBinding? = null
    /**
     * Throws NullPointerException until bindView has created _binding.
     */
    private val binding get() = _binding!!

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun bindView(): View {
        // Inflating only once keeps repeated bindView calls from attaching a second copy of the
        // layout to this view.
        if (_binding == null) {
            _binding = GiftViewSubPanelClassicBinding.inflate(LayoutInflater.from(context), this, true)
        }
        return binding.root
    }

    override fun getData(): ArrayList<out GiftBean> {
        return mData
    }

    override fun getNoDataView(): View {
        return binding.noDataView
    }

    override fun getRecyclerView(): GiftRecyclerViewPager {
        return binding.recyclerView
    }

    override fun initHorView(list: List<out GiftBean>) {
        // mData is replaced, not merged, on every call.
        mData.clear()
        mData.addAll(GiftListSorter.sortGiftList(list))

        val fullTotalSize = getFullTotalSize(mData.size)
        // Returning here leaves mData already replaced while the adapter and indicators are not
        // updated.
        if (fullTotalSize <= 0) return

        // Deferred so getItemWidth is read on a later pass of the UI thread, not during this call.
        binding.recyclerView.post {
            // The layout manager is created once and reused on later calls.
            if (binding.recyclerView.layoutManager == null) {
                binding.recyclerView.layoutManager = GridLayoutManager(context, 2,
                        GridLayoutManager.HORIZONTAL, false)
            }

            val itemWidth = binding.recyclerView.getItemWidth()
            Logger2.info(TAG, "calc itemWidth = $itemWidth")
            (mAdapter as? GiftBaseAdapter<*>)?.setCount(fullTotalSize)
            (mAdapter as? GiftBaseAdapter<*>)?.setItemWidth(itemWidth)
            // The adapter receives the padded count from getFullTotalSize, while its data stays
            // the real mData list.
            mAdapter?.setData2(context, mData, mPanelType, mOrientation)
            mAdapter?.setListener2(mListener)
            binding.recyclerView.adapter = mAdapter
            Logger2.info(TAG, "fillData notifyDataSetChanged :: ")
            mAdapter?.notifyDataSetChanged()

            // Indicators are built from the real gift count, not the padded count.
            addIndicators(mData.size, mIsBlackBg)
            resetIndex()
        }
    }

    /**
     * Runs synchronously; the list is not sorted here.
     */
    override fun initVerView(list: List<out GiftBean>) {
        mData.clear()
        mData.addAll(list)
        if (binding.recyclerView.layoutManager == null) {
            binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        }

        mAdapter?.setData2(context, mData, mPanelType, mOrientation)
        mAdapter?.setListener2(mListener)
        binding.recyclerView.adapter = mAdapter
    }

    override fun setListener(listener: IGiftSubPanel.Listener?) {
        mListener = listener
        mAdapter?.setListener2(mListener)

        // Reads mListener at click time, so a later setListener call also changes what this click
        // reaches.
        binding.noDataView.setOnClickListener {
            mListener?.onViewClick(it)
        }
    }

    override fun startItemAnimal(position: Int, count: Int, guestMemberId: Long) {
        //特殊礼物不显示连击按钮
        val giftBean = mData[position]
        // Gift id 480 and light-up-only gifts return before any view lookup, so no repeat button
        // is shown for them; mData[position] throws if position is outside mData.
        if (giftBean?.gift_id == 480 ||
                giftBean?.gift_type == GiftBean.ONLY_LIGHT_UP_GIFT_TYPE() ) {
            return
        }
        val layoutManager = binding.recyclerView.layoutManager
        layoutManager?.let {
            // findViewByPosition returns null for items not currently laid out, so off-screen
            // positions do nothing.
            val viewAtPosition = it.findViewByPosition(position)    //找到显示的itemView
            viewAtPosition?.let { itemView ->
                val continuousBtn = itemView.findViewById<GiftRepeatClickView>(R.id.gift_repeatClickView)
                continuousBtn?.showRepeatClick(count, guestMemberId)
            }
        }
    }

}
