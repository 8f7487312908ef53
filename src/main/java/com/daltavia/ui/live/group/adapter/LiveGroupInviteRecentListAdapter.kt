/*
 * Lists recently contacted members with the same row layout as the friend list: avatar, online
 * dot, nickname and a selection checkbox. Each row reads its checked state from
 * V2Member.is_checked and reports user toggles with the row position to the registered listener.
 * The adapter does not change is_checked, so the listener must update the list for a selection to
 * persist when rows are rebound.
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
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R.id

/**
 * 邀请好友页面最近列表adapter
 */
class LiveGroupInviteRecentListAdapter(private val mContext: Context, private val members: List<V2Member>) : RecyclerView.Adapter<LiveGroupInviteRecentListAdapter.MyViewHolder>() {

    /**
     * Has to be set before any checkbox is toggled, because the change handler calls it with !!.
     */
    fun setItemCheckListener(onItemClickListener: InviteRecentCheckListener) {
        checkListener = onItemClickListener
    }

    interface InviteRecentCheckListener {
        fun onItemChecked(position: Int, isChecked: Boolean)
    }

    /**
     * Null until setItemCheckListener runs.
     */
    private var checkListener: InviteRecentCheckListener? = null

    inner class MyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val itemView: View get(){return view}
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val mInflater = LayoutInflater.from(mContext)
        // Reuses the friend-list item layout, so the view ids below are the friend-list ids.
        val view = mInflater
            .inflate(R.layout.live_group_invite_friends_item, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Detaches the previous handler before isChecked is restored, so rebinding a recycled row
        // does not report a change for an old position.
        holder.itemView.findViewById<CheckBox>(id.cb_item_select_invite_friends_list).setOnCheckedChangeListener(null)

        // Rows map directly to V2Member entries; there is no nested member to unwrap.
        val member = members[position]
        ImageLoader.getInstance()
            .loadCircleNoContext(
                holder.itemView.findViewById<ImageView>(id.iv_item_head_invite_friends_list),
                member.avatar_url,
                R.drawable.daltavia_img_avatar_bg
            )
        // The dot is visible only for online == 1; any other value collapses it with GONE.
        holder.itemView.findViewById<View>(id.v_online_status).visibility =
            if (member.online == 1) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(id.tv_item_name_invite_friends_list).text = member.nickname
        // The checked state comes from the model on every bind, so an update that the listener
        // skips is lost on scroll.
        holder.itemView.findViewById<CheckBox>(id.cb_item_select_invite_friends_list).isChecked = member.is_checked


        // Registered after the state is restored, so only user changes are reported.
        holder.itemView.findViewById<CheckBox>(id.cb_item_select_invite_friends_list).setOnCheckedChangeListener { buttonView, isChecked ->
            // 实现的监听事件
            checkListener!!.onItemChecked(position, isChecked)

            // 神策代码埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)

        }
    }

    override fun getItemCount(): Int {
        return members.size
    }
}
