/*
 * Binds a garden message row. bind logs the call, passes the bean's hyperlink data to
 * GardenMessageBinder for the included layout, then binds the status include from the conversation
 * and message.
 */
package com.daltavia.ui.message.adapter.message.garden

import androidx.recyclerview.widget.RecyclerView
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import message.garden.GardenMessageBinder
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemGardenMeBinding

class GardenMeViewHolder(
    private val mBinding: UiLayoutItemGardenMeBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG: String = GardenMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        GardenMessageBinder.bind(mBinding.includeLayout, data.mHyperLink)
        // The status is bound after the content. GardenOtherViewHolder leaves out this step.
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)
    }
}
