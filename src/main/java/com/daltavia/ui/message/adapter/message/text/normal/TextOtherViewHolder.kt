/*
 * Fills one recycled list row for a text message using the Other-side bubble fields. The layout's
 * initial background and text colors are captured once when the holder is built. bind restores
 * them whenever a message carries no custom style, so recycled rows keep no earlier look. Unlike
 * the Me-side holder, it binds no message status or read guide.
 */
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

class TextOtherViewHolder(val mBinding: UiLayoutItemTextOtherBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = TextOtherViewHolder::class.java.simpleName

    /**
     * Read at construction, before any bind has changed it; bind writes it back when
     * mBubbleBgOther is null.
     */
    private val mDefaultBubbleBg = mBinding.tvContent.background

    /**
     * Kept as a ColorStateList, so restoring it also brings back any state-dependent colors from
     * the layout.
     */
    private val mDefaultTextColors = mBinding.tvContent.textColors

    override fun bind(data: MessageUIBean) {

        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        // show_type defaults to 0 here and in the call icon call below.
        LinkTextHelper.setTextViewHTML(mBinding.tvContent, data.mText?.content, false, data.mText?.show_type
                ?: 0, data.mConversation, mBinding.root.context)

        // visitor bubble bg
        data.mBubbleBgOther?.apply {
            // With no custom background, the layout's default background is restored.
            BubbleStyleHelper.setBubbleBackground(mBinding.tvContent, this)
        } ?: run {
            mBinding.tvContent.background = mDefaultBubbleBg
        }

        // visitor color
        data.mBubbleTextColorOther?.toInt()?.apply {
            // When null, the layout's default text color is restored.
            BubbleStyleHelper.setBubbleTextColor(mBinding.tvContent, this)
        } ?: run {
            // Reached only when the color is null, because apply returns the non-null Int
            // otherwise.
            mBinding.tvContent.setTextColor(mDefaultTextColors)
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
