/*
 * Renders a dynamic-effect message row. bind sets the text from the bean's dynamic effect, then
 * binds the status include from the conversation and message, and then binds the date-time
 * include.
 */
package com.daltavia.ui.message.adapter.message.dynamic

import androidx.recyclerview.widget.RecyclerView
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import me.daltavia.databinding.UiLayoutItemConversationDynamicEffectMeBinding

class DynamicEffectMeViewHolder(
    private val mBinding: UiLayoutItemConversationDynamicEffectMeBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    override fun bind(data: MessageUIBean) {
        // The text falls back to an empty string when the effect or its text is null, so a reused
        // row never shows the previous text.
        mBinding.tvContent.text = data.mDynamicEffect?.text ?: ""
        MessageStatusBinder.bindStatus(
            data.mConversation,
            data.mMessage,
            mBinding.includeStatus
        )
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
