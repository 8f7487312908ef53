/*
 * Shows a 1v1 room entry whose look and tap action depend on two flags taken from the
 * conversation: isAudio from its mode string and isPrivate from isPrivate(). bind shows or hides
 * the wave, avatar background and status views based on isPrivate. It picks the icon and
 * background drawables based on isAudio and fills in the age and location line. The click listener
 * captures the bind-time isAudio and context, while onItemClick re-reads isPrivate. onItemClick
 * either opens the connect dialog or starts MelveRenActivity, then tracks a mutual click, the
 * conversation click and the auto-track event.
 */
package com.daltavia.ui.message.adapter.conversation

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.call.CallPopupManager
import chat.conversation.Conversation
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.media.imageloader.CacheStrategy
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.message.bean.ConversationUIBean
import app.moment.core.EventTracker
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import livemode.LiveModeConstants
import me.daltavia.databinding.UiLayoutItemConversationMelveRenRoomBinding
import app.message.ConversationHelper
import track.mutual.MutualClickTemplate

/**
 * 1v1 视频/语音房间入口的 ViewHolder
 *
 * 关键点：
 * - 业务类型（视频/语音）由 [LiveModeConstants.isAudioMode] 决定。
 * - [Conversation.isPrivate] 为 true 时展示波纹、头像背景与直播状态，点击交给 [CallPopupManager]；
 *   否则隐藏这些视图，点击进入 [MelveRenActivity]。
 *
 * @param binding 入口布局绑定对象
 */
class MelveRenRoomViewHolder(private var binding: UiLayoutItemConversationMelveRenRoomBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /** 日志 TAG */
    private val tag: String = MelveRenRoomViewHolder::class.java.simpleName

    /** 波纹颜色（十六进制转换为 int） */
    private val color: Int = Color.parseColor("#FD7EC5")

    /**
     * 绑定会话入口数据
     * @param mData 会话数据（用于获取会话信息以及点击埋点上报）
     */
    fun bind(mData: ConversationUIBean) {
        val conversation = mData.mConversation

        // `conversation?.mode.toString()` uses Kotlin's nullable toString, so a null conversation
        // or a null mode becomes the string "null" and not a null argument.
        val isAudio = LiveModeConstants.isAudioMode(conversation?.mode.toString())
        // A null conversation counts as non-private.
        val isPrivate = conversation?.isPrivate() ?: false

        LiveLoggerHolder.logger.i(tag, "bind :: isAudio = $isAudio,isPrivate = $isPrivate")

        // 私密房：展示动效与状态；否则隐藏动效与状态
        if (isPrivate) {
            binding.waveView.visibility = View.VISIBLE
            // The colour is set before start() so the animation runs with it.
            binding.waveView.setColor(color)

            binding.layoutAvatarBg.visibility = View.VISIBLE
            binding.layoutStatus.visibility = View.VISIBLE

            binding.waveView.start()

            // Audio rooms use the bg4 avatar shape and video rooms use the default shape. The
            // status background below follows the same split.
            val avatarBg = if (isAudio) R.drawable.daltavia_shape_avatar_bg4 else R.drawable.daltavia_shape_avatar_bg
            GlideImageLoader.loadResourceIntoView(binding.layoutAvatarBg, avatarBg, cacheStrategy = CacheStrategy.MEM)

            binding.svgLiveStatus.setSvg("live_status_white_new.svga")

            binding.layoutStatus.setBackgroundResource(
                if (isAudio) R.drawable.shape_pk_living_bottom_avatar_bg else R.drawable.shape_public_bottom_avatar_bg
            )
        } else {
            // All three views are hidden here, so a recycled holder that last bound a private room
            // does not keep showing them.
            binding.waveView.visibility = View.GONE
            binding.layoutAvatarBg.visibility = View.GONE
            binding.layoutStatus.visibility = View.GONE
        }

        // With Kotlin string templates, a null conversation or other-side member prints as "null岁
        // | null".
        binding.tvInfo.text = "${conversation?.otherSideMember()?.age}岁 | ${conversation?.otherSideMember()?.location}"

        if (isAudio) {
            binding.ivIcon.setImageResource(R.drawable.icon_love_audio_entrance)
            binding.layoutMelveRen.setBackgroundResource(R.drawable.selector_love_audio_conversation_entrance)
        } else {
            binding.ivIcon.setImageResource(R.drawable.icon_love_video_entrance)
            binding.layoutMelveRen.setBackgroundResource(R.drawable.selector_love_video_conversation_entrance)
        }

        // The context is taken at bind time and captured by the listener together with isAudio.
        val context = binding.root.context
        binding.root.setOnClickListener { onItemClick(conversation, context, isAudio, mData, it) }
    }

    @SensorsDataInstrumented
    private fun onItemClick(
        conversation: Conversation?,
        context: Context,
        isAudio: Boolean,
        mData: ConversationUIBean,
        view: View?,
    ) {
        // Privacy is re-evaluated from the conversation at click time, while isAudio is still the
        // value computed in bind.
        val isPrivate = conversation?.isPrivate() == true
        // For non-private rooms the labels follow isAudio: audio reports "语音速配" and
        // video reports "视频速配".
        val referPage = if (isPrivate) {
            // Private rooms report the room labels; for example, a private audio room reports
            // "消息固定位_语音房间".
            if (isAudio) "消息固定位_语音房间" else "消息固定位_视频房间"
        } else {
            if (isAudio) "消息固定位_语音速配" else "消息固定位_视频速配"
        }

        if (isPrivate) {
            // The private path passes the other member's member_id, while the non-private path
            // passes their id field.
            CallPopupManager.showConnectDialog(
                context,
                conversation?.otherSideMember()?.member_id,
                conversation?.mode.toString()
            )
        } else {
            MelveRenActivity.start(
                context,
                conversation?.otherSideMember()?.id,
                conversation?.mode.toString()
            )
        }

        // The page title depends only on isAudio, so private and non-private rooms of the same
        // mode share it.
        val pageName = if (isAudio) "1v1语音直播间" else "1v1视频直播间"
        // The success flag is put as true after the dialog or activity call returns, whichever
        // branch ran.
        EventTracker.track(
            MutualClickTemplate(
                objectId = conversation?.otherSideMember()?.id,
                objectType = "member",
                clickType = "点击",
                referPage = referPage,
                pageTitle = pageName
            ).apply { put("mutual_click_is_success", true) }
        )

        ConversationHelper.trackAppClick(
            ConversationHelper.getConversationTitle(mData.mConversation),
            mData.mUnreadCount > 0
        )

        // The auto-track event is sent after all custom tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)

    }
}
