/*
 * Creates post card view holders for the two view types that PostCardMessageConverter assigns.
 * Type 34 is for messages the user sent and type 35 is for all others.
 */
package app.message.postcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.postcard.PostCardMeViewHolder
import com.daltavia.ui.message.adapter.message.postcard.PostCardOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemPostCardMeBinding
import me.daltavia.databinding.UiLayoutItemPostCardOtherBinding

class PostCardViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    /**
     * Both numbers must match the converter, or post card rows will find no factory.
     */
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 34 || viewType == 35
    }

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder? {
        // Returns null for any type not in supportsViewType, so callers should ask that method
        // first.
        return when (viewType) {
            34 -> {
                val binding = UiLayoutItemPostCardMeBinding.inflate(inflater, parent, false)
                PostCardMeViewHolder(binding)
            }
            35 -> {
                val binding = UiLayoutItemPostCardOtherBinding.inflate(inflater, parent, false)
                PostCardOtherViewHolder(binding)
            }
            else -> null
        }
    }
}
