/*
 * Applies a camera switch result to local video, acting only when the result is true: OPEN_CAREMA
 * turns local video off and then on, and CLOSE_CAMERA turns it off.
 */
package com.daltavia.ui.live.audio.seven

import app.live.listener.DialogButtonType

/**
 * sevens room camera call back
 *
 */
class CameraActionCallback(private val action: DialogButtonType, private val fragment: SevensRoomFragment) : ((Boolean) -> Unit) {
    override fun invoke(result: Boolean) {
        if (result) {
            if (action == DialogButtonType.OPEN_CAREMA) {    //打开摄像头
                // Disabling first means opening always re-enables from an off state, even if video
                // was already on.
                fragment.agoraManager?.enableLocalVideo(false)
                fragment.agoraManager?.enableLocalVideo(true)
            } else if (action == DialogButtonType.CLOSE_CAMERA) {    //关闭摄像头
                fragment.agoraManager?.enableLocalVideo(false)
            }
        }
    }
}
