package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import chat.conversation.Conversation2
import com.daltavia.utils.ObservableAdapter
import me.daltavia.R
import text.TextUtil

/**
 * Base of the message-tab lists. Rows use the shared conversation row layout; subclasses bind
 * their own items in bindConversation.
 */
abstract class FriendsBaseAdapter(list: List<Conversation2>?, context: Context?) :
    ObservableAdapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    var list: MutableList<Conversation2> = list?.toMutableList() ?: ArrayList()
    /** Rows shown above the list items. */
    var headerCount = 0

    init {
        if (context != null) this.context = context
    }

    override fun onItemVisible(pos: Int?) {}

    /** Number of header rows before the adapter position. */
    fun getHeaderOffset(position: Int): Int = minOf(position, headerCount)

    /**
     * Binds the avatar, nickname, last message, time and unread badge of list[position].
     */
    open fun bindConversation(holder: MyViewHolder, position: Int) {
        val conversation = list[position]
        val member = conversation.otherSideMember()
        GlideImageLoader.loadCircle(
            holder.v.findViewById<ImageView>(R.id.avatarImage),
            member?.avatar_url,
            R.drawable.daltavia_img_avatar_bg,
            true
        )
        holder.v.findViewById<TextView>(R.id.nickname).text = member?.nickname
        holder.v.findViewById<TextView>(R.id.chatText).text = TextUtil.formatText(conversation.lastMsg)
        holder.v.findViewById<TextView>(R.id.dateText).text = conversation.stringUpdatedAt
        val unreadText = holder.v.findViewById<TextView>(R.id.unreadText)
        if (conversation.unreadMsgCount > 0) {
            unreadText.text = conversation.unreadMsgCount.toString()
            unreadText.visibility = View.VISIBLE
        } else {
            unreadText.text = ""
            unreadText.visibility = View.GONE
        }
    }

    class MyViewHolder(val v: View) : RecyclerView.ViewHolder(v)
}
