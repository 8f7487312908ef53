/*
 * Shows the VIP badge on a conversation row only when the other member's is_vip flag is true, and
 * makes a tap on it open the VIP purchase screen and send a tracking event.
 */
package com.daltavia.ui.message.adapter.conversation.helper

import android.view.View
import com.daltavia.ui.message.bean.ConversationUIBean
import app.logging.LoggerProvider
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * vip 标识刷新类
 */
object VipUIBindHelper {
    private val TAG = VipUIBindHelper::class.java.simpleName

    fun bind(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        // A missing conversation, member or flag leaves this false, so the badge is hidden.
        var isVip = false
        data.mConversation?.otherSideMember()?.run {
            isVip = this.is_vip ?: false
        }
        LoggerProvider.logger.i(TAG, "bind :: isVip = $isVip")
        binding.ivVip.visibility = if (isVip) View.VISIBLE else View.GONE
        // The listener is set on every bind, even when the badge is hidden, so it replaces
        // whatever an earlier bind left on a reused row.
        binding.ivVip.setOnClickListener {
            AppNavigator.gotoBuyVipWithLaunch(binding.root.context, null, RoomTypeTracker.ClickEvent.CLICK_MSG_PAGE_VIP_FLAG.index)
            SensorsTracker.trackElement(SensorsTracker.currentPage(), "vip标识")
        }
    }
}
