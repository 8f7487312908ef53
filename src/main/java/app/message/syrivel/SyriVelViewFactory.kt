/*
 * Turns the four small-team view types chosen by SyriVelPreprocessor into RecyclerView holders.
 * Codes 26 and 27 get the private layouts, and 28 and 29 get the normal ones, with the even code
 * for messages sent by me. supportsViewType accepts exactly the codes that createViewHolder has a
 * branch for, and createViewHolder inflates the matching generated binding and wraps it in its
 * holder.
 */
package app.message.syrivel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.syrivel.normal.NormalSMMeViewHolder
import com.daltavia.ui.message.adapter.message.syrivel.normal.NormalSMOtherViewHolder
import com.daltavia.ui.message.adapter.message.syrivel.privatesm.PrivateSMMeViewHolder
import com.daltavia.ui.message.adapter.message.syrivel.privatesm.PrivateSMOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemNormalSmMeBinding
import me.daltavia.databinding.UiLayoutItemNormalSmOtherBinding
import me.daltavia.databinding.UiLayoutItemPrivateSmMeBinding
import me.daltavia.databinding.UiLayoutItemPrivateSmOtherBinding

/**
 *Small Team 方案 View Factory
 */
class SyriVelViewFactory : TypedViewHolderFactory<MessageUIBean> {
    /**
     * These four values must stay in step with SyriVelPreprocessor.getViewType.
     */
    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == 27 ||
                viewType == 26 ||
                viewType == 29 ||
                viewType == 28
    }

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder? {
        // Each binding is inflated with attachToParent false, because RecyclerView adds holder
        // views itself. Codes outside 26–29 fall to the else branch and get null.
        return when (viewType) {
            27 -> {
                PrivateSMOtherViewHolder(UiLayoutItemPrivateSmOtherBinding.inflate(inflater, parent, false))
            }
            26 -> {
                PrivateSMMeViewHolder(UiLayoutItemPrivateSmMeBinding.inflate(inflater, parent, false))
            }
            29 -> {
                NormalSMOtherViewHolder(UiLayoutItemNormalSmOtherBinding.inflate(inflater, parent, false))
            }
            28 -> {
                NormalSMMeViewHolder(UiLayoutItemNormalSmMeBinding.inflate(inflater, parent, false))
            }
            else -> null
        }
    }
}
