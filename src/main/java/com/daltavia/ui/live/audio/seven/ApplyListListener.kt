/*
 * Routes mic-application events from the live presenter into SevensRoomFragment: an apply event
 * reloads the apply list, and a gift sent to a seat is broadcast and then animated.
 */
package com.daltavia.ui.live.audio.seven

import app.live.gift.LivePresenter
import app.live.listener.DialogButtonType
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.bean.Gift

internal class ApplyListListener(
    private val fragment: SevensRoomFragment
) : LivePresenter.ApplyMicListener {

    override fun onApplyEvent(buttonType: DialogButtonType?) {
        fragment.apiGetApplyList(buttonType)
    }

    override fun onGiftSend(gift: Gift?, micSeatId: String?) {
        // Gifts with an empty seat id are neither broadcast nor animated.
        if (!StringUtils.isEmptyString(micSeatId)) {
            fragment.showRosesEffect(fragment.broadCastSendGift(null, gift, micSeatId!!))
        }
    }
}
