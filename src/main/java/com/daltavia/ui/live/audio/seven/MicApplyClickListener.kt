/*
 * Handles taps on the mic-apply control with a 1000 ms double-tap guard: it sends an apply-stage
 * tracking event built from the room's title, page, room_id, expId and recom_id, then opens the
 * apply-list dialog.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.getSensorsTitle
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.live.audio.view.LiveApplyListDialog
import app.analytics2.SensorsTracker

/** Mic apply click listener */
class MicApplyClickListener(
    private val fragment: SevensRoomFragment
) : NoDoubleClickListener(1000L) {

    override fun onNoDoubleClick(v: View?) {
        SensorsTracker.instance.trackApplyStage(fragment.room?.let { it.getSensorsTitle(fragment.room?.mode) }, fragment.room?.let { it.getdotPage() }, fragment.room?.room_id, fragment.room?.expId, fragment.room?.recom_id)

        fragment.showListDialog(LiveApplyListDialog.ApplyListType.LIST_APPLY)
    }
}
