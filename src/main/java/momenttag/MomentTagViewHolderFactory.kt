/*
 * Creates view holders for the two moment-tag message types. supportsViewType accepts exactly
 * those two, and createViewHolder inflates the item binding that matches the type and wraps it in
 * the corresponding holder.
 */
package momenttag

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.momenttag.MomentTagMeViewHolder
import com.daltavia.ui.message.adapter.message.momenttag.MomentTagOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemMomentTagMeBinding
import me.daltavia.databinding.UiLayoutItemMomentTagOtherBinding

class MomentTagViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean =
        viewType == MessageUIBean.UI_TYPE_MOMENT_TAG_ME || viewType == MessageUIBean.UI_TYPE_MOMENT_TAG_OTHER

    /**
     * Items are inflated with attachToRoot false since RecyclerView attaches them. An unsupported
     * type returns null, which agrees with supportsViewType.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): RecyclerView.ViewHolder? {
        return when (viewType) {
            MessageUIBean.UI_TYPE_MOMENT_TAG_ME -> MomentTagMeViewHolder(
                UiLayoutItemMomentTagMeBinding.inflate(layoutInflater, parent, false)
            )

            MessageUIBean.UI_TYPE_MOMENT_TAG_OTHER -> MomentTagOtherViewHolder(
                UiLayoutItemMomentTagOtherBinding.inflate(layoutInflater, parent, false)
            )

            else -> null
        }
    }
}
