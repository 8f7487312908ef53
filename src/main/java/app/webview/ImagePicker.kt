/*
 * Lets a page pick one image from the camera or the photo album and returns it through a
 * ValueCallback, the shape WebView uses for file choosers. openFileChooser stores the callback and
 * shows a two-item dialog. Each choice checks storage, requests permissions and starts a system
 * activity with startActivityForResult. The host activity must forward results to
 * onActivityResult: a camera result is compressed to a copy and the original is rewritten
 * downscaled, while an album pick is copied to the cache path set by the dialog. imagePath and
 * compressPath are set by the launch step and read back when its result arrives.
 */
package app.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.CursorLoader
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.WindowManager
import android.webkit.ValueCallback
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.util5.StoragePaths
import app.util5.logWarning
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import app.common2.ToastUtil
import app.common3.DeviceUtils
import permission2.PermissionModule
import app.util.ToastUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImagePicker(private val mActivity: AppCompatActivity) {

    private val TAG = ImagePicker::class.java.simpleName
    /**
     * onActivityResult tells results apart only by these codes, so they must not clash with other
     * request codes the host activity uses.
     */
    private val cameraRequestCode = 1
    private val albumRequestCode = 2
    /**
     * Set from compressCameraImage on each camera result; it is null when compression returned
     * nothing.
     */
    private var cameraUri: Uri? = null
    /**
     * The camera output path, set in cameraUpload before launch and read in onActivityResult; it
     * stays empty until the first camera launch.
     */
    private var imagePath: String = ""

    /**
     * The album copy target, set by a dialog item click; resolveImageUri needs it set before an
     * album result arrives.
     */
    private var compressPath: String? = null

    /**
     * uriCallback takes one Uri, uriArrayCallback an array; openFileChooser sets uriArrayCallback.
     */
    private var uriCallback: ValueCallback<Uri>? = null
    private var uriArrayCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Answers whichever callbacks are present with an empty Uri or an empty array so the page's
     * chooser finishes.
     */
    private fun cancelCallback() {
        logWarning(TAG, "cancelCallback ::")

        // 回传空结果，结束本次选择
        uriCallback?.onReceiveValue(Uri.EMPTY)
        uriArrayCallback?.onReceiveValue(emptyArray())
        uriCallback = null
    }

    /**
     * 选择相册
     */
    private fun openAlbum() {
        // Media storage must be mounted; if not, the chooser is answered empty at once.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            ToastUtil.showText("请插入手机存储卡再使用本功能")
            cancelCallback()
            return
        }

        // The trailing lambda registers the handlers: on grant the picker is launched, on denial
        // the chooser is answered empty.
        PermissionModule.getInstance().requestPermission(
            mActivity, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            setGrantedCallback {
                FileUtils.deleteFile(compressPath)
                val intent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // The pick comes back through onActivityResult with albumRequestCode.
                mActivity.startActivityForResult(intent, albumRequestCode)
            }

            setDeniedCallback {
                cancelCallback()
                ToastUtils.show("请开启本地相册权限")
            }
        }
    }

    /**
     * Decodes in two passes: with inJustDecodeBounds set, the first pass only fills outWidth and
     * outHeight. The second pass decodes pixels with a sample size derived from the screen width
     * and screen area.
     */
    private fun decodeScaledBitmap(filePath: String, context: Context): Bitmap? {
        var scaleBitmap: Bitmap? = null

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        val maxNumOfPixels = width * height

        // Example: a 4000x3000 photo on a 1080x1920 screen gives a budget of 2073600 pixels, a
        // lowerBound of 3 and an upperBound of 2, so the candidate is 3, which rounds to 4 and
        // decodes at 1000x750.
        options.inSampleSize = computeSampleSize(options, width, maxNumOfPixels)
        options.inJustDecodeBounds = false

        scaleBitmap = BitmapFactory.decodeFile(filePath, options)

        return scaleBitmap
    }

    /**
     * lowerBound is the smallest factor that keeps w*h/factor² within maxNumOfPixels. upperBound
     * is the largest factor that keeps both sides at least minSideLength. A value of -1 disables
     * that limit.
     */
    private fun calculateSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int,
        maxNumOfPixels: Int
    ): Int {
        val w = options.outWidth.toDouble()
        val h = options.outHeight.toDouble()
        val lowerBound =
            if (maxNumOfPixels == -1) 1 else Math.ceil(Math.sqrt(w * h / maxNumOfPixels)).toInt()
        val upperBound =
            if (minSideLength == -1) 128 else Math.floor(w / minSideLength).coerceAtMost(
                Math.floor(h / minSideLength)
            )
                .toInt()

        // On a conflict the pixel budget wins; otherwise the side-length limit is used when one is
        // given.
        return if (upperBound < lowerBound) {
            lowerBound
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            1
        } else if (minSideLength == -1) {
            lowerBound
        } else {
            upperBound
        }
    }

    /**
     * Rounds the candidate up to a power of two while it is at most 8 (3 becomes 4, 5 becomes 8)
     * and to the next multiple of 8 above that (9 becomes 16, 17 becomes 24).
     */
    private fun computeSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int,
        maxNumOfPixels: Int
    ): Int {
        val initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels)
        if (initialSize <= 8) {
            var roundedSize: Int = 1
            while (roundedSize < initialSize) {
                roundedSize = roundedSize shl 1
            }
            return roundedSize
        } else {
            return (initialSize + 7) / 8 * 8
        }
    }

    /**
     * Returns a file URI to a quality-80 JPEG copy of imagePath at a new timestamped compress/
     * path. It returns null when imagePath is empty, an exception is thrown or memory runs out.
     */
    private fun compressCameraImage(): Uri? {
        logWarning(TAG, "afterOpenCamera :: mImagePaths = $imagePath")
        if (StringUtils.isEmptyString(imagePath)) {
            return null
        } else {
            try {
                // This local shadows the compressPath field, so the album copy target is left
                // unchanged.
                val compressPath = StoragePaths.getInstance().getExternalRootDir() + "compress/" +
                        System.currentTimeMillis() + ".jpg"
                FileUtils.createFile(compressPath)

                logWarning(TAG, "afterOpenCamera :: mImagePaths = $imagePath")
                logWarning(TAG, "afterOpenCamera :: mCompressPath = $compressPath")

                try {
                    val compressFile = FileUtils.compressImage(null, imagePath, compressPath, 80)
                    return Uri.fromFile(compressFile)
                } catch (e: OutOfMemoryError) {
                    ToastUtil.showText("您的磁盘空间不足, 暂时无法使用该功能!")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "afterOpenCamera :: e = " + e.message)
            }
        }
        return null
    }

    /**
     * Reads the MediaStore DATA column for the picked content URI to get a file path, copies that
     * file to compressPath and returns a file URI to the copy. It returns null on a null cursor, a
     * null path or any exception, and closes a non-null cursor in every case.
     */
    fun resolveImageUri(intent: Intent): Uri? {
        var uri: Uri? = null
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // loadInBackground runs the query synchronously on the calling thread.
            cursor = CursorLoader(mActivity, intent.data, proj, null, null, null)
                .loadInBackground()
            if (cursor != null) {
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                val path = cursor.getString(columnIndex)
                if (path == null) {
                    ToastUtil.showText("获取图片失败")
                    return uri
                }

                val imageFile = FileUtils.copyImage(path, compressPath!!)
                uri = Uri.fromFile(imageFile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return uri
    }

    /**
     * The callback is kept until a result or a cancel answers it.
     */
    fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>) {
        uriArrayCallback = filePathCallback
        showSelectDialog()
    }

    private fun cameraUpload() {
        logWarning(TAG, "cameraUpload ::")
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            ToastUtil.showText("请插入手机存储卡再使用本功能")
            cancelCallback()
            return
        }

        PermissionModule.getInstance().requestPermission(
            mActivity, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            setGrantedCallback {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // These are non-standard front-camera extras, honored only by camera apps that
                // read them.
                if (Build.VERSION.SDK_INT >= 22) {
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1) //调用前置摄像头
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                } else {
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1) //调用前置摄像头
                }

                // Each launch gets a new timestamped target, and onActivityResult reads this same
                // field back.
                imagePath = StoragePaths.getInstance().getExternalRootDir() + "camera/" +
                        System.currentTimeMillis() + ".jpg"
                logWarning(TAG, "cameraUpload :: mImagePaths = $imagePath")

                try {
                    // Recreates an empty file at the target so the camera app writes to a path
                    // that exists.
                    val imageFile = File(imagePath)
                    if (imageFile.exists()) {
                        imageFile.delete()
                    }
                    val parentDir = imageFile.parentFile
                    parentDir.mkdirs()
                    imageFile.createNewFile()
                    // A policy built with no detections drops the file-URI exposure check, so
                    // passing a file URI in EXTRA_OUTPUT does not throw FileUriExposedException on
                    // API 24 and above.
                    val builder = StrictMode.VmPolicy.Builder()
                    StrictMode.setVmPolicy(builder.build())

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile))
                    mActivity.startActivityForResult(intent, cameraRequestCode)
                    logWarning(TAG, "cameraUpload :: start activity for result!")
                } catch (e: IOException) {
                    logWarning(TAG, "cameraUpload :: IO Exception!")
                    e.printStackTrace()
                    cancelCallback()
                } catch (e: ActivityNotFoundException) {
                    // When no app handles the normal capture action, the secure-capture action is
                    // tried; if that also fails, the chooser is answered empty.
                    try {
                        intent.action = "android.media.action.IMAGE_CAPTURE_SECURE"
                        mActivity.startActivityForResult(intent, cameraRequestCode)
                    } catch (e2: ActivityNotFoundException) {
                        ToastUtil.showText("启动系统摄像头失败")
                        e2.printStackTrace()
                        cancelCallback()
                    } catch (e2: RuntimeException) {
                        e2.printStackTrace()
                    }
                } catch (e2: RuntimeException) {
                    e2.printStackTrace()
                }
            }
            setDeniedCallback {
                cancelCallback()
                ToastUtils.show("请开启相机和本地相册权限")
            }
        }
    }


    /**
     *  展示图片选择对话框
     *  拍摄、相册
     */
    fun showSelectDialog() {
        // When storage is unavailable the chooser is answered empty and no dialog appears.
        logWarning(TAG, "selectImage ::")
        if (!FileUtils.isStorageAvailable()) {
            cancelCallback()
            return
        }

        val builder = AlertDialog.Builder(mActivity)
        builder.setItems(arrayOf("拍照", "相册")) { dialog, which ->
            logWarning(TAG, "selectImage :: OnClickListener -> onClick :: on click item!")
            // Each item click points compressPath at compress.jpg in the image cache directory,
            // creating the directory first; the file name is appended directly to the directory
            // string.
            compressPath = DeviceUtils.IMAGE_CACHE_DIR
            File(compressPath).mkdirs()
            compressPath = "${compressPath}compress.jpg"

            // The which values follow the items array: 0 is the camera, 1 is the album.
            when (which) {
                0 -> {
                    onCameraSelected()
                }

                1 -> {
                    openAlbum()
                }
            }
        }.setNegativeButton("取消") { dialog, which ->
            logWarning(TAG, "selectImage :: OnClickListener -> onClick :: on click cancel!")
            dialog.dismiss()
            // Cancel answers the callbacks the same way cancelCallback does.
            uriCallback?.onReceiveValue(Uri.EMPTY)
            uriArrayCallback?.onReceiveValue(emptyArray())
            uriCallback = null
        }

        val dialog = builder.create()
        // Touches outside the dialog do not dismiss it; a back-press cancel still answers the
        // chooser through the cancel listener.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { cancelCallback() }
        dialog.show()

    }

    @SuppressLint("CommitPrefEdits")
    private fun onCameraSelected() {
        logWarning(TAG, "openCarcme ::")
        cameraUpload()
    }

    /**
     * Must receive the host activity's results. No resultCode is passed in, so the camera branch
     * judges the outcome from the files alone.
     */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == cameraRequestCode) {
            // The URI handed back is the compressed copy, made before the original is rewritten
            // below.
            cameraUri = compressCameraImage()
            logWarning(TAG, "onActivityResult :: mCameraUri = $cameraUri")
            val cameraFile = File(imagePath)
            // If the camera file is present, it is rewritten as a downscaled JPEG at quality 100
            // and cameraUri is delivered; if it is missing, the user is asked to retry and the
            // chooser is answered empty.
            if (cameraFile.exists()) {
                logWarning(TAG, "onActivityResult :: camera file exists!")
                val filePath = cameraFile.absolutePath
                val scaleBitmap = decodeScaledBitmap(filePath, mActivity)
                val fos = FileOutputStream(cameraFile.absolutePath)
                try {
                    scaleBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    uriCallback?.onReceiveValue(cameraUri)
                    // A null cameraUri throws here, and the catch below turns that into an empty
                    // answer.
                    uriArrayCallback?.onReceiveValue(arrayOf(cameraUri!!))
                } catch (e: Exception) {
                    logWarning(TAG, "onActivityResult :: exception!")
                    cancelCallback()
                    e.printStackTrace()
                } finally {
                    // Flush and close run even when delivery fails.
                    fos.flush()
                    fos.close()
                }
            } else {
                if (ActivityUtils.isActivityValid(mActivity)) {
                    ToastUtil.showTextAt("请重新选择或拍摄", Toast.LENGTH_LONG, 0, 10)
                }
                cancelCallback()
            }
        } else if (requestCode == albumRequestCode) {
            if (data != null) {
                // resolveImageUri runs once for each callback, so with both callbacks set the
                // image is copied twice to the same compressPath.
                uriCallback?.onReceiveValue(resolveImageUri(data))
                if (uriArrayCallback != null) {
                    val resultUri = resolveImageUri(data)
                    // A null result sends an empty array to uriArrayCallback.
                    uriArrayCallback?.onReceiveValue(resultUri?.let { arrayOf(it) } ?: emptyArray())
                }
                uriCallback = null
            } else {
                cancelCallback()
            }
        }
    }
}
