/*
 * Handles taps on guest slot "1" with a 1000 ms double-tap guard. A presenter gets the guest's
 * detail dialog; anyone else has the click source and page name set for tracking and gets the
 * send-gift dialog for that guest.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.getCurrentBlindGuest
import gift.apm.PageNameHolder
import app.analytics2.RoomTypeTracker

/** Guest slot 1 click listener */
class StageGuestSlot1ClickListener(
    private val fragment: SevensRoomFragment
) : NoDoubleClickListener(1000L) {

    override fun onNoDoubleClick(v: View?) {
        // member is null when the slot has no guest and is passed on as it is.
        val member = fragment.room?.getCurrentBlindGuest("1")
        if (fragment.isMePresenter) {
            fragment.showDetailDialog(member?.id)
        } else {
            RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK.value + "嘉宾")
            PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
            fragment.showSendGiftDialog(member)
        }
        // Runs in both branches, once the dialog has been requested.
        fragment.fetchRoomInfo(false)
    }
}
