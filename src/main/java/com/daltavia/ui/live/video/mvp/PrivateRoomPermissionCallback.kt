/*
 * When the permissions are granted, switches the room mode to 1 and returns the superclass result.
 * Denial is left to the superclass.
 */
package com.daltavia.ui.live.video.mvp

class PrivateRoomPermissionCallback(val presenter: DialogPresenter) : app.permission5.PermissionCallback() {
    override fun onGranted(p0: MutableList<String>?): Boolean {
        presenter.changeRoomMode(1)
        return super.onGranted(p0)
    }
}
