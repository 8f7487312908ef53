/*
 * Shows an avatar-upload dialog with close, local-pick and camera buttons, each reporting a popup
 * click event. Title and description set through the chained setters are stored and reapplied in
 * show, so they may be set before or after the dialog appears. A registered OnClickViewListener
 * sees each upload click first and can veto the default next step; the dialog closes either way.
 */
package com.daltavia.ui.me.view

import app.analytics2.SensorsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity
import me.daltavia.R
import app.api.member.AvatarUploader

class UploadAvatarDialog(private val mContext: Context) : BaseDialog(mContext) {
    private var listener: OnClickViewListener? = null
    private var titleText: String? = null
    private var descText: String? = null

    /**
     * Null or empty text leaves the layout's own text in place.
     */
    private fun handleDescText() {
        if (!StringUtils.isEmptyString(descText)) {
            findViewById<TextView>(R.id.tv_upload_dialog_desc)?.text = descText
        }
    }

    private fun handleTitleText() {
        if (!StringUtils.isEmptyString(titleText)) {
            findViewById<TextView>(R.id.tv_upload_dialog_title)?.text = titleText
        }
    }

    override fun initDataAndView() {
        // Close dismisses without consulting the listener.
        findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dismiss()
            val sensorsTracker = SensorsTracker
            sensorsTracker.trackSensorsEvent("common_popup_click",
                    SensorsModel.build()
                            .common_popup_position("center")
                            .common_popup_type("上传头像弹窗")
                            .common_popup_button_content("关闭")
                            .title(sensorsTracker.currentPageName))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<Button>(R.id.bt_upload_dialog_local).setOnClickListener {
            // With a dead activity the click is only tracked: nothing opens and the dialog stays
            // up.
            if (!ActivityUtils.isActivityAlive(mContext)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            val sensorsTracker = SensorsTracker
            sensorsTracker.trackViewWithTitle(sensorsTracker.currentPageName, "本地上传")
            // A missing listener yields null, which passes the != false test, so only an explicit
            // false skips the photo pick. The pick also needs mContext to be an Activity.
            val overrideNextStep = listener?.onOptionClick(findViewById(R.id.bt_upload_dialog_local), ON_CLICK_LOCAL)
            if (overrideNextStep != false && mContext is Activity) {
                AvatarUploader.requestPhotoPick(mContext, true, true)
            }
            dismiss()
            sensorsTracker.trackSensorsEvent("common_popup_click",
                    SensorsModel.build()
                            .common_popup_position("center")
                            .common_popup_type("上传头像弹窗")
                            .common_popup_button_content("上传头像")
                            .title(sensorsTracker.currentPageName))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<Button>(R.id.bt_upload_dialog_camera).setOnClickListener {
            if (!ActivityUtils.isActivityAlive(mContext)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            val sensorsTracker = SensorsTracker
            sensorsTracker.trackViewWithTitle(sensorsTracker.currentPageName, "拍照上传")
            val disableNextStep = listener?.onOptionClick(findViewById(R.id.bt_upload_dialog_camera), ON_CLICK_CAMERA)
            // Same veto rule as the local button, without the Activity check. The extras select
            // camera mode and set the auto crop and auto upload flags.
            if (disableNextStep != false) {
                val ii = Intent(context, ChoosePhotoActivity::class.java).apply {
                    putExtra("type", "camera")
                    putExtra("auto_start_crop_activity", true)
                    putExtra("auto_upload_avatar", true)
                }
                mContext.startActivity(ii)
            }
            dismiss()
            // Both upload buttons send the same button content, so only the earlier
            // trackViewWithTitle call tells them apart.
            sensorsTracker.trackSensorsEvent("common_popup_click",
                    SensorsModel.build()
                            .common_popup_position("center")
                            .common_popup_type("上传头像弹窗")
                            .common_popup_button_content("上传头像")
                            .title(sensorsTracker.currentPageName))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    /**
     * Stores the text and applies it at once, returning this for chaining.
     */
    fun setDescText(descText: String?): UploadAvatarDialog {
        this.descText = descText
        handleDescText()
        return this
    }

    fun setOnClickViewListener(listener: OnClickViewListener): UploadAvatarDialog {
        this.listener = listener
        return this
    }

    fun setTitleText(titleText: String?): UploadAvatarDialog {
        this.titleText = titleText
        handleTitleText()
        return this
    }

    /**
     * Runs before showing, so the dialog never appears with the default window background.
     */
    override fun setUiBeforShow() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun show() {
        // Text is reapplied after super.show, so values set before showing reach the views. The
        // expose event then records the refer event and page name.
        super.show()
        handleTitleText()
        handleDescText()
        val sensorsTracker = SensorsTracker
        sensorsTracker.trackSensorsEvent("common_popup_expose",
                SensorsModel.build()
                        .common_popup_position("center")
                        .common_popup_type("上传头像弹窗")
                        .common_popup_expose_refer_event(sensorsTracker.currentReferEvent)
                        .title(sensorsTracker.currentPageName))
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.daltavia_dialog_upload_avatar
    }

    interface OnClickViewListener {
        // return false to skip the default next step.
        fun onOptionClick(button: Button?, option: Int): Boolean
    }

    companion object {
        /**
         * These are private, so listeners outside this class see the option only as 1 for local or
         * 2 for camera.
         */
        private const val ON_CLICK_LOCAL = 1
        private const val ON_CLICK_CAMERA = 2
    }
}
