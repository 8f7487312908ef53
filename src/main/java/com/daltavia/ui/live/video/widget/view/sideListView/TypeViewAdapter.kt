/*
 * Generic RecyclerView adapter whose holders come from cellProvider: each onCreateViewHolder asks
 * it for a fresh ItemHolderFactory, which builds the TypeViewHolder.
 */
package com.daltavia.ui.live.video.widget.view.sideListView

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.ItemHolderFactory

class TypeViewAdapter<T, D>() : RecyclerView.Adapter<TypeViewHolder<D>>() {


    /**
     * Must be assigned before the first holder is created; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cellProvider: () -> ItemHolderFactory<D>

    override fun onBindViewHolder(holder: TypeViewHolder<D>, position: Int) {
        val cell = holder.getCell()
        throw NullPointerException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder<D> {
        val modelCell = cellProvider()
        return modelCell.createViewHolder(parent)
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

}
