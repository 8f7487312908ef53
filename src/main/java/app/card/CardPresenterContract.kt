package app.card

import com.daltavia.home_common.bean.CardMember
import card.CardActionListener

/**
 * 文件描述：[app.card.CardPresenterContract]
 */
interface CardPresenterContract {
    /**
     * 设置回调
     */
    fun setListener(listener: CardActionListener)

    /**
     * 喜欢或不喜欢
     */
    fun requestLikeOrNot(member: CardMember?, source: String?)

    /**
     * 通过 [params] 请求卡片列表
     */
    fun requestCards(params: Map<String, Any?>, isPreload: Boolean, isReStart: Boolean)
}
