package app.obtenix

import com.daltavia.ui.gift.bean.GiftConsumeRecord

/**
 * 礼物发送回调协议
 */
interface GiftSendView2 {

    /**
     * # [notifyViewWithSendGift]
     * - 礼物发送成功后，回调通知到View层
     */
    fun notifyViewWithSendGift(result: GiftConsumeRecord)

    /**
     * - 通知更新按钮的数据内容
     */
    fun notifyButtonWithChanged(isSending: Boolean = false, totalPrice: Long = 0)

}
