package message.dynamic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.dynamic.DynamicEffectMeViewHolder
import com.daltavia.ui.message.adapter.message.dynamic.DynamicEffectOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemConversationDynamicEffectMeBinding
import me.daltavia.databinding.UiLayoutItemConversationDynamicEffectOtherBinding

class DynamicEffectViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {
    /**
     * Any other view type gives null. supportsViewType accepts exactly 68 and 69, so callers that
     * check it first never get null.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder? {
        return when (viewType) {
            68 -> {
                // attachToParent is false because RecyclerView attaches item views itself.
                val viewBinding = UiLayoutItemConversationDynamicEffectMeBinding.inflate(inflater, parent, false)
                DynamicEffectMeViewHolder(viewBinding)
            }
            69 -> {
                val viewBinding = UiLayoutItemConversationDynamicEffectOtherBinding.inflate(inflater, parent, false)
                DynamicEffectOtherViewHolder(viewBinding)
            }
            else -> null
        }
    }

    override fun supportsViewType(viewType: Int): Boolean {
        return when (viewType) {
            68,
            69 -> true
            else -> false
        }
    }
}
