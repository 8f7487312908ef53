/*
 * Callback contract for member cards: clicks, jumps to detail, gifts or room, follow-state
 * changes, tab selection and scroll offsets go to the implementer.
 */
package card

import com.daltavia.home_common.bean.CardMember

interface CardActionListener {
    fun onCardClick(item: CardMember)
    fun jumpMemberDetail(item: CardMember)
    fun jumpGiftsPage(memberId: String)
    fun updateFollowState(item: CardMember, isFollow: Boolean)
    fun jumpRoomWithStatus(item: CardMember)

    fun onTabSelected(position: Int)

    fun onScroll(fl: Float, fl1: Float)
}
