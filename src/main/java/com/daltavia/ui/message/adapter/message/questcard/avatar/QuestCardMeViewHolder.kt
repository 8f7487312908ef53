/*
 * Binds a quest-card chat row that shows a send status. The questCardView is given its data first,
 * then MessageStatusBinder and DateTimeBinder fill the status and time sections from the same
 * MessageUIBean.
 */
package com.daltavia.ui.message.adapter.message.questcard.avatar

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemQuestCardMeBinding

class QuestCardMeViewHolder(private val mBinding: UiLayoutItemQuestCardMeBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = QuestCardMeViewHolder::class.java.simpleName

    /**
     * The conversation id, the message, its selfMemberId and mQuestCard are passed to the quest
     * card view. If mConversation or mMessage is null, the safe calls pass a null id instead of
     * throwing.
     */
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        // 请求卡片
        mBinding.questCardView.setData(
            data.mConversation?.conversationId,
            data.mMessage,
            data.mMessage?.selfMemberId,
            data.mQuestCard
        )

        // The status section is the only part missing from the matching other-side quest row.
        MessageStatusBinder.bindStatus(
            data.mConversation,
            data.mMessage,
            mBinding.includeStatus
        )

        DateTimeBinder.bindDateTime(
            mBinding.includeDateTime,
            data
        )
    }
}
