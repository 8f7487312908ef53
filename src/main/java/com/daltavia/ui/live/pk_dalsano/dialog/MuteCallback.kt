/*
 * Forwards the chosen gag type to the dialog as a chat-room mute of the target.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.ui.live.base.view.GagDialog

class MuteCallback(private val dialog: PkLiveMemberInfoDialog) : GagDialog.GagCallback {

    override fun onGagSelected(gagType: Int) {
        dialog.markChatRoomTempMute(dialog.targetId, true, gagType)
    }
}
