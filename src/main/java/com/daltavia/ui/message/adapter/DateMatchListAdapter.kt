/*
 * Shows a list of match members, each row with avatar, nickname, an info line, and guest and
 * matchmaker feedback. The list passed to the constructor is used as is, so the count and rows
 * follow that list. Tapping the avatar opens the member's detail page; tapping the send button
 * opens the member's conversation when it has a conversation id.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.DateMatchListEntity
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader
import app.util5.AppNavigator
import me.daltavia.R

class DateMatchListAdapter(val context: Context, private val lists: ArrayList<DateMatchListEntity.MemberData>) : RecyclerView.Adapter<DateMatchListAdapter.ItemViewHolder>() {
    private val tag: String = DateMatchListAdapter::class.java.simpleName

    private fun bindMemberItem(member: DateMatchListEntity.MemberData, holder: ItemViewHolder, position: Int) {

        holder.view.run {
            // The divider is hidden only above the first row, so rows are separated without a line
            // at the top.
            if (position == 0) findViewById<View>(R.id.view_divide).visibility = View.GONE
            else findViewById<View>(R.id.view_divide).visibility = View.VISIBLE
        }
        // 头像
        ImageLoader.getInstance().loadPlaceholder(context, holder.view.findViewById<ImageView>(R.id.iv_avatar), member.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        // 信息
        val builder = StringBuilder()
        builder.append(member.age).append("岁")
        // Height and location are added only when present. Example: age 25, height 170 and an
        // empty location give "25岁 | 170".
        if (member.height > 0) builder.append(" | ").append(member.height)
        if (!StringUtils.isEmpty(member.location)) builder.append(" | ").append(member.location)

        // Cleared first so a recycled row shows no stale name when nickname is null.
        holder.view.findViewById<TextView>(R.id.tv_nickname).text = ""
        member.nickname?.run {
            // Names longer than six characters are cut to six plus "..", so "ABCDEFGH" becomes
            // "ABCDEF..".
            holder.view.findViewById<TextView>(R.id.tv_nickname).text = if (length > 6) "${this.subSequence(0, 6)}.." else this

        }
        holder.view.findViewById<TextView>(R.id.tv_info).text = builder

        // 嘉宾回复的文案
        holder.view.findViewById<TextView>(R.id.tv_state_guest_reply).text = member.feedback.orEmpty()
        // 媒婆回复的文案
        holder.view.findViewById<TextView>(R.id.tv_state_matchmaker_replay).text = member.cupid_feedback.orEmpty()

        // 发送消息按钮
        holder.view.findViewById<StateTextView>(R.id.tv_send_msg).setOnClickListener {
            // Nothing happens when chat_info or its conversation_id is null.
            member.chat_info?.conversation_id?.run {
                AppNavigator.openConversation(context, this)
            }
        }

        // 跳转详情页
        holder.view.findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            // The class tag is passed to the detail page as its source.
            AppNavigator.openMemberDetail(context, member.id, tag)
        }

    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindMemberItem(lists[position], holder, position)
    }

    override fun getItemCount(): Int = lists.size

    /**
     * The second parameter is the view type, which is ignored; every row inflates the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.item_date_match_list, viewGroup, false)
        return ItemViewHolder(itemView)
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

}
