/*
 * Binds a nullable list of RelationGift entries into rows showing the gift image, name, rose price
 * and an optional label. The Context is used only to look up label strings, and the list is read
 * by position on every bind.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import cn.iyidui.R
import com.daltavia.ui.gift.bean.RelationGift
import me.daltavia.databinding.RelationshipGiftAdapterItemBinding

class RelationshipGiftAdapter(var context: Context?, var gifts: List<RelationGift>?) :
    RecyclerView.Adapter<RelationshipGiftAdapter.ItemHolder>() {

    /**
     * tvLabel is set back to VISIBLE first because a recycled row may have been hidden by the last
     * branch. is_free_for_unlock_seat == 1 takes priority over friend_level == 1, and the free
     * case rewrites the price as struck-through text.
     */
    override fun onBindViewHolder(holder: ItemHolder, i: Int) {
        GlideImageLoader.loadUrlIntoView(holder.binding.ivGift, gifts?.get(i)?.gift_url)
        // toString on the nullable name turns a missing name into the text "null" instead of
        // leaving the view empty.
        holder.binding.tvName?.text = gifts?.get(i)?.name.toString()
        holder.binding.tvLabel.visibility = View.VISIBLE
        holder.binding.tvPrice?.text =
            Html.fromHtml("${gifts?.get(i)?.rose_count}玫瑰")
        if (gifts?.get(i)?.is_free_for_unlock_seat == 1) {
            holder.binding.tvLabel.setBackgroundResource(R.drawable.relationship_free_label)
            holder.binding.tvLabel.text =
                context?.resources?.getString(R.string.relation_ship_limited_time_free)
            holder.binding.tvPrice?.text =
                Html.fromHtml("<font><del>${gifts?.get(i)?.rose_count}玫瑰</del></font>")
        } else if (gifts?.get(i)?.friend_level == 1) {
            holder.binding.tvLabel.setBackgroundResource(R.drawable.relationship_gift_label)
            holder.binding.tvLabel.text = context?.resources?.getString(R.string.relation_ship_free)
        } else {
            holder.binding.tvLabel?.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ItemHolder {
        val binding = RelationshipGiftAdapterItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ItemHolder(binding)

    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder is never asked to read it.
        return gifts?.size ?: 0
    }

    inner class ItemHolder(mBinding: RelationshipGiftAdapterItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        val binding: RelationshipGiftAdapterItemBinding = mBinding
    }
}
