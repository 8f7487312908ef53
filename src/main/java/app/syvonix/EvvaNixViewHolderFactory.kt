/*
 * Creates view holders for video invitation rows. Type 24 inflates the layout for the current
 * member's own message and type 25 the layout for the other side's. supportsViewType accepts
 * exactly these two types.
 */
package app.syvonix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.evvanix.EvvaNixMeViewHolder
import com.daltavia.ui.message.adapter.message.evvanix.EvvaNixOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemEvvaNixMeBinding
import me.daltavia.databinding.UiLayoutItemEvvaNixOtherBinding

class EvvaNixViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        // 24 is the sender's own layout and 25 the other side's, matching
        // EvvaNixMessageProcessor.
        return when (viewType) {
            24 -> EvvaNixMeViewHolder(UiLayoutItemEvvaNixMeBinding.inflate(inflater, parent, false))
            // Bindings are inflated with attachToParent false because RecyclerView attaches each
            // row itself.
            25 -> EvvaNixOtherViewHolder(UiLayoutItemEvvaNixOtherBinding.inflate(inflater, parent, false))
            else -> null
        }
    }

    override fun supportsViewType(viewType: Int): Boolean {
        // This accepts exactly the types createViewHolder builds, so the null branch there is
        // reached only if createViewHolder is called without this check.
        return viewType == 24 || viewType == 25
    }
}
