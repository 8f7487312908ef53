/*
 * Once storage permission is granted, opens the photo chooser in photo mode and starts it through
 * the panel's choosePhotoLauncher, so the chosen images come back to that launcher's result
 * handler.
 */
package com.daltavia.ui.message.detail.panel

import android.content.Context
import android.content.Intent
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity
import app.net.result.PermissionCallback

class ChoosePhotoPermissionCallback(private val context: Context, private val shadow: PanelShadow) :
  app.permission5.PermissionCallback() {
  override fun onGranted(permissionNames: MutableList<String>): Boolean {
    val intent = Intent(context, ChoosePhotoActivity::class.java)
    intent.putExtra("type", "photo")

    //已被选中的数量，默认最大9
    intent.putExtra("image_counts", 9)
    shadow.choosePhotoLauncher.launch(intent)
    return true
  }

}
