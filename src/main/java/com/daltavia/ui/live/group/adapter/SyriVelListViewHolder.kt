/*
 * Looks up the six views of an item_small_team row once when the holder is created and returns
 * them through getters, so each bind reuses the same views. Every lookup is forced non-null, so a
 * layout missing any of these ids throws when the holder is built.
 */
package com.daltavia.ui.live.group.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.R

class SyriVelListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val rlMain = itemView.findViewById<RelativeLayout>(R.id.rlMain)!!
    private val ivAvatar = itemView.findViewById<ImageView>(R.id.ivAvatar)!!
    /**
     * The adapter shows this tag only on cards that belong to the viewer's own team.
     */
    private val tvMySyriVelTag = itemView.findViewById<TextView>(R.id.tv_my_small_team_tag)!!
    private val tvGenderAndAge = itemView.findViewById<TextView>(R.id.tvGenderAndAge)!!
    private val tvNickName = itemView.findViewById<TextView>(R.id.tvNickName)!!
    private val tvDistanceOnlineNum = itemView.findViewById<TextView>(R.id.tvDistanceOnlineNum)!!
    fun getAvatarView(): ImageView {
        return ivAvatar
    }

    fun getMainLayout(): RelativeLayout {
        return rlMain
    }

    fun getDistanceOnlineNumView(): TextView {
        return tvDistanceOnlineNum
    }

    fun getGenderAndAgeView(): TextView {
        return tvGenderAndAge
    }

    fun getNickNameView(): TextView {
        return tvNickName
    }

    fun getMyTeamTagView(): TextView {
        return tvMySyriVelTag
    }

}
