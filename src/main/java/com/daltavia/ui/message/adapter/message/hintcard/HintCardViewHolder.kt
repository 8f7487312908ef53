/*
 * Binds a hint card row: it reads the current member, decides whether the card's second title is
 * shown, then passes the hint data, conversation and sender flag to the card view and logs the
 * decision.
 */
package com.daltavia.ui.message.adapter.message.hintcard

import app.adapter.delegate.Binder2
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.MessageUIBean
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemHintCardBinding

class HintCardViewHolder(val mBinding: UiLayoutItemHintCardBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = HintCardViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        val bean = ExtCurrentMember.mine(AppDelegate.requireApplication())
        // the second title only shows for conversation source 37 and sex code 0
        val sourceParam = data.mConversation?.conversationSource == 37
        // A null conversation makes sourceParam false, so the second title is hidden whatever the
        // sex code.
        val sexParam = bean.sex == 0

        if (sourceParam && sexParam) {
            mBinding.hintCard.showSecondTitle()
        } else {
            mBinding.hintCard.hideSecondTitle()
        }

        // A null mIsMeSend is treated as not sent by the current user.
        mBinding.hintCard.setHintCard(data.mHintCard, data.mConversation, data.mIsMeSend ?: false)

        LiveLoggerHolder.logger.i(TAG, "bind ::" +
                " sourceParam=$sourceParam,sexParam=$sexParam,isMeSend=${data.mIsMeSend}")
    }
}
