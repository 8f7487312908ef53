/*
 * Copies friendshipRightsMsg from the raw message into mFriendShip and sends every message to view
 * type 57, which FriendShipHolderFactory renders.
 */
package app.message.friendship

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class FriendShipProcessor : BindableConsumer<MessageUIBean> {
  override fun accept(data: MessageUIBean) {
    data.mFriendShip = data.mMessage?.friendshipRightsMsg
  }

  override fun getViewType(data: MessageUIBean): Int = 57

}
