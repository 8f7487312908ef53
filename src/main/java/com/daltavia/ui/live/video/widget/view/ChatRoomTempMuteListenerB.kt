/*
 * This is the file-private twin of the public listener: a selected gag duration temporarily mutes
 * the dialog's target in the chat room.
 */
package com.daltavia.ui.live.video.widget.view

import com.daltavia.ui.live.base.view.GagDialog

private class ChatRoomTempMuteListenerB(private val dialog: LiveMemberDetailDialog) : GagDialog.GagCallback {
    override fun onGagSelected(duration: Int) {
        dialog.markChatRoomTempMute(dialog.mTargetId, true, duration)
    }
}
