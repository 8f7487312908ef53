/*
 * Binds a hint row: it resolves the hint's text, renders it as HTML with links, then fills the
 * date-time header.
 */
package com.daltavia.ui.message.adapter.message.hint

import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import app.message.view.DateTimeBinder
import com.daltavia.model.ext.getContent
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.chat.link.LinkTextHelper
import me.daltavia.databinding.UiLayoutItemHintBinding

class HintViewHolder(val mBinding: UiLayoutItemHintBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    override fun bind(data: MessageUIBean) {

        // content
        val mContent = data.mHint?.getContent(AppDelegate.requireApplication(), data.mMessage?.selfMemberId ?: "")
        // The content comes from the application context and the message's self member id, or an
        // empty id when the message is null; a null mHint leaves mContent null.
        LinkTextHelper.setTextViewHTML(mBinding.msgItemHint, mContent, true, 0, data.mConversation, mBinding.root.context)

        // date time
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
