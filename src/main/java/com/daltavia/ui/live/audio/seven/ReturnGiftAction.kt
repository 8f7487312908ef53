/*
 * Prepares a return-gift message for display. It decides whether to show the return-gift button
 * from the fragment's gift win rule for the room, stores the updated payload, marks the message
 * CUSTOM and enqueues it on the fragment's queueManager.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg

class ReturnGiftAction(private val fragment: SevensRoomFragment) : ((MessageBean<CustomMsg>, CustomMsg) -> Unit) {

    private fun onReturnGiftMessage(currMessage: MessageBean<CustomMsg>, currCustomMsg: CustomMsg) {
        currCustomMsg.showReturnGift = fragment.returnGiftWinPresenter.getGiftWinRule().shouldShowReturnGiftButtonInSevenAngel(fragment.room, currCustomMsg)
        currMessage.payload = currCustomMsg
        currMessage.msgType = MessageBean.MsgType.CUSTOM
        // If queueManager is null, nothing is enqueued.
        fragment.queueManager?.enqueue(currMessage)
    }

    override fun invoke(msg: MessageBean<CustomMsg>, customMsg: CustomMsg) {
        onReturnGiftMessage(msg, customMsg)
    }
}
