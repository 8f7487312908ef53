/*
 * Receives the friends count and the visitor unread count for display.
 */
package friends

import com.daltavia.ui.me.bean.FriendsCountBean

interface FriendsView {

    fun setFriendsCount(countBean: FriendsCountBean?)

    fun setVisitorUnreadCount(count: Int)
}
