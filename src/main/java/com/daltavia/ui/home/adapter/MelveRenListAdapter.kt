/*
 * Binds Room entries into cards that show the presenter's avatar, nickname, age and province, plus
 * a call button. The button's icon and text depend on whether the room is audio or video and
 * whether it is private. The button text comes from the global module config, with built-in
 * fallbacks when a field is null. Tapping the avatar or the button passes the room to listener.
 * context, roomList and listener are plain properties the caller sets, and assigning roomList does
 * not notify the adapter.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.audio.seven.bean.Room
import me.daltavia.R.id
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader

class MelveRenListAdapter :
    RecyclerView.Adapter<MelveRenListAdapter.MelveRenHolder>() {
    var context: Context? = null
    var roomList: ArrayList<Room> = arrayListOf()
    var listener: RoomClickListener? = null
    /**
     * Returns without touching the holder for any position outside roomList.
     */
    fun bindItem(holder: MelveRenHolder, position: Int) {
        if (position < 0 || position >= roomList.size) {
            return
        }
        val room = roomList[position]
        // The avatar is loaded only once context has been set; otherwise the image view keeps
        // whatever it showed before.
        context?.let {
            ImageLoader.getInstance().loadPlaceholder(
                it,
                holder.itemView.findViewById<ImageView?>(id.iv_avatar),
                room.presenter?.avatar_url, R.drawable.mi_shape_bg_live_video_grey,
            )
        }
        // age + location
        val age = room.presenter?.age
        val location = room.presenter?.current_location?.province
        // For age 20 and a province, the text is the age, the age unit and a dot before the
        // province. When neither is known the text is empty, so a reused row is cleared.
        val ageAndLocationText = if (age != null && !location.isNullOrEmpty()) {
            // 20岁 · 北京
            "$age 岁 · $location"
        } else if (age == null && !location.isNullOrEmpty()) {
            // 只有地区
            location.toString()
        } else if (age != null && location.isNullOrEmpty()) {
            // 只有岁数
            "$age 岁"
        } else {
            ""
        }
        holder.itemView.findViewById<TextView>(id.tv_age_and_location).text = ageAndLocationText

        holder.itemView.findViewById<TextView>(id.tv_nickname).text =
            room.presenter?.nickname

        // Read on every bind; a null fixed_1v1_button_content or a null field falls back to the
        // hard-coded texts below.
        val fixed1v1Config = GlobalConfigHolder.getV3ModuleConfig().fixed_1v1_button_content

        // Audio is checked before video, so a room flagged as both is treated as audio. A room
        // that is neither gets the video icon and the plain video text, whatever is_private says.
        if (room.isAudio) {
            holder.itemView.findViewById<ImageView>(id.iv_icon)?.setImageResource(R.drawable.icon_fixed_1v1_item_audio)
            val audioBtn = if (room.is_private) {
                fixed1v1Config?.private_audio_button ?: "交友中"
            } else {
                fixed1v1Config?.audio_button ?: "打电话"
            }
            holder.itemView.findViewById<TextView>(id.tv_live_video_call)?.text = audioBtn
        } else if (room.isVideo) {
            holder.itemView.findViewById<ImageView>(id.iv_icon)?.setImageResource(R.drawable.icon_fixed_1v1_item_video)
            val videoBtn = if (room.is_private) {
                fixed1v1Config?.private_video_button ?: "交友中"
            } else {
                fixed1v1Config?.video_button ?: "打电话"
            }
            holder.itemView.findViewById<TextView>(id.tv_live_video_call)?.text = videoBtn
        } else {
            holder.itemView.findViewById<ImageView>(id.iv_icon)?.setImageResource(R.drawable.icon_fixed_1v1_item_video)
            holder.itemView.findViewById<TextView>(id.tv_live_video_call)?.text =
                fixed1v1Config?.video_button ?: "打电话"
        }
        // The avatar and the call layout both forward the same room. A new listener object is set
        // on every bind, replacing the one from the row's previous room.
        holder.itemView.findViewById<ImageView>(id.iv_avatar)
            ?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    listener?.onClick(room)
                }
            })
        holder.itemView.findViewById<StateLinearLayout?>(id.layout_live_video_call)
            ?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    listener?.onClick(room)
                }
            })
    }


    override fun onBindViewHolder(
        holder: MelveRenHolder,
        position: Int
    ) {
        bindItem(holder, position)
    }

    /**
     * Inflates with the parent's context rather than the context property, so rows can be created
     * before context is set.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MelveRenHolder {
        return MelveRenHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_live_love_video_list,
                    parent, false
                )
        )
    }

    override fun getItemCount(): Int {
        return roomList.size
    }

    class MelveRenHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Implemented by the caller and assigned to listener to receive the tapped Room.
     */
    interface RoomClickListener {
        fun onClick(room: Room)
    }
}
