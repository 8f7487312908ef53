/*
 * Binds one conversation into the shared row layout by looking each view up by id. The holder only
 * forwards to the companion's bindRow. FriendsBaseAdapter calls bindRow with its own row view, so
 * both adapters fill rows the same way.
 */
package com.daltavia.ui.message.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import chat.conversation.Conversation
import me.daltavia.R
import text.TextUtil

/**
 * A row of the shared conversation row layout.
 */
class BaseConversationHolder(val v: View) : RecyclerView.ViewHolder(v) {

    fun bindConversation(conversation: Conversation) = bindRow(v, conversation)

    companion object {
        /**
         * Binds the avatar, nickname, last message, time and unread badge of conversation.
         */
        fun bindRow(v: View, conversation: Conversation) {
            // The member can be null; then the avatar loader gets a null URL along with the
            // default background drawable, and the nickname is set to null.
            val member = conversation.otherSideMember()
            GlideImageLoader.loadCircle(
                v.findViewById<ImageView>(R.id.avatarImage),
                member?.avatar_url,
                R.drawable.daltavia_img_avatar_bg,
                true
            )
            v.findViewById<TextView>(R.id.nickname).text = member?.nickname
            v.findViewById<TextView>(R.id.chatText).text = TextUtil.formatText(conversation.lastMsg)
            v.findViewById<TextView>(R.id.dateText).text = conversation.stringUpdatedAt
            val unreadText = v.findViewById<TextView>(R.id.unreadText)
            // A count of zero or below hides the badge and clears its text, so a recycled row
            // never keeps another conversation's count; a count of 3 shows "3".
            if (conversation.unreadMsgCount > 0) {
                unreadText.text = conversation.unreadMsgCount.toString()
                unreadText.visibility = View.VISIBLE
            } else {
                unreadText.text = ""
                unreadText.visibility = View.GONE
            }
        }
    }
}
