/*
 * Grant callback for the camera path of ChoosePicUI. Once permissions are granted, it opens
 * SendPhotoActivity in take-photo mode, started from the fragment with request code 205, so
 * ChoosePicUI.onActivityResult receives the captured image Uri.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import android.content.Intent
import app.permission5.PermissionCallback
import com.daltavia.ui.picture_viewer.SendPhotoActivity

class TakePhotoGrantCallback(val context: Context, val ui: ChoosePicUI) : PermissionCallback() {
    override fun onGranted(permissionItemList: List<String>?): Boolean {
        val intent = Intent(context, SendPhotoActivity::class.java)
        intent.putExtra("title", "拍照")

        intent.action = "action.send.image.msg"
        intent.putExtra("take_photo", 1)

        ui.startActivityForResult(intent, 205)
        return super.onGranted(permissionItemList)
    }
}
