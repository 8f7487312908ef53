/*
 * Base RecyclerView adapter that inflates each row with data binding and hands the row's binding
 * and item to the subclass's bindItem. Items live in an ObservableArrayList; while the adapter is
 * attached to a RecyclerView, an inner callback on that list turns each list change into the
 * matching notify call, and detaching removes it again. A non-null headerCount adds one leading
 * row that shifts data positions by one.
 */
package com.daltavia.ui.live.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.core.module.adapter.listener.AdapterListener

/**
 * databinding的基类
 **/
abstract class BaseBindingAdapter<M, B : ViewDataBinding?>(
    context: Context, items: ObservableArrayList<M>?, source: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context
    @JvmField
    var items: ObservableArrayList<M>?
    var listChangedCallback = ListChangedCallback()
    private var listener: AdapterListener? = null
    /**
     * Returned by getItemViewType for every position, so all rows share the one layout that
     * getLayoutResId gives for this value.
     */
    var viewType = 0
    /**
     * Acts only as a flag: any non-null value adds exactly one header row, whatever number it
     * holds.
     */
    var headerCount: Int? = null

    private var source: String

    init {
        this.context = context
        this.items = items
        this.source = source
    }

    override fun getItemCount(): Int {
        // Example: 5 items with a header give a count of 6; a null items list with no header gives
        // 0.
        return (items?.size ?: 0) + (if (headerCount != null) 1 else 0)
    }

    fun getListener(): AdapterListener? =listener

    @LayoutRes
    abstract fun getLayoutResId(viewType: Int): Int

    fun setListener(listener: AdapterListener?) {
        this.listener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The callback is registered only on the list held at attach time, and the same instance
        // is removed on detach.
        if (this.items != null) {
            this.items!!.addOnListChangedCallback(listChangedCallback)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is the binding that DataBindingUtil.inflate created in onCreateViewHolder.
        val binding: ViewDataBinding? = DataBindingUtil.getBinding(holder.itemView)
        // With a header, adapter position 1 maps to items[0]. At position 0 dataPosition is -1,
        // which the bounds check below leaves unbound.
        var dataPosition = position
        if (headerCount != null) {
            dataPosition = position - 1
        }
        // The item comes from dataPosition, but bindItem receives the raw adapter position; for
        // example, with a header, position 3 binds items[2] and passes 3.
        if (binding != null && items != null && items!!.size > 0 && dataPosition >= 0 && dataPosition < items!!.size) {
            bindItem(binding as B, items!![dataPosition], position)
        }
    }

    abstract fun bindItem(binding: B, item: M, position: Int)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutResId(viewType), parent, false)
        val view = binding.root
        return BaseBindingViewHolder(view)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (this.items != null) {
            this.items!!.removeOnListChangedCallback(listChangedCallback)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * Swaps the list reference without any notify call, so the RecyclerView is not told to redraw.
     */
    fun setItems(items: ObservableArrayList<M>) {
        this.items = items
    }

    fun replaceItems(items: ObservableArrayList<M>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The range is passed to RecyclerView unchanged, as list indices without the header offset;
     * the insert and remove methods below do the same.
     */
    fun updateItemRange(items: ObservableArrayList<M>, positionStart: Int, itemCount: Int) {
        this.items = items
        notifyItemRangeChanged(positionStart, itemCount)
    }

    fun insertItems(items: ObservableArrayList<M>, positionStart: Int, itemCount: Int) {
        this.items = items
        notifyItemRangeInserted(positionStart, itemCount)
    }

    fun resetItems(items: ObservableArrayList<M>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun removeItems(items: ObservableArrayList<M>, positionStart: Int, itemCount: Int) {
        this.items = items
        notifyItemRangeRemoved(positionStart, itemCount)
    }

    fun getSource(): String{
        return source
    }

    /**
     * Forwards each ObservableList event to the matching adapter method together with the sender
     * list, so items points at the changed list before RecyclerView is notified.
     */
    inner class ListChangedCallback : ObservableList.OnListChangedCallback<ObservableArrayList<M>>() {
        override fun onItemRangeChanged(
            sender: ObservableArrayList<M>,
            positionStart: Int,
            itemCount: Int
        ) {
            updateItemRange(sender, positionStart, itemCount)
        }

        override fun onItemRangeInserted(
            sender: ObservableArrayList<M>,
            positionStart: Int,
            itemCount: Int
        ) {
            insertItems(sender, positionStart, itemCount)
        }

        override fun onItemRangeMoved(
            sender: ObservableArrayList<M>,
            fromPosition: Int,
            toCount: Int,
            itemCount: Int
        ) {
            // A move is not mapped to notifyItemMoved; the whole data set is redrawn instead.
            resetItems(sender)
        }

        override fun onItemRangeRemoved(
            sender: ObservableArrayList<M>,
            positionStart: Int,
            itemCount: Int
        ) {
            removeItems(sender, positionStart, itemCount)
        }

        override fun onChanged(sender: ObservableArrayList<M>) {
            replaceItems(sender)
        }
    }
}
