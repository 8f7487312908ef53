package com.daltavia.ui.live.audio.seven

import android.graphics.Bitmap
import app.common2.ToastUtil
import capture.ScreenCapture

/**
 * @describe 截屏回调
 */
class ScreenCaptureListener(private val fragment: SevensRoomFragment) : ScreenCapture.CaptureListener {

    /**
     * The saved screenshot's path opens the report confirm dialog.
     */
    override fun onScreenCaptureSuccess(bitmap: Bitmap, savePath: String) {
        fragment.showExitDialog(savePath)
    }

    override fun onScreenCaptureFailed(errorMsg: String) {
        ToastUtil.showText(errorMsg)
    }
}
