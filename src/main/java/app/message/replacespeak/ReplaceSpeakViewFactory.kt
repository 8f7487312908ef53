/*
 * Creates the replace-speak view holder for view type 39. This is the only type it supports and
 * the type ReplaceSpeakDataHandler returns for every message.
 */
package app.message.replacespeak

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.replacespeak.ReplaceSpeakOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemReplaceSpeakOtherBinding

class ReplaceSpeakViewFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 39
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        // Type 39 always produces the other-side holder, since ReplaceSpeakDataHandler does not
        // split messages by sender.
        when (viewType) {
            // 其他人
            39 -> {
                // attachToParent is false because RecyclerView attaches the item view itself.
                return ReplaceSpeakOtherViewHolder(
                    UiLayoutItemReplaceSpeakOtherBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            else -> return null
        }
    }
}
