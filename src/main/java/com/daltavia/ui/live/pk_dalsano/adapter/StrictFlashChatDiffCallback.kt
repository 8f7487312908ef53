/*
 * A DiffUtil callback that compares two lists of QuickRoomMembers only by their member id and
 * target id. A null list counts as empty. Two null ids count as equal. Because areContentsTheSame
 * repeats the same id check, changes to other fields such as avatar URLs are not reported as
 * changes.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import androidx.recyclerview.widget.DiffUtil
import com.daltavia.ui.live.pk_dalsano.bean.QuickRoomMembers

class StrictFlashChatDiffCallback(
    private val oldList: List<QuickRoomMembers?>?,
    private val newList: List<QuickRoomMembers?>?
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList?.size ?: 0

    override fun getNewListSize() = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMember = oldList?.getOrNull(oldItemPosition)?.member?.id
        val newMember = newList?.getOrNull(newItemPosition)?.member?.id
        if (oldMember == newMember) {
            // Once the member ids agree, the target ids decide. The same member with a new target
            // is treated as a different item.
            return oldList?.get(oldItemPosition)?.target?.id == newList?.get(newItemPosition)?.target?.id
        }
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        var ret = oldList?.getOrNull(oldItemPosition)?.member?.id == newList?.get(newItemPosition)?.member?.id
        ret = ret && oldList?.getOrNull(oldItemPosition)?.target?.id == newList?.get(newItemPosition)?.target?.id

        return ret
    }
}
