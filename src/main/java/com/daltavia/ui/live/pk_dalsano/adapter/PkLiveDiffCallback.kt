package com.daltavia.ui.live.pk_dalsano.adapter

import androidx.recyclerview.widget.DiffUtil
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveSampleMember

/**
 * Compares seat lists for DiffUtil, treating a null list as empty.
 */
class PkLiveDiffCallback(
    private val oldList: List<PkLiveSampleMember?>?,
    private val newList: List<PkLiveSampleMember?>?
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matches seats by member id. Two empty seats have null ids and so count as the same item.
        return oldList?.get(oldItemPosition)?.id == newList?.get(newItemPosition)?.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Uses the member's equals, so any field difference rebinds the row.
        return oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
    }
}
