/*
 * Fills one recycled list row for a text message from a MessageUIBean, using its Me-side bubble
 * fields. bind renders the content as link-aware HTML text first, then sets the bubble background
 * and text color. It then hands the status, call icon, read guide, long click and date-time parts
 * to shared helpers. Each styling branch writes a value on every call, so no look from a
 * previously bound message survives recycling.
 */
package com.daltavia.ui.message.adapter.message.text.normal

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import cn.iyidui.R
import com.daltavia.ui.message.adapter.message.LongClickHelper
import com.daltavia.ui.message.adapter.message.ReadGuideHelper
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.chat.link.CallIconBinder
import app.chat.link.LinkTextHelper
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemTextMeBinding
import app.message.view.BubbleStyleHelper
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder

class TextMeViewHolder(val mBinding: UiLayoutItemTextMeBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = TextMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind :: id = ${data.mMessage?.msgId},lock = ${data.mMessage?.lock},content = ${data.mText?.content}")
        // show_type falls back to 0 when the text part or its show_type is missing; the call icon
        // binder below gets the same fallback.
        LinkTextHelper.setTextViewHTML(mBinding.tvContent, data.mText?.content, false, data.mText?.show_type ?: 0, data.mConversation, mBinding.root.context)
        // Both branches set a background, so a recycled row that had a custom bubble gets the
        // nine-patch default when this message has none.
        if (data.mBubbleBgMe != null) {
            // self bubble bg
            BubbleStyleHelper.setBubbleBackground(mBinding.tvContent, data.mBubbleBgMe!!)
        } else {
            // Default bubble bg
            mBinding.tvContent.setBackgroundResource(R.drawable.ic_self_msg_nine)
        }

        // With no custom color, the color resource is resolved through the application context;
        // otherwise the stored value goes through toInt() before being applied.
        if ((data.mBubbleTextColorMe == null)) {
            mBinding.tvContent.setTextColor(ContextCompat
                    .getColor(AppDelegate.requireApplication(), R.color.conversation_msg_item_text_black))
        } else {
            data.mBubbleTextColorMe?.toInt()?.apply {
                BubbleStyleHelper.setBubbleTextColor(mBinding.tvContent, this)
            }
        }

        // bind MessageStatus
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)

        // bind call icon
        CallIconBinder.setCallIcon(mBinding.root.context, true, mBinding.tvContent, data.mText?.show_type
                ?: 0, data.mConversation)

        // bind read guide
        ReadGuideHelper.bindReadGuide(mBinding.includeReadGuide, data.mShowReadGuide)

        // bind longClick
        LongClickHelper.bindLongClick(mBinding.tvContent, data)

        // bind dateTime
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }

}
