/*
 * Handles the storage permission request made before opening the music dialog.
 */
package com.daltavia.ui.live.audio.seven

import app.util5.logDebug

class StoragePermissionCallback(private val fragment: SevensRoomFragment) :
    app.permission5.PermissionCallback() {

    override fun onGranted(permissions: MutableList<String>?): Boolean {
        logDebug(fragment.TAG, "requestStoragePermissions :: onGranted ::")
        // The dialog opens before the base onGranted runs, and this method returns that base
        // result.
        fragment.showMusicDialog()
        return super.onGranted(permissions)
    }

    override fun onDenied(permissions: MutableList<String>?): Boolean {
        // A denial does nothing beyond returning true.
        return true
    }
}
