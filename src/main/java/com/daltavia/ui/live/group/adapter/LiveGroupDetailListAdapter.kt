/*
 * Renders a group's members as a grid or list of avatar cells and always adds one more trailing
 * cell that acts as the invite-friends button. onBindViewHolder picks the cell kind by comparing
 * the position with the member count, then shows or hides the live-status ring, wave, role badge
 * and name to match that kind. Every branch sets the visibility of the views the other branch
 * changes, because RecyclerView reuses holders across both kinds. Clicks on any cell, member or
 * invite, go to the listener registered through setItemClickListener, which must be set before the
 * first click.
 */
package com.daltavia.ui.live.group.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import app.util5.LiveStatusStyler
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R.id
import text.isNullOrBlankLiteral

/**
 * 直播群组详情页列表adapter
 */
class LiveGroupDetailListAdapter(private val mContext: Context, private val mSyriVel: List<STLiveMember>) : RecyclerView.Adapter<LiveGroupDetailListAdapter.GroupDetailViewHolder>() {

    /**
     * 按钮点击事件接口
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Receives the adapter position of a clicked cell; it stays null until setItemClickListener is
     * called, and onBindViewHolder dereferences it with !! inside the click handler.
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Styles a live member's status views and returns the color string used to tint the avatar
     * wave.
     */
    private var liveStatusRenderer: LiveStatusStyler? = LiveStatusStyler()

    fun setItemClickListener(pItemOnClickListener: OnItemClickListener) {
        itemClickListener = pItemOnClickListener
    }


    /**
     * 用于复用View
     */
    inner class GroupDetailViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Returns the same inflated view that was passed to the superclass constructor.
         */
        val itemView: View get() {
            return view
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupDetailViewHolder {
        val mInflater = LayoutInflater.from(mContext)
        // Inflates into the parent without attaching, so RecyclerView can add the view itself and
        // the parent's layout params still apply.
        val view = mInflater.inflate(R.layout.live_group_detail_list_update_item, parent, false)
        return GroupDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupDetailViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Positions 0 to size-1 are members and position size is the invite cell; for example,
        // with 3 members getItemCount is 4 and position 3 takes the else branch.
        if (position < mSyriVel.size) {
            val member = mSyriVel[position]
            if (member.live_status?.is_live == true) {
                // 直播状态样式返回的颜色值，用于头像波纹
                val liveStatusColor = liveStatusRenderer?.bindStatus(
                        member.live_status,
                        mContext,
                        null,
                        holder.itemView.findViewById(id.svg_matchmaking_moment_live_status),
                        holder.itemView.findViewById(id.avatarImageBg),
                        null,
                        holder.itemView.findViewById(id.svga_live_status_bg)
                )
                // The status background container is shown for every live member, whether or not
                // the wave is shown.
                holder.itemView.findViewById<RelativeLayout>(id.svga_live_status_bg).visibility = View.VISIBLE

                // The wave is shown only when the styler returns a usable color string, because
                // Color.parseColor throws on a malformed value. If the color is blank, the wave
                // is hidden.
                if (!liveStatusColor.isNullOrBlankLiteral()) {
                    holder.itemView.findViewById<UiKitWaveView>(id.avatarWaveView).setColor(
                        Color.parseColor(liveStatusColor))
                    // The wave starts from a 13 dp radius, converted to pixels for the current
                    // screen density.
                    holder.itemView.findViewById<UiKitWaveView>(id.avatarWaveView).initialRadius =
                        DensityUtils.dp2px(13)
                    holder.itemView.findViewById<UiKitWaveView>(id.avatarWaveView).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<UiKitWaveView>(id.avatarWaveView).visibility = View.INVISIBLE
                }
            } else {
                // A non-live member hides both live decorations so that a recycled holder from a
                // live member does not keep them.
                holder.itemView.findViewById<RelativeLayout>(id.svga_live_status_bg).visibility = View.INVISIBLE
                holder.itemView.findViewById<UiKitWaveView>(id.avatarWaveView).visibility = View.INVISIBLE
            }

            // Loads the avatar as a circle and uses the default avatar drawable when the URL is
            // missing or still loading.
            ImageLoader.getInstance().loadCircle(mContext, holder.itemView.findViewById<ImageView>(id.iv_group_item_person_head), member.member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
            // The name color is reset here because the invite cell sets #333333 on the same
            // TextView.
            holder.itemView.findViewById<TextView>(id.tv_group_item_person_name).setTextColor(Color.parseColor("#666666"))
            holder.itemView.findViewById<TextView>(id.tv_group_item_person_name).text = member.member?.nickname
            // Only leaders and managers get a badge, each with its own text and background; every
            // other role hides the badge.
            when (member.role) {
                STLiveMember.Role.LEADER -> {
                    holder.itemView.findViewById<TextView>(id.tv_group_item_person_type).text = mContext.getString(R.string.live_group_role_leader)
                    holder.itemView.findViewById<TextView>(id.tv_group_item_person_type).setBackgroundResource(R.drawable.live_group_leader_bg)
                    holder.itemView.findViewById<TextView>(id.tv_group_item_person_type).visibility = View.VISIBLE
                }
                STLiveMember.Role.MANAGER -> {
                    holder.itemView.findViewById<TextView>(id.tv_group_item_person_type).text = mContext.getString(R.string.live_group_role_sub_leader)
                    holder.itemView.findViewById<TextView>(id.tv_group_item_person_type).setBackgroundResource(R.drawable.live_group_sub_leader_bg)
                    holder.itemView.findViewById<TextView>(id.tv_group_item_person_type).visibility = View.VISIBLE
                }
                else -> {
                    holder.itemView.findViewById<TextView>(id.tv_group_item_person_type).visibility = View.INVISIBLE
                }
            }
            // Undoes what the invite branch sets: the invite button is hidden and the avatar and
            // name are shown again.
            holder.itemView.findViewById<RelativeLayout>(id.rl_group_item_last_button).visibility = View.INVISIBLE
            holder.itemView.findViewById<RelativeLayout>(id.avatarImageBg).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(id.tv_group_item_person_name).visibility = View.VISIBLE

        } else {
            holder.itemView.findViewById<RelativeLayout>(id.rl_group_item_last_button).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(id.avatarImageBg).visibility = View.INVISIBLE
            holder.itemView.findViewById<RelativeLayout>(id.svga_live_status_bg).visibility = View.INVISIBLE
            // The invite cell reuses the name TextView for its label and hides the avatar, role
            // badge and wave.
            holder.itemView.findViewById<TextView>(id.tv_group_item_person_name).text = "邀请好友"
            holder.itemView.findViewById<TextView>(id.tv_group_item_person_name).setTextColor(Color.parseColor("#333333"))
            holder.itemView.findViewById<TextView>(id.tv_group_item_person_name).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(id.tv_group_item_person_type).visibility = View.INVISIBLE
            holder.itemView.findViewById<UiKitWaveView>(id.avatarWaveView).visibility = View.INVISIBLE

        }
        // The handler captures the position from this bind call; the invite cell reports position
        // == member count, which lets the listener tell it apart from a member.
        holder.itemView.findViewById<RelativeLayout>(id.rl_group_detail_item_content).setOnClickListener { view ->
            // 实现的按钮点击事件
            itemClickListener!!.onItemClick(position)

            // 神策代码埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(view)

        }
    }

    /**
     * The +1 reserves the trailing invite cell, so even an empty member list shows one item.
     */
    override fun getItemCount(): Int = mSyriVel.size + 1
}
