/*
 * Binds a chat row for a gift the current user sent. The gift id from mTakeProps selects both the
 * icon and the name through FemaleGiftManager, and the shared binders then fill the message status
 * and timestamp.
 */
package com.daltavia.ui.message.adapter.message.takegiftprops

import android.annotation.SuppressLint

import androidx.recyclerview.widget.RecyclerView

import com.daltavia.ui.message.bean.MessageUIBean

import app.adapter.delegate.Binder2
import app.gift2.FemaleGiftManager
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder

import me.daltavia.databinding.UiLayoutItemAlbeLixMeBinding

class TakeAlbeLixMeViewHolder(private val mBinding: UiLayoutItemAlbeLixMeBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = TakeAlbeLixMeViewHolder::class.java.simpleName

    @SuppressLint("SetTextI18n")
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        // A missing mTakeProps or gift_id falls back to id 0, which is still used for both the
        // icon and the name lookups.
        val giftId = data.mTakeProps?.gift_id ?: 0
        // A null icon skips setImageResource; a found value is converted with toInt() to the
        // drawable resource id.
        FemaleGiftManager.getGiftIcon(giftId)?.let { src ->
            mBinding.giftIcon.setImageResource(src.toInt())
        }
        mBinding.giftContent.text = "送你1个${FemaleGiftManager.getGiftName(giftId)}"

        // 消息状态
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)

        // DateTime
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
