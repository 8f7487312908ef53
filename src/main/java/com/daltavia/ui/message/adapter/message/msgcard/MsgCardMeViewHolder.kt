/*
 * Binds a message-card chat row that also shows a send status. The card's image, title and text
 * fill a MsgCardView, and a tap opens the card's url through SchemeIntentModule.
 * MessageStatusBinder and DateTimeBinder fill the status and time sections. Because bind runs
 * again each time the row is recycled, every call rewrites all of these views from the given
 * MessageUIBean.
 */
package com.daltavia.ui.message.adapter.message.msgcard

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import app.scheme.SchemeIntentModule
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bean.MsgCard
import com.daltavia.ui.message.view.MsgCardView
import me.daltavia.databinding.UiLayoutItemMsgCardMeBinding

class MsgCardMeViewHolder(val mBinding: UiLayoutItemMsgCardMeBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = MsgCardMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        val msgCard = data.mMsgCard
        // The setters are chained on the view. A null mMsgCard passes null to each setter. A new
        // ClickListener is made on each bind so that a recycled row never opens the url of a card
        // it showed earlier.
        mBinding.msgCardView
            .setMsgCardIcon(msgCard?.image_url)
            .setMsgCardTitle(msgCard?.title)
            .setMsgCardDesc(msgCard?.content)
            .setOnClickViewListener(ClickListener(msgCard, this))
            .setVisibility(View.VISIBLE)
        mBinding.msgCardView.setMsgCardButtonVisibility(View.GONE)

        MessageStatusBinder.bindStatus(
            data.mConversation,
            data.mMessage,
            mBinding.includeStatus
        )

        DateTimeBinder.bindDateTime(
            mBinding.includeDateTime,
            data
        )
    }

    class ClickListener(val card: MsgCard?, val holder: MsgCardMeViewHolder) :
        MsgCardView.OnClickViewListener {
        override fun onClick() {
            // A tap does nothing unless StringUtils reports the url as non-empty.
            if (!StringUtils.isEmptyString(card?.url)) {
                SchemeIntentModule(holder.mBinding.root.context).parseUri(Uri.parse(card?.url))
            }
        }

    }
}
