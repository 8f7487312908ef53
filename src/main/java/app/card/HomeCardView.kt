/*
 * UI callbacks that CardPresenterImpl drives: loading on or off, card list data, the empty state
 * and like results. The jump methods are declared for navigation, but CardPresenterImpl never
 * calls them.
 */
package app.card

import com.daltavia.home_api.bean.LikeOrNotResponseBody
import com.daltavia.home_common.bean.CardMember

/**
 * 文件描述：[app.card.HomeCardView]
 */
interface HomeCardView {
    /**
     * 通知给卡片数据
     */
    fun notifyCardsWithData(isPreload: Boolean, cards: ArrayList<Any>?)

    /**
     * 通知给请求
     */
    fun notifyLoadingWithRequest(isSuccess: Boolean)

    /**
     * 通知给无数据
     */
    fun notifyEmptyViewWithData(isCache: Boolean)

    /**
     * 通知喜欢或不喜欢
     */
    fun notifyCardsWithLikeOrNot(body: LikeOrNotResponseBody?, isLike: Boolean, member: CardMember?)

    fun jumpRoomWithStatus(cardMember: CardMember?)

    fun jumpGiftsPage(type: String?)

    fun jumpMemberDetail(cardMember: CardMember?)
}
