/*
 * Builds view holders for view type 3, the type HintCardDataProcessor assigns, by inflating the
 * hint-card layout binding and wrapping it in HintCardViewHolder.
 */
package hintcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.hintcard.HintCardViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemHintCardBinding

class HintCardViewFactory : TypedViewHolderFactory<MessageUIBean> {

    override fun supportsViewType(viewType: Int): Boolean =
        viewType == 3

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        val binding = UiLayoutItemHintCardBinding.inflate(inflater, parent, false)
        return HintCardViewHolder(binding)
    }
}
