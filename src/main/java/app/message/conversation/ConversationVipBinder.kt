/*
 * Shows a VIP badge on a conversation row when the other member is VIP, and makes the badge open
 * the VIP purchase flow.
 */
package app.message.conversation

import android.view.View
import app.live2.LiveLoggerHolder
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * VIP 标识展示
 */
object ConversationVipBinder {

    fun bindVip(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding
    ) {
        val otherSideMember = data.mConversation?.otherSideMember()
        // A missing member counts as non-VIP.
        val isVip = when(otherSideMember) {
            null -> false
            else -> otherSideMember.is_vip
        }

        LiveLoggerHolder.logger.i(TAG, "bind :: isVip = $isVip")

        // 展示vip
        binding.ivVip.visibility = if (isVip) View.VISIBLE else View.GONE

        // vip跳转
        binding.ivVip.setOnClickListener { view ->
            AppNavigator.gotoBuyVipWithLaunch(
                binding.root.context,
                actionFrom = null,
                launchVip = RoomTypeTracker.ClickEvent.CLICK_MSG_PAGE_VIP_FLAG.index
            )
            // After navigation, a titled view event for the current page is sent, then the SDK's
            // view click. The listener is set on every bind, whether or not the badge is visible.
            SensorsTracker.trackViewWithTitle(
                SensorsTracker.getCurrentPageName(),
                "vip标识"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private val TAG = ConversationVipBinder::class.java.simpleName

}
