/*
 * After a rose packet is sent, stores it on the room, refreshes the packet detail button and, when
 * the packet allows it for the current member, shows the packet view.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.audio.view.CreateRosePacketView
import com.daltavia.ui.live.audio.view.RosePacketDetailButton
import com.daltavia.ui.live.audio.view.RosePacketView
import com.daltavia.ui.packets.bean.RosePacketDetail
import me.daltavia.R

internal class RosePacketListener(
    private val fragment: SevensRoomFragment
) : CreateRosePacketView.RosePacketSentListener {

    override fun onRosePacketSent(red_packet: RosePacketDetail?) {
        // A context is required because both views are set up with it; a null packet changes
        // nothing.
        if (red_packet != null && fragment.mContext != null) {
            fragment.room?.red_packet = red_packet
            fragment.mSelf?.findViewById<RosePacketDetailButton>(R.id.rosePacketDetailButton)
                    ?.initView(fragment.mContext!!, red_packet, fragment.isSevenAngel)
            // Without a current member id, the check is made with "0".
            val currentId = fragment.mCurrentMember?.member_id ?: "0"
            if (red_packet.canShowRosePacketView(currentId)) {
                fragment.mSelf?.findViewById<RosePacketView>(R.id.rosePacketView)
                        ?.showView(fragment.mContext!!, red_packet)
            }
        }
    }
}
