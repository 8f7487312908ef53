/*
 * Permission callback for taking a photo. When the camera permission is granted, it opens
 * SendPhotoActivity in take-photo mode. The result comes back to the activity under request code
 * 205, and the superclass decides the return value.
 */
package com.daltavia.ui.message.activity

import android.content.Intent
import com.daltavia.ui.picture_viewer.SendPhotoActivity
import app.permission5.PermissionCallbacks
internal class TakePhotoPermissionCallback(private val activity: ConversationActivity2) :
    app.permission5.PermissionCallback() {
    override fun onGranted(list: List<String>?): Boolean {
        val intent = Intent(activity, SendPhotoActivity::class.java)
        intent.putExtra("title", "拍照")
        intent.setAction("action.send.image.msg")
        intent.putExtra("take_photo", 1)
        activity.startActivityForResult(intent, 205)
        return super.onGranted(list)
    }
}
