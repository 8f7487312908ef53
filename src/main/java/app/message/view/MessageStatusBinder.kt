/*
 * Sets the status label under the last message, but only for VIP members, and reads the current
 * member again on every call. For a VIP member, the message is marked read (已读, in the date color)
 * when isRead accepts the other side's last read time, and delivered (送达, in the send color)
 * otherwise. For a member who is not VIP, the whole row is hidden.
 */
package app.message.view

import android.view.View
import androidx.core.content.ContextCompat
import app.AppDelegate
import chat.conversation.Conversation
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bussiness.ChatMessage
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiPartLayoutMessageStatusBinding

object MessageStatusBinder {

    private val TAG = MessageStatusBinder.javaClass.simpleName

    fun bindStatus(
        conversation: Conversation?,
        lastMessage: ChatMessage?,
        binding: UiPartLayoutMessageStatusBinding
    ) {
        val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val isVip = mine.vip
        LiveLoggerHolder.logger.i(TAG, "bind :: conversation isVip=${isVip},mine vip = ${mine.vip}")
        val tv = binding.tvStatus
        if (isVip) {
            // With a null conversation, isRead receives null as the other side's read time; a null
            // message always falls through to the delivered branch.
            if (lastMessage != null
                && lastMessage.isRead(conversation?.otherSideLastReadAt)
            ) {
                tv.text = "已读"
                tv.setTextColor(
                    ContextCompat.getColor(
                        AppDelegate.requireApplication(),
                        R.color.conversation_msg_item_date
                    )
                )
            } else {
                tv.text = "送达"
                tv.setTextColor(
                    ContextCompat.getColor(
                        AppDelegate.requireApplication(),
                        R.color.conversation_msg_item_send
                    )
                )
            }
            binding.rootLayout.visibility = View.VISIBLE
        } else {
            binding.rootLayout.visibility = View.GONE
        }
    }
}
