/*
 * Binds the pinned voice PK live room row: each bind restarts the wave animation, sets the live
 * status animation and wave color, and loads the avatar background from a drawable with memory
 * caching. A click enters the room from the conversation's room id and mode, and posts an
 * ActionEvent when no room comes back.
 */
package com.daltavia.ui.message.adapter.conversation

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.base.media.imageloader.CacheStrategy
import com.daltavia.ui.message.bean.ActionEvent
import com.daltavia.ui.message.bean.ConversationUIBean
import app.eventbus.EventBusHelper
import app.image.GlideImageLoader
import app.talnotro.LiveRoomLauncher
import me.daltavia.databinding.UiLayoutItemConversationPkAudioBinding

class PKAudioRoomViewHolder(var mBinding: UiLayoutItemConversationPkAudioBinding) :
    RecyclerView.ViewHolder(mBinding.root) {
    fun bind(data: ConversationUIBean) {
        mBinding.waveView.start()
        mBinding.svgLiveStatus.setSvg("live_status_white_new.svga")
        mBinding.waveView.setColor(Color.parseColor("#409EFF"))
        GlideImageLoader.loadResourceIntoViewWithDefaults(
            mBinding.avatarBg,
            R.drawable.daltavia_shape_avatar_bg2, cacheStrategy = CacheStrategy.MEM
        )
        // Captured once per bind, so the click uses the conversation from the latest bind.
        val mConversation = data.mConversation
        mBinding.root.setOnClickListener {
            // Without a conversation both values fall back to 0, so enterRoom receives the strings
            // "0" and "0".
            val mode = mConversation?.mode ?: 0
            val roomId = mConversation?.roomId ?: 0
            LiveRoomLauncher.enterRoom(
                mBinding.root.context,
                roomId.toString(), mode.toString(), "消息固定位_语音PK单人直播间"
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
