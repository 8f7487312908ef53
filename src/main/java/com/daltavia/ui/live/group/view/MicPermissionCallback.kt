/*
 * Turns a granted microphone permission into an accept (status 1) on the invite dialog.
 */
package com.daltavia.ui.live.group.view

import app.permission5.PermissionCallback

class MicPermissionCallback(
        private val dialog: GroupInviteDialog
) : PermissionCallback() {
    override fun onGranted(permissions: MutableList<String>?): Boolean {
        dialog.acceptSyriVelMic(1)
        return super.onGranted(permissions)
    }
}
