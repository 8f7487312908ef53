/*
 * Binds a quest-card chat row without a status section. The questCardView gets the same four
 * values as in QuestCardMeViewHolder, then DateTimeBinder fills the time section.
 */
package com.daltavia.ui.message.adapter.message.questcard.avatar

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemQuestCardOtherBinding

class QuestCardOtherViewHolder(private val mBinding: UiLayoutItemQuestCardOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = QuestCardOtherViewHolder::class.java.simpleName

    /**
     * If mConversation or mMessage is null, the safe calls pass null for the conversation id and
     * selfMemberId.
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

        // The time section is rebound on every bind, so a recycled row never keeps a previous
        // message's time.
        DateTimeBinder.bindDateTime(
            mBinding.includeDateTime,
            data
        )
    }
}
