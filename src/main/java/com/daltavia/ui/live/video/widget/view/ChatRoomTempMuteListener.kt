/*
 * A gag-duration callback: the chosen duration sets a temporary chat-room mute on the dialog's
 * current target.
 */
package com.daltavia.ui.live.video.widget.view

import com.daltavia.ui.live.base.view.GagDialog

class ChatRoomTempMuteListener(private val dialog: LiveMemberDetailDialog) : GagDialog.GagCallback {
    override fun onGagSelected(duration: Int) {
        dialog.markChatRoomTempMute(dialog.mTargetId, true, duration)
    }
}
