/*
 * Creates gift message view holders for the view types 20 and 21 that GiftMessageItem assigns,
 * inflating the sent or received layout without attaching it to the parent.
 */
package ui.message.gift

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.gift.GiftMeViewHolder
import com.daltavia.ui.message.adapter.message.gift.GiftOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemGiftMeBinding
import me.daltavia.databinding.UiLayoutItemGiftOtherBinding

class GiftViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder? {
        return when (viewType) {
            // 自己发送的礼物消息
            20 -> {
                GiftMeViewHolder(UiLayoutItemGiftMeBinding.inflate(inflater, parent, false))
            }

            // 对方发送的礼物消息
            21 -> {
                GiftOtherViewHolder(UiLayoutItemGiftOtherBinding.inflate(inflater, parent, false))
            }

            else -> {
                // Other view types yield null, so callers should check supportsViewType before
                // asking for a holder.
                null
            }
        }
    }

    /**
     * This must list exactly the codes handled in createViewHolder and returned by
     * GiftMessageItem.getViewType.
     */
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 20 ||
                viewType == 21
    }
}
