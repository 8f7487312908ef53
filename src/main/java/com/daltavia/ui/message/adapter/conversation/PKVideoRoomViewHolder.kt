/*
 * Binds the pinned video PK live room row the same way as the voice row, with a different wave
 * color and avatar background. The click enters the room through the application context rather
 * than the view's, picks the source label from the mode, and posts an ActionEvent with action 6
 * when enterRoom yields no room.
 */
package com.daltavia.ui.message.adapter.conversation

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import cn.iyidui.R
import com.daltavia.base.media.imageloader.CacheStrategy
import com.daltavia.ui.message.bean.ActionEvent
import com.daltavia.ui.message.bean.ConversationUIBean
import app.eventbus.EventBusHelper
import app.image.GlideImageLoader
import app.talnotro.LiveRoomLauncher
import me.daltavia.databinding.UiLayoutItemConversationPkVideoBinding

class PKVideoRoomViewHolder(var mBinding: UiLayoutItemConversationPkVideoBinding) :
    RecyclerView.ViewHolder(mBinding.root) {
    fun bind(data: ConversationUIBean) {
        mBinding.waveView.start()
        mBinding.svgLiveStatus.setSvg("live_status_white_new.svga")
        mBinding.waveView.setColor(Color.parseColor("#FD5C89"))
        GlideImageLoader.loadResourceIntoViewWithDefaults(
            mBinding.avatarBg,
            R.drawable.daltavia_shape_avatar_bg,cacheStrategy = CacheStrategy.MEM
        )
        val mConversation = data.mConversation
        mBinding.root.setOnClickListener {
            val roomId = mConversation?.roomId ?: 0
            val mode = mConversation?.mode ?: 0
            LiveRoomLauncher.enterRoom(
                AppDelegate.requireApplication(),
                roomId.toString(), mode.toString(), objType = if (mode.toString() == "113") "消息固定位_视频演播室" else "消息固定位_视频PK单人直播间"
            ) { vasRoom ->
                if (vasRoom == null) {
                    val event = ActionEvent()
                    event.mAction = 6
                    EventBusHelper.post(event)
                }
            }
        }
    }
}
