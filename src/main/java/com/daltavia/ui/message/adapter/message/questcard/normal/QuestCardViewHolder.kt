/*
 * Binds one quest-card row by passing the conversation id, message, own member id and quest card
 * to the card view.
 */
package com.daltavia.ui.message.adapter.message.questcard.normal

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemQuestCardBinding

class QuestCardViewHolder(private val mBinding: UiLayoutItemQuestCardBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    override fun bind(data: MessageUIBean) {
        // A missing conversation or message passes null ids here rather than skipping the call.
        mBinding.questCardView.setData(
            data.mConversation?.conversationId,
            data.mMessage,
            data.mMessage?.selfMemberId,
            data.mQuestCard
        )
    }
}
