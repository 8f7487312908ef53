/*
 * Tells DiffUtil how two snapshots of audience members differ. Rows match when their ids are
 * equal. A matched row counts as changed when its avatar, brand animation name or decoration, mic
 * state, mic permission, role or challenge gift type differs. A null list counts as empty.
 */
package com.daltavia.ui.live.video.adapter

import androidx.recyclerview.widget.DiffUtil
import com.daltavia.ui.live.video.bean.AudiencenSampleMember

class VideoAudienceAudioDiffCallback(private val oldList: List<AudiencenSampleMember?>?, private val newList: List<AudiencenSampleMember?>?) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMember = oldList?.get(oldItemPosition)
        val newMember = newList?.get(newItemPosition)
        val oldBrand = oldMember?.brand
        val newBrand = newMember?.brand
        // Example: the same id with mic_on going from true to false counts as the same item with
        // changed contents, so the row is rebound instead of moved. Two null members compare equal
        // on every field.
        return oldMember?.id == newMember?.id && oldMember?.avatar_url == newMember?.avatar_url
                && oldBrand?.svga_name == newBrand?.svga_name
                && oldBrand?.decorate == newBrand?.decorate
                && oldMember?.mic_on == newMember?.mic_on
                && oldMember?.is_enabled_mic == newMember?.is_enabled_mic
                && oldMember?.role == newMember?.role
                && oldMember?.challenge_gift_type == newMember?.challenge_gift_type
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two null entries, or two members with null ids, count as the same item.
        return oldList?.get(oldItemPosition)?.id == newList?.get(newItemPosition)?.id
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

}
