/*
 * Binds a relationship-invite row, logging each bind and filling only the date-time include, with
 * no send status. A tap on an invite with status 1 or 4, reply_status 0 and an expiry in the past
 * shows a toast. Otherwise RelationInviteDialog opens with isSelf false, the other conversation
 * member as target and the message id passed along.
 */
package com.daltavia.ui.message.adapter.message.relationship

import androidx.recyclerview.widget.RecyclerView
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.view.RelationFriendView
import com.daltavia.ui.message.view.RelationInviteDialog
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutRelationOtherBinding
import app.util.ToastUtils
import app.util5.TimeUtils

class RelationOtherViewHolder(
    private var mBinding: UiLayoutRelationOtherBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    /**
     * The class simple name, used as the log tag.
     */
    private val TAG: String = RelationOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        mBinding.friendView.updateRelationMsg(data.mBosomFriend, data.mIsMeSend,
            object : RelationFriendView.ClickListener {
                override fun onClick() {
                    // Without a context the tap is ignored.
                    mBinding.friendView.context?.let { context ->
                        data.let { bean ->
                            val friend = bean.mBosomFriend
                            val status = friend?.status
                            val replyStatus = friend?.reply_status
                            // A null friend skips this check, and the dialog opens with a null
                            // bosom.
                            if (status == 1 || status == 4) {
                                // expired_at is in seconds
                                val expiredAt = 1000 * (friend?.expired_at ?: 0L)
                                if (replyStatus == 0 && expiredAt < TimeUtils.currentTimeMillis()) {
                                    ToastUtils.showDefaultToast("邀请已过期")
                                    return
                                }
                            }
                            val otherMember = bean.mConversation?.otherSideMember()?.toMember()
                            // This is null when the message is missing, and it is passed to the
                            // dialog as msgId.
                            val expActionId = bean.mMessage?.msgId
                            RelationInviteDialog(
                                context,
                                isLive = false,
                                isSelf = false,
                                targetMember = otherMember,
                                bosom = friend,
                                msgId = expActionId,
                                isFromClick = true
                            ).show()
                        }
                    }
                }
            }
        )
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
