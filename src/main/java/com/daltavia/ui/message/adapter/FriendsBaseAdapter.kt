package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util5.PrefUtils
import chat.conversation.Conversation
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.view.ConversationTopLiveView
import com.daltavia.utils.ObservableAdapter

/**
 * Base of the message-tab lists. Rows use the shared conversation row layout; subclasses bind
 * their own items in bindConversation.
 */
abstract class FriendsBaseAdapter(list: List<Conversation>?, context: Context?) :
    ObservableAdapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    var list: MutableList<Conversation> = list?.toMutableList() ?: ArrayList()
    /** Rows shown above the list items. */
    var headerCount = 0
    /** Page name the list is shown on, e.g. page_like_people. */
    var checkedPage: String? = null
    /** Live-room label of the row last bound, e.g. 三方专属直播间; null when it is in no labelled room. */
    var micStatusText: String? = null

    init {
        if (context != null) this.context = context
    }

    override fun onItemVisible(pos: Int?) {}

    /** Number of header rows before the adapter position. */
    fun getHeaderOffset(position: Int): Int = minOf(position, headerCount)

    /** Rebinds the header rows, so what they show follows the row that was acted on. */
    fun onHeaderChanged(position: Int) {
        if (headerCount > 0 && position >= headerCount) notifyItemRangeChanged(0, headerCount)
    }

    fun checkText(page: String?) {
        checkedPage = page
    }

    fun setMicStatus(text: String?) {
        micStatusText = text
    }

    fun getCurrentMember(): CurrentMember = ExtCurrentMember.mine(context)

    fun getV3Configuration(): V3Configuration? = PrefUtils.getV3Configuration(context)

    /**
     * Binds the avatar, nickname, last message, time and unread badge of list[position].
     */
    open fun bindConversation(holder: MyViewHolder, position: Int) {
        BaseConversationHolder.bindRow(holder.v, list[position])
    }

    class MyViewHolder(val v: View) : RecyclerView.ViewHolder(v)

    class ConversationTopViewHolder(private val topLiveView: ConversationTopLiveView) :
        RecyclerView.ViewHolder(topLiveView) {
        fun getTopLiveView(): ConversationTopLiveView = topLiveView
    }

    companion object {
        /** View type of the header row. */
        const val DEFAULT_ITEM_TYPE = 0

        /** View type of the list rows, which start after the one header row. */
        const val POSITION_OFFSET = 1
    }
}
