/*
 * Feeds a fixed list of authentication tags into a RecyclerView for the tag dialog. Each row
 * inflates the dialog item layout, and the view holder styles it from its tag. The list is set at
 * construction, so showing other tags needs a new adapter.
 */
package com.daltavia.ui.home.quality_guests.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.home.quality_guests.holder.MemberDetailAuthDialogViewHolder
import com.daltavia.ui.message.bean.AuthTagBean
import me.daltavia.databinding.MemberDetailAuthDialogItemBinding

/**
 * 认证标签弹窗
 *
 * @param authTags 认证标签列表
 */
class MemberDetailAuthDialogAdapter(
    private val authTags: List<AuthTagBean>
) : RecyclerView.Adapter<MemberDetailAuthDialogViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberDetailAuthDialogViewHolder {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        val binding = MemberDetailAuthDialogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MemberDetailAuthDialogViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return authTags.size
    }

    override fun onBindViewHolder(holder: MemberDetailAuthDialogViewHolder, position: Int) {
        // position is always within 0 until authTags.size, as reported by getItemCount.
        holder.bindTag(authTags[position])
    }
}
