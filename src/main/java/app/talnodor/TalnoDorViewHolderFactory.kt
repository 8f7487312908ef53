/*
 * Creates the single view holder used for type 55 rows.
 */
package app.talnodor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.talnodor.TalnoDorViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemTalnoDorBinding

class TalnoDorViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // viewType is ignored here, so supportsViewType must filter first; false leaves attaching
        // the row to RecyclerView.
        val binding = UiLayoutItemTalnoDorBinding.inflate(inflater, parent, false)
        return TalnoDorViewHolder(binding)
    }

    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 55
    }
}
