/*
 * Handles taps on guest slot "2" with a 1000 ms double-tap guard. A presenter gets the guest's
 * detail dialog; anyone else has tracking values set and gets the send-gift dialog for that guest,
 * which may be null.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.getCurrentBlindGuest
import gift.apm.PageNameHolder
import app.analytics2.RoomTypeTracker

/** Guest slot 2 click listener */
class StageGuestSlot2ClickListener(
    private val fragment: SevensRoomFragment
) : NoDoubleClickListener(1000L) {

    /**
     * Unlike the slot 1 and host listeners, this one does not call fetchRoomInfo afterwards.
     */
    override fun onNoDoubleClick(v: View?) {
        val member = fragment.room?.getCurrentBlindGuest("2")
        if (fragment.isMePresenter) {
            fragment.showDetailDialog(member?.id)
        } else {
            RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK.value + "嘉宾")
            PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
            fragment.showSendGiftDialog(member)
        }
    }
}
