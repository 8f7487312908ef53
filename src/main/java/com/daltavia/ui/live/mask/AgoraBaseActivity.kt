package com.daltavia.ui.live.mask

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity

/**
 * 声网直播间页面基类
 */
open class AgoraBaseActivity : AppCompatActivity() {

    /** The answer to the room's camera and microphone request: true when all were granted. */
    protected open fun setPermissionResult(permissionResult: Boolean) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissions.isNotEmpty()) {
            setPermissionResult(grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
