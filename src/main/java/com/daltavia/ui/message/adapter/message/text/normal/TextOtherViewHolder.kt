package com.daltavia.ui.message.adapter.message.text.normal

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.adapter.message.LongClickHelper
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.chat.link.CallIconBinder
import app.chat.link.LinkTextHelper
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemTextOtherBinding
import app.message.view.BubbleStyleHelper
import app.message.view.DateTimeBinder

/**
 * Binds a text message from the other party; unlike the sender's row it has no status or read
 * guide.
 */
class TextOtherViewHolder(val mBinding: UiLayoutItemTextOtherBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = TextOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {

        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        LinkTextHelper.setTextViewHTML(mBinding.tvContent, data.mText?.content, false, data.mText?.show_type
                ?: 0, data.mConversation, mBinding.root.context)

        // visitor bubble bg
        data.mBubbleBgOther?.apply {
            // With no custom background, the current background is left untouched, so on a
            // recycled view the previous row's bubble may remain.
            BubbleStyleHelper.setBubbleBackground(mBinding.tvContent, this)
        }

        // visitor color
        data.mBubbleTextColorOther?.toInt()?.apply {
            // Also skipped when null, with no reset to a default color, so a recycled view keeps
            // the last text color set.
            BubbleStyleHelper.setBubbleTextColor(mBinding.tvContent, this)
        }

        // bind call icon
        CallIconBinder.setCallIcon(mBinding.root.context, false, mBinding.tvContent, data.mText?.show_type
                ?: 0, data.mConversation)

        // bind longClick
        LongClickHelper.bindLongClick(mBinding.tvContent, data)

        // bind dateTime
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)

    }
}
