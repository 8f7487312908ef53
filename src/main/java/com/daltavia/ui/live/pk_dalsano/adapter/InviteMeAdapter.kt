/*
 * Lists members with a round avatar, nickname, and a line that joins age and optional occupation.
 * Tapping the avatar opens that member's detail page using the adapter's context. The adapter
 * draws straight from the `members` list passed to its constructor, and because that list is a
 * public var it can be swapped later.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import app.util5.AppNavigator
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.databinding.InviteMeItemBinding

class InviteMeAdapter(var mContext: Context?, var members: MutableList<V2Member>?, pkMode: Boolean) : RecyclerView.Adapter<InviteMeAdapter.ItemHolder>() {

    inner class ItemHolder(val binding: InviteMeItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ItemHolder {
        val binding = InviteMeItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ItemHolder(binding)
    }

    override fun getItemCount(): Int {
        return members?.size ?: 0
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // If the list or the entry at this position is null, nothing is bound for this row.
        members?.let { members ->
            members[position]?.let { member ->
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    holder.binding.avatarImage,
                    member.avatar_url,
                    isCircle = true
                )
                holder.binding.titleText.text = member.nickname
                // `TextUtils.isEmpty` treats both null and "" as empty, so the separator appears
                // only when there is a real occupation. For example, age 25 with occupation
                // "teacher" gives "25岁 | teacher", and a blank occupation gives "25岁".
                val occupation = if (TextUtils.isEmpty(member.occupation)) "" else " | ${member.occupation}"
                holder.binding.ageText.text = "${member.age}岁$occupation"

                holder.binding.avatarImage.setOnClickListener {
                    // This is qualified with the adapter name because the lambda parameter
                    // `members` hides the field. The id is taken from the list as it stands at tap
                    // time.
                    val id = this@InviteMeAdapter.members?.get(position)?.id
                    AppNavigator.openMemberDetailFromAny(
                        mContext,
                        id,
                        null
                    )
                }
            }
        }
    }
}
