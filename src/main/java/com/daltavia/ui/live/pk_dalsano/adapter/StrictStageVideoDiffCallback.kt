/*
 * Compares two member lists for DiffUtil by id alone; a null list counts as empty.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import androidx.recyclerview.widget.DiffUtil
import com.daltavia.ui.me.bean.V2Member

class StrictStageVideoDiffCallback(
    private val oldList: List<V2Member>?,
    private val newList: List<V2Member>?
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList?.size ?: 0

    override fun getNewListSize() = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList?.getOrNull(oldItemPosition)?.id == newList?.getOrNull(newItemPosition)?.id

    /**
     * This is the same as the id test, so a member whose other fields change but whose id stays
     * the same is not rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition)
}
