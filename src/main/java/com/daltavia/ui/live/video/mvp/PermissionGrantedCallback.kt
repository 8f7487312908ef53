/*
 * Once permissions are granted, sets micSeatState to 0, applies for an audio mic with value, and
 * returns the superclass result.
 */
package com.daltavia.ui.live.video.mvp

class PermissionGrantedCallback(val presenter: DialogPresenter, val value: String?) :
    app.permission5.PermissionCallback() {

    override fun onGranted(p0: MutableList<String>?): Boolean {
        presenter.roomController?.micSeatState = 0
        presenter.roomController?.applyAudioMic(value)
        return super.onGranted(p0)
    }
}
