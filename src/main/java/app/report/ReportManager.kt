/*
 * Handles blocking and reporting of members from a given Context. It shows confirmation dialogs
 * for blocking or unblocking, sends reports with or without a screenshot, and decodes photos
 * picked in ChoosePhotoActivity into bitmaps for MomentPhotoAdapter. Requests go through
 * ApiManager and are enqueued asynchronously; their callbacks check ActivityUtils.isActivityValid
 * before touching the UI, then answer through ApiCallback or ReportView plus toasts. The report
 * dialog stores its arguments in fields because captureListener, which screen capture calls later,
 * reads them from there, so the latest call's values win. Exposure and clicks of the block dialogs
 * are logged through SensorsTracker.
 */
package app.report

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.view.View
import api.ApiManager
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.logWarning
import callback.ApiCallback
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity
import com.daltavia.ui.report_center.bean.Report
import com.daltavia.view.adapter.MomentPhotoAdapter
import java.io.File
import java.io.FileNotFoundException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import capture.ScreenCapture

class ReportManager(private val context: Context) : ChoosePhotoActivity.ResultListener {
    private val tag: String = ReportManager::class.java.simpleName
    /**
     * Used only by showBlacklistDialog, so a second call while this dialog is still showing does
     * nothing; the report dialog uses its own local instance instead.
     */
    private var dialog: CustomTextHintDialog? = null
    /**
     * targetId, micType, micId, reason and reportView are written by showReportProstitutionDialog
     * and read later by captureListener, since the capture callbacks carry no report arguments;
     * each new dialog call overwrites them.
     */
    private var targetId: String? = null
    private var micType: String? = null
    private var micId: String? = ""
    private var reason: String? = null
    private var reportView: ReportView? = null
    private val reasons: List<String> = listOf(
        "代孕",
        "酒托",
        "钱财欺骗",
        "资料虚假",
        "昵称不雅",
        "其他"
    )
    /**
     * Grows by one for each URI whose stream opened without FileNotFoundException, including URIs
     * whose decode gave null; it is not trimmed when bitmaps drops an entry.
     */
    private val selectedUris = ArrayList<Uri>()

    enum class BlacklistMode { BLACK, REMOVE_BLACK }
    /**
     * Backing list shared with photoAdapter. addPhoto mutates it in place and then notifies the
     * adapter, so both must keep using this same instance.
     */
    private val bitmaps = ArrayList<Bitmap?>()
    private val photoAdapter = MomentPhotoAdapter(context, bitmaps)
    interface ReportView {
        fun setVisibility(visibility: Int)

        fun onSuccess(result: ApiResult?)
    }

    /**
     * A null or empty selection returns at once; otherwise each URI is decoded and added in
     * selection order through addPhotoFromUri.
     */
    override fun onImagesSelected(list: ArrayList<Uri>?) {
        logWarning("ReportModule", "${list?.size}")
        if (list == null || list.isEmpty()) {
            return
        }
        list.indices.forEach {
            addPhotoFromUri(list[it])
        }
    }

    private fun addPhoto(bitmap: Bitmap?) {
        if (bitmap != null) {
            // This inserts before the last element, which is kept at the end. An empty list takes
            // the bitmap at index 0.
            bitmaps.add((bitmaps.size - 1).coerceAtLeast(0), bitmap)
            // Caps the list at three entries. Example: [a, b, last] plus c becomes [a, b, c,
            // last], the size reaches 4, and the trailing element is removed, leaving [a, b, c].
            if (bitmaps.size == 4) {
                bitmaps.removeAt(bitmaps.size - 1)
            }
            logWarning("ReportModule", "list.size : :  ${bitmaps.size}")
            photoAdapter.notifyDataSetChanged()
        } else {
            ToastUtil.showText("选择照片出错，请重新选择")
        }
    }

    private fun addPhotoFromUri(uri: Uri) {
        try {
            // use closes the stream after decoding. A null stream from the resolver, or an image
            // that cannot be decoded, leaves bitmap null, and addPhoto turns that into an error
            // toast.
            val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            addPhoto(bitmap)
            selectedUris.add(uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtil.showText("显示图片出错")
        }
    }

    /**
     * An empty targetId or an invalid activity returns without a dialog. mode picks the title, the
     * action sent on confirm ("cancel" to unblock, "block" otherwise) and the popup type recorded
     * in the analytics events.
     */
    fun showBlacklistDialog(
        mode: ReportManager.BlacklistMode,
        targetId: String?,
        apiCallback: ApiCallback<ApiResult>?
    ) {
        if (StringUtils.isEmptyString(targetId)) {
            return
        }

        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated calls do not stack dialogs.
        if (dialog == null || !dialog!!.isShowing) {
            if (!ActivityUtils.isActivityValid(context)) return
            val title = if (BlacklistMode.REMOVE_BLACK == mode) {
                "是否解除拉黑该用户?"
            } else {
                "是否拉黑该用户?"
            }
            dialog = CustomTextHintDialog(context).setTitleText(title)
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    // Only the positive button sends a request, and it sends it before logging the
                    // click. Both buttons log a common_popup_click event carrying the button
                    // label.
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        if (BlacklistMode.REMOVE_BLACK == mode) {
                            requestBlock(targetId, "cancel", apiCallback)
                            SensorsTracker.instance.apply {
                                trackSensorsEvent(
                                    "common_popup_click",
                                    SensorsModel.build()
                                        .common_popup_type("取消拉黑弹窗")
                                        .common_popup_position("center")
                                        .common_popup_button_content("确定")
                                        .title(getCurrentPageName())
                                )
                            }
                        } else {
                            requestBlock(targetId, "block", apiCallback)
                            SensorsTracker.instance.apply {
                                trackSensorsEvent(
                                    "common_popup_click",
                                    SensorsModel.build()
                                        .common_popup_type("拉黑弹窗")
                                        .common_popup_position("center")
                                        .common_popup_button_content("确定")
                                        .title(getCurrentPageName())
                                )
                            }
                        }
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                        if (BlacklistMode.REMOVE_BLACK == mode) {
                            SensorsTracker.instance.apply {
                                trackSensorsEvent(
                                    "common_popup_click",
                                    SensorsModel.build()
                                        .common_popup_type("取消拉黑弹窗")
                                        .common_popup_position("center")
                                        .common_popup_button_content("取消")
                                        .title(getCurrentPageName())
                                )
                            }
                        } else {
                            SensorsTracker.instance.apply {
                                trackSensorsEvent(
                                    "common_popup_click",
                                    SensorsModel.build()
                                        .common_popup_type("拉黑弹窗")
                                        .common_popup_position("center")
                                        .common_popup_button_content("取消")
                                        .title(getCurrentPageName())
                                )
                            }
                        }
                    }
                })
            dialog?.show()
            // Exposure is logged right after show, and only on calls that actually built a new
            // dialog.
            if (BlacklistMode.REMOVE_BLACK == mode) {
                SensorsTracker.instance.apply {
                    trackSensorsEvent(
                        "common_popup_expose",
                        SensorsModel.build()
                            .common_popup_position("center")
                            .common_popup_type("取消拉黑弹窗")
                            .common_popup_expose_refer_event(this.getCurrentReferEvent())
                            .title(getCurrentPageName())
                    )
                }
            } else {
                SensorsTracker.instance.apply {
                    trackSensorsEvent(
                        "common_popup_expose",
                        SensorsModel.build()
                            .common_popup_position("center")
                            .common_popup_type("拉黑弹窗")
                            .common_popup_expose_refer_event(this.getCurrentReferEvent())
                            .title(getCurrentPageName())
                    )
                }
            }
        }
    }

    /**
     * Calls onStart before enqueueing. onFinish runs on both response and failure, but only while
     * the context's activity is still valid, so a caller sees no onFinish once the activity is
     * gone.
     */
    private fun requestBlock(targetId: String?, action: String?, apiCallback: ApiCallback<ApiResult>?) {
        if (StringUtils.isEmptyString(targetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }

        if (apiCallback != null) {
            apiCallback.onStart()
        }

        ApiManager.getInstance().blockMember(targetId, action)
            .enqueue(object : Callback<ApiResult> {
                override fun onResponse(b1: Call<ApiResult>?, r_: Response<ApiResult>?) {
                    if (!ActivityUtils.isActivityValid(context)) return
                    if (apiCallback != null) {
                        apiCallback.onFinish()
                    }
                    // A non-null unsuccessful response goes to ApiManager.showResponseResult. On
                    // success the toast text follows action: "cancel" reads as unblocked, and
                    // anything else as blocked.
                    if (r_ != null && r_.isSuccessful) {
                        ToastUtil.showText(if (action == "cancel") "已解除拉黑" else "已拉黑")
                        if (apiCallback != null) {
                            apiCallback.onSuccess(r_.body())
                        }
                    } else if (r_ != null) {
                        ApiManager.showResponseResult(context, r_)
                    }
                }

                override fun onFailure(b1: Call<ApiResult>?, e1: Throwable?) {
                    if (!ActivityUtils.isActivityValid(context)) return
                    if (apiCallback != null) {
                        apiCallback.onFinish()
                    }
                    ApiManager.showNetworkError(context, "请求失败", e1)
                }
            })
    }

    /**
     * The fields are stored before the targetId check, so even a call with an empty targetId
     * replaces the values that a pending capture callback will read.
     */
    fun showReportProstitutionDialog(
        targetId: String?,
        micType: String?,
        micId: String,
        reason: String?,
        reportView: ReportView?
    ) {
        this.targetId = targetId
        this.micType = micType
        this.micId = micId
        this.reason = reason
        this.reportView = reportView
        logWarning(
            tag, "showReportProstitutionDialog :: targetId = " + targetId
                    + ", micType = " + micType + ", micId = " + micId + ", reason = " + reason
        )
        if (StringUtils.isEmptyString(targetId)) {
            return
        }
        val dialog = CustomTextHintDialog(context)
        dialog.setTitleText("对方涉黄，截屏举报？")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // Screen capture is used only when the context is a BaseRoomActivity with a
                    // non-null screenCapture on API 21 or later; the smart cast works because
                    // context is a val. Otherwise the report goes out without an image.
                    if (context is BaseRoomActivity
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && context.screenCapture != null
                    ) {
                        context.screenCapture(captureListener)
                        logWarning(tag, "showReportProstitutionDialog :: context is LiveBaseActivity, so screen capture!")
                    } else {
                        reportProstitution(targetId, micType, micId, reason, reportView)
                    }
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
            }).show()

    }

    /**
     * Only the two capture callbacks do anything, and the record callbacks are empty. On success
     * the saved file is sent, and on failure the text-only report is sent; both use micId "0" when
     * the field is null.
     */
    private val captureListener = object : ScreenCapture.CaptureListener {
        override fun onScreenRecordFailed(errorMsg: String) {}
        override fun onScreenRecordStop() {}

        override fun onScreenCaptureSuccess(bitmap: Bitmap, savePath: String) {
            logWarning(
                tag, "captureListener -> onScreenCaptureSuccess :: bitmap = " + bitmap
                        + ", savePath = " + savePath
            )
            reportProstitutionWithImage(targetId, savePath, micType, micId ?: "0", reason, reportView)
        }

        override fun onScreenCaptureFailed(errorMsg: String) {
            logWarning(tag, "captureListener -> onScreenCaptureFailed :: errorMsg = $errorMsg")
            reportProstitution(targetId, micType, micId ?: "0", reason, reportView)
        }

        override fun onScreenRecordSuccess(savePath: String) {}
        override fun onScreenRecordStart() {}
    }

    /**
     * reportView is shown while the request runs. Both callbacks hide it before the activity
     * check, so it is hidden even after the activity becomes invalid. Success shows a toast and
     * passes the response body to onSuccess.
     */
    fun reportProstitution(
        targetId: String?,
        micType: String?,
        micId: String?,
        reason: String?,
        reportView: ReportView?
    ) {
        logWarning(tag, "reportProstitution :: memberId = $targetId")
        if (StringUtils.isEmptyString(targetId)) {
            return
        }

        reportView?.setVisibility(View.VISIBLE)

        ApiManager.getInstance().reportMember(
            targetId,
            micType,
            micId,
            reason,
            Report.Type.REPORT_PROSTITUTION.value
        )
            .enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                    if (reportView != null) {
                        reportView.setVisibility(View.GONE)
                    }
                    if (!ActivityUtils.isActivityValid(context)) return
                    if (response.isSuccessful) {
                        ToastUtil.showText("已举报")
                        reportView?.onSuccess(response.body())
                    } else {
                        ApiManager.showResponseResult(context, response)
                    }
                }

                override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                    if (reportView != null) {
                        reportView.setVisibility(View.GONE)
                    }
                    if (!ActivityUtils.isActivityValid(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    /**
     * Falls back to reportProstitution when savePath is empty or the file does not exist, so a
     * report is still sent without the image. ids is empty here only in the missing-file case.
     */
    fun reportProstitutionWithImage(
        targetId: String?,
        savePath: String?,
        micType: String?,
        micId: String?,
        reason: String?,
        reportView: ReportView?
    ) {
        logWarning(tag, "reportProstitutionWithImage :: memberId = $targetId, savePath = $savePath")
        if (StringUtils.isEmptyString(targetId)) {
            return
        }

        val ids: ArrayList<MultipartBody.Part> = ArrayList()

        if (!StringUtils.isEmptyString(savePath)) {
            val file = File(savePath)
            if (file.exists()) {
                // The file is sent as a single part named images[image0], under its own file name,
                // with the multipart/form-data media type.
                val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                val body = MultipartBody.Part.createFormData("images[image0]", file.name, requestFile)
                ids.add(body)
                logWarning(tag, "reportProstitutionWithImage :: requestFile = $requestFile, body = $body")
            }

            if (ids.isEmpty()) {
                reportProstitution(targetId, micType, micId, reason, reportView)
                return
            }

            reportView?.setVisibility(View.VISIBLE)
            ApiManager.getInstance().reportMemberWithMedia(
                targetId,
                micType,
                micId,
                reason,
                Report.Type.REPORT_PROSTITUTION.value,
                ids
            ).enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                    if (reportView != null) {
                        reportView.setVisibility(View.GONE)
                    }
                    // For a VideoCall report whose activity is already gone, the toast is shown
                    // and the method returns before the success check. For other types the method
                    // just returns when the activity is invalid.
                    if ("VideoCall" == micType && !ActivityUtils.isActivityValid(context)) {
                        ToastUtil.showText("已举报")
                        return
                    }

                    if (!ActivityUtils.isActivityValid(context)) return
                    if (response.isSuccessful) {
                        ToastUtil.showText("已举报")
                        if (reportView != null) {
                            reportView.onSuccess(response.body())
                        }
                    } else {
                        ApiManager.showResponseResult(context, response)
                    }
                }

                override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                    if (reportView != null) {
                        reportView.setVisibility(View.GONE)
                    }
                    if (!ActivityUtils.isActivityValid(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
        } else {
            reportProstitution(targetId, micType, micId, reason, reportView)
        }
    }

}
