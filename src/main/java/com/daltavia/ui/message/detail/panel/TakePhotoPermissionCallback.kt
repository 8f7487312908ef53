/*
 * After camera permission is granted, opens the send-photo activity in take-photo mode and starts
 * it through the panel's takePhotoLauncher, whose handler sends the returned image; the return
 * value comes from the base callback.
 */
package com.daltavia.ui.message.detail.panel

import android.content.Context
import android.content.Intent
import com.daltavia.ui.picture_viewer.SendPhotoActivity
import app.net.result.PermissionCallback

class TakePhotoPermissionCallback(private val context: Context, private val shadow: PanelShadow) :
  app.permission5.PermissionCallback() {
  override fun onGranted(permissionNames: MutableList<String>): Boolean {
    val intent = Intent(context, SendPhotoActivity::class.java)
    intent.putExtra("title", "拍照")
    intent.action = "action.send.image.msg"
    intent.putExtra("take_photo", 1)

    shadow.takePhotoLauncher.launch(intent)
    return super.onGranted(permissionNames)
  }

}
