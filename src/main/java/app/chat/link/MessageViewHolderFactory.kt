/*
 * Creates the view holders for text-family chat rows. createViewHolder maps each supported view
 * type to a layout binding and wraps that binding in the matching holder. supportsViewType accepts
 * exactly the same eight types, so the two methods must change together. Even types use the Me
 * holders and odd types use the Other holders. These match the values TextTypeResolver returns for
 * sent and received messages.
 */
package app.chat.link

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.text.invite.InviteMeViewHolder
import com.daltavia.ui.message.adapter.message.text.invite.InviteOtherViewHolder
import com.daltavia.ui.message.adapter.message.text.lovecard.LoveCardMeViewHolder
import com.daltavia.ui.message.adapter.message.text.lovecard.LoveCardOtherViewHolder
import com.daltavia.ui.message.adapter.message.text.micstatus.MicStatusMeViewHolder
import com.daltavia.ui.message.adapter.message.text.micstatus.MicStatusOtherViewHolder
import com.daltavia.ui.message.adapter.message.text.normal.TextMeViewHolder
import com.daltavia.ui.message.adapter.message.text.normal.TextOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemInviteMeBinding
import me.daltavia.databinding.UiLayoutItemInviteOtherBinding
import me.daltavia.databinding.UiLayoutItemLoveCardMeBinding
import me.daltavia.databinding.UiLayoutItemLoveCardOtherBinding
import me.daltavia.databinding.UiLayoutItemMicStatusMeBinding
import me.daltavia.databinding.UiLayoutItemMicStatusOtherBinding
import me.daltavia.databinding.UiLayoutItemTextMeBinding
import me.daltavia.databinding.UiLayoutItemTextOtherBinding

/**
 * 处理 Text 类型 ViewHolder
 */
class MessageViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {

    /**
     * Returns null for any type outside the eight handled below. These are exactly the types for
     * which supportsViewType returns false.
     */
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater,
    ): RecyclerView.ViewHolder? {
        return when (viewType) {
            4 -> {
                // attachToParent is false because RecyclerView adds the item view itself. parent
                // is passed only so the layout parameters resolve against it.
                val binding = UiLayoutItemTextMeBinding.inflate(inflater, parent, false)
                TextMeViewHolder(binding)
            }

            5 -> {
                val binding = UiLayoutItemTextOtherBinding.inflate(inflater, parent, false)
                TextOtherViewHolder(binding)
            }

            6 -> {
                val binding = UiLayoutItemMicStatusMeBinding.inflate(inflater, parent, false)
                MicStatusMeViewHolder(binding)
            }

            7 -> {
                val binding = UiLayoutItemMicStatusOtherBinding.inflate(inflater, parent, false)
                MicStatusOtherViewHolder(binding)
            }

            // Types 8 and 9 are handled neither here nor in supportsViewType.
            10 -> {
                val binding = UiLayoutItemInviteMeBinding.inflate(inflater, parent, false)
                InviteMeViewHolder(binding)
            }

            11 -> {
                val binding = UiLayoutItemInviteOtherBinding.inflate(inflater, parent, false)
                InviteOtherViewHolder(binding)
            }

            12 -> {
                val binding = UiLayoutItemLoveCardMeBinding.inflate(inflater, parent, false)
                LoveCardMeViewHolder(binding)
            }

            13 -> {
                val binding = UiLayoutItemLoveCardOtherBinding.inflate(inflater, parent, false)
                LoveCardOtherViewHolder(binding)
            }

            else -> null
        }
    }

    /**
     * Must list the same types as the when in createViewHolder. A type accepted here but missing
     * there would make createViewHolder return null.
     */
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 4 ||
                viewType == 5 ||
                viewType == 6 ||
                viewType == 7 ||
                viewType == 10 ||
                viewType == 11 ||
                viewType == 12 ||
                viewType == 13
    }

}
