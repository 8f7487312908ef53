/*
 * Shows the nearby entry row. One flag, read from NearbyHelper.isNearbyEnabled() at bind time,
 * decides both whether the icon is visible and where a tap goes. On a tap, the handler opens
 * NearbyCardUI in an immersive container or NearbyActivity. It then marks nearby content read,
 * posts an EventUnreadCount for this row's conversation id, reports the click and sends the
 * auto-track event.
 */
package com.daltavia.ui.message.adapter.conversation

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.message.activity.NearbyActivity
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bean.v2.event.EventUnreadCount
import com.daltavia.ui.message.fragment.NearbyCardUI
import app.container.ContainerLauncher
import app.container.ContainerOptions
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationNearbyBinding
import app.message.ConversationHelper
import helper.NearbyHelper

class NearbyViewHolder(private var binding: UiLayoutItemConversationNearbyBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val tag = NearbyViewHolder::class.java.simpleName

    fun bind(data: ConversationUIBean) {
        // The flag is read once here and captured by the listener, so a change after bind does not
        // affect the icon or the destination until the row is bound again.
        val abTest = NearbyHelper.isNearbyEnabled()
        if (abTest) {
            binding.ivNearby.visibility = View.VISIBLE
        } else {
            binding.ivNearby.visibility = View.GONE
        }

        LiveLoggerHolder.logger.i(tag, "bind :: abTest=$abTest")

        binding.root.setOnClickListener { onItemClick(abTest, data, it) }
    }

    @SensorsDataInstrumented
    private fun onItemClick(abTest: Boolean, data: ConversationUIBean, view: View?) {
        // When the test is enabled the row opens NearbyCardUI in an immersive container;
        // otherwise it opens NearbyActivity.
        if (abTest) {
            // 跳转附近页面
            ContainerLauncher.startFragment(
                binding.root.context,
                NearbyCardUI::class.java,
                options = ContainerOptions(
                    immersive = true
                )
            )
        } else {
            binding.root.context.startActivity(Intent(binding.root.context, NearbyActivity::class.java))
        }
        // Read state is cleared through NearbyHelper before EventUnreadCount is posted with this
        // row's conversation id.
        NearbyHelper.markRead()
        EventBusHelper.post(EventUnreadCount().apply { conversationId = data.mConversationId })

        // The unread flag comes from the bean as it was bound, because this method does not change
        // mUnreadCount.
        ConversationHelper.trackAppClick(
            ConversationHelper.getConversationTitle(data.mConversation),
            data.mUnreadCount > 0
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
