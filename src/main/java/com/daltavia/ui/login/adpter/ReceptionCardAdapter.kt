/*
 * Shows reception cards, one per VideoRoom, each with the inviting female member's nickname, age
 * and circular avatar. The card background is chosen by room type. The room list is supplied at
 * construction and read directly on every bind. Tapping the chat view hands that card's room to
 * clickListener.
 */
package com.daltavia.ui.login.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.VideoRoom
import me.daltavia.R.id
import app.util5.ImageLoader

/**
 * The list object passed in is the one read for the count and for every bind, so rows follow
 * whatever it holds.
 */
class ReceptionCardAdapter(var context: Context, private val rooms : ArrayList<VideoRoom>,
private val clickListener : ReceptionCardClickListener) : RecyclerView.Adapter<ReceptionCardAdapter.ReceptionCardViewHolder>() {

    interface ReceptionCardClickListener {
        fun onItemClick(room: VideoRoom)
    }

    class ReceptionCardViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val cardLayout = item.findViewById<RelativeLayout>(id.match_card)
        val avatarView = item.findViewById<ImageView>(id.match_card_avatar)
        val nickView = item.findViewById<TextView>(id.match_card_nick)
        val ageView = item.findViewById<TextView>(id.match_card_age_num)
        val chatView = item.findViewById<TextView>(id.match_card_chat)
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ReceptionCardViewHolder {
        return ReceptionCardViewHolder(LayoutInflater.from(context).inflate(R.layout.daltavia_item_reception_card_list, parent, false))
    }

    override fun getItemCount(): Int {
        return rooms.size
    }

    override fun onBindViewHolder(holder: ReceptionCardViewHolder, position: Int) {
        // invite_female and its member are read null-safely, so a room without them still binds.
        val inviteFemale = rooms[position].invite_female
        holder.nickView.text = inviteFemale?.member?.nickname
        holder.ageView.text = inviteFemale?.member?.age.toString()

        // isAudioEvvaNix picks the audio card background; otherwise the video card background is
        // used.
        if (rooms[position].isAudioEvvaNix())
            holder.cardLayout.background = ContextCompat.getDrawable(context, R.drawable.daltavia_img_audio_match_card_bg)
        else
            holder.cardLayout.background = ContextCompat.getDrawable(context, R.drawable.daltavia_img_video_match_card_bg)

        ImageLoader.getInstance().loadCircleNoContext(holder.avatarView, inviteFemale?.member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        holder.chatView.setOnClickListener {
            // Reports the room at the position this holder was bound to.
            clickListener.onItemClick(rooms[position])
        }
    }
}
