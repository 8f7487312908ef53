package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.message.adapter.conversation.AssistantViewHolder
import com.daltavia.ui.message.adapter.conversation.BeLikedListViewHolder
import com.daltavia.ui.message.adapter.conversation.ChatMatchViewHolder
import com.daltavia.ui.message.adapter.conversation.FastVideoMatchViewHolder
import com.daltavia.ui.message.adapter.conversation.FixedLiveRoomViewHolder
import com.daltavia.ui.message.adapter.conversation.LikeMeFriendFooterViewHolder
import com.daltavia.ui.message.adapter.conversation.LikeMeViewHolder
import com.daltavia.ui.message.adapter.conversation.Love1v1ViewHolder
import com.daltavia.ui.message.adapter.conversation.MelveRenRoomViewHolder
import com.daltavia.ui.message.adapter.conversation.NearbyViewHolder
import com.daltavia.ui.message.adapter.conversation.NetPoliceViewHolder
import com.daltavia.ui.message.adapter.conversation.NormalViewHolder
import com.daltavia.ui.message.adapter.conversation.NotificationViewHolder
import com.daltavia.ui.message.adapter.conversation.OfficialViewHolder
import com.daltavia.ui.message.adapter.conversation.PKAudioRoomViewHolder
import com.daltavia.ui.message.adapter.conversation.PKVideoRoomViewHolder
import com.daltavia.ui.message.adapter.conversation.RecentVisitorViewHolder
import com.daltavia.ui.message.adapter.conversation.SyriVelViewHolder
import com.daltavia.ui.message.adapter.conversation.SystemMessageViewHolder
import com.daltavia.ui.message.adapter.conversation.TopLiveViewHolder
import com.daltavia.ui.message.adapter.conversation.VideoRecordViewHolder
import com.daltavia.ui.message.adapter.conversation.VipSubscriberViewHolder
import com.daltavia.ui.message.bean.ConversationUIBean

import app.common2.ToastUtil

import me.daltavia.databinding.UiLayoutItemConversationAssistantBinding
import me.daltavia.databinding.UiLayoutItemConversationBeLikedListBinding
import me.daltavia.databinding.UiLayoutItemConversationChatmatchBinding
import me.daltavia.databinding.UiLayoutItemConversationFastVideoMatchBinding
import me.daltavia.databinding.UiLayoutItemConversationFixLiveRoomBinding
import me.daltavia.databinding.UiLayoutItemConversationLikeMeBinding
import me.daltavia.databinding.UiLayoutItemConversationLove1v1Binding
import me.daltavia.databinding.UiLayoutItemConversationMelveRenRoomBinding
import me.daltavia.databinding.UiLayoutItemConversationNearbyBinding
import me.daltavia.databinding.UiLayoutItemConversationNetPoliceBinding
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding
import me.daltavia.databinding.UiLayoutItemConversationNotificationBinding
import me.daltavia.databinding.UiLayoutItemConversationOfficialBinding
import me.daltavia.databinding.UiLayoutItemConversationPkAudioBinding
import me.daltavia.databinding.UiLayoutItemConversationPkVideoBinding
import me.daltavia.databinding.UiLayoutItemConversationRecentVisitorBinding
import me.daltavia.databinding.UiLayoutItemConversationSyriVelBinding
import me.daltavia.databinding.UiLayoutItemConversationSystemMessageBinding
import me.daltavia.databinding.UiLayoutItemConversationTopLiveBinding
import me.daltavia.databinding.UiLayoutItemConversationVideoRecordBinding
import me.daltavia.databinding.UiLayoutItemConversationVipSubscriberBinding

import app.image.GlideImageLoader
import app.apm.ApmSdk
import app.live2.LiveLoggerHolder
import app.message.callback.ConversationListener

class ConversationAdapter(
    private var mData: MutableList<ConversationUIBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        @SensorsDataInstrumented
        private fun showUnsupportedTip(view: View?) {
            ToastUtil.showText("当前版本暂不支持该类型的消息，请联系红娘或客服下载最新版本")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private var context: Context? = null

    private val TAG: String = ConversationAdapter::class.java.simpleName

    fun getData(): MutableList<ConversationUIBean> {
        return mData
    }

    fun setData(mData: MutableList<ConversationUIBean>) {
        this.mData = mData
    }

    private var editMode = false

    private var pageSource: String? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        val data = mData[position]
        val type = data.mUIType
        return type ?: 0
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setPageSource(pageSource: String?) {
        this.pageSource = pageSource
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LiveLoggerHolder.getLogger().info(TAG, "onBindViewHolder position = ${holder.layoutPosition}")
        bindCommonViews(holder, position)
        val data = mData[position]
        data.mItemPosition = position
        when (holder) {
            is SystemMessageViewHolder -> holder.bind(data)
            is LikeMeViewHolder -> holder.bind(data)
            is NearbyViewHolder -> holder.bind(data)
            is SyriVelViewHolder -> holder.bind(data)
            is NotificationViewHolder -> holder.bind(data)
            is RecentVisitorViewHolder -> holder.bind(data)
            is VideoRecordViewHolder -> holder.bind(data)
            is AssistantViewHolder -> holder.bind(data)
            is ChatMatchViewHolder -> holder.bind(data)
            is VipSubscriberViewHolder -> holder.bind(data)
            is BeLikedListViewHolder -> holder.bind(data)
            is FastVideoMatchViewHolder -> holder.bind(data)
            is Love1v1ViewHolder -> holder.bind(data)
            is FixedLiveRoomViewHolder -> holder.bind(data)
            is MelveRenRoomViewHolder -> holder.bind(data)
            is PKAudioRoomViewHolder -> holder.bind(data)
            is PKVideoRoomViewHolder -> holder.bind(data)
            is TopLiveViewHolder -> holder.bind(data)
            is NetPoliceViewHolder -> holder.bind(data)
            is OfficialViewHolder -> holder.bind(data)
            is LikeMeFriendFooterViewHolder -> holder.bind(data)
            is NormalViewHolder -> holder.bindData(data)
            else -> {
                // 不支持的会话类型：点击提示升级，并上报类型
                holder.itemView?.setOnClickListener { view -> showUnsupportedTip(view) }
                ApmSdk.getCache().track(
                    "/msg/conversation/opt",
                    mapOf("errorBindType" to data.mConversation?.conversationType.toString())
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (context == null) {
            context = parent.context
        }
        val inflater = LayoutInflater.from(parent.context)
        LiveLoggerHolder.getLogger().info(TAG, "onCreateViewHolder :: viewType=$viewType")

        when (viewType) {
            ConversationUIBean.UI_TYPE_NORMAL -> {
                holder = NormalViewHolder(
                    UiLayoutItemConversationNormalBinding.inflate(
                        inflater,
                        parent,
                        false
                    ), editMode, pageSource
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_SYSTEM_MESSAGE -> {
                holder = SystemMessageViewHolder(
                    UiLayoutItemConversationSystemMessageBinding.inflate(
                        inflater,
                        parent,
                        false
                    ), editMode, pageSource
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_LIKE_ME -> {
                holder = LikeMeViewHolder(
                    UiLayoutItemConversationLikeMeBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_NEARBY -> {
                holder = NearbyViewHolder(
                    UiLayoutItemConversationNearbyBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_SMALL_TEAM -> {
                holder =
                    SyriVelViewHolder(
                        UiLayoutItemConversationSyriVelBinding.inflate(
                            inflater,
                            parent,
                            false
                        )
                    )
                return holder
            }
            ConversationUIBean.UI_TYPE_NOTIFICATION -> {
                holder = NotificationViewHolder(
                    UiLayoutItemConversationNotificationBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_RECENT_VISITOR -> {
                holder = RecentVisitorViewHolder(
                    UiLayoutItemConversationRecentVisitorBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_VIDEO_RECORD -> {
                holder = VideoRecordViewHolder(
                    UiLayoutItemConversationVideoRecordBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_ASSISTANT -> {
                holder = AssistantViewHolder(
                    UiLayoutItemConversationAssistantBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_CHAT_MATCH -> {
                holder = ChatMatchViewHolder(
                    UiLayoutItemConversationChatmatchBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_VIP_SUBSCRIBER -> {
                holder = VipSubscriberViewHolder(
                    UiLayoutItemConversationVipSubscriberBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_NET_POLICE -> {
                holder = NetPoliceViewHolder(
                    UiLayoutItemConversationNetPoliceBinding.inflate(inflater, parent, false),
                    editMode,
                    pageSource
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_OFFICIAL -> {
                holder = OfficialViewHolder(
                    UiLayoutItemConversationOfficialBinding.inflate(inflater, parent, false),
                    editMode,
                    pageSource
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_FAST_VIDEO_MATCH -> {
                holder = FastVideoMatchViewHolder(
                    UiLayoutItemConversationFastVideoMatchBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_LOVE_1V1 -> {
                holder = Love1v1ViewHolder(
                    UiLayoutItemConversationLove1v1Binding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_BE_LIKED_LIST -> {
                holder = BeLikedListViewHolder(
                    UiLayoutItemConversationBeLikedListBinding.inflate(inflater, parent, false)
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_FIX_LIVE_ROOM -> {
                holder = FixedLiveRoomViewHolder(
                    UiLayoutItemConversationFixLiveRoomBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_LOVE_ROOM -> {
                holder = MelveRenRoomViewHolder(
                    UiLayoutItemConversationMelveRenRoomBinding.inflate(inflater, parent, false)
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_PK_AUDIO -> {
                holder = PKAudioRoomViewHolder(
                    UiLayoutItemConversationPkAudioBinding.inflate(inflater, parent, false)
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_PK_VIDEO -> {
                holder = PKVideoRoomViewHolder(
                    UiLayoutItemConversationPkVideoBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            ConversationUIBean.UI_TYPE_TOP_LIVE -> {
                holder = TopLiveViewHolder(
                    UiLayoutItemConversationTopLiveBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
            else -> {
                // 未知类型：上报后按普通会话展示
                ApmSdk.getCache()
                    .track(
                        "/msg/conversation/opt",
                        mapOf("errorCreateType" to viewType.toString())
                    )
                holder = NormalViewHolder(
                    UiLayoutItemConversationNormalBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                return holder
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        LiveLoggerHolder.getLogger()
            .i(TAG, "onViewAttachedToWindow position = ${holder.adapterPosition}")
        val position = holder.adapterPosition
        if (position >= 0 && position < mData.size) {
            val item = mData[position]
            if (holder is ConversationListener) {
                holder.onClickConversation(holder, item)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        LiveLoggerHolder.getLogger()
            .i(TAG, "onViewDetachedFromWindow position = ${holder.adapterPosition}")
        val position = holder.adapterPosition
        if (position >= 0 && position < mData.size) {
            val item = mData[position]
            if (holder is ConversationListener) {
                holder.onBindConversation(holder, item)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    private fun bindCommonViews(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position]
        holder.itemView.apply {
            val ivHead = findViewById<ImageView>(R.id.iv_head)
            ivHead?.apply {
                GlideImageLoader.loadUrlIntoView(
                    ivHead,
                    data.mHeadUrl,
                    R.drawable.daltavia_img_avatar_bg,
                    true
                )
            }
            val tvName = findViewById<TextView>(R.id.tv_name)
            tvName?.apply {
                text = data.mName
            }
            val tvPreview = findViewById<TextView>(R.id.tv_preview)
            tvPreview?.apply {
                text = data.mPreview
            }
            val tvUnread = findViewById<TextView>(R.id.tv_unread)
            tvUnread?.apply {
                visibility = data.mUnreadVisible
                text = if (data.mUnreadCount > 99) "99+" else data.mUnreadCount.toString()
            }
            val tvDate = findViewById<TextView>(R.id.tv_date)
            tvDate?.apply {
                text = data.mDateStr
            }
        }
    }
}
