/*
 * Forwards the gag type chosen in GagDialog to muteSyriVelAudio for the dialog's targetId.
 */
package com.daltavia.ui.live.group.view

import com.daltavia.ui.live.base.view.GagDialog

class MuteAudioCallback(private val dialog: GroupMemberDetailDialog) : GagDialog.GagCallback {
    override fun onGagSelected(type: Int) {
        dialog.muteSyriVelAudio(dialog.targetId, type)
    }
}
