/*
 * Binds a pinned conversation row that shows a live-room owner and enters that room on click. bind
 * chooses colours and backgrounds from expId: 2 selects the private style, while any other value,
 * or a null conversation, selects the public style. It then starts the wave animation and shows
 * age and location. The click sets the source, tracks the click and asks LiveRoomHelper to enter
 * the room by id with a RoomCallback attached. That callback opens the room activity on success,
 * or posts an ActionEvent on error or failure.
 */
package com.daltavia.ui.message.adapter.conversation

import app.analytics2.SensorsTracker
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import cn.iyidui.R
import com.daltavia.base.media.imageloader.CacheStrategy
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.message.bean.ActionEvent
import com.daltavia.ui.message.bean.ConversationUIBean
import chat.conversation.Conversation
import app.eventbus.EventBusHelper
import app.image.GlideImageLoader
import app.util5.LiveRoomHelper
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationFixLiveRoomBinding
import app.source.SourceManager

class FixedLiveRoomViewHolder(
    mBinding: UiLayoutItemConversationFixLiveRoomBinding,
) : RecyclerView.ViewHolder(mBinding.root) {

    private val tag: String = FixedLiveRoomViewHolder::class.java.simpleName
    var binding: UiLayoutItemConversationFixLiveRoomBinding = mBinding
    private val privateColor = Color.parseColor("#875FD5")
    private val publicColor = Color.parseColor("#FD7EC5")

    /**
     * 绑定数据到ViewHolder
     */
    fun bind(data: ConversationUIBean) {
        val mConversation = data.mConversation
        // 根据实验参数选择颜色和背景
        val isPrivate = mConversation?.expId == 2
        val backgroundResId: Int
        if (isPrivate) {
            binding.viewWave.setColor(privateColor)
            backgroundResId = R.drawable.daltavia_shape_avatar_bg3
        } else {
            binding.viewWave.setColor(publicColor)
            backgroundResId = R.drawable.daltavia_shape_avatar_bg
        }
        // 启动波浪动画
        binding.viewWave.start()
        // 加载背景图
        GlideImageLoader.loadResourceIntoView(
            imageView = binding.layoutAvatarBg,
            resId = backgroundResId,
            cacheStrategy = CacheStrategy.MEM,
        )
        // 设置直播图标
        binding.svgLiveStatus.setSvg("live_status_white_new.svga")
        // 根据实验参数选择状态背景
        val statusBgResId: Int
        val isPrivateStatus = mConversation?.expId == 2
        if (isPrivateStatus) {
            statusBgResId = R.drawable.shape_private_bottom_avatar_bg
        } else {
            statusBgResId = R.drawable.shape_public_bottom_avatar_bg
        }
        binding.layoutStatus.setBackgroundResource(statusBgResId)
        // 显示用户信息
        val info = "${mConversation?.otherSideMember()?.age}岁 | ${mConversation?.otherSideMember()?.location}"
        binding.tvName.text = info
        LiveLoggerHolder.getLogger().info(tag, "bind :: info = $info")
        // The listener captures mConversation from this bind, so after recycling it acts on the
        // newest bean.
        binding.root.setOnClickListener {
            // The source is set globally before entry, so anything reading SourceManager.source
            // during entry sees CHAT_LIST_RECOMMEND.
            SourceManager.source = SourceManager.SourceType.CHAT_LIST_RECOMMEND.value
            // This uses the same expId == 2 rule as bind: private clicks are tracked with object
            // type "member", public ones with an empty type.
            val isPrivate = mConversation?.expId == 2
            if (isPrivate) {
                trackClick("消息固定位_专属", "member")
            } else {
                trackClick("消息固定位_公开", "")
            }
            val roomId = mConversation?.roomId.toString()
            // The outcome is delivered through RoomCallback. The request gets the application
            // context, while onSuccess starts the activity from the row view's context.
            LiveRoomHelper.enterVideoRoomById(
                context = AppDelegate.requireApplication(),
                roomId = roomId,
                ext = VideoRoomExt
                    .build()
                    .setFromWho(mConversation?.otherSideMember()?.nickname ?: "")
                    .setFromWhoID(mConversation?.otherSideMember()?.id ?: "")
                    .setFromSource(5)
                    .setRecomId(mConversation?.otherSideMember()?.recom_id)
                    .setCallBack(RoomCallback(this, mConversation)),
            )
        }
    }

    /**
     * Keeps the conversation captured at click time, so the result is handled for that
     * conversation even if the holder has since been rebound. The holder is used only for its root
     * context and postAction.
     */
    private class RoomCallback(private val holder: FixedLiveRoomViewHolder, private val conversation: Conversation?) : VideoRoomExt.CallBack {
        override fun onError(room: VideoRoom?) {
            // Both error paths do the same thing: they post one event and do no other handling.
            holder.postAction()
        }

        override fun onFailure(e: Throwable?) {
            holder.postAction()
        }

        override fun onSuccess(videoRoom: VideoRoom?, ext: VideoRoomExt?) {
            val context = holder.binding.root.context
            // A fresh ext is built with the same fields as the entry request but without a
            // callback.
            LiveRoomHelper.startVideoRoomActivity(
                context = context,
                room = videoRoom,
                ext = VideoRoomExt
                    .build()
                    .setFromWho(conversation?.otherSideMember()?.nickname ?: "")
                    .setFromWhoID(conversation?.otherSideMember()?.id ?: "")
                    .setFromSource(5)
                    .setRecomId(conversation?.otherSideMember()?.recom_id),
            )
        }
    }

    /**
     * Posts an ActionEvent with mAction set to 5 to the event bus, so subscribers can react to a
     * failed entry.
     */
    private fun postAction() {
        val event = ActionEvent()
        event.mAction = 5
        EventBusHelper.post(event)
    }

    /**
     * Sends the mutual_click_template event with str as element content and type as object type,
     * plus the current refer page and a fixed online status.
     */
    fun trackClick(str: String, type: String) {
        SensorsTracker.trackSensorsEvent(
            eventName = "mutual_click_template",
            sensorsModel = SensorsModel.build().mutual_click_type("点击")
                .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                .element_content(str)
                .mutual_object_type(type)
                .mutual_object_status("online"),
        )
    }
}
