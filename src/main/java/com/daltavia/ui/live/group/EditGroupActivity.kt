/*
 * Lets the user edit the name and slogan of the SyriVel passed in the "small_team" extra, and
 * optionally replace its avatar with a photo cropped to a square. Two TextWatchers keep the slogan
 * within MAX_WORDS_COUNT and decide whether the complete button is active. A photo pick goes
 * through ChoosePhotoActivity and then UCrop, which writes into a cache file whose File is kept in
 * `file`. onClickComplete sends a text-only editSyriVel request while no crop output exists, and a
 * multipart editSyriVelWithAvatar request otherwise; on success both post
 * EventLiveGroupUpdateDetail and finish. A back press with unsent changes opens a dialog offering
 * to submit first.
 */
package com.daltavia.ui.live.group

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.yalantis.ucrop.UCrop
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.live.group.event.EventLiveGroupUpdateDetail
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity
import api.ApiManager
import api.callback2.ApiResultCallback
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.image.GlideImageLoader
import app.util.ToastUtils
import app.util5.logWarning
import cn.iyidui.R
import kotlinx.android.synthetic.main.edit_small_team_activity.*
import app.common3.ResultCode
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import permission2.PermissionModule
import java.io.File

class EditGroupActivity : AppCompatActivity() {

    private val TAG: String = EditGroupActivity::class.java.simpleName

    /**
     * Request code for the photo picker; its result is told apart from UCrop.REQUEST_CROP in
     * onActivityResult.
     */
    val MORE_LOCAL_UPLOAD_RESULT: Int = 1
    private var uri: Uri? = null // 原图的路径

    /**
     * Cap in characters for the slogan; it is also the denominator shown in the counter.
     */
    private var MAX_WORDS_COUNT: Int = 150 // 最大允许输入字数

    private var submitHintDialog: CustomTextDialog? = null
    private var inputMethodManager: InputMethodManager? = null
    var context: Context? = null
    private var syriVel: SyriVel? = null
    private var outputUri: Uri? = null // 图片裁剪后的保存路径
    private val REQUEST_CODE_CROP = 256
    /**
     * Computed once per activity instance, so every crop on this screen writes to the same cache
     * file name and overwrites the previous one.
     */
    private val pic_name_after_crop = "${System.currentTimeMillis()}.jpg"
    private var file: File? = null
    /**
     * Reset to false at the start of every onActivityResult and set again only after a successful
     * pick or crop.
     */
    private var onClickedEditImage = false // 是否点击过上传了新图片
    /**
     * Set by onClickComplete whatever the request outcome; once true, onBackPressed no longer
     * shows the confirm dialog.
     */
    private var onClickComplete = false // 是否点击过”完成“按钮

    /**
     * Truncates the slogan to its first MAX_WORDS_COUNT characters and moves the caret to the end.
     * The setText re-fires the watcher with the short text, which passes straight through, e.g.
     * 160 pasted characters become 150 and the counter shows 150/150.
     */
    private fun checkCountsAfterTextChanged(text: String?) {
        logWarning(TAG, "checkCountsAfterTextChanged :: text = $text")
        var content = text
        val length = text?.length ?: 0
        if (length > MAX_WORDS_COUNT) {
            val subStr = text?.substring(0, MAX_WORDS_COUNT) ?: ""
            logWarning(TAG, "checkCountsAfterTextChanged :: subStr = $subStr")
            et_small_team_slogan.setText(subStr)
            et_small_team_slogan.setSelection(subStr.length)
            content = subStr
        }
        setWordsCountWithText(content)
    }

    private fun checkSDCard(): Boolean {
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (!sdCardExist) {
            ToastUtil.showText("请插入手机存储卡再使用本功能")
        }
        return sdCardExist
    }

    /**
     * Removes the cropped cache file; a missing or null file is ignored.
     */
    private fun deleteFiles(file: File?) {
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    /**
     * Text-only submit, used when no crop output exists. An empty trimmed name stops it with a
     * toast; a name or slogan equal to the loaded value is sent as an empty string.
     */
    private fun editGroupData() {
        /* 发请求通知后台 */
        var syriVelName = et_small_team_name.text?.toString()?.trim()
        if (StringUtils.isEmptyString(syriVelName)) {
            ToastUtil.showText("小队名称不能为空！")
            return
        }
        if (syriVelName == syriVel?.nickname) {
            syriVelName = ""
        }
        var syriVelSlogan = et_small_team_slogan.text?.toString()?.trim()
        if (syriVelSlogan == syriVel?.slogan) {
            syriVelSlogan = ""
        }
        logWarning(TAG, "editGroupData :: syriVelName = $syriVelName, syriVelSlogan = $syriVelSlogan")
        // The two trailing arguments are fixed for a text-only edit; the avatar goes through
        // editSyriVelWithAvatar instead.
        ApiManager.getInstance().editSyriVel(syriVel?.small_team_id, syriVelName, syriVelSlogan, "", "0").enqueue(object : ApiResultCallback<SyriVel?, Any?>(this@EditGroupActivity) {

            override fun onIResult(body: SyriVel?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "editGroupData :: onIResult :: code = $code\nresult = $result\nbody = $body")
                // Only the success code posts the refresh event and closes the screen; any other
                // code leaves the user on the screen.
                if (code == ResultCode.SUCCESS_CODE.code) {
                    /* 修改成功刷新小队页面 */
                    com.daltavia.event.EventBusManager.post(EventLiveGroupUpdateDetail(true))
                    ToastUtil.showText("修改成功")
                    finish()
                }
                return true
            }
        })
    }

    private fun generateOutputUri(): Uri {
        return Uri.fromFile(File(InviteDialogGuard.getAppContext()?.cacheDir, pic_name_after_crop))
    }

    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_edit_cover.setOnClickListener {
            openLocalPhotos()
            SensorsTracker.trackViewWithTitle("小队资料", "编辑封面")
        }
        tv_right_title.setOnClickListener {
            onClickComplete()
            SensorsTracker.trackViewWithTitle("小队资料", "完成")
        }
        // Must follow setOnClickListener, because setting a click listener makes a view clickable;
        // the button stays disabled until setCompleteButtonClickable decides otherwise.
        tv_right_title.isClickable = false
        et_small_team_name.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(p0: Editable?) {
                setCompleteButtonClickable()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        et_small_team_slogan.addTextChangedListener(object : TextWatcher {

            // Updates the button before truncating; the truncating setText fires this watcher
            // again, so the button state is recomputed on the final text.
            override fun afterTextChanged(p0: Editable?) {
                setCompleteButtonClickable()
                checkCountsAfterTextChanged(p0?.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        ll_group_edit_base.setOnClickListener {
            ActivityHelper.hideSoftInput(this, null)
        }
        // Tapping the slogan row focuses the field with the caret at the trimmed length and
        // toggles the soft keyboard.
        ll_small_team_slogan.setOnClickListener {
            val syriVelSlogan = et_small_team_slogan.text?.toString()?.trim()
            if (!StringUtils.isEmptyString(syriVelSlogan)) {
                et_small_team_slogan.setSelection(syriVelSlogan?.length ?: 0)
            }
            et_small_team_slogan.requestFocus()
            inputMethodManager?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Runs before initListener, so these setText calls fire no watchers; that is why the counter
     * is set by hand here and the complete button starts disabled.
     */
    private fun initView() {
        tv_title.text = "小队资料"
        GlideImageLoader.loadUrlIntoViewWithDefaults(iv_small_team_avatar, syriVel?.avatar_url, isCircle = true)
        et_small_team_name.setText(syriVel?.nickname ?: "")
        et_small_team_name.setSelection(syriVel?.nickname?.length ?: 0)
        et_small_team_slogan.setText(syriVel?.slogan ?: "")
        setWordsCountWithText(syriVel?.slogan)
    }

    /**
     * Avatar submit. It validates and blanks the name and slogan as editGroupData does, then reads
     * the whole cropped file into memory as a multipart part named "image". On success the event
     * carries a second true and the toast reports that the change is under review.
     */
    private fun modificationSmallData(file: File) {
        logWarning(TAG, "modificationSmallData :: absolutePath = ${file.absolutePath}, length = ${file.length()}")
        var syriVelName = et_small_team_name.text?.toString()?.trim()
        if (StringUtils.isEmptyString(syriVelName)) {
            ToastUtil.showText("小队名称不能为空！")
            return
        }
        if (syriVelName == syriVel?.nickname) {
            syriVelName = ""
        }
        var syriVelSlogan = et_small_team_slogan.text?.toString()?.trim()
        if (syriVelSlogan == syriVel?.slogan) {
            syriVelSlogan = ""
        }
        val fbody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file.readBytes())
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("image", file.name, fbody)
        logWarning(TAG, "modificationSmallData :: syriVelName = $syriVelName, syriVelSlogan = $syriVelSlogan, body = $body")
        ApiManager.getInstance().editSyriVelWithAvatar(syriVel?.small_team_id, syriVelName, syriVelSlogan, body).enqueue(object : ApiResultCallback<ApiResult?, Any?>(this@EditGroupActivity) {

            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "modificationSmallData :: onIResult :: code = $code\nresult = $result\nbody = $body")
                if (code == ResultCode.SUCCESS_CODE.code) {
                    /* 修改成功刷新小队页面 */
                    com.daltavia.event.EventBusManager.post(EventLiveGroupUpdateDetail(true, true))
                    ToastUtils.showToastAt("已修改，资料正在审核中", 1)
                    finish()
                }
                return true
            }
        })
    }

    /**
     * The choice rests on outputUri, which is set as soon as a photo is picked and is never
     * cleared, so any pick sends later submits down the avatar path.
     */
    private fun onClickComplete() {
        if (outputUri == null) {
            editGroupData()
        } else {
            if (file == null) {
                ToastUtil.showResId(R.string.live_group_toast_empty_edit_image)
            } else {
                modificationSmallData(file!!)
            }
        }
        onClickComplete = true
    }

    /**
     * Deletes the previous crop output before picking again, then asks for storage permissions
     * and, once granted, opens the picker limited to one image.
     */
    private fun openLocalPhotos() {
        //前往选择图片界面
        deleteFiles(file)
        if (!checkSDCard()) {
            return
        }
        PermissionModule.getLogger().requestPermission(
                this@EditGroupActivity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            setGrantedCallback {
                val intent = Intent(context, ChoosePhotoActivity::class.java)
                intent.putExtra("type", "photo")
                intent.putExtra("image_counts", 1)
                startActivityForResult(intent, MORE_LOCAL_UPLOAD_RESULT)
            }
            setDeniedCallback {
                ToastUtils.showToast("请开启本地相册权限")
            }
        }
    }

    /**
     * Enabled when the trimmed name or slogan differs from the loaded team or a new image was
     * chosen. With a null syriVel any text counts as a change, since a String never equals null.
     */
    private fun setCompleteButtonClickable() {
        var clickable = et_small_team_name.text?.toString()?.trim() != syriVel?.nickname
        clickable = clickable || et_small_team_slogan.text?.toString()?.trim() != syriVel?.slogan
        clickable = clickable || onClickedEditImage
        logWarning(TAG, "setCompleteButtonClickable :: onClickedEditImage = $onClickedEditImage, clickable = $clickable")
        if (clickable) {
            tv_right_title.setBackgroundResource(R.drawable.small_team_complete_bg)
            tv_right_title.setTextColor(ContextCompat.getColor(this, R.color.color_blue))
        } else {
            tv_right_title.setBackgroundResource(R.drawable.small_team_complete_disable_bg)
            tv_right_title.setTextColor(ContextCompat.getColor(this, R.color.group_edit_submit_disable))
        }
        // onBackPressed reads isClickable as the signal that there are unsent changes.
        tv_right_title.isClickable = clickable
    }

    /**
     * Updates the counter only while the length is within the cap, e.g. "12/150"; an over-long
     * text is skipped here and shown after truncation re-runs this with 150 characters.
     */
    private fun setWordsCountWithText(text: String?) {
        logWarning(TAG, "setWordsCountWithText :: text = $text, text length = ${text?.length}")
        val length = text?.length ?: 0
        if (length <= MAX_WORDS_COUNT) {
            tv_small_team_frame_words.text = "$length/${MAX_WORDS_COUNT}"
        }
    }

    /**
     * Opens UCrop with a locked 1:1 ratio and JPEG output; with a square crop, the 600 by 800
     * result bound limits the image to at most 600 by 600.
     */
    private fun startPicCropActivity(sourceUri: Uri, outputUri: Uri, activity: AppCompatActivity) {
        val ucrop = UCrop.of(sourceUri, outputUri)
        val options = UCrop.Options()
        //设置图片压缩格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        // 图片压缩后输出的最大值
        options.setMaxBitmapSize(3000)
        //Set scaling multiplier, it will be used to define maximum image scale
        options.setMaxScaleMultiplier(20f)
        // Set crop frame visibility
        options.setShowCropFrame(true)
        // 裁剪网格的列数
        options.setCropGridColumnCount(0)
        // 裁剪网格的行数
        options.setCropGridRowCount(0)
        // Set root view bg color
        options.setRootViewBackgroundColor(Color.GRAY)
        ucrop.withAspectRatio(1f, 1f)
        ucrop.withOptions(options)
        ucrop.withMaxResultSize(600, 800)
        ucrop.start(activity)
    }

    /**
     * Clears the image flag and source uri on every result, so a cancelled pick or crop turns the
     * flag off even after an earlier image. outputUri and file persist.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logWarning(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, intent = $data")
        onClickedEditImage = false
        uri = null
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                MORE_LOCAL_UPLOAD_RESULT -> {
                    // The picker marks its result by putting "image_uri" in the "camera_type"
                    // extra; only the first Uri in the list is used.
                    if ("image_uri" == data!!.getStringExtra("camera_type")) {
                        val localUris = data.getParcelableArrayListExtra<Uri>("image_uri")
                        if (localUris != null && localUris.size > 0) {
                            uri = localUris[0]
                            outputUri = generateOutputUri()
                            file = if (outputUri.toString().startsWith("file://")) {
                                File(outputUri.toString().replace("file://", ""))
                            } else {
                                File(FileUtils.getPathFromUri(this, outputUri))
                            }
                            // The crop result comes back later under UCrop.REQUEST_CROP and lands
                            // in the same outputUri.
                            startPicCropActivity(uri!!, outputUri!!, this)
                            onClickedEditImage = true
                        }
                    }
                }
                UCrop.REQUEST_CROP -> {
                    outputUri ?: let {
                        ToastUtil.showResId(R.string.live_group_toast_empty_edit_image)
                        return
                    }
                    if (StringUtils.isEmptyString(outputUri!!.path)) {
                        ToastUtil.showResId(R.string.live_group_toast_empty_edit_image)
                        return
                    }
                    // Memory and disk caches are skipped because every crop reuses the same file
                    // path, so a cached load could show an earlier crop.
                    Glide.with(context!!).load(outputUri!!.path).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(iv_small_team_avatar)
                    onClickedEditImage = true
                }
            }
        }
        // Runs after every result, so a cancelled pick leaves the button enabled only if the text
        // still differs from the loaded values.
        setCompleteButtonClickable()
    }

    override fun onBackPressed() {
        logWarning(TAG, "onBackPressed :: button is clickable = ${tv_right_title.isClickable}, onClickComplete = $onClickComplete")
        // The dialog appears only when there are unsent changes, no submit has been tried and the
        // activity is still alive; otherwise the default back handling runs.
        if (tv_right_title.isClickable && !onClickComplete && ActivityUtils.isActivityAlive(this@EditGroupActivity)) {
            // The dialog is built on the first such back press and reused afterwards.
            submitHintDialog ?: let {
                submitHintDialog = CustomTextDialog(this@EditGroupActivity, object : CustomTextDialog.NoOpCallback() {

                    override fun onNegativeClick(dialog: CustomTextDialog) {
                        finish()
                    }

                    // Submits and closes when the name is non-empty; with an empty name the
                    // dismiss listener is removed, so the dialog closes without finishing and the
                    // user stays to see the empty-name toast.
                    override fun onPositiveClick(dialog: CustomTextDialog) {
                        onClickComplete()
                        val syriVelName = et_small_team_name.text?.toString()?.trim()
                        logWarning(TAG, "onBackPressed :: CustomTextDialogCallback -> onPositiveBtnClick :: syriVelName = $syriVelName")
                        if (!StringUtils.isEmptyString(syriVelName)) {
                            finish()
                        } else {
                            submitHintDialog!!.setOnDismissListener(null)
                        }
                    }
                })
            }
            submitHintDialog!!.show()
            submitHintDialog!!.setCanceledOnTouchOutside(false)
            val contentHint = getString(R.string.group_edit_dialog_has_changed)
            submitHintDialog!!.setContentText(contentHint)
            // Set again on each show, which restores it after an empty-name submit removed it; any
            // later dismissal finishes the screen unless it is already finishing.
            submitHintDialog!!.setOnDismissListener { _ ->
                if (!isFinishing) {
                    finish()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_small_team_activity)
        // Kept for the picker Intent and for Glide in onActivityResult.
        context = this
        val service = getSystemService(Context.INPUT_METHOD_SERVICE)
        inputMethodManager = if (service is InputMethodManager) {
            service
        } else {
            null
        }
        // A missing or wrong-typed extra leaves syriVel null; the fields then start empty and
        // the id is sent as null.
        syriVel = intent?.getSerializableExtra("small_team")
                as? SyriVel
        initView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the cropped cache file when the screen goes away, whether or not it was
        // uploaded.
        deleteFiles(file)
    }

    override fun onPause() {
        super.onPause()
        SensorsTracker.apply {
            // Reports how long the page stayed visible, using the event count kept under the page
            // title.
            trackScreenStayDuration(getEventCount("小队资料"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Records the page view and a page event under the same title used by onPause.
        SensorsTracker.apply {
            updatePageTitle("")
            trackPage("小队资料")
            trackEvent("小队资料")
        }
    }
}
