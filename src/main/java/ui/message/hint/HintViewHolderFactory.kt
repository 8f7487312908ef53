/*
 * Creates view holders for hint items: it accepts only view type 50, the value HintMessageHandler
 * assigns, and wraps a newly inflated hint item layout in a HintViewHolder.
 */
package ui.message.hint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.hint.HintViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemHintBinding

class HintViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    // View type of hint items
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 50
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // attachToParent stays false because RecyclerView adds the item view itself, and a view
        // that already has a parent cannot be added again.
        val binding = UiLayoutItemHintBinding.inflate(inflater, parent, false)
        return HintViewHolder(binding)
    }
}
