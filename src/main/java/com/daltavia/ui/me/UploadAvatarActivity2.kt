/*
 * Shows a full-width avatar dialog with options to view the current avatar, take a photo, pick a
 * photo or cancel. The camera and picker are started through AvatarUploader, and their results
 * come back in onActivityResult. Request code 4 first starts a crop into outputUri, and the crop
 * result (69) is then uploaded. Codes 1 and 3 upload directly. onCreate must set the layout before
 * initView and initListener look up views. initView fills member, which lookAvatar later reads.
 * The dialog closes from the upload callbacks, from a cancelled result, or when the user taps
 * cancel or the background.
 */
package com.daltavia.ui.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.api.member.AvatarUploader
import app.common2.ToastUtil
import app.util5.logDebug
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tanliani.network.response.UploadAvatarResponse
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StatusBarHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.MemberDetailInnerFragmentB
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import com.daltavia.view.common.Loading
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R.id
import java.io.File

class UploadAvatarActivity2 : Activity() {

    /**
     * Last image uri read from a result; cleared at the start of every onActivityResult.
     */
    private var uri: Uri? = null
    private val TAG = UploadAvatarActivity::class.java.simpleName
    /**
     * Set only when the caller is BasicInfoActivity or MemberDetailInnerFragmentB; otherwise it
     * stays null and lookAvatar does nothing.
     */
    private var member: V2Member? = null
    private var context: Context? = null
    /**
     * Crop destination; it must outlive the code 4 result so the later code 69 result can read it.
     */
    private var outputUri: Uri? = null

    /**
     * Every click is also reported to the auto-track helper; tapping the background root closes
     * the dialog like cancel.
     */
    private fun initListener() {
        findViewById<StateTextView>(id.tv_look).setOnClickListener {
            lookAvatar()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<StateTextView>(id.tv_take_photo).setOnClickListener {
            AvatarUploader.openCamera(this)
            SensorsTracker.trackClickEvent("上传头像底部弹窗", "bottom", "拍照")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<StateTextView>(id.tv_obtain_sdcard).setOnClickListener {
            AvatarUploader.pickPhoto(this)
            SensorsTracker.trackClickEvent("上传头像底部弹窗", "bottom", "从相册选择")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<StateTextView>(id.tv_cancel).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<RelativeLayout>(id.rl_root).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Chooses which options show from the "upload_avatar_from" extra; any other value leaves the
     * layout as inflated.
     */
    private fun initView() {
        val from = intent.getStringExtra("upload_avatar_from")
        if (from == "page_live_video_room") {
            findViewById<StateTextView>(id.tv_take_photo).visibility = View.GONE
            findViewById<View>(id.view_take_photo).visibility = View.GONE
        } else if (from == BasicInfoActivity::class.java.simpleName || from == MemberDetailInnerFragmentB::class.java.simpleName) {
            member = intent.getSerializableExtra("member") as? V2Member
            findViewById<TextView>(id.tv_title).visibility = View.VISIBLE
            findViewById<View>(id.view_title).visibility = View.VISIBLE
            // Example: a member with avatar_status 0 whose url contains "/default/" fails
            // isValidImage, so the upload title shows and the view option is hidden.
            if (member?.avatar_status == 3 || member?.avatar_status == 2 || !isValidImage(member)) {
                findViewById<TextView>(id.tv_title).text = "上传照片"
                findViewById<StateTextView>(id.tv_look).visibility = View.GONE
                findViewById<View>(id.view_look).visibility = View.GONE
            } else {
                findViewById<TextView>(id.tv_title).text = "编辑照片"
                findViewById<StateTextView>(id.tv_look).visibility = View.VISIBLE
                findViewById<View>(id.view_look).visibility = View.VISIBLE
            }
        }
    }

    /**
     * && binds tighter than ||, so this is true for status 1, or for status 0 with a non-null url
     * that lacks "/default/".
     */
    private fun isValidImage(member: V2Member?): Boolean {
        return member != null && (member.avatar_status == 0 && member.avatar_url != null && !member.avatar_url!!.contains(
            "/default/"
        ) || (member.avatar_status == 1))
    }

    /**
     * Opens the viewer with a one-item list at position 0, then closes the dialog; a null member
     * or url does nothing.
     */
    private fun lookAvatar() {
        member?.avatar_url?.let {
            val intent =
                Intent(context, ImageViewerActivity::class.java)
            val list = java.util.ArrayList<String>()
            list.add(member?.avatar_url ?: "")
            intent.putStringArrayListExtra("imgList", list)
            intent.putExtra("position", 0)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Shows loading until a callback arrives. Success returns the new url with RESULT_OK. A
     * failure only hides loading, so the dialog stays open. A skipped upload closes without
     * setting a result.
     */
    private fun uploadAvatar(file: File?) {
        findViewById<Loading>(id.mLoading).show()
        AvatarUploader.uploadAvatar(file, this, object : AvatarUploader.UploadCallback {
            override fun onSuccess(response: UploadAvatarResponse?) {
                findViewById<Loading>(id.mLoading).hide()
                findViewById<LinearLayout>(id.rootLayout).visibility = View.INVISIBLE
                val intent = Intent()
                intent.putExtra("responese_img_url", response?.avatar)
                intent.putExtra("upload_img_type", "avatar")
                setResult(RESULT_OK, intent)
                finish()
            }

            override fun onUploadFailed() {
                findViewById<Loading>(id.mLoading).hide()
            }

            override fun onUploadSkipped() {
                findViewById<Loading>(id.mLoading).hide()
                findViewById<LinearLayout>(id.rootLayout).visibility = View.INVISIBLE
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        logDebug(
            TAG,
            "onActivityResult :: requestCode = " + requestCode + ", resultCode = " + resultCode + ", intent = " + intent
        )
        // Cleared so a stale uri from an earlier result is never reused.
        uri = null
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // image uri taken from the result, cropped before upload
                4 -> {
                    uri = AvatarUploader.getImageUriFromIntent(intent)
                    uri?.let {
                        // Kept in the field because the crop result arrives in a later call.
                        val output = AvatarUploader.getCameraOutputUri()
                        outputUri = output
                        AvatarUploader.startCrop(it, output, this)
                    }
                }
                // cropped image
                69 -> {
                    logDebug(TAG, "onActivityResult: REQUEST_CROP $outputUri")
                    // If no file can be made from the crop output, nothing is uploaded and the
                    // dialog stays open.
                    AvatarUploader.uriToFile(outputUri, this)?.let { file ->
                        uploadAvatar(
                            file
                        )
                    }
                }
                // image uri held by AvatarUploader
                1 -> {
                    uri = AvatarUploader.compressAndGetUri(this)
                    uploadAvatar(AvatarUploader.uriToFile(uri, this))
                }
                // file path returned in the result
                3 -> {
                    val path = intent!!.getStringExtra("path")
                    logDebug(TAG, "onActivityResult ::path = $path")
                    // An empty path shows a failure toast instead of uploading.
                    if (!StringUtils.isEmptyString(path)) {
                        uploadAvatar(File(path))
                    } else {
                        ToastUtil.showTextDefault("美颜拍照失败")
                    }
                }
            }
        } else {
            // On any non-OK result, the image file AvatarUploader recorded, if there is one, is
            // removed.
            if (!StringUtils.isEmptyString(AvatarUploader.getSelectedImagePath())) {
                FileUtils.deleteFileByPath(AvatarUploader.getSelectedImagePath())
            }
        }
        // Only a cancel closes the dialog here; OK results close later through the upload
        // callbacks.
        if (resultCode == RESULT_CANCELED) {
            finish()
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyTransparentStatusBar(this)
        setContentView(R.layout.dialog_avatar_operation)
        // Stretches the window to the full screen width so the dialog spans the bottom edge.
        window.attributes = window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Assigned before the listeners exist, because lookAvatar builds its intent from this
        // context.
        context = this
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, so returning from the camera or picker counts the popup again.
        SensorsTracker.trackCommonPopup("上传头像底部弹窗", "bottom")
    }
}
