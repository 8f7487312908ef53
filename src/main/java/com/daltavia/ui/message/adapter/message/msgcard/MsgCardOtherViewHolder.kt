/*
 * Binds a message-card chat row the same way as MsgCardMeViewHolder, but without a status section.
 * The card's image, title and text go into a MsgCardView, its action button is hidden, and
 * DateTimeBinder fills the time section.
 */
package com.daltavia.ui.message.adapter.message.msgcard

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.scheme.SchemeIntentModule
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bean.MsgCard
import com.daltavia.ui.message.view.MsgCardView
import me.daltavia.databinding.UiLayoutItemMsgCardOtherBinding

class MsgCardOtherViewHolder(val mBinding: UiLayoutItemMsgCardOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = MsgCardOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        val msgCard = data.mMsgCard
        mBinding.msgCardView
            .setMsgCardIcon(msgCard?.image_url)
            .setMsgCardTitle(msgCard?.title)
            .setMsgCardDesc(msgCard?.content)
            .setOnClickViewListener(ClickListener(msgCard, this))
            .setVisibility(View.VISIBLE)
        mBinding.msgCardView.setMsgCardButtonVisibility(View.GONE)

        DateTimeBinder.bindDateTime(
            mBinding.includeDateTime,
            data
        )
    }

    class ClickListener(val card: MsgCard?, val holder: MsgCardOtherViewHolder) :
        MsgCardView.OnClickViewListener {
        override fun onClick() {
            // Only a url that StringUtils reports as non-empty is parsed and passed to
            // SchemeIntentModule. Otherwise the tap is ignored.
            if (!StringUtils.isEmptyString(card?.url)) {
                SchemeIntentModule(holder.mBinding.root.context).parseUri(Uri.parse(card?.url))
            }
        }

    }
}
