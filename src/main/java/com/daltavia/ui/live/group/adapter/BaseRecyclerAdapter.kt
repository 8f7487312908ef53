/*
 * Provides a generic RecyclerView adapter that inflates one layout for every row, holds a mutable
 * data list, and lets subclasses fill rows through bindItem and drop items through isFilteredItem.
 * Data arrives through setDataList, which replaces the list and refreshes everything, or
 * appendData, which adds to the end and notifies only the inserted range. Row clicks are wired
 * during binding and forwarded to the optional OnItemClickListener with the position and the item.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger2

abstract class BaseRecyclerAdapter<T>(var context: Context, var dataList: MutableList<T>?) : RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder>() {
    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    var itemClickListener: OnItemClickListener<T>? = null

    /**
     * The item is looked up when the click happens, so the listener receives whatever currently
     * sits at that index.
     */
    private fun dispatchItemClick(position: Int) {
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(position, dataList?.get(position))
        }
    }

    fun appendData(list: MutableList<T>?) {
        var insertList = ArrayList<T>()
        if (list?.isNotEmpty() == true) {
            for (t in list) {
                if (!isFilteredItem(t)) {
                    insertList.add(t)
                }
            }
        }

        if (insertList.isNotEmpty()) {
            // The start index is the old size, read before addAll; for example, 3 existing items
            // plus 2 accepted ones notify the range starting at 3 with count 2.
            val insertStart = dataList?.size ?: 0
            dataList?.addAll(insertList)
            notifyItemRangeInserted(insertStart, insertList.size)
        }
    }

    fun getList(): MutableList<T>? {
        return dataList
    }

    abstract fun getLayoutId(): Int
    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    open fun bindItem(holder: BaseViewHolder, item: T) {}
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast lets a null entry reach bindItem when T is nullable, and the click handler
        // captures the position given at bind time.
        bindItem(holder, dataList?.get(position) as T)
        holder.itemView.setOnClickListener {
            dispatchItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
        return BaseViewHolder(itemView)
    }

    fun setDataList(dataList: MutableList<T>?, filterData: Boolean= true) {
        Logger2.error(javaClass.simpleName, "list_data -> setDataList :: dataList size = ${dataList?.size}")
        // A null argument empties the current list in place instead of replacing it.
        if (dataList == null) {
            this.dataList?.clear()
            notifyDataSetChanged()
            return
        }

        if (filterData) {
            val filterList = ArrayList<T>()
            if (dataList.isNotEmpty()) {
                for (item in dataList) {
                    Logger2.error(javaClass.simpleName, "list_data -> setDataList ::\n" +
                        "it = $item")

                    if (!isFilteredItem(item)) {
                        filterList.add(item)
                    }
                }
            }
            // Filtering stores a fresh ArrayList, so the caller's list is no longer shared; with
            // filterData false the caller's own list is kept and later appendData calls change it.
            this.dataList = filterList
        } else {
            this.dataList = dataList
        }

        Logger2.error(javaClass.simpleName, "list_data -> setDataList :: final list size = ${this.dataList?.size}")
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        itemClickListener = listener
    }

    /**
     * The default keeps every item; returning true excludes it from appendData and from
     * setDataList when filtering is on.
     */
    open fun isFilteredItem(item: T): Boolean {
        return false
    }


    fun interface OnItemClickListener<T> {
        fun onItemClick(position: Int, member: T?)
    }

}
