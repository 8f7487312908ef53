/*
 * Builds RecyclerView view holders for replace-gift messages. It claims only view type 43, the
 * value ReplaceGiftHandler returns for "ReplaceAlbeLix" messages. For that type it inflates the
 * "other" replace-gift layout and wraps it in ReplaceGiftOtherViewHolder.
 */
package app.message.replacegift

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.replacegift.ReplaceGiftOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemReplaceGiftOtherBinding

/**
 * 替换礼物消息view
 */
class ReplaceGiftViewFactory :
    TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean {
        // This must equal the 43 in ReplaceGiftHandler.getViewType, or those messages will not be
        // matched to this factory.
        return viewType == 43
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // Passing false leaves attaching the view to the RecyclerView, while the parent still
        // supplies the layout params.
        val binding = UiLayoutItemReplaceGiftOtherBinding.inflate(inflater, parent, false)
        return ReplaceGiftOtherViewHolder(binding)
    }
}
