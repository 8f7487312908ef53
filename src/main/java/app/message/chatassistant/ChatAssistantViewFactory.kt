/*
 * Builds the RecyclerView holder for view type 56, the value ChatAssistantPreprocessor.getViewType
 * returns for every item. The layout is inflated with attachToParent false, because RecyclerView
 * attaches holder views itself, and the binding is handed to ChatAssistantViewHolder.
 */
package app.message.chatassistant

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.chatassisant.ChatAssistantViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemChatAssisantBinding

/**
 *Chat Assistant 方案 View Factory
 */
class ChatAssistantViewFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 56
    }

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder? {
        val binding = UiLayoutItemChatAssisantBinding.inflate(inflater, parent, false)
        return ChatAssistantViewHolder(binding)
    }
}
