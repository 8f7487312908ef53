/*
 * Builds view holders for the three view types that HyperLinkItemHelper assigns, inflating one
 * binding per type. Type 36 uses the hyperlink-other layout, 37 the garden-me layout and 38 the
 * garden-other layout. supportsViewType accepts exactly these values, so both methods must change
 * together with HyperLinkItemHelper.
 */
package message.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.garden.GardenMeViewHolder
import com.daltavia.ui.message.adapter.message.garden.GardenOtherViewHolder
import com.daltavia.ui.message.adapter.message.hyperlink.HyperLinkOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemGardenMeBinding
import me.daltavia.databinding.UiLayoutItemGardenOtherBinding
import me.daltavia.databinding.UiLayoutItemHyperlinkOtherBinding

class HyperLinkViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 38 ||
                viewType == 37 ||
                viewType == 36
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        return when (viewType) {
            36 -> {
                // attachToParent is false because RecyclerView attaches the item view itself.
                val binding =
                    UiLayoutItemHyperlinkOtherBinding.inflate(inflater, parent, false)
                HyperLinkOtherViewHolder(binding)
            }
            37 -> {
                val binding =
                    UiLayoutItemGardenMeBinding.inflate(inflater, parent, false)
                GardenMeViewHolder(binding)
            }
            38 -> {
                val binding =
                    UiLayoutItemGardenOtherBinding.inflate(inflater, parent, false)
                GardenOtherViewHolder(binding)
            }
            else -> null
        }
    }
}
