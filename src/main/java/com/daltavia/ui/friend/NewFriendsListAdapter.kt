/*
 * Adapts FriendsListAdapter in BE_FOLLOW mode to the new-friend screen: it uses its own item
 * layout, labels each row's button by the member's is_follow flag and sends chat-button taps to
 * member detail. It also adds a section header that splits requests from the last week from older
 * ones. The age of each request is measured against a time taken once, when the adapter is built.
 * bindFollowItem lets the base class bind the row first, then compares the row with the row before
 * it to decide on the header.
 */
package com.daltavia.ui.friend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.FriendsListAdapter
import com.daltavia.view.common.CustomLoadingButton
import app.account.FollowHelper
import app.friends.FriendsListCallbackAdapter
import app.util5.TimeUtils

class NewFriendsListAdapter(context: Context, listener: FriendsListCallbackAdapter) :
    FriendsListAdapter(context , FriendsListAdapter.ListType.BE_FOLLOW, listener) {

    @Suppress("unused")
    val mContext = context

    override fun isBeFollowRestricted(): Boolean = false

    init {
        FollowHelper(context)
    }

    /**
     * Taken once in seconds, so a row's section stays the same for the adapter's lifetime even as
     * real time passes.
     */
    val nowSeconds = TimeUtils.currentTimeMillis() / 1000

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_friend_list, parent, false)
        return MyViewHolder(view)
    }

    override fun bindFollowItem(holder: MyViewHolder, position: Int) {
        super.bindFollowItem(holder, position)
        if (position < getItems().size) {
            // The first row has no predecessor, so bindTopDesc gets null for it.
            val lastItem = if (position == 0) null else getItems()[position - 1] as? FollowMember
            val nowItem = getItems()[position] as? FollowMember
            bindTopDesc(holder, position, lastItem, nowItem)
            holder.v.findViewById<CustomLoadingButton>(me.daltavia.R.id.bt_follow_item_chat)
                .setLoadButtonText(if (nowItem?.is_follow == false) "同意" else "已同意")
            holder.v.findViewById<CustomLoadingButton>(me.daltavia.R.id.bt_follow_item_chat)
                .setOnClickListener {
                    onFollowClick(nowItem?.member, position)
                }
        }
    }

    override fun onChatButtonClick(
        holder: MyViewHolder,
        member: V2Member?,
        position: Int,
        followMember: FollowMember
    ) {
        // The chat button opens member detail through the base class, with false as its last
        // argument.
        super.onClickToMemberDetail(member, position, followMember, false)
    }

    fun isWithinOneWeek(member: FollowMember?): Boolean {
        return member?.let {
            // The window is 7 * 24 * 3600 = 604800 seconds. Example: nowSeconds 1000000 and
            // request_timestamp 400000 give 600000, which is within the week. A null member counts
            // as older.
            nowSeconds - it.request_timestamp < 7 * 24 * 3600
        } ?: false
    }

    fun bindTopDesc(
        holder: MyViewHolder,
        position: Int,
        lastItem: FollowMember?,
        nowItem: FollowMember?
    ) {
        // Example: rows aged recent, recent, old, old show the in-week header at row 0, the
        // over-one-week header at row 2, and no header at rows 1 and 3.
        if (position == 0) {
            holder.v.findViewById<TextView>(me.daltavia.R.id.tv_top_desc).visibility = View.VISIBLE
            if (isWithinOneWeek(nowItem)) {
                holder.v.findViewById<TextView>(me.daltavia.R.id.tv_top_desc).setText(R.string.new_friend_request_in_week)
            } else {
                holder.v.findViewById<TextView>(me.daltavia.R.id.tv_top_desc).setText(R.string.new_friend_request_over_one_week)
            }
        } else if (isWithinOneWeek(lastItem) && !isWithinOneWeek(nowItem)) {
            holder.v.findViewById<TextView>(me.daltavia.R.id.tv_top_desc).visibility = View.VISIBLE
            holder.v.findViewById<TextView>(me.daltavia.R.id.tv_top_desc).setText(R.string.new_friend_request_over_one_week)
        } else {
            // The header is hidden explicitly because recycled holders may still show it from an
            // earlier row.
            holder.v.findViewById<TextView>(me.daltavia.R.id.tv_top_desc).visibility = View.GONE
        }
    }
}
