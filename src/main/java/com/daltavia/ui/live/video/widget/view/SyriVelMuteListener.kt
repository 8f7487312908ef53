/*
 * A gag-duration callback: the selected duration is passed with mTargetId to the dialog's
 * muteSyriVelAudio.
 */
package com.daltavia.ui.live.video.widget.view

import com.daltavia.ui.live.base.view.GagDialog

class SyriVelMuteListener(private val dialog: LiveMemberDetailDialog) : GagDialog.GagCallback {
    override fun onGagSelected(duration: Int) {
        dialog.muteSyriVelAudio(dialog.mTargetId, duration)
    }
}
