/*
 * Creates echo message view holders for the two view types that EchoMessageDelegate returns. It
 * inflates the matching binding without attaching it to the parent, which leaves RecyclerView to
 * add the view.
 */
package app.message.echo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.adapter.message.echo.EchoMeViewHolder
import com.daltavia.ui.message.adapter.message.echo.EchoOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.TypedViewHolderFactory
import me.daltavia.databinding.UiLayoutItemEchoMeBinding
import me.daltavia.databinding.UiLayoutItemEchoOtherBinding

class EchoViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {

    override fun supportsViewType(viewType: Int): Boolean {
        return viewType == VIEW_TYPE_ME || viewType == VIEW_TYPE_OTHER
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        // supportsViewType accepts only these two constants, so a null return marks a type this
        // factory does not handle.
        return when (viewType) {
            VIEW_TYPE_ME -> {
                val binding = UiLayoutItemEchoMeBinding.inflate(inflater, parent, false)
                EchoMeViewHolder(binding)
            }

            VIEW_TYPE_OTHER -> {
                val binding = UiLayoutItemEchoOtherBinding.inflate(inflater, parent, false)
                EchoOtherViewHolder(binding)
            }

            else -> null
        }
    }

    companion object {
        /**
         * EchoMessageDelegate.getViewType, supportsViewType and createViewHolder all read these
         * constants, so changing a value keeps all three in step.
         */
        const val VIEW_TYPE_ME = 47
        const val VIEW_TYPE_OTHER = 46
    }
}
