/*
 * Creates view holders for hint2 message rows. View type 51 inflates the normal layout and 52 the
 * real-gift layout, which are the same two numbers Hint2DataBinder returns. supportsViewType
 * accepts exactly those two types, and createViewHolder returns null for any other.
 */
package message.hint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.hint2.Hint2NormalViewHolder
import com.daltavia.ui.message.adapter.message.hint2.Hint2RealGiftViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemHint2NormalBinding
import me.daltavia.databinding.UiLayoutItemHint2RealGiftBinding

class Hint2ViewFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 51 || viewType == 52
    }

    override fun createViewHolder(
        viewType: Int, parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        return when (viewType) {
            51 -> {
                // attachToParent is false because RecyclerView attaches the item view itself.
                val binding =
                    UiLayoutItemHint2NormalBinding.inflate(inflater, parent, false)
                Hint2NormalViewHolder(binding)
            }
            52 -> {
                val binding =
                    UiLayoutItemHint2RealGiftBinding.inflate(inflater, parent, false)
                Hint2RealGiftViewHolder(binding)
            }
            else -> null
        }
    }
}
