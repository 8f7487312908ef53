/*
 * Once storage permission is granted, deletes any earlier file at manager.savePath and opens the
 * system picker for videos or images, based on manager.mediaType. It starts the picker with
 * REQUEST_GALLERY, so onActivityResult sends the pick to resolveGalleryUri.
 */
package com.daltavia.ui.webview.manager

import android.content.Intent
import android.provider.MediaStore
import com.daltavia.common.utils.FileUtils

class GalleryLaunchCallback(private val manager: FileChooserManager) : (List<String>) -> Unit {
    override fun invoke(p1: List<String>) {
        FileUtils.deleteFile(manager.savePath)
        var intent = if (manager.mediaType == FileChooserManager.MediaType2.Video.value) {
            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        } else {
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        manager.mActivity.startActivityForResult(intent, manager.REQUEST_GALLERY)
    }
}
