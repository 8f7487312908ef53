/*
 * Launches the system camera once camera permission is granted. It builds a photo or video capture
 * intent from manager.mediaType and adds front-camera extras. It creates an output file named by
 * the current millis and stores its absolute path in manager.cameraPath before starting the
 * activity with REQUEST_CAMERA, so FileChooserManager.onActivityResult can find the capture
 * afterwards. If no app handles the intent, it retries once with the secure image-capture action
 * and shows a toast if that also fails.
 */
package com.daltavia.ui.webview.manager

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.common2.ToastUtil
import app.util5.logDebug
import java.io.File
import java.io.IOException

class CameraLaunchCallback(private val manager: FileChooserManager) : (List<String>) -> Unit {
    override fun invoke(p1: List<String>) {
        val intent = if (manager.mediaType == FileChooserManager.MediaType2.Video.value) {
            Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        } else {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        }
        // 指定开启系统相机的Action
        val sdkVersion = Build.VERSION.SDK_INT
        // Both branches send CAMERA_FACING = 1; newer SDKs also get two more front-camera keys.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        } else {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        }
        try {
            val imageFileName = String.format(
                "${System.currentTimeMillis()}${if (manager.mediaType == FileChooserManager.MediaType2.Video.value) ".mp4" else ".jpg"}",
                System.currentTimeMillis()
            )
            val storageDir = File(manager.mActivity.getExternalFilesDir("camera"), imageFileName)
            // This must be set before the launch, because createCameraUri and the image branch of
            // onActivityResult read this path and do nothing useful while it is empty.
            manager.cameraPath = storageDir.absolutePath
            var imageUri = Uri.fromFile(storageDir)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                    manager.mActivity,
                    "${manager.mActivity.packageName}.fileprovider",
                    File(imageUri.path!!)
                )
            }
            logDebug(manager.TAG, "openSystemCamera :: cameraUri = $imageUri")

            // 将拍取的照片保存到指定URL
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            manager.mActivity.startActivityForResult(intent, manager.REQUEST_CAMERA)
            logDebug(manager.TAG, "cameraUpload :: mImagePaths = ${manager.cameraPath}")
            logDebug(manager.TAG, "cameraUpload :: start activity for result!")
        } catch (e: IOException) {
            logDebug(manager.TAG, "cameraUpload :: IO Exception!")
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            // The fallback keeps every extra, including EXTRA_OUTPUT, and switches to the secure
            // image action even when a video was asked for.
            try {
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE_SECURE)
                (manager.mActivity).startActivityForResult(intent, manager.REQUEST_CAMERA)
            } catch (e1: ActivityNotFoundException) {
                ToastUtil.showText("启动系统摄像头失败")
                e1.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }
}
