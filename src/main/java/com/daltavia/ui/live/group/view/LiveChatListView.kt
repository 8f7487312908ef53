/*
 * New messages come in through notifyChatListChanged, and upDataChatListChanged replaces existing
 * ones in place; the inner ChatAdapter binds rows from msgList. The welcome swap is a handshake:
 * the adapter calls onMeEnterWelcome for the user's own enter message, and the listener answers
 * with setMeEnterWelcomeNotice. The message id stored there makes every later bind of that message
 * draw the notice. cleanMeEnterWelcomeMessage or clean ends the override. Presses on the list are
 * reported without consuming the touch.
 */
package com.daltavia.ui.live.group.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R

/**
 * The team room's chat list. The newest message stands at position 0, at the bottom of the list.
 * When the current user's own enter message is bound, the listener is told so that the room can
 * turn that row into a welcome notice from a member on the mic.
 */
class LiveChatListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Set directly or through setOnClickViewListener. Every call on it is null-safe, so while it
     * is unset, clicks and touches are dropped.
     */
    var listener: ChatListener? = null
    /**
     * Index 0 is the newest message; notifyChatListChanged caps the size at MAX_MESSAGES.
     */
    private val msgList = ArrayList<MessageBean<CustomMsg>>()
    /**
     * reverseLayout is true so that position 0 is drawn at the bottom.
     */
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
    private val adapter = ChatAdapter()
    private val recyclerView: RecyclerView
    /**
     * Id of the message shown as the welcome notice. Together with meEnterWelcomeMember it makes
     * onBindViewHolder redraw that message as the notice. Both are null when no override is
     * active.
     */
    private var meEnterWelcomeMessageId: String? = null
    private var meEnterWelcomeMember: STLiveMember? = null

    interface ChatListener {
        fun onUserClick(profileId: String?, member: V2Member?)
        fun onEncourageSingerClick(v2Member: V2Member?)
        fun onChatListTouch()
        fun onHonorRankClick(rankId: String?)
        fun onLikeRankClick(rankId: String?)
        fun onMeEnterWelcome(holder: ItemViewHolder)
        fun onClickSaveEmoji(emoji: String?)
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    init {
        View.inflate(context, R.layout.live_group_chat_list_view, this)
        recyclerView = findViewById(R.id.rv_group_chat_list)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.setOnTouchListener(ChatTouchListener())
    }

    fun setOnClickViewListener(listener: ChatListener?) {
        this.listener = listener
    }

    /**
     * Inserts at 0 and drops the last (oldest) entry once over 200. Example: with 200 messages,
     * the 201st goes to index 0 and index 200 is removed. The view jumps to the newest only when
     * the first visible position is 0 or 1 (or -1 for an empty list), so a user reading older
     * messages is not pulled down.
     */
    fun notifyChatListChanged(msg: MessageBean<CustomMsg>) {
        msgList.add(0, msg)
        adapter.notifyItemInserted(0)
        if (msgList.size > MAX_MESSAGES) {
            val last = msgList.size - 1
            msgList.removeAt(last)
            adapter.notifyItemRemoved(last)
        }
        if (layoutManager.findFirstVisibleItemPosition() <= 1) {
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Replaces the message with the same id, for messages whose content changes after they are
     * shown; a message that is not in the list is ignored.
     */
    fun upDataChatListChanged(msg: MessageBean<CustomMsg>) {
        // Messages with a null id never match, so they cannot be replaced.
        val index = msgList.indexOfFirst { it.messageId != null && it.messageId == msg.messageId }
        if (index >= 0) {
            msgList[index] = msg
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * position counts from the newest message, as in msgList.
     */
    fun scrollToPosition(position: Int, offset: Int) {
        layoutManager.scrollToPositionWithOffset(position, offset)
    }

    /**
     * Reads the message id at the holder's current position, so the override follows that message
     * rather than the row view. An invalid position gives a null id, and then only this binding
     * shows the notice, because no later bind will match.
     */
    fun setMeEnterWelcomeNotice(holder: ItemViewHolder, member: STLiveMember) {
        meEnterWelcomeMember = member
        meEnterWelcomeMessageId = msgList.getOrNull(holder.adapterPosition)?.messageId
        bindWelcomeNotice(holder, member)
    }

    /**
     * Ends the override without rebinding; rows already drawn as the notice keep it until they are
     * bound again.
     */
    fun cleanMeEnterWelcomeMessage() {
        meEnterWelcomeMessageId = null
        meEnterWelcomeMember = null
    }

    /**
     * The override is cleared as well, so a new message cannot inherit it.
     */
    fun clean() {
        cleanMeEnterWelcomeMessage()
        msgList.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets every field the normal bind sets, so a recycled row keeps nothing from the message it
     * showed before.
     */
    private fun bindWelcomeNotice(holder: ItemViewHolder, member: STLiveMember) {
        holder.view.findViewById<View>(R.id.baseLayout).visibility = View.VISIBLE
        holder.view.findViewById<TextView>(R.id.tv_chat_nickname).text = member.member?.nickname
        holder.view.findViewById<TextView>(R.id.tv_chat_content).text =
            context.getString(R.string.live_group_chat_welcome_notice)
        holder.view.findViewById<ImageView>(R.id.iv_chat_avatar).setOnClickListener {
            listener?.onUserClick(member.member?.id, member.member)
        }
        ImageLoader.getInstance().loadCircle(context, holder.view.findViewById(R.id.iv_chat_avatar), member.member?.avatar_url, R.drawable.daltavia_icon_avatar)
    }

    /**
     * A null member id never counts as a match, even if the current member's id is also null.
     */
    private fun isMeEnterMessage(msg: MessageBean<CustomMsg>): Boolean {
        val customMsg = msg.payload ?: return false
        return customMsg.msgType == CustomMsgType.ENTER_CHAT_ROOM &&
            customMsg.member?.id != null &&
            customMsg.member?.id == ExtCurrentMember.mine(context).id
    }

    /**
     * Inner class, so it reads msgList and the override fields of the enclosing view directly.
     */
    private inner class ChatAdapter : RecyclerView.Adapter<ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_group_chat_list_item, parent, false))

        override fun getItemCount(): Int = msgList.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val msg = msgList[position]
            val welcomeMember = meEnterWelcomeMember
            // The override is checked first and returns early, so the welcome row never triggers
            // onMeEnterWelcome again.
            if (welcomeMember != null && msg.messageId != null && msg.messageId == meEnterWelcomeMessageId) {
                bindWelcomeNotice(holder, welcomeMember)
                return
            }
            val customMsg = msg.payload
            val member = customMsg?.member
            holder.view.findViewById<View>(R.id.baseLayout).visibility = View.VISIBLE
            // The payload member comes first for name and avatar, and the IM sender is the
            // fallback.
            holder.view.findViewById<TextView>(R.id.tv_chat_nickname).text = member?.nickname ?: msg.sender?.nickname
            // Enter messages always show the fixed enter text. Otherwise non-empty payload content
            // wins, and the plain message text is the last resort.
            holder.view.findViewById<TextView>(R.id.tv_chat_content).text = when {
                customMsg?.msgType == CustomMsgType.ENTER_CHAT_ROOM -> context.getString(R.string.live_group_chat_enter)
                !customMsg?.content.isNullOrEmpty() -> customMsg?.content
                else -> msg.text
            }
            val avatar = holder.view.findViewById<ImageView>(R.id.iv_chat_avatar)
            ImageLoader.getInstance().loadCircle(context, avatar, member?.avatar_url ?: msg.sender?.avatar, R.drawable.daltavia_icon_avatar)
            // Passes the payload member, which is null for messages without one, even when the IM
            // sender was shown.
            avatar.setOnClickListener { listener?.onUserClick(member?.id, member) }
            // Fires on every bind of the user's own enter message, including rebinds after
            // scrolling, until setMeEnterWelcomeNotice installs the override.
            if (isMeEnterMessage(msg)) {
                listener?.onMeEnterWelcome(holder)
            }
        }
    }

    private inner class ChatTouchListener : OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                listener?.onChatListTouch()
            }
            // Returning false leaves scrolling to the RecyclerView; the listener only learns that
            // a touch began.
            return false
        }
    }

    companion object {
        private const val MAX_MESSAGES = 200
    }
}
