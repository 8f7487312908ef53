/*
 * Shows the user's follow list as rows with an avatar, an online dot, a nickname and a checkbox
 * for choosing who to invite. The row state comes from each FollowMember's is_checked flag, and
 * user toggles are forwarded to the listener along with the row position. The adapter never writes
 * is_checked itself, so the listener has to update the list for a checked state to survive
 * scrolling.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.me.bean.FollowMember
import me.daltavia.R.id

/**
 * 邀请好友页面的好友列表adapter
 */
class LiveGroupInviteFriendListAdapter(private val mContext: Context, private val mFriendListEntities: MutableList<FollowMember>) : RecyclerView.Adapter<LiveGroupInviteFriendListAdapter.MyViewHolder>() {

    /**
     * Must be called before the user toggles any checkbox, since the change handler dereferences
     * the listener with !!.
     */
    fun setItemCheckListener(onItemClickListener: InviteFriendCheckListener) {
        checkListener = onItemClickListener
    }

    /**
     * 按钮点击事件接口
     */
    interface InviteFriendCheckListener {
        fun onItemChecked(position: Int, isChecked: Boolean)
    }

    private var checkListener: InviteFriendCheckListener? = null

    inner class MyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val itemView: View get(){return view}
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val mInflater = LayoutInflater.from(mContext)
        val view = mInflater
            .inflate(R.layout.live_group_invite_friends_item, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Clears the old handler first so that setting isChecked below on a recycled row does not
        // fire the previous row's handler with a stale position.
        holder.itemView.findViewById<CheckBox>(id.cb_item_select_invite_friends_list).setOnCheckedChangeListener(null)



        // Each entry is required to carry a non-null member; a null one throws while binding.
        val member = mFriendListEntities[position].member!!
        ImageLoader.getInstance()
            .loadCircleNoContext(
                holder.itemView.findViewById<ImageView>(id.iv_item_head_invite_friends_list),
                member.avatar_url,
                R.drawable.daltavia_img_avatar_bg
            )
        // Only online == 1 shows the dot; any other value removes it from the layout with GONE.
        holder.itemView.findViewById<View>(id.v_online_status).visibility =
            if (member.online == 1) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(id.tv_item_name_invite_friends_list).text = member.nickname
        // Restores the checkbox from the entity's is_checked flag, not from the recycled view's
        // previous state.
        holder.itemView.findViewById<CheckBox>(id.cb_item_select_invite_friends_list).isChecked = mFriendListEntities[position].is_checked


        // Attached after isChecked is set, so only user toggles reach the listener.
        holder.itemView.findViewById<CheckBox>(id.cb_item_select_invite_friends_list).setOnCheckedChangeListener { buttonView, isChecked ->
            // 实现的监听事件
            checkListener!!.onItemChecked(position, isChecked)

            // 神策代码埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)

        }
    }

    /**
     * One row per entry, with no extra cells.
     */
    override fun getItemCount(): Int {
        return mFriendListEntities.size
    }
}
