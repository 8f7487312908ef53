/*
 * Connects a WebView file chooser to the camera, the gallery, or AvatarUploader, and answers the
 * page with a Uri or a cancellation. openFileChooser stores the web callback and mediaType, then
 * shows a media dialog for video or an image dialog otherwise. Picking an item requests
 * permission, and the granted callback starts the camera or picker for a result. onActivityResult
 * and onExternalResult take those results, compress the chosen file and pass its Uri to the
 * callbacks, or call cancelCallback. The shared state is the callbacks, mediaType, cameraPath
 * (written by CameraLaunchCallback) and savePath (set on a dialog click).
 */
package com.daltavia.ui.webview.manager

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.CursorLoader
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatActivity
import app.api.member.AvatarUploader
import app.common2.ToastUtil
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.webview.view.SelectMediaDialog
import app.util5.logDebug
import app.util5.logVerbose
import app.common3.DeviceUtils
import permission2.PermissionModule
import text.isNullOrBlankLiteral
import java.io.File
import java.io.FileOutputStream
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.sqrt

class FileChooserManager(val mActivity: AppCompatActivity) {

    enum class MediaType2(val value: String) {
        Image("image/*"), Video("video/*"), Audio("audio/*");
    }

    val TAG = FileChooserManager::class.java.simpleName
    /**
     * onActivityResult tells results apart by these two codes; onExternalResult uses its own
     * literal codes, and 1 appears in both.
     */
    val REQUEST_CAMERA = 1
    val REQUEST_GALLERY = 2

    /**
     * Web 端回调
     */
    var fileCallback: ValueCallback<Uri>? = null
    /**
     * Set by openFileChooser and answered with either one Uri or an empty array; cancelCallback
     * does not clear it.
     */
    var filesCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Holds the compressed copy made by createCameraUri, or null when cameraPath was empty or
     * compression failed.
     */
    var cameraUri: Uri? = null
    var cameraPath: String = ""

    /**
     * Set from the chooser's MIME type, or "" when none was given.
     */
    var mediaType = ""

    //-------------------------------------------------------------------------------------------------------------------------------------
    // 公共回调管理
    //-------------------------------------------------------------------------------------------------------------------------------------

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Any non-OK result cancels before the request code is checked, so this holds for every
        // code.
        if (resultCode != AppCompatActivity.RESULT_OK) {
            cancelCallback()
            return
        }
        if (requestCode == REQUEST_CAMERA) {
            // Compression into a new file under "compress" runs for photos and videos alike.
            cameraUri = createCameraUri(intent)
            logDebug(TAG, "onActivityResult :: mCameraUri = $cameraUri")
            // For video, a null cameraUri cancels the request.
            if (mediaType == MediaType2.Video.value) {
                if (cameraUri == null) {
                    cancelCallback()
                } else {
                    fileCallback?.onReceiveValue(cameraUri)
                    filesCallback?.onReceiveValue(arrayOf(cameraUri!!))
                }
            } else {
                // The image branch works on the original capture, not the compressed copy: it
                // decodes it scaled down to the screen and writes it back in place as JPEG at
                // quality 100. The Uri delivered afterwards is still cameraUri, the copy made
                // before this rewrite.
                val file = File(cameraPath)
                if (file.exists()) {
                    logDebug(TAG, "onActivityResult :: camera file exists!")
                    val rotatePath = file.absolutePath
                    val bitmap = decodeSampledBitmap(rotatePath, mActivity)
                    // The stream is opened only when decoding succeeded; with a null bitmap the
                    // file is left unchanged and cameraUri is still delivered.
                    val fos = if (bitmap != null) FileOutputStream(file.absolutePath) else null
                    try {
                        if (fos != null) bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fileCallback?.onReceiveValue(cameraUri)
                        filesCallback?.onReceiveValue(arrayOf(cameraUri!!))
                    } catch (e: Exception) {
                        logDebug(TAG, "onActivityResult :: exception!")
                        cancelCallback()
                        e.printStackTrace()
                    } finally {
                        fos?.flush()
                        fos?.close()
                    }
                } else {
                    // A missing capture file shows a toast only while the activity is still valid,
                    // but the request is always cancelled.
                    if (ActivityUtils.isActivityValid(mActivity)) {
                        ToastUtil.showTextAt(
                            "请重新选择或拍摄", Gravity.CENTER_HORIZONTAL, 0, 10
                        )
                    }
                    cancelCallback()
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (intent != null) {
                // When both callbacks are set, resolveGalleryUri runs twice, and each run queries
                // the picked item again and compresses it into savePath.
                fileCallback?.onReceiveValue(resolveGalleryUri(intent = intent))
                if (filesCallback != null) {
                    val uri = resolveGalleryUri(intent = intent)
                    // A null uri answers filesCallback with an empty array.
                    if (uri != null) {
                        filesCallback?.onReceiveValue(arrayOf(uri))
                    } else {
                        filesCallback?.onReceiveValue(arrayOf())
                    }
                }
                fileCallback = null
            } else {
                cancelCallback()
            }
        }
    }

    /**
     * Looks up the picked content Uri's MediaStore DATA path from the first row, compresses that
     * file into savePath and returns a file Uri of the copy. It returns null when there is no
     * cursor, the path is null, or anything throws; an empty cursor makes getString throw, and
     * that is caught too. The same image DATA column is queried for videos.
     */
    fun resolveGalleryUri(intent: Intent): Uri? {
        var cursor: Cursor? = null
        var imagePaths: String? = null
        var path: String? = null
        var uri: Uri? = null
        try {
            val isVideo =
                mediaType == MediaType2.Video.value
            val column = arrayOf(MediaStore.Images.Media.DATA)
            val loader = CursorLoader(mActivity, intent.data, column, null, null, null)
            cursor = loader.loadInBackground()
            if (cursor != null) {
                val columnIndexOrThrow = cursor.getColumnIndexOrThrow(column[0])
                cursor.moveToFirst()
                imagePaths = cursor.getString(columnIndexOrThrow)

                if (imagePaths != null) {
                    path = FileUtils.compressFile(imagePaths, savePath).absolutePath
                } else {
                    ToastUtil.showText(if (isVideo) "获取视频失败" else "获取图片失败")
                }
                if (imagePaths != null && path != null) {
                    uri = Uri.fromFile(File(path))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return uri
    }

    /**
     * Compression target for gallery picks. onImageDialogItemClick sets it to cacheDir +
     * "compress.jpg", and it stays empty before that.
     */
    var savePath: String = ""

    //-------------------------------------------------------------------------------------------------------------------------------------
    // 系统相机
    //-------------------------------------------------------------------------------------------------------------------------------------

    fun createCameraUri(intent: Intent?): Uri? {
        // An empty cameraPath means no capture was prepared, so the result is null. Otherwise the
        // capture is compressed into a new file named by millis and extension under the external
        // "compress" dir. OutOfMemoryError shows a toast and returns null, and any other exception
        // is logged before falling through to null.
        if (!StringUtils.isEmpty(cameraPath)) {
            try {
                val savePath =
                    "${mActivity.getExternalFilesDir("compress")?.absolutePath}/${System.currentTimeMillis()}${if (mediaType == MediaType2.Video.value) ".mp4" else ".jpg"}"
                FileUtils.createFile(savePath)
                logDebug(TAG, "afterOpenCamera :: mImagePaths = $cameraPath")
                logDebug(TAG, "afterOpenCamera :: mCompressPath = $savePath")
                return try {
                    val compressFile = FileUtils.compressFile(cameraPath, savePath)
                    logVerbose(TAG,"file size = " + compressFile.length())
                    Uri.fromFile(compressFile)
                } catch (e: OutOfMemoryError) {
                    ToastUtil.showText("您的磁盘空间不足, 暂时无法使用该功能!")
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "afterOpenCamera :: e = ${e.message}")
            }
        }
        return null
    }

    fun requestCameraPermission() {
        logDebug(TAG, "cameraUpload ::")
        // Without mounted external storage the request is cancelled at once and no permission is
        // asked.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            ToastUtil.showText("请插入手机存储卡再使用本功能")
            cancelCallback()
            return
        }
        PermissionModule.getLogger()
            .requestPermission(mActivity, arrayOf(Manifest.permission.CAMERA)) {
                setGrantedCallback(CameraLaunchCallback(this@FileChooserManager))
                setDeniedCallback(CameraPermissionDeniedCallback(this@FileChooserManager))
            }
    }

    /**
     * Every path that ends without a file comes here: the single callback gets Uri.EMPTY and the
     * array callback gets an empty array, so the page's pending chooser gets an answer.
     */
    fun cancelCallback() {
        logDebug(TAG, "cancelCallback ::")
        fileCallback?.onReceiveValue(Uri.EMPTY)
        filesCallback?.onReceiveValue(arrayOf())
        fileCallback = null
    }

    fun requestGalleryPermission() {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            ToastUtil.showText("请插入手机存储卡再使用本功能")
            cancelCallback()
            return
        }
        // Asks for both read and write storage; on grant GalleryLaunchCallback opens the picker,
        // and on denial the request is cancelled.
        val array =
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionModule.getLogger().requestPermission(mActivity, array) {
            setGrantedCallback(GalleryLaunchCallback(this@FileChooserManager))
            setDeniedCallback(GalleryPermissionDeniedCallback(this@FileChooserManager))
        }
    }

    /**
     * Decodes in two passes: the bounds-only pass fills outWidth and outHeight, and the second
     * pass decodes with an inSampleSize sized for the screen. The limits passed on are the screen
     * width and the screen's pixel count.
     */
    fun decodeSampledBitmap(rotatePath: String, context: Context): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(rotatePath, options)
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = manager.defaultDisplay.width
        val height = manager.defaultDisplay.height
        val widthMax = width
        val maxSize = widthMax * height
        options.inSampleSize =
            calculateSampleSize(options, widthMax, maxSize)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(rotatePath, options)
    }

    /**
     * A limit of -1 turns it off. With both limits set, the larger of the two ratios wins.
     * Example: a 4000x3000 image on a 1080x2400 screen gives ceil(sqrt(12,000,000 / 2,592,000)) =
     * 3 by pixels and min(3, 2) = 2 by width, so the result is 3. With only maxWidth off, the
     * pixel ratio is returned.
     */
    fun computeSampleRatio(options: BitmapFactory.Options, maxWidth: Int, maxPixel: Int): Int {
        val w = options.outWidth.toDouble()
        val h = options.outHeight.toDouble()
        val sampleSizeByPixels =
            if (maxPixel == -1) 1 else ceil(sqrt(w * h / maxPixel)).toInt()
        val sampleSizeByWidth = if (maxWidth == -1) {
            128
        } else {
            floor(w / maxWidth).coerceAtMost(floor(h / maxWidth)).toInt()
        }
        if (sampleSizeByWidth < sampleSizeByPixels) {
            return sampleSizeByPixels
        }
        return if (maxPixel == -1 && maxWidth == -1) {
            1
        } else {
            if (maxWidth == -1) {
                sampleSizeByPixels
            } else {
                sampleSizeByWidth
            }
        }
    }

    /**
     * Rounds the raw ratio up: values up to 8 go to the next power of two, and larger ones go to
     * the next multiple of 8. For example 3 becomes 4, 10 becomes 16, and 0 or 1 becomes 1.
     */
    fun calculateSampleSize(options: BitmapFactory.Options, maxWidth: Int, maxPixel: Int): Int {
        val initialSize = computeSampleRatio(options, maxWidth, maxPixel)
        val roundedSize = if (initialSize <= 8) {
            var rounded = 1
            while (rounded < initialSize) {
                rounded = rounded shl 1
            }
            rounded
        } else {
            (initialSize + 7) / 8 * 8
        }
        return roundedSize
    }

    @SuppressLint("CommitPrefEdits")
    fun openCamera() {
        logDebug(TAG, "openCarcme ::")
        requestCameraPermission()
    }

    //-------------------------------------------------------------------------------------------------------------------------------------
    // Dialog
    //-------------------------------------------------------------------------------------------------------------------------------------

    fun showSelectMediaDialog() {
        // The video path hands off to AvatarUploader and does not use the permission callbacks or
        // cameraPath; cancelling the dialog still answers the web request.
        SelectMediaDialog(mActivity, object : SelectMediaDialog.MediaOperationListener {

            override fun onObtainSdcard() {
                AvatarUploader.requestPhotoPick(mActivity, autoStartCrop = false, autoUpload = false)
            }

            override fun onCancel() {
                cancelCallback()
            }

            override fun onTakePhoto() {
                AvatarUploader.openCamera(mActivity)
            }

        }).show()
    }

    fun showSelectImageDialog() {
        logDebug(TAG, "selectImage ::")
        // When storage is unavailable, no dialog is shown and the request is cancelled.
        if (FileUtils.isStorageAvailable()) {
            val dialog = AlertDialog.Builder(mActivity)
            val itemOne = if (mediaType == MediaType2.Video.value) "录视频" else "拍照"
            // Item 0 is the camera and is labelled for video or photo by mediaType; item 1 is the
            // album. onImageDialogItemClick depends on this order.
            dialog.setItems(arrayOf(itemOne, "相册")) { di, i ->
                onImageDialogItemClick(di, i)
            }
            dialog.setNegativeButton("取消") { di, i ->
                onImageDialogCancel(di, i)
            }
            // The dialog cannot be dismissed by back or an outside touch, so it ends only through
            // an item or the cancel button, and both paths answer the callback.
            dialog.setCancelable(false)
            val create = dialog.create()
            create.setCanceledOnTouchOutside(false)
            create.show()
        } else {
            cancelCallback()
        }
    }

    fun onImageDialogItemClick(di: DialogInterface, i: Int) {
        logDebug(TAG, "selectImage :: OnClickListener -> onClick :: on click item!")
        // savePath is reset before either branch: the cache dir is created, then "compress.jpg" is
        // appended, with no separator added between them.
        savePath = DeviceUtils.cacheDir
        File(savePath).mkdirs()
        savePath = savePath + "compress.jpg"
        when (i) {
            0 -> {
                openCamera()
            }
            1 -> {
                requestGalleryPermission()
            }
        }
    }

    fun onImageDialogCancel(di: DialogInterface, i: Int) {
        logDebug(TAG, "selectImage :: OnClickListener -> onClick :: on click cancel!")
        di.dismiss()
        cancelCallback()
    }

    /**
     * 处理存在的框架内业务回调
     */
    fun onExternalResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode != AppCompatActivity.RESULT_OK) {
            cancelCallback()
            return
        }
        // Code 1 takes the camera result from AvatarUploader.compressAndGetUri, 4 a picked image
        // Uri read from the intent, and 3 a file path in the "path" extra. A null or blank result,
        // or any other code, cancels the request.
        when (requestCode) {
            1 -> {
                logDebug(TAG, "setTestResult:: CAMERA_UPLOAD_RESULT")
                val uri = AvatarUploader.compressAndGetUri(mActivity)
                // A null uri cancels the request.
                if (uri != null) {
                    fileCallback?.onReceiveValue(uri)
                    filesCallback?.onReceiveValue(arrayOf(uri))
                } else {
                    cancelCallback()
                }
            }
            4 -> {
                logDebug(TAG, "setTestResult:: MORE_LOCAL_UPLOAD_RESULT")
                val uri: Uri? =
                    AvatarUploader.getImageUriFromIntent(intent)
                if (uri != null) {
                    fileCallback?.onReceiveValue(uri)
                    filesCallback?.onReceiveValue(arrayOf(uri))
                } else {
                    cancelCallback()
                }
            }
            3 -> {
                logDebug(TAG, "setTestResult:: FACEU_CAMERA_UPLOAD_RESULT")
                val path = intent?.getStringExtra("path")
                if (!path.isNullOrBlankLiteral()) {
                    val uri: Uri = Uri.fromFile(File(path!!))
                    fileCallback?.onReceiveValue(uri)
                    filesCallback?.onReceiveValue(arrayOf(uri))
                } else {
                    cancelCallback()
                }
            }
            else -> {
                cancelCallback()
            }
        }
    }

    /**
     * Only filesCallback is set here, and fileCallback is left as it was; isVideo picks the
     * dialog, and a null mimeType becomes "".
     */
    fun openFileChooser(filesCallback: ValueCallback<Array<Uri>>?, isVideo: Boolean, mimeType: String?) {
        this.filesCallback = filesCallback
        this.mediaType = mimeType ?: ""
        if (isVideo) {
            showSelectMediaDialog()
        } else {
            showSelectImageDialog()
        }
    }

}
