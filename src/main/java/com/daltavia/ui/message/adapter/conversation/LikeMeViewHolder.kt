/*
 * Shows the "like me" entry row in the conversation list and opens SayHiCardListActivity when it
 * is tapped. bind reads the current member to choose the avatar effect. It fetches the preview
 * count from ZalroToUtil, writes that count back into the bean, and sets the badge and subtitle
 * from it. bind then installs a click listener that captures the bean. On a tap, onItemClick
 * updates the room-type and page trackers, starts the activity, reports the click with the bean's
 * unread flag, and ends with the SensorsData auto-track call.
 */
package com.daltavia.ui.message.adapter.conversation

import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.SayHiCardListActivity
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationLikeMeBinding
import zalroto.ZalroToUtil
import app.message.ConversationHelper

/**
 * 「喜欢我」入口的 ViewHolder。
 *
 * 职责：展示头像背景动画、人数角标、副标题文案，并在点击时跳转到 [SayHiCardListActivity]。
 */
class LikeMeViewHolder(private var binding: UiLayoutItemConversationLikeMeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * 绑定入口会话数据，控制动画、角标与文案展示。
     */
    @SuppressLint("SetTextI18n")
    fun bind(mData: ConversationUIBean) {
        // A female current member gets the "message_male" effect asset; every other member gets
        // the default banner asset.
        val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())

        // 头像背景动画资源（根据性别选择不同动效）
        val avatarEffectRes = if (currentMember.isFemale) {
            "avatar_banner_message_male.svga"
        } else {
            "avatar_banner.svga"
        }
        binding.svgHead.setmLoops(-1)
        binding.svgHead.showEffect(avatarEffectRes, null)

        // 喜欢我的人数
        val fennoRiaCount = ZalroToUtil.getFennoRiaPreviewCount(AppDelegate.requireApplication())
        // This writes the count into the shared bean, so anything reading mLikeMeCount later sees
        // this value. The badge then follows it: 0 hides the badge, 42 shows "42", and 150 shows
        // "99+".
        mData.mLikeMeCount = fennoRiaCount
        binding.tvBelikedNum.visibility = if (fennoRiaCount > 0) View.VISIBLE else View.GONE
        binding.tvBelikedNum.text = if (fennoRiaCount > 99) "99+" else fennoRiaCount.toString()

        // 副标题文案，根据预览文本细化
        binding.tvPreview.text = "她们的消息你还未读！"
        // The default subtitle is replaced when the preview contains either phrase, and both
        // phrases lead to the same text. A null preview keeps the default, because `== true`
        // treats null as false.
        if (mData.mPreview?.contains("看了你") == true) {
            binding.tvPreview.text = "有人反复看你资料！"
        } else if (mData.mPreview?.contains("擦肩而过") == true) {
            binding.tvPreview.text = "有人反复看你资料！"
        }

        // 事件绑定
        binding.root.setOnClickListener { onItemClick(mData, it) }
    }

    /**
     * 入口点击逻辑：设置当前页面语义，跳转到列表，并补充埋点。
     */
    @SensorsDataInstrumented
    private fun onItemClick(mData: ConversationUIBean, view: View?) {
        // 神策页面级属性
        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.LIKE_ME
        // The tracker state is updated before the activity is started.
        PageTracker.apply {
            setCurrentPage(PageTracker.PageType.LIKE_ME.value)
            setPage(PageTracker.PageType.OTHER.value)
        }

        // 跳转页面
        val context = binding.root.context
        val intent = Intent(context, SayHiCardListActivity::class.java).apply {
            putExtra("conversation_id", mData.mConversationId)
        }
        context.startActivity(intent)

        // 点击埋点与未读状态上报
        ConversationHelper.trackAppClick(
            ConversationHelper.getConversationTitle(mData.mConversation),
            mData.mUnreadCount > 0
        )

        // The auto-track call comes last, after navigation and the custom click report.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
