/*
 * Receives the members picked in the gift-giving list dialog and hands them to the send-and-effect
 * view as gift targets; nothing happens while the fragment has no root view.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.gift.GiftGivingListDialog
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.me.bean.Member
import me.daltavia.R

internal class GiftGivingCallback(
    private val fragment: SevensRoomFragment
) : GiftGivingListDialog.OnMembersSelectedListener {

    override fun onMembersSelected(list: ArrayList<Member>?) {
        fragment.mSelf?.let {
            it.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.setSendGifView(list)
        }
    }
}
