/*
 * Builds the holder for the retreat message type alone: supportsViewType accepts just that type,
 * and createViewHolder wraps its inflated item binding in a RetreatViewHolder.
 */
package messageretreat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.retreat.RetreatViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemRetreatBinding

class RetreatViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean = viewType == MessageUIBean.UI_TYPE_RETREAT

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): RecyclerView.ViewHolder? {
        // Any other type yields null, consistent with supportsViewType returning false for it.
        return if (viewType == MessageUIBean.UI_TYPE_RETREAT) {
            RetreatViewHolder(UiLayoutItemRetreatBinding.inflate(layoutInflater, parent, false))
        } else {
            null
        }
    }
}
