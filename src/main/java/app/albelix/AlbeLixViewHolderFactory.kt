/*
 * Builds the item view holders for the two view types that AlbeLixDelegate produces. Type 45
 * inflates the "me" layout into TakeAlbeLixMeViewHolder, and type 44 inflates the "other" layout
 * into TakeAlbeLixOtherViewHolder. supportsViewType decides which types this factory is asked to
 * create.
 */
package app.albelix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.adapter.message.takegiftprops.TakeAlbeLixMeViewHolder
import com.daltavia.ui.message.adapter.message.takegiftprops.TakeAlbeLixOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemAlbeLixMeBinding
import me.daltavia.databinding.UiLayoutItemAlbeLixOtherBinding
import app.adapter.delegate.TypedViewHolderFactory

class AlbeLixViewHolderFactory : TypedViewHolderFactory<MessageUIBean> {

    override fun supportsViewType(viewType: Int): Boolean {
        // Both values come from AlbeLixDelegate.getViewType: 45 for own messages, 44 for others.
        return viewType == 45 || viewType == 44
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder? {
        // Any type other than 45 or 44 gives null, and supportsViewType already rejects those
        // types.
        return when (viewType) {
            45 -> {
                // Passing parent with false gives the inflated view the parent's layout params
                // without attaching it, so RecyclerView can add the view itself.
                val itemBinding = UiLayoutItemAlbeLixMeBinding.inflate(inflater, parent, false)
                TakeAlbeLixMeViewHolder(itemBinding)
            }
            44 -> {
                val itemBinding = UiLayoutItemAlbeLixOtherBinding.inflate(inflater, parent, false)
                TakeAlbeLixOtherViewHolder(itemBinding)
            }
            else -> null
        }
    }
}
