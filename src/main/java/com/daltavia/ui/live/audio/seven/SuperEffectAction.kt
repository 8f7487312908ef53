/*
 * Implements Function1 so it can be passed wherever a (Gift) -> Unit is expected; invoking it
 * plays the gift's custom super effect on the send-and-effect view when the fragment has a root
 * view.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import me.daltavia.R

internal class SuperEffectAction(
    private val fragment: SevensRoomFragment
) : Function1<Gift, Unit> {

    private fun showCustomSuperEffect(gift: Gift) {
        fragment.mSelf?.let {
            it.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.showCustomSuperEffect(gift)
        }
    }

    override fun invoke(gift: Gift) {
        showCustomSuperEffect(gift)
    }
}
