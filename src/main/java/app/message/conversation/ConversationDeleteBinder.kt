/*
 * Switches a conversation row into delete-selection mode. With deletion enabled, the checkbox
 * shows, and tapping either the row or the checkbox posts an ActionEvent carrying the item's
 * position through EventBusHelper. The checkbox state always mirrors mDeleteSelected, whether or
 * not deletion is enabled.
 */
package app.message.conversation

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.live2.LiveLoggerHolder
import com.daltavia.ui.message.bean.ActionEvent
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding
import app.eventbus.EventBusHelper

/**
 * 会话列表删除逻辑绑定器。
 *
 * 处理删除会话的交互逻辑。
 */
object ConversationDeleteBinder {

    val TAG: String = ConversationDeleteBinder::class.java.simpleName

    fun bindDelete(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        LiveLoggerHolder.getLogger()
            .i(TAG, "bind :: delete = ${data.mDeleteEnable}")
        if (data.mDeleteEnable) {
            binding.checkBox.visibility = View.VISIBLE
            // A view holds a single click listener, so whichever of this call and
            // ConversationClickBinder.bindClick runs last decides what a row tap does. Clearing
            // ivHead's listener keeps avatar taps from acting on their own.
            binding.root.setOnClickListener { onDeleteClick(data, it) }
            binding.checkBox.setOnClickListener { onDeleteSelectClick(data, it) }
            binding.ivHead.setOnClickListener(null)
        } else {
            // The disabled branch only hides the checkbox and leaves any existing click listeners
            // in place.
            binding.checkBox.visibility = View.GONE
        }
        binding.checkBox.setIsCheck(data.mDeleteSelected)
    }

    fun sendDeleteEvent(bean: ConversationUIBean) {
        val event = ActionEvent()
        // Only the action 9 and mItemPosition are set, and the position is whatever the bean held
        // when the row was bound.
        event.mAction = 9
        event.mPosition = bean.mItemPosition
        EventBusHelper.post(event)
    }

    @SensorsDataInstrumented
    private fun onDeleteClick(data: ConversationUIBean, view: View?) {
        sendDeleteEvent(data)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onDeleteSelectClick(data: ConversationUIBean, view: View?) {
        sendDeleteEvent(data)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
