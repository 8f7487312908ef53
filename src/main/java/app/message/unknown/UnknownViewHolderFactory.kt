/*
 * Creates view holders for messages of unknown kind, one layout for each side of the chat. The
 * view types match the ones UnknownMessageDelegate returns.
 */
package app.message.unknown

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.adapter.message.unknown.UnknownMeViewHolder
import com.daltavia.ui.message.adapter.message.unknown.UnknownOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.TypedViewHolderFactory
import me.daltavia.databinding.UiLayoutItemUnknowMeBinding
import me.daltavia.databinding.UiLayoutItemUnknowOtherBinding

class UnknownViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {

    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == VIEW_TYPE_ME || viewType == VIEW_TYPE_OTHER
    }

    /**
     * Unlike the echo factory, this one never returns null, which is why the return type is
     * non-nullable.
     */
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ME -> {
                val binding = UiLayoutItemUnknowMeBinding.inflate(inflater, parent, false)
                UnknownMeViewHolder(binding)
            }

            VIEW_TYPE_OTHER -> {
                val binding = UiLayoutItemUnknowOtherBinding.inflate(inflater, parent, false)
                UnknownOtherViewHolder(binding)
            }

            else -> {
                // Any unmatched type, for example 3, falls back to the other-side layout, so a
                // holder is always returned even when supportsViewType would reject that type.
                val binding = UiLayoutItemUnknowOtherBinding.inflate(inflater, parent, false)
                UnknownOtherViewHolder(binding)
            }
        }
    }

    companion object {
        /**
         * UnknownMessageDelegate and supportsViewType both read these constants, so changing a
         * value here keeps them consistent.
         */
        const val VIEW_TYPE_ME = 1
        const val VIEW_TYPE_OTHER = 2
    }
}
