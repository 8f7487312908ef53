/*
 * Confirms the forced angel settle shown by forceAngelGuardian: a positive click repeats the
 * createGuardianAngel request with the force flag true, and ForceAngelCallback handles the reply.
 */
package com.daltavia.ui.live.audio.seven.dialog

import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.live.audio.seven.bean.Room
import api.ApiManager

internal class ForceAngelListener(
    private val room: Room?,
    private val toolsDialog: SevenRoomToolsDialog
) : CustomTextDialog.NoOpCallback() {
    override fun onPositiveClick(customTextDialog: CustomTextDialog) {
        // 强制结算天使
        ApiManager.getInstance()
            .createGuardianAngel(room?.room_id, toolsDialog.currentMember?.member_id, room?.seven_angel_record_id!!, true)
            .enqueue(ForceAngelCallback(toolsDialog))
    }

    /**
     * Cancel sends nothing, so the item stays unsettled.
     */
    override fun onNegativeClick(customTextDialog: CustomTextDialog) {
    }
}
