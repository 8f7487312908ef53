/*
 * Shows Conversation objects in a single row layout and forwards row clicks to an optional
 * listener. setConversations copies the given list and passes the data of each
 * V2ConversationBeanAdapter entry to MessageCipherHelper.decryptConversation before redrawing all
 * rows. Each bind attaches a fresh click handler to the row's itemLayout that both notifies the
 * listener and reports the click through SensorsDataAutoTrackHelper.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R.layout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import chat.conversation.Conversation
import me.daltavia.R
import task.scheduler.MessageCipherHelper
class BaseConversationAdapter(context: Context) : RecyclerView.Adapter<BaseConversationHolder>() {

    interface ConversationClickListener {
        fun onConversationClick(conversation: Conversation)
    }

    private val conversations: ArrayList<Conversation> = ArrayList<Conversation>()
    private var clickListener: ConversationClickListener? = null

    override fun onBindViewHolder(holder: BaseConversationHolder, position: Int) {
        val conversation = conversations[position]
        holder.bindConversation(conversation)
        val itemWrap = holder.v.findViewById<RelativeLayout>(R.id.itemLayout)
        // The handler reads clickListener when clicked, so a listener set after binding still
        // receives clicks; with none set, the click is only tracked.
        itemWrap.setOnClickListener { v: View? ->
            clickListener?.onConversationClick(conversation)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseConversationHolder {
        val holder = BaseConversationHolder(LayoutInflater.from(parent.context)
                .inflate(layout.daltavia_item_friends_list, parent, false)
        )
        return holder
    }

    fun setConversations(list: List<Conversation>) {
        conversations.clear()
        conversations.addAll(list)
        // Runs on every call, so conversations passed again go through the helper again; entries
        // with null data are skipped.
        for (i in conversations.indices) {
            val chat = conversations[i]
            if (chat is V2ConversationBeanAdapter) {
                val data = chat.data
                if (data != null) {
                    MessageCipherHelper.decryptConversation(data)
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return conversations.size
    }

    fun setConversationClickListener(listener: ConversationClickListener) {
        clickListener = listener
    }
}
