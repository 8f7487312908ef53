/*
 * Shows each FollowMember as a row with avatar, nickname, VIP badge, age with styling chosen by
 * sex, and city, and passes taps on the cancel button and on the avatar area to one optional
 * listener. The adapter keeps the caller's list by reference, so removeFollowMember changes that
 * same list and then redraws every row. Until setOnItemActionListener is called with a non-null
 * listener, taps on a row do nothing.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.view.BaseInfoView
import app.util5.ImageLoader
import me.daltavia.R

class InvisibleUserListAdapter(private var context: Context, private var followList: ArrayList<FollowMember>) : RecyclerView.Adapter<InvisibleUserListAdapter.ViewHolder>() {
    /**
     * Null until setOnItemActionListener is called, and it can be set back to null; both click
     * handlers go through a safe call, so a null listener makes taps silent.
     */
    private var listener: ItemActionListener? = null

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item)

    interface ItemActionListener {
        fun onCancelInvisible(followMember: FollowMember, position: Int)
        fun onAvatarClick(followMember: FollowMember, position: Int)
    }

    override fun getItemCount(): Int = followList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.daltavia_item_invisible_user_list, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Each child view is looked up with findViewById on every bind. Every field is written on both
     * branches, so a reused row never keeps state from the member it showed before.
     */
    fun bindItem(holder: ViewHolder, position: Int) {
        val followMember = followList[position]
        val member = followMember.member

        ImageLoader.getInstance()
                .loadCircleWithError(context, holder.itemView.findViewById<ImageView>(R.id.img_avatar), member?.avatar_url,
                        cn.iyidui.R.drawable.daltavia_img_avatar_bg_home, 140, 140)
        holder.itemView.findViewById<TextView>(R.id.text_name).text = member?.nickname
        // The badge shows only when a member exists and its vip flag is true; a null member hides
        // it like a non-VIP one.
        holder.itemView.findViewById<BaseInfoView>(R.id.info_vip).visibility = if (member != null) (if (member.vip) View.VISIBLE else View.GONE) else View.GONE
        holder.itemView.findViewById<BaseInfoView>(R.id.info_age).setInfoText(member?.age.toString())
        // Only sex == 0 gets the blue male styling. Any other value, and also a null member (where
        // the comparison is false), falls through to the pink female styling.
        if (member?.sex == 0) {
            //男性，蓝色底，男士icon
            holder.itemView.findViewById<BaseInfoView>(R.id.info_age).setInfoBackground(cn.iyidui.R.drawable.daltavia_shape_blue_info_bg)
            holder.itemView.findViewById<BaseInfoView>(R.id.info_age).setInfoIcon(cn.iyidui.R.drawable.daltavia_icon_sex_male)
        } else {
            //女性，粉色底，女士icon
            holder.itemView.findViewById<BaseInfoView>(R.id.info_age).setInfoBackground(cn.iyidui.R.drawable.daltavia_shape_pink_info_bg)
            holder.itemView.findViewById<BaseInfoView>(R.id.info_age).setInfoIcon(cn.iyidui.R.drawable.daltavia_icon_sex_female)
        }
        // The city badge shows only when StringUtils reports the city as non-empty. Setting GONE
        // in the other branch clears a badge left over from a recycled row.
        if (!StringUtils.isEmptyString(member?.locationWithCity)) {
            holder.itemView.findViewById<BaseInfoView>(R.id.info_location).visibility = View.VISIBLE
            holder.itemView.findViewById<BaseInfoView>(R.id.info_location).setInfoText(member?.locationWithCity)
        } else {
            holder.itemView.findViewById<BaseInfoView>(R.id.info_location).visibility = View.GONE
        }

        // The handler captures the member and the position as they were at bind time. After
        // removeFollowMember, notifyDataSetChanged rebinds the rows, so the handlers receive the
        // new positions.
        holder.itemView.findViewById<TextView>(R.id.tv_cancel_invisible).setOnClickListener {
            listener?.onCancelInvisible(followMember, position)
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.layout_avatar_bg).setOnClickListener {
            listener?.onAvatarClick(followMember, position)
        }
    }

    fun setOnItemActionListener(itemActionListener: ItemActionListener?) {
        listener = itemActionListener
    }

    /**
     * ArrayList.remove matches by equals and removes only the first match. If nothing matches, the
     * list stays the same but every row is still redrawn.
     */
    fun removeFollowMember(followMember: FollowMember) {
        followList.remove(followMember)
        this.notifyDataSetChanged()
    }
}
