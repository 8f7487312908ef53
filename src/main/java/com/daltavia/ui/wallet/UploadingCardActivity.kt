/*
 * Collects images of the front and back of an ID card and gates a submit button on having both.
 * Tapping either card area opens UploadingCardDialog: confirm leads, after the storage-read
 * permission, to a single-image gallery picker with request code 5 (front) or 6 (back), while
 * cancel leads, after the camera permission, to UploadingCardCameraActivity with request code 3.
 * onActivityResult sends gallery picks through postCardInfo, which shows the image only after the
 * server replies with code 0, and shows camera results directly from the returned path. The two
 * posted flags are the shared state: displayCardFront and displayCardBack set them, and
 * notifySubmit reads them.
 */
package com.daltavia.ui.wallet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.image.GlideImageLoader
import app.util.ToastUtils
import cn.iyidui.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.view.common.TitleBar2
import java.io.File
import java.util.ArrayList
import me.daltavia.databinding.ActivityUploadingCardBinding
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import api.ApiManager
import permission2.PermissionModule

class UploadingCardActivity : AppCompatActivity() {

    /**
     * Null until onCreate inflates the layout; every use goes through a safe call, so view updates
     * are skipped while it is null.
     */
    private var mBinding: ActivityUploadingCardBinding? = null
    /**
     * Set only when a front image is displayed and never reset, so a later failed upload does not
     * disable submit again.
     */
    private var cardFrontPosted = false
    private var cardBackPosted = false
    private var mNameTitle: String? = null

    /**
     * These strings are the keys for choosing front or back, the type field sent with the upload,
     * and the type extra passed to the camera screen.
     */
    companion object {
        var ID_CARD_POSITIVE = "id-card-front"
        var ID_CARD_REVERSE = "id-card-back"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView<ActivityUploadingCardBinding>(this, R.layout.activity_uploading_card)
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        initView()
    }

    /**
     * An unknown cardType does nothing and leaves both flags unchanged. For example, a camera
     * result of type id-card-back with path p has no File, so it calls displayCardBack(File(p)).
     */
    private fun displayCard(cardType: String, cardFile: File? = null, cardPath: String = "") {
        if (cardType == ID_CARD_POSITIVE) {
            if (cardFile != null) {
                displayCardFront(cardFile)
            } else {
                displayCardFront(File(cardPath))
            }
        } else if (cardType == ID_CARD_REVERSE) {
            if (cardFile != null) {
                displayCardBack(cardFile)
            } else {
                displayCardBack(File(cardPath))
            }
        }
    }

    /**
     * The flag is set inside the binding check, but notifySubmit runs outside it, so the button
     * state is refreshed even without a binding.
     */
    private fun displayCardBack(file: File) {
        mBinding?.let {
            cardBackPosted = true
            GlideImageLoader.loadFileIntoViewWithDefaults(it.ivNationalEmblem, file)
            it.llNationalEmblem.visibility = View.GONE
        }
        notifySubmit()
    }

    /**
     * Loads the file into the front preview, then hides the placeholder layout that covered it.
     */
    private fun displayCardFront(file: File) {
        mBinding?.let {
            cardFrontPosted = true
            GlideImageLoader.loadFileIntoViewWithDefaults(it.ivIdCardBg, file)
            it.llIdCard.visibility = View.GONE
        }
        notifySubmit()
    }

    private fun initView() {
        // A missing name_title extra leaves this null, and the string template then shows the text
        // null inside the highlighted span.
        mNameTitle = intent?.getStringExtra("name_title")
        mBinding?.nameTitle?.text = Html.fromHtml("确保证件清晰完整、属于<font color=\"#F78D1C\">$mNameTitle</font>本人")

        val titleBar = findViewById<TitleBar2>(me.daltavia.R.id.titleBar)
                .setLeftImg(0)
                .setMiddleTitle("上传您的身份证照片")
        titleBar.leftImg?.setOnClickListener {
            finish()
        }
        mBinding?.rlIdCard?.setOnClickListener {
            showUpLoadingCard(ID_CARD_POSITIVE)
        }
        mBinding?.rlNationalEmblem?.setOnClickListener {
            showUpLoadingCard(ID_CARD_REVERSE)
        }
        // Submit only closes the screen, because each image is already uploaded or displayed as
        // soon as it is chosen.
        mBinding?.tvSubmit?.setOnClickListener {
            finish()
        }
    }

    /**
     * The enabled state and the styling follow the same condition. The disabled text colour uses
     * the ARGB form with alpha 66, so it is a see-through version of the enabled colour.
     */
    private fun notifySubmit() {
        mBinding?.tvSubmit?.isEnabled = cardFrontPosted && cardBackPosted
        if (cardFrontPosted && cardBackPosted) {
            mBinding?.tvSubmit?.setBackgroundResource(R.drawable.bg_report_center_btn)
            mBinding?.tvSubmit?.setTextColor(Color.parseColor("#303030"))
        } else {
            mBinding?.tvSubmit?.setBackgroundResource(R.drawable.camera_submit_bg)
            mBinding?.tvSubmit?.setTextColor(Color.parseColor("#66303030"))
        }
    }

    /**
     * Sends the file as the multipart part image and the type as plain text. A network failure
     * shows a toast, an HTTP error goes to handleResponseSimple, and a reply with a nonzero code
     * shows its error text. Only code 0 displays the local file.
     */
    private fun postCardInfo(type: String, path: String) {
        val file = File(path)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val filePart = MultipartBody.Part.createFormData("image", file.name, requestBody)
        val typeBody = RequestBody.create(MediaType.parse("text/plain"), type)

        // The loading view is hidden on each callback path, so every call ends with it dismissed.
        mBinding?.loading?.show()
        ApiManager.getInstance().uploadIdCardImage(typeBody, filePart).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                mBinding?.loading?.hide()
                ToastUtils.showToastAt("上传失败，请检查网络后重试")
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                mBinding?.loading?.hide()
                if (response.isSuccessful) {
                    if (response.body()?.code == 0) {
                        displayCard(type, file)
                    } else {
                        ToastUtils.showToastAt(response.body()?.error)
                    }
                } else {
                    ApiManager.handleResponseSimple(this@UploadingCardActivity, response)
                }
            }
        })
    }

    /**
     * 本地照片选择
     */
    fun selectCardPicture(requestCode: Int) {
        // Single selection with compress(true) matters because onActivityResult reads only the
        // first item's compressPath. The crop options have no effect while enableCrop is false.
        val pictureSelector = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 图片
                .maxSelectNum(1) // 最大图片选择数量
                .imageSpanCount(4) // 每行显示个数
                .selectionMode(1) // 单选
                .previewImage(true) // 是否可预览图片
                .previewVideo(true) // 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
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
                .minimumCompressSize(0) // 压缩下限
                .synOrAsy(true) // 同步压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .videoMaxSecond(60) // 显示多少秒以内的视频
                .recordVideoSecond(30) // 录制视频秒数
                .isDragFrame(true)
                .theme(R.style.picture_default_style)
        pictureSelector.forResult(requestCode) // 结果回调onActivityResult code
    }

    /**
     * 申请相册读权限后选择本地身份证照片
     */
    private fun selectLocalPicture(cardType: String) {
        // The request codes must match onActivityResult: 5 uploads as front and 6 as back. Any
        // other type opens nothing after permission is granted.
        PermissionModule.getLogger().requestPermission(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            setGrantedCallback {
                if (cardType == ID_CARD_POSITIVE) {
                    selectCardPicture(5)
                } else if (cardType == ID_CARD_REVERSE) {
                    selectCardPicture(6)
                }
            }
            setDeniedCallback {
                ToastUtils.showToastAt("请开启本地相册读权限")
            }
        }
    }

    private fun showUpLoadingCard(cardType: String) {
        UploadingCardDialog(cardType,
                object : UploadingCardDialog.UploadingCardListener {
                    // A null type falls back to the front side for the gallery path.
                    override fun onConfirm(type: String?) {
                        selectLocalPicture(type
                                ?: ID_CARD_POSITIVE)
                    }

                    override fun onCancel(type: String?) {
                        // The camera path passes the type through unchanged, even null. The result
                        // handler later defaults a missing type to front.
                        PermissionModule.getLogger().requestPermission(this@UploadingCardActivity, arrayOf(Manifest.permission.CAMERA)) {
                            setGrantedCallback {
                                startActivityForResult(Intent(this@UploadingCardActivity, UploadingCardCameraActivity::class.java)
                                        .putExtra("type", type), 3)
                            }
                            setDeniedCallback {
                                ToastUtils.showToastAt("请开启相机权限")
                            }
                        }
                    }
                }
        ).show(supportFragmentManager, "UploadingCardDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results are ignored, so the flags stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 拍照返回
                3 -> {
                    val type = intent?.getStringExtra("type") ?: ID_CARD_POSITIVE
                    val path = intent?.getStringExtra("path") ?: ""
                    displayCard(type, cardPath = path)
                }

                // 上传身份证正面
                5 -> {
                    // Only the first selected item is used, and an empty selection changes
                    // nothing.
                    val list = intent?.extras?.get(PictureConfig.EXTRA_RESULT_SELECTION) as ArrayList<LocalMedia>
                    if (list.isNotEmpty()) {
                        val localMedia = list[0]
                        val compressPath = localMedia.compressPath
                        postCardInfo(ID_CARD_POSITIVE, compressPath)
                    }
                }

                // 上传身份证反面
                6 -> {
                    val list = intent?.extras?.get(PictureConfig.EXTRA_RESULT_SELECTION) as ArrayList<LocalMedia>
                    if (list.isNotEmpty()) {
                        val localMedia = list[0]
                        val compressPath = localMedia.compressPath
                        postCardInfo(ID_CARD_REVERSE, compressPath)
                    }
                }
            }
            // For gallery results this runs before the upload finishes, so it reflects the old
            // flags. displayCard calls notifySubmit again once the image is shown.
            notifySubmit()
        }
    }
}
