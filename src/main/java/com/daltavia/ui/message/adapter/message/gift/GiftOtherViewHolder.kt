/*
 * Binds a gift message row for the layout variant without read-guide or status views: the gift
 * views go to GiftMessageHelper along with the row's MessageUIBean, and then the date-time header
 * is filled.
 */
package com.daltavia.ui.message.adapter.message.gift

import androidx.recyclerview.widget.RecyclerView
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import ui.message.gift.GiftMessageHelper
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemGiftOtherBinding

class GiftOtherViewHolder(
    val mBinding: UiLayoutItemGiftOtherBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    val TAG = GiftOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {

        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        // This is the same call as in GiftMeViewHolder; a null conversation or message yields an
        // empty id string rather than null.
        GiftMessageHelper.bindNormalGift(
            mBinding.layoutContent,
            mBinding.giftIcon,
            mBinding.giftContent,
            mBinding.giftCountContent,
            mBinding.tvSendGiftToOtherSide
            , data.mGift,
            data.mConversation?.conversationId ?: "",
            data.mMessage?.selfMemberId ?: "",
            data
        )

        // date time
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
