/*
 * Renders an incoming love-card row. bind sets the gift hint through GiftSignHint and the
 * timestamp through DateTimeBinder. Unlike the outgoing holder, it binds no send status.
 */
package com.daltavia.ui.message.adapter.message.text.lovecard

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import message.gift.GiftSignHint
import me.daltavia.databinding.UiLayoutItemLoveCardOtherBinding

class LoveCardOtherViewHolder(val mBinding: UiLayoutItemLoveCardOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG = LoveCardOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        // The hint depends on no field of the bean, so every incoming love-card row gets the same
        // hint.
        GiftSignHint.setHintText(mBinding.tvRealGiftDescrip)

        //时间
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
