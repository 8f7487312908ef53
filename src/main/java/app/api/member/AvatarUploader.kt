/*
 * Runs the member avatar flow: it opens the photo picker or the camera once permissions are
 * granted, crops the image with UCrop, turns the result Uri into a File, and uploads it as
 * multipart form data to the member avatar API. Both launchers first require mounted external
 * storage, then pick one of two permission paths by DebugFlags.isDebugMode(), then start an
 * activity with a request code that the host activity's onActivityResult receives. The singleton
 * shares state across calls: imagePath is read by compressAndGetUri and getSelectedImagePath and
 * its file is deleted after any upload attempt. Upload outcomes reach callers through
 * UploadCallback.
 */
package app.api.member

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.app.ActivityCompat
import api.ApiManager
import app.InviteDialogGuard
import app.common2.ToastUtil
import app.net.result.PermissionCallback
import app.util.ToastUtils
import app.util5.DebugFlags
import app.util5.PrefUtils
import app.util5.StoragePaths
import app.util5.logWarning
import com.tanliani.network.response.UploadAvatarResponse
import com.yalantis.ucrop.UCrop
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.avatar.BeautyCameraActivity
import com.daltavia.ui.me.events.EventUploadAvatar
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity
import permission.PermissionRequest
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import permission.CameraPermission
import permission.StoragePermission
import permission2.PermissionModule
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

object AvatarUploader {
    private val TAG = AvatarUploader::class.java.simpleName
    /**
     * Shared across every call on the singleton; compressAndGetUri returns null while it is null
     * or empty, and both upload callbacks delete the file it names.
     */
    private var imagePath: String? = null
    /**
     * Evaluated once when the object is initialised, so every call to getCameraOutputUri in the
     * same process points at the same cache file.
     */
    private val tempFileName = "${System.currentTimeMillis()}.jpg"

    // ---------- 拍照回调后的处理 ----------
    @JvmStatic
    fun compressAndGetUri(context: Activity): Uri? {
        logWarning(TAG, "afterOpenCamera :: imagePaths = $imagePath")
        // Without a source path there is nothing to compress, so the caller gets null, the same
        // result as any failure below.
        if (StringUtils.isEmptyString(imagePath)) return null

        try {
            // Builds a unique target under the pictures directory's compress subfolder, for
            // example "<pictures>compress/1700000000000.jpg", using the current millisecond count
            // as the name.
            val compressFile = "${StoragePaths.getInstance().getPicturesDir(context)}compress/${System.currentTimeMillis()}.jpg"
            FileUtils.createDirectory(compressFile)
            logWarning(TAG, "afterOpenCamera :: imagePaths = $imagePath")
            logWarning(TAG, "afterOpenCamera :: compressPath = $compressFile")

            return try {
                val compressedFile = FileUtils.compressImage(null, imagePath, compressFile, 80)
                Uri.fromFile(compressedFile)
            } catch (error: OutOfMemoryError) {
                ToastUtil.showText("您的磁盘空间不足, 暂时无法使用该功能!")
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "afterOpenCamera :: e = ${e.message}")
        }
        return null
    }

    @JvmStatic
    fun uploadAvatar(file: File?, context: Activity, callback: UploadCallback?) {
        // A missing file ends the flow before any network call and reports onUploadSkipped rather
        // than onUploadFailed, so callers can tell a bad selection from a failed request.
        if (file == null || !file.exists()) {
            ToastUtil.showText("获取图片失败，请重新选择或选择其他图片")
            callback?.onUploadSkipped()
            return
        }

        // Null id or token becomes an empty string, because the map's values are non-null String.
        val mine = ExtCurrentMember.mine(context)
        val map: MutableMap<String, String> = hashMapOf(
            "id" to (mine.id ?: ""),
            "token" to (mine.token ?: "")
        )

        // The whole file becomes one part named "avatar" that carries the local file name; id and
        // token travel separately in the map.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("avatar", file.name, requestBody)

        ApiManager.getInstance().uploadMemberAvatar(mine.id, body, map).enqueue(object : Callback<UploadAvatarResponse> {
            override fun onFailure(call: Call<UploadAvatarResponse>, t: Throwable) {
                Log.e(TAG, "apiUploadAvatar :: onFailure ${t.message}$t")
                // The uploaded file and the file at imagePath are removed on both failure and
                // response, so a retry needs a fresh pick or capture.
                deleteFile(file)
                FileUtils.deleteFileAt(imagePath)
                ApiManager.showNetworkError(context, "请求失败:", t)
                callback?.onUploadFailed()
            }

            override fun onResponse(call: Call<UploadAvatarResponse>, response: Response<UploadAvatarResponse>) {
                deleteFile(file)
                FileUtils.deleteFileAt(imagePath)
                // Only a 2xx status counts as success; other statuses go to
                // ApiManager.handleResponseSimple and report onUploadFailed.
                if (response.isSuccessful) {
                    EventBusManager.post(EventUploadAvatar())
                    // An empty server msg falls back to the default text saying the avatar was
                    // uploaded and is awaiting review; a non-empty msg is shown as given.
                    val msg = if (StringUtils.isEmptyString(response.body()!!.msg)) {
                        "头像上传成功，请等待审核"
                    } else {
                        response.body()!!.msg
                    }
                    ToastUtil.showTextDefault(msg)
                    // Stores "finish_avatar" as true in preferences before the caller's onSuccess
                    // runs.
                    PrefUtils.commitBoolean(context, "finish_avatar", true)
                    callback?.onSuccess(response.body())
                } else {
                    logWarning(TAG, "apiUploadAvatar :: onResponse ${response.message()}")
                    ApiManager.handleResponseSimple(context, response)
                    callback?.onUploadFailed()
                }
            }
        })
    }

    /**
     * Skips null or already missing files, so it can run after the file has been removed
     * elsewhere.
     */
    private fun deleteFile(file: File?) {
        if (file != null && file.exists()) file.delete()
    }


    // ---------- SD 卡检测 ----------
    @JvmStatic
    fun isStorageMounted(): Boolean {
        // Has a side effect: on false it shows a toast asking for a storage card, so callers that
        // get false just return without further messages.
        val isMounted = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (!isMounted) {
            ToastUtil.showTextDefault("请插入手机存储卡再使用本功能")
        }
        return isMounted
    }

    // ---------- 打开相册 ----------
    @JvmStatic
    fun pickPhoto(activity: Activity?) {
        // Neither crop nor auto upload, so the picker is opened for a result with request code 4.
        requestPhotoPick(activity, false, false)
    }

    @JvmStatic
    fun requestPhotoPick(activity: Activity?, autoStartCrop: Boolean, autoUpload: Boolean) {
        if (activity == null) return
        if (!isStorageMounted()) return

        // The two branches start the same picker intent but use different permission APIs: an
        // explicit read/write storage array here, and StoragePermission.StorageAvatarPermission in
        // the else branch.
        if (!DebugFlags.isDebugMode()) {
            PermissionModule.getLogger().requestPermission(
                activity, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                setGrantedCallback {
                    val avatarIntent = Intent(activity, ChoosePhotoActivity::class.java)
                    avatarIntent.putExtra("type", "photo")
                    avatarIntent.putExtra("image_counts", 1)
                    avatarIntent.putExtra("auto_start_crop_activity", autoStartCrop)
                    avatarIntent.putExtra("auto_upload_avatar", autoUpload)
                    // With autoUpload true the picker is started without a result, so no code
                    // comes back to this activity; otherwise the caller must handle request code
                    // 4.
                    if (autoUpload) {
                        activity.startActivity(avatarIntent)
                    } else {
                        activity.startActivityForResult(avatarIntent, 4)
                    }
                }
                setDeniedCallback {
                    ToastUtils.showDefaultToast("请开启本地相册权限")
                }
            }
        } else {
            val rationalPermissions = arrayOf(StoragePermission.StorageAvatarPermission)
            val permissions = ArrayList<String>()
            // The range 0..0 visits only index 0, which collects the permissions of the single
            // entry in rationalPermissions.
            for (i in 0..0) {
                permissions.addAll(rationalPermissions[i].permissions.toList())
            }
            // Checked before the request is shown, so onDenied can tell permissions that were
            // already granted at that point from ones the dialog just refused.
            val checkPermissionGranted = PermissionRequest.checkPermissions(activity, permissions.toTypedArray())
            PermissionCallback.prepare()
            PermissionModule.getLogger().request(activity, rationalPermissions, object : app.permission5.PermissionCallback() {
                override fun onGranted(list: List<String>?): Boolean {
                    val avatarIntent = Intent(activity, ChoosePhotoActivity::class.java)
                    avatarIntent.putExtra("type", "photo")
                    avatarIntent.putExtra("image_counts", 1)
                    avatarIntent.putExtra("auto_start_crop_activity", autoStartCrop)
                    avatarIntent.putExtra("auto_upload_avatar", autoUpload)
                    if (autoUpload) {
                        activity.startActivity(avatarIntent)
                    } else {
                        activity.startActivityForResult(avatarIntent, 4)
                    }
                    return super.onGranted(list)
                }

                override fun onDenied(list: List<String>?): Boolean {
                    var shouldRequestAgain = true
                    val shouldShowRequestPermissionRationale =
                        !list.isNullOrEmpty() && ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            list[0]
                        )
                    // onDenied returns true unless the list is non-empty, the permissions were
                    // granted before the request and no rationale should be shown; only in that
                    // case does it defer to super.onDenied.
                    if (!list.isNullOrEmpty() && checkPermissionGranted && !shouldShowRequestPermissionRationale) {
                        shouldRequestAgain = false
                    }
                    if (shouldRequestAgain) {
                        return true
                    }
                    return super.onDenied(list)
                }
            })
        }

    }

    // ---------- 辅助方法 ----------
    @JvmStatic
    fun getCameraOutputUri(): Uri =
        Uri.fromFile(File(InviteDialogGuard.appContext.cacheDir, tempFileName))

    /**
     * Returns the path as currently held; nothing in this object assigns it, so its value depends
     * on callers outside this object.
     */
    @JvmStatic
    fun getSelectedImagePath(): String? = imagePath

    @JvmStatic
    fun getImageUriFromIntent(intent: Intent?): Uri? {
        // A null intent or any other camera_type yields "" here, so the method returns null
        // instead of reading the list.
        if ("image_uri" == (intent?.getStringExtra("camera_type") ?: "")) {
            val images = intent?.getParcelableArrayListExtra<Uri>("image_uri")
            if (!images.isNullOrEmpty()) return images[0]
        }
        return null
    }

    // ---------- 打开相机 ----------
    @JvmStatic
    fun openCamera(context: Activity) {
        // Runs the permission flow first; the camera activity starts only from a granted callback,
        // with request code 3.
        requestCameraPermission(context)
    }

    private fun requestCameraPermission(context: Activity) {
        if (!isStorageMounted()) {
            return
        }

        // Mirrors the branch split in requestPhotoPick: camera plus storage permissions here,
        // CameraPermission.CameraAvatarPermission otherwise.
        if (!DebugFlags.isDebugMode()) {
            PermissionModule.getLogger().requestPermission(
                context, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                setGrantedCallback {
                    context.startActivityForResult(
                        Intent(
                            context,
                            BeautyCameraActivity::class.java
                        ), 3
                    )
                }

                setDeniedCallback {
                    //权限请求被拒绝
                    ToastUtils.showDefaultToast("请开启相机和本地相册权限")
                }
            }
        } else {
            val rationalPermissions = arrayOf(CameraPermission.CameraAvatarPermission)
            val permissions = ArrayList<String>()
            for (i in 0..0) {
                permissions.addAll(rationalPermissions[i].permissions.toList())
            }
            val checkPermissionGranted = PermissionRequest.checkPermissions(context, permissions.toTypedArray())
            PermissionCallback.prepare()
            PermissionModule.getLogger().request(context, rationalPermissions, object : app.permission5.PermissionCallback() {
                override fun onDenied(list: List<String>?): Boolean {
                    var shouldRequestAgain = true
                    val shouldShowRequestPermissionRationale =
                        !list.isNullOrEmpty() && ActivityCompat.shouldShowRequestPermissionRationale(
                            context,
                            list[0]
                        )
                    // Same rule as in the picker flow, except this path returns false directly
                    // instead of calling super.onDenied.
                    if (!list.isNullOrEmpty() && checkPermissionGranted && !shouldShowRequestPermissionRationale) {
                        shouldRequestAgain = false
                    }
                    if (shouldRequestAgain) {
                        return true
                    }
                    return false
                }

                override fun onGranted(list: List<String>?): Boolean {
                    context.startActivityForResult(
                        Intent(
                            context,
                            BeautyCameraActivity::class.java
                        ), 3
                    )
                    return super.onGranted(list)
                }
            })
        }
    }

    @JvmStatic
    fun startCrop(sourceUri: Uri?, destUri: Uri?, context: Activity?) {
        // Both Uris and the activity are non-null asserted, so a null argument throws before the
        // crop screen opens.
        val uCrop = UCrop.of(sourceUri!!, destUri!!)
        val options = UCrop.Options().apply {
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setMaxBitmapSize(3000)
            setMaxScaleMultiplier(20f)
            setShowCropFrame(true)
            setCropGridColumnCount(0)
            setCropGridRowCount(0)
            setRootViewBackgroundColor(Color.GRAY)
        }
        // A fixed 1:1 ratio combined with a 600 by 800 cap means the result is bounded by the
        // smaller side, so it stays square at most 600 pixels per edge.
        uCrop.withAspectRatio(1f, 1f)
        uCrop.withOptions(options)
        uCrop.withMaxResultSize(600, 800)
        uCrop.start(context!!, UCrop.REQUEST_CROP)
    }

    /**
     * The returned File is not checked for existence; uploadAvatar performs that check and shows
     * its own toast.
     */
    @JvmStatic
    fun uriToFile(fileUri: Uri?, context: Activity): File? {
        if (fileUri == null) {
            ToastUtil.showTextDefault("获取图片失败，请重新选择或选择其他图片")
            return null
        }

        val file = if (fileUri.toString().startsWith("file://")) {
            File(fileUri.path)
        } else {
            File(FileUtils.getPathFromUri(context, fileUri))
        }
        logWarning(TAG, fileUri.toString())
        logWarning(TAG, file.absolutePath)
        return file
    }

    /**
     * uploadAvatar reports exactly one of these per call: onUploadSkipped for a missing file,
     * onUploadFailed for a network error or non-2xx status, and onSuccess with the response body.
     */
    interface UploadCallback {
        fun onSuccess(response: UploadAvatarResponse?)
        fun onUploadFailed()
        fun onUploadSkipped()
    }
}
