/*
 * Declares what a gift panel exposes to its presenter. It has read-only configuration, listener,
 * scene id and current sub-panel mode, plus a mutable target member and rose balance. It also has
 * commands to switch tabs, feed sub-panel data, show dialogs, popups and red dots, and hide.
 * GiftSendPresenter reads roseCounts and targetMember before sending and writes roseCounts back
 * after a successful send.
 */
package app.gift.presenter

import app.panel.BadgeStyle
import com.daltavia.business.gift.common.bean.GiftAmountBean
import com.daltavia.business.gift.common.bean.GiftMemberBean
import com.daltavia.business.gift.common.panel.IGiftSubPanel
import com.daltavia.business.gift.view.panel.bean.GiftWrapperResponse
import gift.panel.GiftPanel

/**
 * 礼物面板View操作协议
 */
interface GiftPanelView {

    val config: GiftPanel.PanelConfig

    val mListener: GiftPanel.GiftSendListener?

    val sceneId: String?

    val curSubGiftMode: BadgeStyle?

    var targetMember: GiftMemberBean?

    fun showSubTab(item: BadgeStyle?, isSend: Boolean)

    fun setSubPanelData(subPanelMode: BadgeStyle?, response: GiftWrapperResponse?)

    fun setOrientation(orientation: IGiftSubPanel.Orientation)

    fun hide()

    /**
     * GiftSendPresenter passes price times count here and continues the send only inside callback.
     */
    fun showGiftPayDialog(price: Int, callback: () -> Unit)

    fun showPopupNew(subPanelMode: BadgeStyle, eventTip: String?, isShopEnter: Boolean)

    /**
     * Compared against price times count before any send; overwritten with the server's balance
     * after success.
     */
    var roseCounts: Int

    fun showRedDot(subPanelMode: BadgeStyle?, isShopEnter: Boolean)

    fun showMemberPanel()

    /**
     * 用于背包面板上礼物赠送后数量的更新
     */
    fun updateRucksackGiftItem(amountBean: GiftAmountBean?)
}
