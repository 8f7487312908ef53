/*
 * Builds the friendship message holder for view type 57, the type FriendShipProcessor assigns;
 * createViewHolder ignores viewType and relies on supportsViewType being checked first.
 */
package app.message.friendship

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import com.daltavia.ui.message.adapter.message.friendship.FriendShipViewHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemFriendShipBinding

class FriendShipHolderFactory : TypedViewHolderFactory<MessageUIBean> {
  override fun supportsViewType(viewType: Int): Boolean = viewType == 57

  override fun createViewHolder(
    viewType: Int, parent: ViewGroup, inflater: LayoutInflater
  ): RecyclerView.ViewHolder {
    val binding = UiLayoutItemFriendShipBinding.inflate(inflater, parent, false)
    return FriendShipViewHolder(binding)
  }

}
