/*
 * Binds a gift message row for the layout variant that also carries read-guide and status views.
 * bind hands the gift views and gift data to GiftMessageHelper, then fills the read guide, the
 * send status and the date-time header from the same MessageUIBean, each into its own included
 * layout.
 */
package com.daltavia.ui.message.adapter.message.gift

import androidx.recyclerview.widget.RecyclerView
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.adapter.message.ReadGuideHelper
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import ui.message.gift.GiftMessageHelper
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemGiftMeBinding

class GiftMeViewHolder(
    val mBinding: UiLayoutItemGiftMeBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    val TAG = GiftMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {

        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        // A missing conversation or message becomes an empty id string here, so the helper never
        // receives null ids.
        GiftMessageHelper.bindNormalGift(
            mBinding.layoutContent,
            mBinding.giftIcon,
            mBinding.giftContent,
            mBinding.giftCountContent,
            mBinding.tvSendGiftToOtherSide,
            data.mGift,
            data.mConversation?.conversationId ?: "",
            data.mMessage?.selfMemberId ?: "",
            data
        )

        // read guide
        ReadGuideHelper.bindReadGuide(mBinding.includeReadGuide, data.mShowReadGuide)

        // message status
        MessageStatusBinder.bindStatus(
            data.mConversation,
            data.mMessage,
            mBinding.includeStatus
        )

        // date time
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
