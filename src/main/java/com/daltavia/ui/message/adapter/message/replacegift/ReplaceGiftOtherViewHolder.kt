/*
 * Binds a received replace-gift message: a title and image chosen by show_type, and an action
 * button whose label and handler depend on the message lock. The companion's static helpers are
 * the two button actions. One opens the skin page in a web view, and the other posts a GIFT_GET
 * event.
 */
package com.daltavia.ui.message.adapter.message.replacegift

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.message.view.DateTimeBinder
import cn.iyidui.R
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bean.ReplaceGift
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.msglist.adapter.replacegift.ReplaceGiftMsgEvent
import app.adapter.delegate.Binder2
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemReplaceGiftOtherBinding
import router.Router
import app.web.url.H5UrlConfig
import app.util5.AppNavigator

class ReplaceGiftOtherViewHolder(
    private val mBinding: UiLayoutItemReplaceGiftOtherBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG: String = ReplaceGiftOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        // A null gift or message still shows the container and the skin button.
        bindGift(data.mReplaceGift, data.mMessage)
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }

    fun bindGift(
        gift: ReplaceGift?,
        message: ChatMessage?,
    ) {
        // All four views are set visible on every bind, including when the gift is null.
        mBinding.giftContainer.visibility = View.VISIBLE
        mBinding.giftTitleView.visibility = View.VISIBLE
        mBinding.buttonGetGift.visibility = View.VISIBLE
        mBinding.giftImageView.visibility = View.VISIBLE
        // Only show_type 1 and 2 set a title and image. For any other value, or a null gift, the
        // title and image are cleared.
        if (gift?.show_type == 1) {
            mBinding.giftTitleView.text = gift.desc
            // The local drawable is set before the URL load is started for the same view.
            mBinding.giftImageView.setImageResource(R.drawable.icon_replace_gift_bubble)
            GlideImageLoader.loadUrlIntoViewWithDefaults(mBinding.giftImageView, gift.receive_bg_url)
        } else if (gift?.show_type == 2) {
            mBinding.giftTitleView.text = gift.desc
            mBinding.giftImageView.setImageResource(R.drawable.icon_replace_gift_dress)
            GlideImageLoader.loadUrlIntoViewWithDefaults(mBinding.giftImageView, gift.home_bg_url)
        } else {
            // Clearing the text and image keeps a recycled row from showing a previous gift.
            mBinding.giftTitleView.text = ""
            mBinding.giftImageView.setImageDrawable(null)
        }

        // A locked gift can still be received; otherwise the button leads to the skin page
        if (message?.lock != null && message.lock != 0) {
            mBinding.buttonGetGift.text = "领取"
            // The click listener is replaced on each bind and captures this bind's gift and
            // message.
            mBinding.buttonGetGift.setOnClickListener { view ->
                onReceiveGiftClick(gift, message, view)
            }
        } else {
            mBinding.buttonGetGift.text = "去装扮"
            mBinding.buttonGetGift.setOnClickListener {
                onSkinClick(it)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onSkinClick(v: View?) {
            // Adds tabType=mySkin to the configured skin URL.
            val url = AppNavigator.appendUrlParam(H5UrlConfig.skinUrl, "tabType", "mySkin")
            // The web view route gets the URL as page_url, appbar_type -1 and a translucent flag.
            Router.build("/webview").addParameter("page_url", url)
                .addParameter("appbar_type", -1)
                .addParameter("flag_is_translucent", true)
                .execute()
        }

        @JvmStatic
        fun onReceiveGiftClick(gift: ReplaceGift?, message: ChatMessage?, v: View?) {
            // A null message posts a null msgId; the event is built and posted in one chain.
            ReplaceGiftMsgEvent.create("GIFT_GET")
                .setReplaceGift(gift)
                .setMsgId(message?.msgId)
                .post()
        }
    }
}
