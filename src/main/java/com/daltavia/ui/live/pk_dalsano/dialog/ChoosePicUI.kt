/*
 * Bottom dialog that lets the user take a photo or pick one image from the album, then hands the
 * resulting File to mCallback. Each button first requests permissions through PermissionModule. On
 * grant, the album path starts ChoosePhotoActivity with request code 300. The camera path goes
 * through TakePhotoGrantCallback, which starts SendPhotoActivity with request code 205 on this
 * fragment. onActivityResult turns the returned Uri into a path and passes the File to
 * onReadyFile, which logs it and invokes the callback. Opening the dialog and tapping either
 * button also send analytics events.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.net.result.PermissionCallback
import com.daltavia.common.utils.FileUtils
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity
import analytics.event.BaseEvent
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiChoosePicDialogBinding
import app.permission.module.ModulePermission
import permission.CameraPermission.CameraSendToFriendPermission
import permission.StoragePermission.StorageSendToFriendPermission
import permission2.PermissionModule
import app.sensors.AnalyticsService
import app.analytics3.AnalyticsSdk
import java.io.File

/**
 * 拍照或从相册选取
 */
class ChoosePicUI : DialogFragment() {

    var mBinding: UiChoosePicDialogBinding? = null
    private val TAG = ChoosePicUI::class.java.simpleName

    /**
     * Receives the chosen or captured image; while it is null, results are only logged and then
     * dropped.
     */
    var mCallback: ((File) -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept across onCreateView calls, so inflation and listener binding happen
        // once per fragment instance.
        if (mBinding == null) {
            mBinding = UiChoosePicDialogBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        // A transparent background, bottom gravity, full width and wrap-content height make the
        // layout sit as a sheet at the bottom.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = dialog?.window?.attributes
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun initView() {

        mBinding?.apply {
            takePhotoText.setOnClickListener {
                take()
                //点击拍照神策埋点
                sensorTake()
            }
            obtainSdcardText.setOnClickListener {
                choosePicture()
                //点击从相册中选取神策埋点
                sensorPic()
            }
            // Cancel dismisses while allowing state loss, so it does not throw after the host
            // state is saved.
            cancelText.setOnClickListener { dismissAllowingStateLoss() }
        }
        // The expose event fires from initView, so it is sent once per inflation, not on every
        // onStart.
        sensorExpose()
    }

    private fun choosePicture() {
        val callback =
            object : app.permission5.PermissionCallback() {
                override fun onGranted(permissionItemList: List<String>?): Boolean {
                    val intent = Intent(context, ChoosePhotoActivity::class.java)
                    intent.putExtra("type", "photo")
                    // Limits the picker to a single image; the result handler also uses only the
                    // first entry.
                    intent.putExtra("image_counts", 1)
                    // Request code 300 is matched in onActivityResult for the album branch.
                    startActivityForResult(intent, 300)

                    return true
                }
            }
        val permissionItemList = arrayOf(StorageSendToFriendPermission)
        PermissionCallback.Companion.prepare()
        // Without a context the request is skipped, so the tap does nothing.
        context?.let { ctx ->
            PermissionModule.getInstance().request(ctx, permissionItemList, callback)
        }
    }

    private fun take() {
        val permissionItemArray: Array<ModulePermission> =
            arrayOf(CameraSendToFriendPermission, StorageSendToFriendPermission)
        PermissionCallback.Companion.prepare()
        // The grant callback holds this fragment so that the capture activity is started for a
        // result here.
        context?.let { ctx ->
            PermissionModule.getInstance().request(ctx, permissionItemArray, TakePhotoGrantCallback(ctx, this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results are ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 205) {//拍照
                if (data != null && data.hasExtra("uri")) {
                    // The extra is read as Any and then type-checked, so a value that is not a Uri
                    // is ignored.
                    val url: Any? = data.getParcelableExtra("uri")
                    if (url is Uri) {
                        val str = url.toString()
                        val file = File(if (str.startsWith("file://")) str.replace("file://", "") else FileUtils.getPathFromUri(context, url)
                                ?: "")
                        onReadyFile(file)
                    }
                }
            } else if (requestCode == 300) {//相册选择图片

                // Only results tagged with camera_type image_uri that also carry an image_uri list
                // are accepted.
                if (data != null && "image_uri" == data.getStringExtra("camera_type") && data.hasExtra("image_uri")) {
                    data.getParcelableArrayListExtra<Uri>("image_uri")?.map {
                        if (it.toString().startsWith("file://")) {
                            it.path
                        } else {
                            FileUtils.getPathFromUri(context, it)
                        }?.let { path ->
                            File(path)
                        } ?: File("")
                    }?.let { fileList ->
                        fileList.firstOrNull()?.let { file: File ->
                            onReadyFile(file)
                        }
                    }
                }
            }
        }
    }

    private fun onReadyFile(file: File) {
        LiveLoggerHolder.getLogger().info(TAG, "onReadyFile :: file = ${file.absolutePath}")
        mCallback?.let {
            it(file)
        }
    }

    /**
     * When getService returns null, no event is tracked.
     */
    private fun sensorExpose() = AnalyticsSdk.getService(AnalyticsService::class.java)?.track(BaseEvent("common_popup_expose").apply {
        put("common_popup_type", "公屏发图片弹窗")
        // The escaped dollar sign makes the key the literal text $title rather than a string
        // template.
        put("${'$'}title", "语音PK单人直播间")
    })

    private fun sensorPic() = AnalyticsSdk.getService(AnalyticsService::class.java)?.track(BaseEvent("common_popup_click").apply {
        put("common_popup_type", "公屏发图片弹窗")
        put("${'$'}title", "语音PK单人直播间")
        put("common_popup_button_content", "从相册中选取")
    })

    private fun sensorTake() = AnalyticsSdk.getService(AnalyticsService::class.java)?.track(BaseEvent("common_popup_click").apply {
        put("common_popup_type", "公屏发图片弹窗")
        put("${'$'}title", "语音PK单人直播间")
        put("common_popup_button_content", "拍照")
    })
}
