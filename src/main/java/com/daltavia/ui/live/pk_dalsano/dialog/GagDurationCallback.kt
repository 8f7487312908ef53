/*
 * Passes the mute duration picked in a gag dialog to the member-info dialog's temporary chat-room
 * mute for its target.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.ui.live.base.view.GagDialog

class GagDurationCallback(private val dialog: PkLiveMemberInfoDialog) : GagDialog.GagCallback {
    override fun onGagSelected(duration: Int) {
        // The true flag and targetId are fixed here, so only the duration varies.
        dialog.markChatRoomTempMute(dialog.targetId, true, duration)
    }
}
