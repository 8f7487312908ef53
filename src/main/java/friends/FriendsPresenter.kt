/*
 * The friends screen's presenter: reloading, friend counts, visitor unread count and new friend
 * requests.
 */
package friends

import com.daltavia.ui.message.bean.NewFriendRequestList

interface FriendsPresenter {

    fun reloadData()

    fun observeFriendsCount()

    fun getRequestList(): NewFriendRequestList?

    fun loadVisitorUnreadCount()

    fun loadNewFriendRequests()
}
