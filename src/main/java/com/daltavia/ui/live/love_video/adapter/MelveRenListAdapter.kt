/*
 * Shows a list of live rooms, one card per room, each with the presenter's avatar, nickname, an
 * online or busy status and a call-type label. The caller passes the list through setRooms, which
 * replaces it, or appendRooms, which adds to it. Both keep only one room per presenter id and then
 * redraw the whole list. Tapping an avatar hands the room and its position to the optional
 * clickListener. Rooms whose presenter or presenter id is null are dropped during that step.
 */
package com.daltavia.ui.live.love_video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.audio.seven.bean.Room
import me.daltavia.databinding.ItemMelveRenListBinding
import com.daltavia.common.utils.dp

/**
 * rooms is nullable, and getItemCount reports 0 while it is null; setRooms and appendRooms create
 * a new list before writing to it.
 */
class MelveRenListAdapter(private val context: Context, var rooms: ArrayList<Room>? = arrayListOf(), private val clickListener: ((Room, Int) -> Unit)? = null) :
    RecyclerView.Adapter<MelveRenListAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(val binding: ItemMelveRenListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding
        /**
         * Only the first two positions show the top spacer.
         */
        binding.topBlankView.isVisible = position == 0 || position == 1
        rooms?.get(position)?.apply {
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                binding.avatarImage,
                presenter?.avatar_url,
                -1,
                false,
                12.dp
            )

            binding.avatarImage.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // position is the value captured at bind time, so it can be stale if the list
                    // changes without a rebind.
                    clickListener?.invoke(this@apply, position)
                }

            })

            binding.nicknameText.text = presenter?.nickname ?: ""
            // Private rooms show an animated status (pink for video rooms, light blue otherwise)
            // and hide the static online image; other rooms do the reverse.
            binding.statusText.text = if (is_private) {
                val status = if (isVideo()) "live_status_pink.svga" else "live_status_light_blue.svga"
                binding.melveRenItemSvgaRl.setSvg(status)
                binding.melveRenItemSvgaRl.visibility = View.VISIBLE
                binding.onlineImage.visibility = View.GONE
                "交友中"
            } else {
                binding.onlineImage.visibility = View.VISIBLE
                binding.melveRenItemSvgaRl.visibility = View.GONE
                "在线"
            }

            // Resulting label: audio public gives the audio icon with "视频通话", audio private gives
            // "语音", video public gives "视频通话", and video private gives "视频" with the video icon.
            var typeIcon = R.drawable.icon_live_audio_white
            var typeText = "视频通话"
            if (is_private) {
                typeText = "语音"
            }

            if (isVideo()) {
                typeIcon = R.drawable.icon_live_video_white
                typeText = "视频通话"
                if (is_private) {
                    typeText = "视频"
                }
            }
            binding.typeText.setCompoundDrawablesWithIntrinsicBounds(typeIcon, 0, 0, 0)
            binding.typeText.text = typeText
        }

    }

    override fun getItemCount(): Int {
        return rooms?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemMelveRenListBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemViewHolder(binding)
    }

    fun setRooms(roomList: List<Room>) {
        if (rooms == null) {
            rooms = java.util.ArrayList()
        }
        rooms?.clear()
        rooms?.addAll(distinctByPresenter(roomList))
        notifyDataSetChanged()
    }

    fun appendRooms(roomList: List<Room>) {
        if (rooms == null) {
            rooms = java.util.ArrayList()
        }
        // The incoming batch is deduplicated, then the merged list is deduplicated again, so an
        // appended room replaces an earlier room with the same presenter.
        rooms?.addAll(distinctByPresenter(roomList))
        val roomsResult: List<Room> = distinctByPresenter(rooms!!)
        rooms?.clear()
        rooms?.addAll(roomsResult)
        notifyDataSetChanged()
    }

    // one room per presenter id; a later room replaces an earlier one
    fun distinctByPresenter(rooms: List<Room>): ArrayList<Room> {
        // Example: rooms [A(p1), B(p2), C(p1)] become {p1→C, p2→B}. The result follows HashMap
        // iteration order, not input order.
        val hashMap = HashMap<String, Room>()
        for (room in rooms) {
            room.presenter?.apply {
                id?.apply {
                    hashMap[this] = room
                }
            }
        }
        return java.util.ArrayList(hashMap.values)
    }

}
