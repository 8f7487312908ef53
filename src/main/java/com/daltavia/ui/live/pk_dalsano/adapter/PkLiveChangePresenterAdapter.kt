/*
 * Lists members who can be invited to take over hosting, showing avatar, nickname, a gender icon
 * and a fixed "邀请主持" button. Both the avatar tap and the invite tap hand the row's member to
 * callbacks supplied by the caller, and this adapter does nothing else with them. Views are
 * inflated from the adapter's own context, not the parent's.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.me.bean.V2Member
import app.image.loadUrlIntoViewWithDefaults
import me.daltavia.databinding.PkLiveItemChangePresenterListBinding

class PkLiveChangePresenterAdapter(
    var context: Context?,
    var members: List<V2Member>?,
    private var onInviteClick: ((V2Member) -> Unit)?,
    private var onAvatarClick: ((V2Member) -> Unit)?
) : RecyclerView.Adapter<PkLiveChangePresenterAdapter.ItemHolder>() {

    inner class ItemHolder(val binding: PkLiveItemChangePresenterListBinding) :
        RecyclerView.ViewHolder(binding.root)

    fun bindItem(holder: ItemHolder, position: Int) {
        val finalPosition = position
        /**
         * A null entry leaves the recycled row as it was, with no new text or listeners.
         */
        val member = members?.get(finalPosition)
        member?.let {
            // bind avatar
            member.avatar_url?.let { avatarUrl ->
                holder.binding.avatarImage.loadUrlIntoViewWithDefaults(
                    avatarUrl,
                    -1,
                    true
                )
            }
            holder.binding.avatarImage.setOnClickListener {
                onAvatarClick?.invoke(member)
            }

            // bind nickname
            holder.binding.nicknameText.text = member.nickname ?: ""

            // bind icon
            holder.binding.sexImage.setImageResource(if (member.isFemale) R.drawable.icon_female_circle else R.drawable.icon_male_circle)

            holder.binding.inviteMic.text = "邀请主持"
            // The listener forwards the same member object the row was bound with.
            holder.binding.inviteMic.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    onInviteClick?.invoke(it)
                }
            })
        }
    }

    override fun getItemCount() = members?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(
            PkLiveItemChangePresenterListBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        bindItem(holder, position)
    }
}
