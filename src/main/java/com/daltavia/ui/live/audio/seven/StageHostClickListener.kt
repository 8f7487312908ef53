/*
 * Handles taps on the presenter slot with a 1000 ms double-tap guard. A presenter gets the
 * presenter's detail dialog; anyone else has the click source and page name set for tracking and
 * gets the send-gift dialog for the presenter.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import gift.apm.PageNameHolder
import app.analytics2.RoomTypeTracker

/** Stage presenter slot click listener */
class StageHostClickListener(
    private val fragment: SevensRoomFragment
) : NoDoubleClickListener(1000L) {

    override fun onNoDoubleClick(v: View?) {
        if (fragment.isMePresenter) {
            fragment.showDetailDialog(fragment.room?.presenter?.id)
        } else {
            RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_VIEW_CLICK.value + "红娘")
            PageNameHolder.currentPage = PageNameHolder.ApmPageType.VIDEO_FRAME_CLICK.value
            fragment.showSendGiftDialog(fragment.room?.presenter)
        }
        // Runs in both branches, refreshing room info after either dialog.
        fragment.fetchRoomInfo(false)
    }
}
