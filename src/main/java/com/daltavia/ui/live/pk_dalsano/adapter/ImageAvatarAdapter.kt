/*
 * Shows one circular avatar per member in `members`, and tapping an avatar opens that member's
 * detail page. Both fields are public and filled in from outside, and `mContext` is used for
 * inflating items and for navigation.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import app.util5.AppNavigator
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.databinding.ImgeAvatarItemBinding

class ImageAvatarAdapter : RecyclerView.Adapter<ImageAvatarAdapter.ItemHolder>() {

    /**
     * Item views are inflated from this context rather than the parent's, so it should be assigned
     * before the list is laid out.
     */
    var mContext: Context? = null
    /**
     * A null list counts as zero items.
     */
    var members: MutableList<V2Member>? = null

    inner class ItemHolder(val binding: ImgeAvatarItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ItemHolder {
        val binding = ImgeAvatarItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ItemHolder(binding)
    }

    override fun getItemCount(): Int {
        return members?.size ?: 0
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            holder.binding.avatarImage,
            members?.get(position)?.avatar_url,
            isCircle = true
        )

        holder.binding.avatarImage.setOnClickListener {
            // The id is read from the current list when the tap happens, using the position
            // captured at bind time.
            val id = members?.get(position)?.id
            AppNavigator.openMemberDetailFromAny(
                mContext,
                id,
                null
            )
        }
    }
}
