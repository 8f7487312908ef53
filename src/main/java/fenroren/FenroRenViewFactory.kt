/*
 * Builds the view holder for message rows of view type 54: supportsViewType claims only that type,
 * and createViewHolder inflates the item binding and wraps it in a FenroRenViewHolder.
 */
package fenroren

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.fenroren.FenroRenViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemFenroRenBinding

class FenroRenViewFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean {
        // Only view type 54, the value FenroRenItemHandler returns, is handled here.
        return viewType == 54
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // RecyclerView attaches the returned view itself, so inflating with attachToRoot true
        // would make it fail.
        val binding = UiLayoutItemFenroRenBinding.inflate(inflater, parent, false)
        return FenroRenViewHolder(binding)
    }
}
