/*
 * Contract for a gift panel that supplies a Fragment for a room and chat target, takes settings
 * through a PanelConfig receiver lambda, and reports sends to a GiftSendListener. The lambda
 * overload of `setSendListener` runs the caller's block on a fresh GiftSendCallbacks. It then
 * wraps the registered lambdas in a listener that forwards each event to its lambda and does
 * nothing when none was registered. GiftFilter lets callers decide gift by gift whether a gift
 * passes.
 */
package gift.panel

import androidx.fragment.app.Fragment
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.bean.GiftConsumeRecordBean
import com.daltavia.business.gift.common.panel.IGiftSubPanel.Orientation
import com.daltavia.core.account.bean.BaseMemberBean
import app.panel.BadgeStyle
import app.panel.PageName
import app.panel.RoomPanelKey

interface GiftPanel {
    /**
     * 获取面板的Fragment
     */
    fun getFragment(roomId: String, chatTo: String): Fragment

    fun setSendListener(listener: GiftSendListener)

    // 将回调配置包装成 GiftSendListener
    fun setSendListener(init: (GiftSendCallbacks) -> Unit) {
        // `apply` runs the caller's registrations; `run` lets the anonymous listener read the
        // callbacks object's properties when events arrive.
        setSendListener(GiftSendCallbacks().apply(init).run {
            object : GiftSendListener {
                override fun <Gift : GiftBean> onGiftSent(gift: Gift) {
                    // Safe call because giftCallback stays null unless registered in
                    // GiftSendCallbacks.
                    giftCallback?.invoke(gift)
                }

                override fun <Gift : GiftBean, Member : BaseMemberBean> onGiftMemberSent(gift: Gift, member: Member) {
                    // If no member lambda was registered, the event is dropped.
                    memberSentCallback?.invoke(gift, member)
                }

                override fun onConsumeRecord(record: GiftConsumeRecordBean, to: String) {
                    // If no consume lambda was registered, the event is dropped.
                    consumeCallback?.invoke(record, to)
                }
            }
        })
    }

    interface GiftSendListener {
        // 普通礼物赠送
        fun <Gift : GiftBean> onGiftSent(gift: Gift)

        // 礼物赠送给指定成员
        fun <Gift : GiftBean, Member : BaseMemberBean> onGiftMemberSent(gift: Gift, member: Member)

        // 消耗记录回调
        fun onConsumeRecord(record: GiftConsumeRecordBean, to: String)
    }

    /**
     * Every field is a var with a default, so a config can start empty and be filled one field at
     * a time.
     */
    data class PanelConfig(
        var firstMode: BadgeStyle? = null,
        var panelType: PageName? = null, // 场景
        var giftBoxCategory: RoomPanelKey? = null, // 送礼气泡提示的场景
        var recomId: String? = null,
        var roomMode: Int = 0,
        var presenterId: String? = null, // 主播ID
        var isNotInRoom: Boolean = true,  // 是否不在房间内
        var mOrientation: Orientation? = null, // 礼物面板展示方向
    )

    /**
     * Takes a lambda with PanelConfig as its receiver, so callers assign fields directly inside
     * the block.
     */
    fun setConfig(config: PanelConfig.() -> Unit)

    /**
     * 隐藏面板
     */
    fun hide()

    interface GiftFilter {
        /**
         * 礼物过滤器
         *
         * @param gift 当前判断的gift
         */
        fun <Gift : GiftBean> test(gift: Gift): Boolean
    }

    /**
     * Holds at most one lambda per event; the setters are private, so lambdas are set only through
     * the methods below.
     */
    class GiftSendCallbacks {
        var giftCallback: ((GiftBean) -> Unit)? = null
            private set
        var memberSentCallback: ((GiftBean, BaseMemberBean) -> Unit)? = null
            private set
        var consumeCallback: ((GiftConsumeRecordBean, String) -> Unit)? = null
            private set

        /**
         * Replaces any previously registered gift-sent callback; the last registration wins.
         */
        fun onGiftSent(init: (GiftBean) -> Unit) {
            giftCallback = init
        }

        /**
         * Replaces any earlier member callback; the last registration wins.
         */
        fun onMemberSent(init: (GiftBean, BaseMemberBean) -> Unit) {
            memberSentCallback = init
        }

        /**
         * Replaces any earlier consume callback; the last registration wins.
         */
        fun onConsume(init: (GiftConsumeRecordBean, String) -> Unit) {
            consumeCallback = init
        }
    }
}
