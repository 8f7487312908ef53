/*
 * Shows the member detail page's row of authentication tags in a RecyclerView. Every row gets the
 * one click callback passed in, and that callback receives no tag or position. So a tap on any
 * chip does the same thing.
 */
package com.daltavia.ui.home.quality_guests.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.home.quality_guests.holder.MemberDetailAuthTagViewHolder
import com.daltavia.ui.message.bean.AuthTagBean
import me.daltavia.databinding.MemberDetailAuthTagItemBinding

/**
 * 详情页认证标签列表
 */
class MemberDetailAuthTagAdapter(
    private val authTags: List<AuthTagBean>,
    private val clickListener: () -> Unit
) : RecyclerView.Adapter<MemberDetailAuthTagViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberDetailAuthTagViewHolder {
        val binding = MemberDetailAuthTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The same listener instance goes to each holder, which wires it up on bind.
        return MemberDetailAuthTagViewHolder(binding, clickListener)
    }

    override fun getItemCount(): Int {
        return authTags.size
    }

    override fun onBindViewHolder(holder: MemberDetailAuthTagViewHolder, position: Int) {
        holder.bindTag(authTags[position])
    }
}
