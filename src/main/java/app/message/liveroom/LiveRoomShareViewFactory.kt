/*
 * Creates view holders for live-room share rows: type 64 inflates the sender-side layout and
 * holder, and type 65 inflates the other-side ones.
 */
package app.message.liveroom

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.liveroom.LiveRoomShareMeViewHolder
import com.daltavia.ui.message.adapter.message.liveroom.LiveRoomShareOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemLiveRoomMeBinding
import me.daltavia.databinding.UiLayoutItemLiveRoomOtherBinding

class LiveRoomShareViewFactory : TypedViewHolderFactory<MessageUIBean> {
    override fun supportsViewType(viewType: Int): Boolean = viewType == 64 ||
            viewType == 65

    /**
     * Any view type other than 64 or 65, the two that supportsViewType accepts, yields null.
     */
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): RecyclerView.ViewHolder? = when (viewType) {
        // parent is passed only for layout params; attachToParent is false because RecyclerView
        // attaches the row itself.
        64 -> UiLayoutItemLiveRoomMeBinding.inflate(layoutInflater, parent, false).run {
            LiveRoomShareMeViewHolder(this)
        }
        65 -> UiLayoutItemLiveRoomOtherBinding.inflate(layoutInflater, parent, false).run {
            LiveRoomShareOtherViewHolder(this)
        }
        else -> null
    }
}
