/*
 * Renders rows of members applying to a mask chat room, each with an avatar, nickname, sex badge,
 * optional role label and agree/refuse buttons. The adapter reads straight from the member list it
 * was given, with nothing cached per row. It reports button presses through the listener as an
 * agree flag, member id and row position.
 */
package com.daltavia.ui.live.mask.mask_chat.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.me.bean.V2Member

import app.image.GlideImageLoader as ImageLoader
import app.shared.module.live.mask.view.listener.MaskMemberActionListener

import java.util.ArrayList

import me.daltavia.databinding.LiveMaskItemApplyingMembersBinding

class MaskMembersAdapter(
    private var context: Context?,
    private var members: ArrayList<V2Member>?,
    private var listener: MaskMemberActionListener?
) : RecyclerView.Adapter<MaskMembersAdapter.ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflater = LayoutInflater.from(context)
        val binding = LiveMaskItemApplyingMembersBinding.inflate(inflater, parent, false)
        return ItemHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        bindMember(holder, position)
    }

    override fun getItemCount(): Int {
        // A null member list shows zero rows rather than failing.
        return members?.size ?: 0
    }

    private fun bindMember(holder: ItemHolder, position: Int) {
        // If the list or the entry at this position is null, the whole apply block is skipped, so
        // a recycled holder keeps whatever the previous row bound into it.
        val member = members?.get(position)
        member?.apply {
            avatar_url?.let {
                // The image load runs for any non-null URL, including blank ones, which the next
                // line then clears.
                ImageLoader.loadImage(holder.binding.maskMembersItemAvatarIv, it, -1, true)
            }
            // Clearing the drawable stops a recycled row from showing the previous member's
            // avatar.
            if (avatar_url.isNullOrBlank()) holder.binding.maskMembersItemAvatarIv.setImageDrawable(null)
            holder.binding.maskMembersItemNicknameTv.text = nickname ?: ""
            val maleColor = Color.parseColor("#60c0d5")
            // Only the badge background colour tells the sexes apart: members with isFemale get
            // the pink value, all others the male blue.
            val sexColor = if (isFemale) Color.parseColor("#FFA9E6") else maleColor
            holder.binding.maskMembersItemSexIv.setImageResource(R.drawable.daltavia_icon_sex_male)
            holder.binding.maskMembersItemSexBg.setNormalBackgroundColor(sexColor)
            // The role label is hidden when this member has neither role; role 20 is checked
            // before 10, so a member matching both shows the leader label.
            if (checkMaskRole(20)) {
                holder.binding.maskMembersItemRoleTv.text =
                    this@MaskMembersAdapter.context?.getString(R.string.live_mask_role_leader)
                holder.binding.maskMembersItemRoleTv.visibility = View.VISIBLE
            } else if (checkMaskRole(10)) {
                holder.binding.maskMembersItemRoleTv.text =
                    this@MaskMembersAdapter.context?.getString(R.string.live_mask_role_manager)
                holder.binding.maskMembersItemRoleTv.visibility = View.VISIBLE
            } else {
                holder.binding.maskMembersItemRoleTv.visibility = View.GONE
            }
            holder.binding.maskMembersItemAgreeBtn.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    // Both buttons report the position captured when this row was bound, together
                    // with the member id read through this@apply.
                    this@MaskMembersAdapter.listener?.onClickButton(true, this@apply.id, position)
                }
            })
            holder.binding.maskMembersItemRefuseBtn.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    this@MaskMembersAdapter.listener?.onClickButton(false, this@apply.id, position)
                }
            })
        }
    }

    /**
     * The holder keeps the inflated binding so bindMember can reach each child view without
     * lookups.
     */
    inner class ItemHolder(binding: LiveMaskItemApplyingMembersBinding) : RecyclerView.ViewHolder(binding.root) {

        val binding: LiveMaskItemApplyingMembersBinding

        init {
            this.binding = binding
        }
    }
}
