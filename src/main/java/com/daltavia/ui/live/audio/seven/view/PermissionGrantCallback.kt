/*
 * Runs the given action when permissions are granted, then returns the parent class's onGranted
 * result.
 */
package com.daltavia.ui.live.audio.seven.view

import app.net.result.PermissionCallback

class PermissionGrantCallback(private val callback: () -> Unit) : app.permission5.PermissionCallback() {
    override fun onGranted(permissionList: List<String>): Boolean {
        callback.invoke()
        return super.onGranted(permissionList)
    }
}
