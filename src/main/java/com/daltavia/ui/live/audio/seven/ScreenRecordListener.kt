/*
 * Screenshot listener that reacts only to a finished screenshot, passing its file path to the
 * fragment's showExitDialog. It ignores the bitmap and every recording, cancel or failure
 * callback.
 */
package com.daltavia.ui.live.audio.seven

import android.graphics.Bitmap
import screenshot.ScreenShotHelper

/**
 * @describe 录屏回调
 */
class ScreenRecordListener(private val fragment: SevensRoomFragment) : ScreenShotHelper.OnScreenShotListener {
    override fun onScreenRecordEnd(path: String?) {
    }

    override fun onScreenShotCancel() {
    }

    override fun onScreenShot(bitmap: Bitmap?, path: String?) {
        fragment.showExitDialog(path)
    }

    override fun onScreenRecordFailed(message: String?) {
    }

    override fun onScreenShotFailed(message: String?) {
    }

    override fun onScreenRecordStart() {
    }
}
