/*
 * Binds the VIP subscription banner. A tap marks the room type as VIP subscribe, opens a web page
 * in DetailWebViewActivity, clears the subscriber conversation's unread count and reports the
 * click.
 */
package com.daltavia.ui.message.adapter.conversation

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.RoomTypeTracker
import app.logging.Logger2.defaultLogger as logger
import app.message.ConversationHelper
import app.util5.AppNavigator.appendUrlParam
import app.web.url.H5UrlConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.databinding.UiLayoutItemConversationVipSubscriberBinding

/**
 * VIP 订阅 Banner
 */
class VipSubscriberViewHolder(
    mBinding: UiLayoutItemConversationVipSubscriberBinding,
) : RecyclerView.ViewHolder(mBinding.root) {

    private val logTag: String = VipSubscriberViewHolder::class.java.simpleName
    private var binding: UiLayoutItemConversationVipSubscriberBinding = mBinding

    fun bind(data: ConversationUIBean) {
        logger.i(logTag, "bind :: ")
        binding.root.setOnClickListener {
            // Set before the activity starts, so the value is already in place when the web page
            // opens.
            RoomTypeTracker.roomType = RoomTypeTracker.RoomType.VIP_SUBSCRIBE

            val intent = Intent(binding.root.context, DetailWebViewActivity::class.java)
            // The inner call adds launch_vip with the VIP subscribe click value to vipMsgUrl. The
            // outer call then adds is_new_halfVip set to 3.
            intent.putExtra(
                "url", appendUrlParam(
                    appendUrlParam(
                        H5UrlConfig.vipMsgUrl,
                        "launch_vip",
                        RoomTypeTracker.ClickEvent.CLICK_VIP_SUBSCRIBE.value
                    ), "is_new_halfVip", "3"
                )
            )
            binding.root.context.startActivity(intent)

            // Cleared by the conversation type's value. The tracking below reads mUnreadCount from
            // the bound item to report whether it had unread messages.
            MessageManager.resetUnreadCount(ConversationType.VIP_SUBSCRIBER.value)
            ConversationHelper.trackAppClick(
                ConversationHelper.getConversationTitle(data.mConversation),
                data.mUnreadCount > 0,
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
