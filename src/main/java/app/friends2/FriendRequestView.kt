/*
 * View contract for showing, refreshing and clearing friend requests and exposing their list.
 */
package app.friends2

import com.daltavia.ui.message.bean.NewFriendRequestList

interface FriendRequestView {

    fun clearRequests()

    fun hideLoading()

    fun refreshRequests()

    fun showEmptyState()

    fun getNewFriendRequestList(): NewFriendRequestList

}
