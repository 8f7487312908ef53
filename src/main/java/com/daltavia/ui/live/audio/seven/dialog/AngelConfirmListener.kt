/*
 * Confirms settling the angel: a positive click sends a non-forced createGuardianAngel request for
 * the room and the dialog's current member, and AngelOpenCallback handles the reply.
 */
package com.daltavia.ui.live.audio.seven.dialog

import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.live.audio.seven.bean.Room
import api.ApiManager

internal class AngelConfirmListener(
    private val room: Room?,
    private val toolsDialog: SevenRoomToolsDialog
) : CustomTextDialog.NoOpCallback() {
    override fun onPositiveClick(customTextDialog: CustomTextDialog) {
        ApiManager.getInstance()
            .createGuardianAngel(room?.room_id, toolsDialog.currentMember?.member_id, room?.seven_angel_record_id!!, false)
            .enqueue(AngelOpenCallback(toolsDialog, room))
    }

    /**
     * Cancel sends nothing and leaves the settlement untouched.
     */
    override fun onNegativeClick(customTextDialog: CustomTextDialog) {
    }
}
