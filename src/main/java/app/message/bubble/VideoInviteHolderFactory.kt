/*
 * Creates RecyclerView holders for the two video-invite layouts. View type 22 inflates the "me"
 * binding into VideoInviteMeViewHolder, and 23 inflates the "other" binding into
 * VideoInviteOtherViewHolder. supportsViewType and createViewHolder must list the same types.
 */
package app.message.bubble

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.videoinvite.VideoInviteMeViewHolder
import com.daltavia.ui.message.adapter.message.videoinvite.VideoInviteOtherViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemVideoInviteMeBinding
import me.daltavia.databinding.UiLayoutItemVideoInviteOtherBinding

class VideoInviteHolderFactory : TypedViewHolderFactory<MessageUIBean> {
  override fun supportsViewType(viewType: Int): Boolean {
    return viewType == 22 || viewType == 23
  }

  override fun createViewHolder(
    viewType: Int, parent: ViewGroup, inflater: LayoutInflater
  ): RecyclerView.ViewHolder? {
    // Any other type yields null; supportsViewType admits only 22 and 23, so callers that check it
    // first never reach that branch.
    return when (viewType) {
      // Bindings are inflated with attachToParent false because RecyclerView attaches the item
      // view itself.
      22 -> VideoInviteMeViewHolder(UiLayoutItemVideoInviteMeBinding.inflate(inflater,
                                                                             parent,
                                                                             false))
      23 -> VideoInviteOtherViewHolder(UiLayoutItemVideoInviteOtherBinding.inflate(inflater,
                                                                                  parent,
                                                                                  false))
      else -> null
    }
  }

}
