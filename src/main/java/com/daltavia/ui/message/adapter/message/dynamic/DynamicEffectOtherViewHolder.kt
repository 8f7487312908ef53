/*
 * Renders a dynamic-effect message row like DynamicEffectMeViewHolder, but without a status
 * include. bind sets the text, using an empty string when the effect or its text is null, then
 * binds the date-time include.
 */
package com.daltavia.ui.message.adapter.message.dynamic

import androidx.recyclerview.widget.RecyclerView
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import me.daltavia.databinding.UiLayoutItemConversationDynamicEffectOtherBinding

class DynamicEffectOtherViewHolder(
    private val mBinding: UiLayoutItemConversationDynamicEffectOtherBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    override fun bind(data: MessageUIBean) {
        mBinding.tvContent.text = data.mDynamicEffect?.text ?: ""
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
