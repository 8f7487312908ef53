/*
 * Binds one relationship-invite row. It refreshes the friend view with the invite and sender flag,
 * sets a tap handler, then fills the send-status and date-time includes. A tap on a pending invite
 * past its expiry shows a toast. Any other tap opens RelationInviteDialog with isSelf true and the
 * other side of the conversation as target.
 */
package com.daltavia.ui.message.adapter.message.relationship

import androidx.recyclerview.widget.RecyclerView
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.view.RelationFriendView
import com.daltavia.ui.message.view.RelationInviteDialog
import chat.conversation.Conversation
import app.adapter.delegate.Binder2
import me.daltavia.databinding.UiLayoutRelationMeBinding
import app.util.ToastUtils
import app.util5.TimeUtils

class RelationMeViewHolder(
    private var mBinding: UiLayoutRelationMeBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    override fun bind(data: MessageUIBean) {
        // A fresh listener is made on each bind and captures this row's data, so a recycled holder
        // acts on its current message.
        mBinding.friendView.updateRelationMsg(data.mBosomFriend, data.mIsMeSend,
            object : RelationFriendView.ClickListener {
                override fun onClick() {
                    // With no context the tap does nothing.
                    mBinding.friendView.context?.let { context ->
                        data.let { bean ->
                            val friend = bean.mBosomFriend
                            val status = friend?.status
                            val replyStatus = friend?.reply_status
                            if (status == 1 || status == 4) {
                                // expired_at is in seconds
                                val expiredAt = 1000 * (friend?.expired_at ?: 0L)
                                if (replyStatus == 0 && expiredAt < TimeUtils.currentTimeMillis()) {
                                    ToastUtils.showDefaultToast("邀请已过期")
                                    // This returns from onClick only, so the dialog is not shown.
                                    return
                                }
                            }
                            // This is null when the conversation or its other side is missing, and
                            // the dialog still opens.
                            val otherMember = bean.mConversation?.otherSideMember()?.toMember()
                            RelationInviteDialog(
                                context,
                                isLive = false,
                                isSelf = true,
                                targetMember = otherMember,
                                bosom = friend,
                                isFromClick = true
                            ).show()
                        }
                    }
                }
            }
        )
        val conversation: Conversation? = data.mConversation
        val message: ChatMessage? = data.mMessage
        MessageStatusBinder.bindStatus(conversation, message, mBinding.includeStatus)
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
