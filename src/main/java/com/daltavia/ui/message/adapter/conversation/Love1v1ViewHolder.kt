/*
 * Opens the 1v1 video entry from the conversation list. bind only logs and installs a click
 * listener, and nothing from the bean is shown in the row. On a tap, the handler starts
 * MelveRenActivity in video mode and logs a "1v1视频" view event. It then reports the conversation
 * click with the title and unread flag, and finishes with the SensorsData auto-track call.
 */
package com.daltavia.ui.message.adapter.conversation

import app.analytics2.SensorsTracker
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.message.bean.ConversationUIBean
import app.live2.LiveLoggerHolder
import livemode.LiveModeConstants
import me.daltavia.databinding.UiLayoutItemConversationLove1v1Binding
import app.message.ConversationHelper

/**
 * 1v1 入口的 ViewHolder（会话列表位置）
 *
 * 负责处理入口的点击：进入 [MelveRenActivity]，并上报点击埋点。
 */
class Love1v1ViewHolder(private var binding: UiLayoutItemConversationLove1v1Binding) :
    RecyclerView.ViewHolder(binding.root) {

    /** 日志 TAG */
    private val tag: String = Love1v1ViewHolder::class.java.simpleName

    /**
     * 绑定入口数据
     * @param mData 会话数据（仅用于点击埋点上报）
     */
    fun bind(mData: ConversationUIBean) {
        LiveLoggerHolder.logger.i(tag, "bind :: ")
        // The listener is replaced on every bind, so a recycled holder reports the bean from its
        // latest bind.
        binding.root.setOnClickListener { onItemClick(mData, it) }
    }

    @SensorsDataInstrumented
    private fun onItemClick(mData: ConversationUIBean, view: View?) {
        val context = binding.root.context
        val intent = Intent(context, MelveRenActivity::class.java)
        // The mode extra is always the video-mode value, so this entry never starts the activity
        // in audio mode.
        intent.putExtra(MelveRenActivity.roomModeKey(), LiveModeConstants.videoMode())
        context.startActivity(intent)
        SensorsTracker.trackViewEvent("1v1视频")
        // 点击埋点与未读状态上报
        ConversationHelper.trackAppClick(
            ConversationHelper.getConversationTitle(mData.mConversation),
            mData.mUnreadCount > 0
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
