/*
 * Lists room members as rows with an avatar, a nickname, an age and occupation line, a seat badge
 * and, when showAction is set, an invite action. Every handler reads items at the bound position
 * when it runs, so it acts on whichever member the list holds there at that moment. Tapping the
 * avatar passes the member id to onMemberClick. Tapping invite checks the current PK room for that
 * member and either shows a toast saying they are already on a seat or sends a matchmaking
 * invitation.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader.loadUrlIntoViewWithOptions
import app.live.gift.LiveRoomHelper
import app.pklive.repository.PkLiveRequests
import app.pklive.room.findMember
import app.util.ToastUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.databinding.GuestAndTouristsAdapterItemBinding

class GuestAndTouristsAdapter(
    var mContext: Context,
    var items: List<V2Member>?,
    val showAction: Boolean,
    private var onMemberClick: ((memberId: String) -> Unit)?,
) : RecyclerView.Adapter<GuestAndTouristsAdapter.ItemHolder>() {
    private val currentMember: CurrentMember = ExtCurrentMember.mine(mContext)

    inner class ItemHolder(val binding: GuestAndTouristsAdapterItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestAndTouristsAdapter.ItemHolder {
        val b = GuestAndTouristsAdapterItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ItemHolder(b)
    }

    override fun onBindViewHolder(holder: GuestAndTouristsAdapter.ItemHolder, position: Int) {
        loadUrlIntoViewWithOptions(holder.binding.avatarImage, items?.get(position)?.avatar_url, isCircle = true)
        holder.binding.titleText.text = items?.get(position)?.nickname
        // Age defaults to 0 and occupation is appended only when present: age 25 with occupation
        // "teacher" gives "25岁 | teacher", and with no occupation gives "25岁".
        holder.binding.contentText.text = "${items?.get(position)?.age ?: 0}岁${if (items?.get(position)?.occupation != null) " | ${items?.get(position)?.occupation}" else ""}"

        holder.binding.avatarImage.setOnClickListener {
            items?.get(position)?.id?.let { it1 -> onMemberClick?.invoke(it1) }
        }

        holder.binding.seatText.text = "${items?.get(position)?.seat}麦"
        // A null or zero seat hides the badge, so the text built above for a null seat is not
        // shown.
        holder.binding.seatText.visibility = if (items?.get(position)?.seat ?: 0 == 0) View.GONE else View.VISIBLE
        holder.binding.inviteText.visibility = if (showAction) View.VISIBLE else View.GONE
        holder.binding.inviteText.setOnClickListener {
            // 把该嘉宾弹上麦
            val room = LiveRoomHelper.getPkLiveRoom()
            val member = room?.findMember(items?.get(position)?.id)
            // A non-null result from findMember ends the click here with a toast, and no request
            // is sent.
            if (member != null) {
                ToastUtils.showToast("该嘉宾已在麦上")
                return@setOnClickListener
            }
            // The request carries a one-element id list plus the room and live ids, and its result
            // handler is empty, so this row does not change after the call.
            PkLiveRequests().inviteMatchmaking(arrayListOf(items?.get(position)?.id.toString()), room?.room_id, room?.live_id, true, "video") {
            }
        }
    }
}
