/*
 * Resolves every row to a UiKitRecyclerItemType that creates and binds its view. Head rows get
 * view types of -1000 minus their position, and itemFor maps a type back to its item. Each bound
 * holder is remembered with its item, so the attach and detach callbacks reach that item. Only
 * setData and refreshItem notify the RecyclerView; the other mutators leave that to the caller.
 */
package com.daltavia.core.uikit.view.recycleview.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uikit.recycler.UiKitRecyclerItemType

/**
 * Head rows come first, then the data rows. A data row's view type is its index in dataList, and
 * createItem (by default getItemType) builds the item that shows it; a head row shows the
 * UiKitRecyclerItemType it was given.
 */
open class UiKitRecyclerViewAdapter(val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries that are not UiKitRecyclerItemType, which addDataItem can add, make itemFor throw
     * when their row is shown.
     */
    private val headerList = ArrayList<Any>()

    @get:JvmName("dataList")
    val dataList = ArrayList<Any>()

    /**
     * A holder's entry is overwritten each time it is bound again.
     */
    private val boundItems = HashMap<RecyclerView.ViewHolder, UiKitRecyclerItemType<*, *>>()

    val dataCount: Int
        get() = dataList.size

    val headCount: Int
        get() = headerList.size

    open fun getItemType(position: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? = null

    /**
     * Called with a data row's index, so the default getItemType receives that index, not the
     * adapter position.
     */
    open fun createItem(viewType: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? = getItemType(viewType)

    override fun getItemCount(): Int = headerList.size + dataList.size

    /**
     * For example, with 2 heads, positions 0 and 1 get -1000 and -1001, and position 2 gets 0.
     * Because each data row has its own type, the RecyclerView reuses holders only for the same
     * row index.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < headerList.size) HEADER_TYPE_BASE - position else position - headerList.size

    private fun itemFor(viewType: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder> {
        // Data types are never negative, so any type at or below -1000 is a head: -1001 selects
        // headerList[1].
        val item = if (viewType <= HEADER_TYPE_BASE) {
            headerList.getOrNull(HEADER_TYPE_BASE - viewType) as? UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>
        } else {
            createItem(viewType)
        }
        // Throws IllegalStateException for a head index out of range, a head entry that is not an
        // item type, or a null createItem result.
        checkNotNull(item) { "no item type for view type $viewType" }
        item.setRecyclerViewAdapter(this)
        return item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = itemFor(viewType)
        val view: View = item.createView(parent)
            ?: LayoutInflater.from(parent.context).inflate(item.getLayoutId(), parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is looked up again on each bind, so createItem runs for every bind, not only at
        // creation.
        val item = itemFor(getItemViewType(position)) as UiKitRecyclerItemType<*, RecyclerView.ViewHolder>
        boundItems[holder] = item
        item.bind(holder, position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (boundItems[holder] as? UiKitRecyclerItemType<*, RecyclerView.ViewHolder>)?.onViewAttached(holder)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (boundItems[holder] as? UiKitRecyclerItemType<*, RecyclerView.ViewHolder>)?.onViewDetached(holder)
    }

    fun getDataList(): ArrayList<Any> = dataList

    fun addHeadView(headView: UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>) {
        // Each head item is added once; addDataItem with isHeaderView has no such check.
        if (!headerList.contains(headView)) {
            headerList.add(headView)
        }
    }

    fun removeHeadView(headView: UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>) {
        headerList.remove(headView)
    }

    fun removeHeaderItem(position: Int): Any? =
        if (position in headerList.indices) headerList.removeAt(position) else null

    fun addDataItem(dataItem: Any, isHeaderView: Boolean = false) {
        if (isHeaderView) headerList.add(dataItem) else dataList.add(dataItem)
    }

    fun insertDataItem(position: Int, dataItem: Any, isHeaderView: Boolean = false) {
        val list = if (isHeaderView) headerList else dataList
        // The index is clamped: -3 inserts at the front, and 99 into a 5-item list appends.
        list.add(position.coerceIn(0, list.size), dataItem)
    }

    fun addDataList(list: List<Any>, isHeaderView: Boolean = false) {
        if (isHeaderView) headerList.addAll(list) else dataList.addAll(list)
    }

    /**
     * Replaces the rows of one section and redraws.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<Any>, isHeaderView: Boolean = false) {
        val target = if (isHeaderView) headerList else dataList
        target.clear()
        target.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        dataList.clear()
    }

    /**
     * Redraws the row that shows data, or the head row of the item itself.
     */
    fun refreshItem(data: Any, item: UiKitRecyclerItemType<*, *>) {
        // Data is matched first by equals. For example, with 2 heads, data at index 3 redraws
        // position 5. Otherwise the item's head index is used, and if both give -1 nothing is
        // redrawn.
        val dataIndex = dataList.indexOf(data)
        val position = when {
            dataIndex >= 0 -> headerList.size + dataIndex
            else -> headerList.indexOf(item)
        }
        if (position >= 0) notifyItemChanged(position)
    }

    companion object {
        private const val HEADER_TYPE_BASE = -1000
    }
}
