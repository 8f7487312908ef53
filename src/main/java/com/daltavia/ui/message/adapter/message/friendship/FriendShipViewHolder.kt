/*
 * Shows a friendship unlock card for a message row and reports when its callback fires. bind
 * returns early when the bean has no friendship data. Otherwise it gives the data to the card view
 * and registers a callback that posts a custom event under the card-click action, with the
 * friendship type for the current member's sex as the count.
 */
package com.daltavia.ui.message.adapter.message.friendship

import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.message.event.CustomMessageEvent
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemFriendShipBinding

class FriendShipViewHolder(
    private val mBinding: UiLayoutItemFriendShipBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    companion object {
        private const val MSG_CARD_CLICK = "action_msg_card_click"
    }

    private val TAG: String = FriendShipViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        // 展示卡片
        val mFriendShip = data.mFriendShip ?: return
        // The member is read once per bind, so the callback uses the sex held at bind time and not
        // at the time the callback fires.
        val member = ExtCurrentMember.mine(AppDelegate.requireApplication())
        mBinding.friendshipUnlockCard.setView(mFriendShip).setCallback {
            // 埋点打印
            val typeWithSex = mFriendShip.getTypeWithSex(member.sex)
            LiveLoggerHolder.getLogger().info(TAG, "bind :: typeWithSex = $typeWithSex")
            CustomMessageEvent.create(MSG_CARD_CLICK).withCount(typeWithSex).post()
        }
    }
}
