/*
 * Receives the result of a mic application and passes the seat value it was built with to the
 * room's HoneyMelveRenView; gift-send events are ignored.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import app.live.listener.DialogButtonType
import me.daltavia.R
import app.live.gift.LivePresenter

/**
 * sevens apply mic call back
 *
 */
class ApplyMicCallback(private val fragment: SevensRoomFragment, private val applyBtn: Int) : LivePresenter.ApplyMicListener {

    override fun onApplyEvent(buttonType: DialogButtonType?) {
        // If the fragment's root view or the HoneyMelveRenView is missing, the null-aware chain
        // does nothing.
        fragment.mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.setApplyBtn(applyBtn)
    }

    override fun onGiftSend(gift: Gift?, roomId: String?) {

    }
}
