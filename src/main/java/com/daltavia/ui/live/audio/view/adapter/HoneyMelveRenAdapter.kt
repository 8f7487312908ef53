/*
 * A grid adapter that always shows six seat slots. Each slot hands its HoneyMelveRenItemView a
 * 1-based seat number, the member at that index, the room, that seat's contribution, the RTC
 * service, the seat listener and the owner flag. State is set through updateData or setMembers.
 * Neither method calls notify, so the new state shows only after the caller refreshes the adapter.
 */
package com.daltavia.ui.live.audio.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenItemView
import com.daltavia.ui.live.audio.seven.view.VideoItemView
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R.id

class HoneyMelveRenAdapter(var context: Context) : RecyclerView.Adapter<HoneyMelveRenAdapter.HoneyLoveHolder>() {

    class HoneyLoveHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @JvmField
    var members: List<V2Member?>? = null
    var room: Room? = null
    /**
     * Keyed by seat number as a string, "1" to "6".
     */
    var contributions: HashMap<String, LiveContribution>? = null
    var listener: VideoItemView.SeatActionListener? = null
    var isOwner = false
    var rtcService: IRtcService? = null

    override fun onBindViewHolder(holder: HoneyLoveHolder, i: Int) {
        // When members is non-null it must hold at least six entries, because get runs for each of
        // the six positions.
        val member = members?.get(i)
        // Position 0 becomes seat 1 and looks up contributions["1"].
        holder.itemView.findViewById<HoneyMelveRenItemView>(id.guestVideoView).setView(i + 1, member, room, contributions?.get((i + 1).toString()), rtcService, listener, isOwner)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup ,i: Int): HoneyLoveHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_honey_love_video, viewGroup, false)
        return HoneyLoveHolder(itemView)
    }

    override fun getItemCount(): Int {
        // The slot count is fixed at six, whatever the size of members.
        return 6
    }

    /**
     * Replaces only the member list and leaves room, contributions, listener and owner flag as
     * they were.
     */
    fun setMembers(members: List<V2Member?>?) {
        this.members = members
    }

    /**
     * Swaps in all binding state at once. Unlike the fields, every argument except members and
     * room is non-null here.
     */
    fun updateData(members: List<V2Member?>?, room: Room?, videoItems: HashMap<String, LiveContribution>, agoraManager: IRtcService, listener: VideoItemView.SeatActionListener, isOwner: Boolean) {
        this.members = members
        this.room = room
        this.contributions = videoItems
        this.listener = listener
        this.isOwner = isOwner
        this.rtcService = agoraManager
    }

}
