/*
 * Wraps an ItemHolderFactory as a RecyclerView holder, using its contentView as the item view and
 * exposing it through getCell.
 */
package com.daltavia.ui.live.video.widget.view.sideListView

import androidx.recyclerview.widget.RecyclerView
import ui.adapter.ItemHolderFactory

class TypeViewHolder<D>(
    private val modelCell: ItemHolderFactory<D>,
) : RecyclerView.ViewHolder(
    modelCell.contentView
) {

    fun getCell(): ItemHolderFactory<D> {
        return modelCell
    }
}
