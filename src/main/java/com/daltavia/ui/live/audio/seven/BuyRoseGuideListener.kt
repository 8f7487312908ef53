/*
 * When the first-rose-purchase guide fires, swaps the gift button in the message input bar for the
 * guide animation view; both lookups go through the fragment's root view, so nothing happens while
 * mSelf is null.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.base.view.RoomMsgInputView
import me.daltavia.R

internal class BuyRoseGuideListener(
    private val fragment: SevensRoomFragment
) : FirstBuyRoseManager.RoseCallback {

    override fun onAction() {
        fragment.mSelf?.let {
            it.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.getGiftView()?.visibility = View.INVISIBLE
        }
        fragment.mSelf?.findViewById<CustomSVGAImageView>(R.id.buyRoseGuideSVGAImageView)?.visibility = View.VISIBLE
    }
}
