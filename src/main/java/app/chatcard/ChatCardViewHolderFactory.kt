/*
 * Creates ChatCardViewHolder over the chat card top layout for view type 53, the only type
 * ChatCardDelegate returns.
 */
package app.chatcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.adapter.message.chatcard.ChatCardViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemChatCardTopBinding
import app.adapter.delegate.TypedViewHolderFactory

class ChatCardViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {

    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 53
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // viewType is ignored and this layout is always inflated, so this relies on
        // supportsViewType having matched 53. The parent supplies layout params without attaching
        // the view.
        val itemBinding = UiLayoutItemChatCardTopBinding.inflate(inflater, parent, false)
        return ChatCardViewHolder(itemBinding)
    }
}
