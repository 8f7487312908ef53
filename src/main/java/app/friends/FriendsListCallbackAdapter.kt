/*
 * An abstract FriendsListAdapter.Listener with empty onStart, onFinish and onItemUpdated;
 * subclasses implement any remaining members.
 */
package app.friends

import com.daltavia.ui.message.adapter.FriendsListAdapter

/**
 * 好友列表回调桥接
 *
 */
abstract class FriendsListCallbackAdapter : FriendsListAdapter.Listener {

    override fun onStart() {}

    override fun onFinish() {}

    override fun onItemUpdated(relationshipId: String, position: Int) {}

}
