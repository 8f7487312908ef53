/*
 * Starts either a camera capture or a multi-select gallery picker, then turns what comes back into
 * an Intent result for the caller. onCreate reads two behaviour flags from the launching intent
 * and, on a fresh start only, has initData launch the source chosen by the "type" extra.
 * onActivityResult branches on request codes 1, 188, 3 and 69, adds Uris to the shared uriList and
 * puts a "camera_type" marker ("image_uri" or "video_path") into resultData. When auto-crop is on,
 * the first image goes to a crop screen whose output Uri is kept in mOutputUri, which survives
 * recreation, and the crop result (69) is either uploaded as an avatar or returned as the only
 * Uri.
 */
package com.daltavia.ui.picture_viewer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import cn.iyidui.R

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.StringUtils

import app.api.member.AvatarUploader

import app.util.ToastUtils
import app.util5.logWarning
import java.io.File

class ChoosePhotoActivity : AppCompatActivity() {
    private val TAG = ChoosePhotoActivity::class.java.simpleName
    /**
     * Crop destination. It is set just before startCrop, read back when request 69 returns, and
     * saved in the instance state so the crop result can still find it after the activity is
     * recreated.
     */
    private var mOutputUri: Uri? = null
    private var mAutoStartPicCropActivity = false
    private var mAutoUploadAvatar = false
    /**
     * Collects the Uris for one result. The same list object goes into the result Intent and to
     * the listener, and it is cleared in initData and again before a crop result is returned.
     */
    private var uriList = ArrayList<Uri>()
    private var file: File? = null
    private var quality = 80

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_photo)
        // Forces the window to full width. This keeps the height and other attributes as they are,
        // which matters if the layout is shown with a dialog-like theme.
        val localLayoutParams = window.attributes
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = localLayoutParams
        mAutoStartPicCropActivity = intent?.getBooleanExtra("auto_start_crop_activity", false) ?: false
        mAutoUploadAvatar = intent?.getBooleanExtra("auto_upload_avatar", false) ?: false
        logWarning(TAG, "onCreate :: mAutoStartPicCropActivity = $mAutoStartPicCropActivity, mAutoUploadAvatar = $mAutoUploadAvatar")
        // The camera or picker is launched only on a fresh start. After recreation the launch
        // already happened, so only the crop output Uri is restored and the pending result is
        // awaited.
        if (savedInstanceState == null) {
            initData()
        } else {
            mOutputUri = savedInstanceState.getParcelable("output_uri")
        }
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this, a crop result (69) arriving after recreation would see a null mOutputUri
        // and finish without returning anything.
        outState.putParcelable("output_uri", mOutputUri)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        logWarning(TAG, "onBackPressed ::::::::")
    }

    private fun initData() {
        uriList.clear()
        val chooseType = intent?.getStringExtra("type")
        // Only the exact value "camera" opens the camera; any other value, including a missing
        // extra, opens the gallery picker.
        if ("camera" == chooseType) {
            AvatarUploader.openCamera(this)
        } else {
            chooseMorePhotos()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logWarning(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        // Any non-OK result, such as the user cancelling the camera, picker or crop, finishes
        // without calling setResult.
        if (resultCode == RESULT_OK) {
            var imgUri: Uri?
            val resultData = Intent()
            when (requestCode) {
                // CAMERA_UPLOAD_RESULT
                1 -> {
                    imgUri = AvatarUploader.compressAndGetUri(this)
                    logWarning(TAG, "onActivityResult :: CAMERA_UPLOAD_RESULT :: imgUri = $imgUri")
                    if (imgUri == null) {
                        ToastUtils.showTextDefault("获取照片失败")
                        finish()
                        return
                    }
                    uriList.add(imgUri)
                    resultData.putParcelableArrayListExtra("image_uri", uriList)
                    resultData.putExtra("camera_type", "image_uri")
                    logWarning(TAG, "onActivityResult :: CAMERA_UPLOAD_RESULT :: imgPath = ${imgUri.path}")
                    // The marker starts as "image_uri" and may switch to "video_path". Example:
                    // "/a/video/x.jpg" contains "video" but ends in jpg, so it stays an image.
                    // "/a/x.mp4" always becomes a video, and a path with neither check still
                    // becomes a video if the returned intent's MIME type contains "video". The
                    // "image_uri" list stays in the Intent either way.
                    if (imgUri.path!!.contains("video")) {
                        if (!imgUri.path!!.endsWith("png") && !imgUri.path!!.endsWith("jpg") && !imgUri.path!!.endsWith("jpeg")) {
                            resultData.putExtra("camera_type", "video_path")
                        }
                    }
                    if (!imgUri.path!!.endsWith("mp4")) {
                        val isVideoByIntentType = data?.type?.contains("video") == true
                        if (isVideoByIntentType) {
                            resultData.putExtra("camera_type", "video_path")
                        }
                    } else {
                        resultData.putExtra("camera_type", "video_path")
                    }
                }

                // CHOOSE_REQUEST
                188 -> {
                    logWarning(TAG, "onActivityResult :: CHOOSE_REQUEST ::")
                    val pathList = PictureSelector.obtainMultipleResult(data)
                    if (pathList.isEmpty()) {
                        ToastUtils.showTextDefault("获取图片或视频失败")
                        finish()
                        return
                    }
                    logWarning(TAG, "onActivityResult :: CHOOSE_REQUEST :: pathList size = ${pathList.size}, isCompressed = ${pathList[0].isCompressed}, path = ${pathList[0].path}")
                    // Only the first selected item decides between video and image. In the video
                    // case only that first path is returned and the rest of the selection is
                    // dropped.
                    val videoPath = Uri.fromFile(File(pathList[0].path))
                    val intentType = data?.type
                    if ((videoPath.path!!.contains("video") && !videoPath.path!!.endsWith("png") && !videoPath.path!!.endsWith("jpg") && !videoPath.path!!.endsWith("jpeg")) || videoPath.path!!.endsWith("mp4") || (intentType?.contains("video") == true)) {
                        logWarning(TAG, "onActivityResult :: CHOOSE_REQUEST :: videoPath = ${pathList[0].path}")
                        resultData.putExtra("camera_type", "video_path")
                        resultData.putExtra("video_path", videoPath.path)
                    } else {
                        // Each selected image contributes its compressed file when the picker
                        // compressed it, otherwise its original path, in selection order.
                        for (index in pathList.indices) {
                            if (pathList[index].isCompressed) {
                                logWarning(TAG, "onActivityResult :: CHOOSE_REQUEST :: imageIsCompressed = ${pathList[index].isCompressed}")
                                imgUri = Uri.fromFile(File(pathList[index].compressPath))
                                if (imgUri != null) {
                                    uriList.add(imgUri)
                                }
                            } else {
                                logWarning(TAG, "onActivityResult :: CHOOSE_REQUEST :: imagePath = ${pathList[index].path}")
                                imgUri = Uri.fromFile(File(pathList[index].path))
                                if (imgUri != null) {
                                    uriList.add(imgUri)
                                }
                            }
                        }
                        logWarning(TAG, "onActivityResult :: CHOOSE_REQUEST :: uriList = $uriList")
                        resultData.putExtra("camera_type", "image_uri")
                        resultData.putParcelableArrayListExtra("image_uri", uriList)
                        // The static listener hears only about picker image selections, before the
                        // activity result is set; camera, video and crop results never reach it.
                        listener?.onImagesSelected(uriList)
                    }
                }

                // FACEU_CAMERA_UPLOAD_RESULT
                3 -> {
                    // This capture returns a file path in the "path" extra rather than a Uri. The
                    // video/image marker is then chosen exactly as in the camera branch above.
                    val imgPath = data?.getStringExtra("path")
                    logWarning(TAG, "onActivityResult :: FACEU_CAMERA_UPLOAD_RESULT :: path = $imgPath")
                    // An empty path shows a toast and finishes without setting a result.
                    if (StringUtils.isEmptyString(imgPath)) {
                        ToastUtils.showTextDefault("获取照片失败")
                        finish()
                        return
                    } else {
                        val photoUri = Uri.fromFile(File(imgPath))
                        uriList.add(photoUri)
                        resultData.putParcelableArrayListExtra("image_uri", uriList)
                        resultData.putExtra("camera_type", "image_uri")
                        logWarning(TAG, "onActivityResult :: FACEU_CAMERA_UPLOAD_RESULT :: imgPath = ${photoUri.path}")
                        if (photoUri.path!!.contains("video")) {
                            if (!photoUri.path!!.endsWith("png") && !photoUri.path!!.endsWith("jpg") && !photoUri.path!!.endsWith("jpeg")) {
                                resultData.putExtra("camera_type", "video_path")
                            }
                        }
                        if (!photoUri.path!!.endsWith("mp4")) {
                            val isVideoByIntentType = data?.type?.contains("video") == true
                            if (isVideoByIntentType) {
                                resultData.putExtra("camera_type", "video_path")
                            }
                        } else {
                            resultData.putExtra("camera_type", "video_path")
                        }
                    }
                }

                // REQUEST_CROP
                69 -> {
                    logWarning(TAG, "onActivityResult :: REQUEST_CROP :: mOutputUri = $mOutputUri")
                    val outputUri = mOutputUri
                    // If no crop output Uri was recorded, nothing is uploaded or returned and the
                    // activity just finishes.
                    if (outputUri != null) {
                        // In auto-upload mode the cropped file is uploaded here and no activity
                        // result is set. If the Uri cannot be converted to a file, nothing is
                        // uploaded.
                        if (mAutoUploadAvatar) {
                            val avatarFile = AvatarUploader.uriToFile(outputUri, this)
                            if (avatarFile != null) {
                                AvatarUploader.uploadAvatar(avatarFile, this, null)
                                logWarning(TAG, "onActivityResult :: REQUEST_CROP :: api upload avatar!")
                            }
                        } else {
                            // Clearing first drops the source image added before cropping, so only
                            // the cropped Uri is returned.
                            uriList.clear()
                            uriList.add(mOutputUri!!)
                            resultData.putExtra("camera_type", "image_uri")
                            resultData.putParcelableArrayListExtra("image_uri", uriList)
                            setResult(RESULT_OK, resultData)
                        }
                    }
                    // Returning here skips the auto-crop step below, so a finished crop never
                    // starts another crop.
                    finish()
                    return
                }
            }
            // In auto-crop mode the activity stays open after startCrop and waits for request 69.
            // A fresh output Uri is generated for each crop, and if no image Uri can be taken from
            // resultData the activity finishes without a result.
            if (mAutoStartPicCropActivity) {
                imgUri = AvatarUploader.getImageUriFromIntent(resultData)
                logWarning(TAG, "onActivityResult :: final imgUri = $imgUri")
                if (imgUri != null) {
                    mOutputUri = AvatarUploader.getCameraOutputUri()
                    AvatarUploader.startCrop(imgUri, mOutputUri, this)
                    logWarning(TAG, "onActivityResult :: start pic crop activity，mOutputUri = $mOutputUri")
                } else {
                    finish()
                }
            } else {
                // Without auto-crop, whatever resultData holds is returned right away.
                setResult(RESULT_OK, resultData)
                finish()
            }
        } else {
            finish()
        }
    }

    private fun chooseMorePhotos() {
        // The picker is skipped when external storage is not mounted; the activity then finishes
        // without a result.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            // The picker is never opened in this case, so the caller receives no result.
            ToastUtils.showText("请插入手机存储卡再使用本功能")
            finish()
            return
        }
        val intent = intent
        // A "features" extra of "video" lets the picker show all media types; any other value
        // limits it to images. The non-null assertion throws if the activity has no intent.
        val isVideo = "video" == intent!!.getStringExtra("features")
        PictureSelector.create(this)
                .openGallery(if (isVideo) PictureMimeType.ofAll() else PictureMimeType.ofImage()) // 视频功能选全部, 否则只选图片
                .maxSelectNum(intent.getIntExtra("image_counts", 9)) // 最大图片选择数量
                .imageSpanCount(4) // 每行显示个数
                .selectionMode(2) // 多选 or 单选
                .previewImage(true) // 是否可预览图片
                .previewVideo(true) // 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false) // 是否显示拍照按钮
                .imageFormat(".png") // 拍照保存图片格式后缀
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .setOutputCameraPath("/CustomPath") // 自定义拍照保存路径
                .enableCrop(false) // 是否裁剪
                .compress(true) // 是否压缩
                .isGif(false) // 是否显示gif图片
                .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                .circleDimmedLayer(true) // 是否圆形裁剪
                .showCropFrame(true) // 是否显示裁剪矩形边框
                .showCropGrid(true) // 是否显示裁剪矩形网格
                .openClickSound(false) // 是否开启点击声音
                .previewEggs(true) // 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(98) // 裁剪压缩质量
                .minimumCompressSize(0) // 最小压缩大小
                .synOrAsy(true) //同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                .videoMaxSecond(60)
                .recordVideoSecond(30)  //录制视频秒数
                .isDragFrame(true)
                .theme(R.style.picture_default_style) // 主题样式
                .imageEngine(GlideEngine)
                .forResult(188) //结果回调onActivityResult code
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    /**
     * Callback for images chosen in the gallery picker. It receives the same list that is put into
     * the result Intent.
     */
    interface ResultListener {
        fun onImagesSelected(images: ArrayList<Uri>?)
    }

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance and stays set after an
         * activity is destroyed until replaced. Calling setListener(null) clears it.
         */
        private var listener: ResultListener? = null
        fun setListener(listener: ResultListener?) {
            this.listener = listener
        }
    }
}
