/*
 * Passes the members picked in the gift-giving list dialog to the gift send-and-effect view.
 */
package com.daltavia.ui.live.group

import com.daltavia.ui.gift.GiftGivingListDialog
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.me.bean.Member
import me.daltavia.R

import java.util.ArrayList

class GiftGivingSelectListener(private val activity: LiveGroupActivity) :
    GiftGivingListDialog.OnMembersSelectedListener {
    override fun onMembersSelected(members: ArrayList<Member>?) {
        val sendAndEffectView = activity.findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
        // A missing view skips the update, and a null member list is passed on unchanged rather
        // than replaced with an empty one.
        sendAndEffectView?.setSendGifView(members)
    }
}
