/*
 * Handles the real-name dialog's choices: each one clears shouldShowNoNameAuthDialog, and only the
 * auth choice goes on to start authentication through goZhimaAuth.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.base.view.VideoRoomRealNameAuthDialog

internal class RealNameAuthListener(
    private val fragment: SevensRoomFragment
) : VideoRoomRealNameAuthDialog.RealNameAuthCallback {

    override fun onVoiceChatClick() {
        fragment.shouldShowNoNameAuthDialog = false
    }

    override fun onAuthClick() {
        fragment.shouldShowNoNameAuthDialog = false
        fragment.goZhimaAuth()
    }

    override fun onCancel() {
        fragment.shouldShowNoNameAuthDialog = false
    }
}
