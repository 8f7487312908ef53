/*
 * Lays out the seats of an audio hall, one seat per list entry. Each seat is drawn as locked, as
 * the manager seat (the last seat) or as a default seat. A speaking flag is worked out from the
 * current room, and relation half-lines are shown on the left and right. Tapping an empty seat
 * reports its seat number and position, and tapping an occupied seat reports the member id.
 * updateData diffs the old seats against the new ones, stores copies and the new room, then
 * dispatches only the changed rows.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveSampleMember
import com.daltavia.ui.live.pk_dalsano.view.PkAudioHallMicView
import kotlinx.android.synthetic.main.view_pk_audio_hall_mic.view.*
import app.pklive.room.canUserSpeak
import app.live2.LiveLoggerHolder.logger as liveLogger
import app.relation.config.RelationConfigHelper

/**
 * DES: 麦位展示界面
 */
class PkLiveAudioHallMicAdapter(
    private var members: List<PkLiveSampleMember?>?,
    val onEmptySeatClick: ((String, Int) -> Unit)?,
    val onMemberClick: ((String?) -> Unit)?
) : RecyclerView.Adapter<PkLiveAudioHallMicAdapter.ItemHolder>() {

    inner class ItemHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Read at bind time to decide can_speak, so it must be set before rows are rebound.
     */
    var room: PkLiveRoom? = null
    private val TAG = PkLiveAudioHallMicAdapter::class.java.simpleName
    private val seatNumberOffset = 11
    private val seatCount = 8

    /**
     * Seat numbers run from 11 up, for example position 0 → "11" and position 6 → "17", but
     * position 7 → "2". The seat view itself gets position + 1 as its index.
     */
    fun bindSeat(holder: ItemHolder, position: Int) {

        // 最后一个麦位座位号为 2，其余从 11 起编号
        val seat = if (seatCount - 1 == position) "2" else
            "${seatNumberOffset + position}"
        val member = members?.get(position)
        val isManagerSeat = seatCount - 1 == position
        // Lock is checked first, so a locked manager seat is shown as locked.
        val type = when {
            member?.lock_seat == true -> PkAudioHallMicView.getLockType()
            isManagerSeat -> PkAudioHallMicView.getBossType()
            else -> PkAudioHallMicView.getDefaultType()
        }

        liveLogger.i(
            TAG,
            "initView  type = $type" +
                "  position = $position" +
                "  seat = $seat" +
                "  member = ${member?.nickname}" +
            ""
        )

        // Writes into the member this adapter holds. A null room gives false, and an empty seat is
        // skipped.
        member?.can_speak = room?.canUserSpeak(member?.id) ?: false

        // When a side has no config, its line is made INVISIBLE rather than GONE, so the seat
        // keeps its layout space. The left side uses relationHalfLine2 and the right side uses
        // relationHalfLine1.
        RelationConfigHelper.apply {
            getRelationLineImgConfig(
                member?.left_category,
                member?.left_is_high_friend_level
            )?.let {
                holder.view.iv_relation_half_left?.visibility = View.VISIBLE
                holder.view.iv_relation_half_left?.setImageResource(it.relationHalfLine2)
            } ?: kotlin.run {
                holder.view.iv_relation_half_left?.visibility = View.INVISIBLE
            }

            getRelationLineImgConfig(
                member?.right_category,
                member?.right_is_high_friend_level
            )?.let {
                holder.view.iv_relation_half_right?.visibility = View.VISIBLE
                holder.view.iv_relation_half_right?.setImageResource(it.relationHalfLine1)
            } ?: kotlin.run {
                holder.view.iv_relation_half_right?.visibility = View.INVISIBLE
            }
        }

        holder.view.itemMicView.refreshSeatView(
            member,
            type,
            position + 1,
            {
                // A null or empty string from the seat view is treated as an empty seat.
                if (it.isNullOrEmpty()) {
                    onEmptySeatClick?.invoke(seat, position)
                } else {
                    onMemberClick?.invoke(member?.id)
                }
            }
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        bindSeat(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_pk_audio_hall_mic, parent, false)
        return ItemHolder(view)
    }

    /**
     * A null list still shows eight seats, each bound with a null member, so all of them render as
     * empty.
     */
    override fun getItemCount(): Int = members?.size ?: seatCount

    fun updateData(
        newMembers: List<PkLiveSampleMember?>?,
        newRoom: PkLiveRoom?
    ) {
        // The diff must be worked out against the old list before members is replaced, or both
        // sides would be the new data. A null list is diffed as the eight empty seats that
        // getItemCount shows for it.
        val diffResult = PkLiveDiffCallback(members ?: List(seatCount) { null }, newMembers ?: List(seatCount) { null }).let {
            // Move detection is on. Rows whose members compare equal are not rebound, so a room
            // change alone does not refresh their can_speak.
            DiffUtil.calculateDiff(it, true)
        }

        // 更新数据
        members = newMembers?.map {
            // Null entries stay null. A null newMembers makes members null, which falls back to
            // eight empty seats.
            it?.deepCopy()
        }

        // Set before dispatch so that rows rebound by the diff read the new room.
        room = newRoom

        diffResult.dispatchUpdatesTo(this)
    }
}
