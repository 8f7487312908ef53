/*
 * Receives the friends count and the visitor unread count for display.
 */
package app.friends2

import com.daltavia.ui.me.bean.FriendsCountBean

interface FriendsCountView {

    fun setFriendsCount(friendsCount: FriendsCountBean)

    fun setVisitorUnreadCount(count: Int)
}
