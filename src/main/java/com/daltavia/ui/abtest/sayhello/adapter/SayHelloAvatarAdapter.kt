/*
 * Binds V2Member entries to grid cells that show a circular avatar, an online badge, a nickname
 * and an age-and-province line. The members list is held by reference. setMembers swaps it and
 * redraws every cell, and a null list gives zero items. Views are looked up by id on each bind
 * instead of being cached in the holder.
 */
package com.daltavia.ui.abtest.sayhello.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R

class SayHelloAvatarAdapter(var context: Context?, private var members: ArrayList<V2Member>?) : RecyclerView.Adapter<SayHelloAvatarAdapter.AvatarViewHolder>() {

    class AvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        val member = members?.get(position)
        bindAvatarItem(member, holder, position)
    }

    fun bindAvatarItem(member: V2Member?, holder: AvatarViewHolder, position: Int) {
        ImageLoader.getInstance().loadCircle(context, holder.itemView.findViewById<ImageView>(R.id.img_avatar), member?.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg_home)

        // The badge is made visible first because a recycled cell may still be GONE from a
        // previous member. Online values 1 and 2 pick different drawables, and any other value or
        // a null member hides the badge.
        holder.itemView.findViewById<TextView>(R.id.img_avatar_online_status).visibility = View.VISIBLE
        when (member?.online) {
            1 -> holder.itemView.findViewById<TextView>(R.id.img_avatar_online_status).setBackgroundResource(cn.iyidui.R.drawable.uikit_ic_online)
            2 -> holder.itemView.findViewById<TextView>(R.id.img_avatar_online_status).setBackgroundResource(cn.iyidui.R.drawable.uikit_ic_online_just)
            else -> holder.itemView.findViewById<TextView>(R.id.img_avatar_online_status).visibility = View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.tv_nick_name).text = member?.nickname
        // Nullable parts are concatenated as text, so age 25 with no location shows "25 null", and
        // a null member shows "null null".
        holder.itemView.findViewById<TextView>(R.id.tv_info).text = member?.age.toString() + " " + member?.current_location?.province
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                cn.iyidui.R.layout.daltavia_item_female_avatar, parent, false)
        return AvatarViewHolder(view)
    }

    fun setMembers(members: ArrayList<V2Member>) {
        this.members = members
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list reports 0 items, so onBindViewHolder is not called.
        return members?.size ?: 0
    }
}
