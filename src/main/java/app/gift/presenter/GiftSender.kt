/*
 * Abstraction for sending a gift from a sub-panel; GiftSendPresenter implements it and ignores a
 * null gift.
 */
package app.gift.presenter

import android.content.Context
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.panel.IGiftSubPanel

/**
 * 礼物发送接口
 */
interface GiftSender {
    fun <Gift : GiftBean> sendGift(context: Context?, data: Gift?, position: Int, count: Int, subPanel: IGiftSubPanel?)
}
