/*
 * Creates view holders for the two message-card view types that MsgCardDataHandler assigns: 30 for
 * the user's own cards and 31 for the other side's. Each holder wraps a binding inflated from its
 * own layout, and supportsViewType limits the factory to those two types.
 */
package message.card

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.msgcard.MsgCardMeViewHolder
import com.daltavia.ui.message.adapter.message.msgcard.MsgCardOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemMsgCardMeBinding
import me.daltavia.databinding.UiLayoutItemMsgCardOtherBinding

class MsgCardViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        return when (viewType) {
            // attachToParent is false because the RecyclerView adds the item view itself.
            30 -> MsgCardMeViewHolder(
                UiLayoutItemMsgCardMeBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            31 -> MsgCardOtherViewHolder(
                UiLayoutItemMsgCardOtherBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else -> null
        }
    }

    /**
     * Keep this in step with the when cases above and with getViewType, or types get routed here
     * and yield null.
     */
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 30 || viewType == 31
    }
}
