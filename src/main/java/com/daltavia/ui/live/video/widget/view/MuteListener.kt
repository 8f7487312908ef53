/*
 * Turns the duration picked in a GagDialog into a timed chat-room mute of the dialog's target
 * member.
 */
package com.daltavia.ui.live.video.widget.view

import com.daltavia.ui.live.base.view.GagDialog

class MuteListener(val dialog: VideoMemberManageDialog) : GagDialog.GagCallback {
    override fun onGagSelected(time: Int) {
        dialog.markChatRoomTempMute(dialog.targetId, true, time)
    }
}
