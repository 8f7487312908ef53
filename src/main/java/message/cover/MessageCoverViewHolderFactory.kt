/*
 * Creates RecyclerView holders for cover messages: type 48 inflates the sender's own layout into
 * CoverMeViewHolder, 49 the other party's into CoverOtherViewHolder, matching the types
 * MessageCoverConverter derives from mIsMeSend.
 */
package message.cover

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.adapter.delegate.TypedViewHolderFactory

import com.daltavia.ui.message.adapter.message.cover.CoverMeViewHolder
import com.daltavia.ui.message.adapter.message.cover.CoverOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean

import me.daltavia.databinding.UiLayoutItemCoverMeBinding
import me.daltavia.databinding.UiLayoutItemCoverOtherBinding

class MessageCoverViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        return when (viewType) {
            48 -> {
                // attachToParent is false because RecyclerView attaches the item view itself.
                val binding = UiLayoutItemCoverMeBinding.inflate(inflater, parent, false)
                CoverMeViewHolder(binding)
            }
            49 -> {
                val binding = UiLayoutItemCoverOtherBinding.inflate(inflater, parent, false)
                CoverOtherViewHolder(binding)
            }
            else -> null
        }
    }

    /**
     * Must list exactly the types handled above, or createViewHolder returns null for a claimed
     * type.
     */
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 48 || viewType == 49
    }

}
