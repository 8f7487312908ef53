/*
 * Binds the footer row that previews how many people like the user and opens the card list. bind
 * picks a random placeholder avatar, reads the preview count, writes it back into the bean and
 * chooses a teaser line from the bean's preview text. The click sets the tracker's room type and
 * page state, then opens SayHiCardListActivity with the conversation id.
 */
package com.daltavia.ui.message.adapter.conversation

import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import cn.iyidui.R
import com.daltavia.ui.message.SayHiCardListActivity
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationLikeMeFriendFootBinding
import zalroto.ZalroToUtil
import app.message.ConversationHelper

class LikeMeFriendFooterViewHolder(private val binding: UiLayoutItemConversationLikeMeFriendFootBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * 绑定数据到ViewHolder
     */
    @SuppressLint("SetTextI18n")
    fun bind(data: ConversationUIBean) {
        val icons = defaultIcons
        // shuffle reorders the shared companion array in place, so the order carries over to every
        // holder and later bind. The fallback applies only to an empty array.
        icons.shuffle()
        val iconId = icons.firstOrNull() ?: R.drawable.daltavia_img_avatar_bg
        binding.ivHead.setImageResource(iconId)
        val count = ZalroToUtil.getFennoRiaPreviewCount(AppDelegate.requireApplication())
        // The count is written back so the bean carries the value shown in this row.
        data.mLikeMeCount = count
        binding.tvBelikedNum.visibility = if (count > 0) View.VISIBLE else View.GONE
        // For example, 0 hides the badge, 42 shows "42" and 150 shows "99+".
        val countStr = if (count > 99) "99+" else "$count"
        binding.tvBelikedNum.text = countStr
        binding.tvPreview.text = "她们的消息你还未读！"
        // The default line is replaced when the preview contains either phrase; a null preview
        // keeps the default.
        if (data.mPreview?.let { it.contains("看了你") } == true) {
            binding.tvPreview.text = "有人反复看你资料！"
        } else {
            if (data.mPreview?.let { it.contains("擦肩而过") } == true) {
                binding.tvPreview.text = "有人反复看你资料！"
            }
        }
        binding.root.setOnClickListener {
            // Tracker state is set before the activity starts, so it is already in place when the
            // new screen opens.
            RoomTypeTracker.roomType = RoomTypeTracker.RoomType.LIKE_ME
            PageTracker.apply {
                setCurrentPage(PageTracker.PageType.LIKE_ME.value)
                setPage(PageTracker.PageType.OTHER.value)
            }
            val intent = Intent(binding.root.context, SayHiCardListActivity::class.java)
            intent.putExtra("conversation_id", data.mConversationId)
            binding.root.context.startActivity(intent)
            ConversationHelper.trackAppClick(ConversationHelper.getConversationTitle(data.mConversation), data.mUnreadCount > 0)
        }
    }

    companion object {
        private val defaultIcons = arrayOf(R.drawable.icon_like_me_default_1, R.drawable.icon_like_me_default_2)
    }
}
