/*
 * Binds the video record banner: a tap opens EvvaNixRecordActivity with the item's mName passed as
 * conversation_title, then reports the click.
 */
package com.daltavia.ui.message.adapter.conversation

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger2.defaultLogger as logger
import app.message.ConversationHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.message.activity.EvvaNixRecordActivity
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationVideoRecordBinding

/**
 * 相亲记录 Banner
 */
class VideoRecordViewHolder(
    mBinding: UiLayoutItemConversationVideoRecordBinding,
) : RecyclerView.ViewHolder(mBinding.root) {

    private val logTag: String = VideoRecordViewHolder::class.java.simpleName
    private var binding: UiLayoutItemConversationVideoRecordBinding = mBinding

    fun bind(data: ConversationUIBean) {
        logger.i(logTag, "bind :: ")
        // The listener is replaced on each bind and captures that bind's data, so a recycled
        // holder opens and tracks the item it currently shows. The click is tracked with the
        // conversation title and whether the item had unread messages.
        binding.root.setOnClickListener {
            val intent = Intent(binding.root.context, EvvaNixRecordActivity::class.java)
            intent.putExtra("conversation_title", data.mName)
            binding.root.context.startActivity(intent)
            ConversationHelper.trackAppClick(
                ConversationHelper.getConversationTitle(data.mConversation),
                data.mUnreadCount > 0,
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
