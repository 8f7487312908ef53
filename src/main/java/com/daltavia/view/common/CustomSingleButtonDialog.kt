/*
 * A single-button dialog that asks the user to upload an avatar or to verify by phone or picture,
 * plus helpers that open the phone-auth flow. setPerfectInfoView stores the Model and fills in the
 * views, so it needs the content view that onCreate installs. The stored Model later decides the
 * OK button's action in onClickByModel and which Sensors popup events fire on expose and click.
 * The companion object shows a confirm dialog and picks the phone-auth screen from the pre-login
 * result.
 */
package com.daltavia.view.common

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.login.PhoneAuthActivity
import com.daltavia.ui.login.auth.PhoneAuthContainerFragment
import com.daltavia.ui.me.UploadAvatarActivity2
import com.daltavia.ui.message.activity.VisitorRecordActivity
import app.callback2.JPushLoginManager
import app.callback2.ResultCallback
import app.container.ContainerLauncher
import app.container.ContainerOptions
import app.types.AuthMode
import auth2.AuthLauncher
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import me.daltavia.R.id

class CustomSingleButtonDialog(mContext: Context, callback: CustomDialogCallback?) :
    AlertDialog(mContext) {
    /**
     * Kept as a field so that sensorsCommonPopupExpose can check which activity hosts the dialog.
     */
    private val mContext: Context = mContext
    private val callback: CustomDialogCallback? = callback
    /**
     * Set only by setPerfectInfoView. While it is null, no Model-specific tracking fires and
     * onClickByModel does nothing.
     */
    private var model: Model? = null

    interface CustomDialogCallback {
        fun onClickButton(dialog: CustomSingleButtonDialog)
    }

    enum class Model {
        UPLOAD_AVATAR,
        PHONE_AUTH,
        PICTURE_AUTH
    }

    /**
     * Runs when the dialog is first built. Views can only be found after setContentView here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_view_custom_single_button_dialog)
        val window = window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val button = findViewById<ImageView>(id.closeButton)
        // The close button dismisses first, records a close click only for UPLOAD_AVATAR, then
        // reports the click to the auto-track helper.
        button!!.setOnClickListener {
            dismiss()
            if (model == CustomSingleButtonDialog.Model.UPLOAD_AVATAR) {
                SensorsTracker.apply {
                    trackSensorsEvent(
                        "common_popup_click", SensorsModel.build()
                            .common_popup_position("center")
                            .common_popup_type("上传头像弹窗")
                            .common_popup_button_content("关闭")
                            .title(currentPageName)
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val okButton = findViewById<CustomLoadingButton>(id.singleButton)
        // This default OK action calls the callback before dismissing. Here the callback is the
        // only route to the caller.
        okButton!!.setOnClickListener({
            callback?.onClickButton(this)
            dismiss()
            if (model == Model.UPLOAD_AVATAR) {
                SensorsTracker.apply {
                    trackSensorsEvent(
                        "common_popup_click", SensorsModel.build()
                            .common_popup_position("center")
                            .common_popup_type("上传头像弹窗")
                            .common_popup_button_content("上传头像")
                            .title(currentPageName)
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
    }

    /**
     * Call this only after the content view exists. Otherwise the findViewById lookups find
     * nothing and the ?. calls are skipped. The OK listener attached here navigates by Model
     * instead of calling the callback.
     */
    fun setPerfectInfoView(avatarUrl: String?, content: String, from: String?, model: Model?) {
        this.model = model
        var source = ""
        // The button label comes from the Model. For example, PHONE_AUTH and PICTURE_AUTH both get
        // the goto-auth string, and a null Model gets the fixed "complete profile" text.
        val buttonContentText = when (model) {
            Model.UPLOAD_AVATAR -> {
                source = "show_complete_dialog_avatar"
                context.getString(R.string.mi_dialog_upload_avatar)
            }
            Model.PICTURE_AUTH -> {
                context.getString(R.string.mi_dialog_goto_auth)
            }
            Model.PHONE_AUTH -> {
                source = "show_complete_dialog_phone"
                context.getString(R.string.mi_dialog_goto_auth)
            }
            else -> {
                "立即完善资料"
            }
        }
        if (!StringUtils.isEmptyString(source)) {
            StringUtils.isEmptyString(from)
        }
        // The avatar loads as a circle only when a URL is given, with the default drawable as
        // fallback.
        if (!StringUtils.isEmptyString(avatarUrl)) {
            ImageLoader.getInstance().loadCircle(
                context, findViewById<ImageView>(id.avatarImage), avatarUrl, R.drawable.daltavia_icon_default_gift
            )
        }
        val contentView = findViewById<TextView>(id.contentText)
        contentView?.text = content
        val okButton = findViewById<CustomLoadingButton>(id.singleButton)
        okButton?.setLoadButtonText(buttonContentText)?.setOnClickListener {
            // Navigation runs before dismiss, using the from and Model values passed to this call.
            onClickByModel(from, model)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // This expose event fires when the view is filled in, not when the dialog appears.
        if (model == Model.UPLOAD_AVATAR) {
            SensorsTracker.apply {
                trackSensorsEvent(
                    "common_popup_expose", SensorsModel.build()
                        .common_popup_position("center")
                        .common_popup_type("上传头像弹窗")
                        .common_popup_expose_refer_event(currentReferEvent)
                        .title(currentPageName)
                )
            }
        }
    }

    /**
     * super.show() builds the dialog on the first call. Expose tracking then reads whatever Model
     * is stored at that moment.
     */
    override fun show() {
        super.show()
        sensorsCommonPopupExpose()
    }

    /**
     * For UPLOAD_AVATAR, it passes from to the upload screen and records the click. For
     * PHONE_AUTH, it opens the phone-auth activity, and for PICTURE_AUTH it starts bio-only face
     * auth. A null Model does nothing.
     */
    private fun onClickByModel(from: String?, model: Model?) {
        when (model) {
            Model.UPLOAD_AVATAR -> {
                context.startActivity(Intent(context, UploadAvatarActivity2::class.java)
                    .apply { putExtra("upload_avatar_from", from) })
                SensorsTracker.apply {
                    trackSensorsEvent(
                        "common_popup_click", SensorsModel.build()
                            .common_popup_position("center")
                            .common_popup_type("上传头像弹窗")
                            .common_popup_button_content("立即上传头像")
                            .title(currentPageName)
                    )
                }
            }
            Model.PICTURE_AUTH -> {
                AuthLauncher.startAuthFull(
                    context,
                    AuthMode.FV_BIO_ONLY,
                    false
                )
            }
            Model.PHONE_AUTH -> {
                val intent = Intent(context, PhoneAuthActivity::class.java)
                context.startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * Reports an avatar popup exposure at position "bottom", but only for UPLOAD_AVATAR and only
     * when the dialog's context is a VisitorRecordActivity.
     */
    private fun sensorsCommonPopupExpose() {
        when (model) {
            Model.UPLOAD_AVATAR -> {
                if (mContext is VisitorRecordActivity) {
                    SensorsTracker.trackPopupExpose(
                        "上传头像弹窗",
                        "bottom"
                    )
                }
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Shows a confirm dialog right away and returns it so the caller can keep or dismiss it.
         * Only the positive button does anything, and it opens the phone-auth page.
         */
        fun showPhoneAuthDialog(context: Context, content: String, entrance: String?): CustomTextHintDialog {
            val hintDialog = CustomTextHintDialog(context)
                    .setTitleText(content)
                    .setNegativeText("取消")
                    .setPositiveText("去认证").setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                        override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                            showPhoneAuthPage(context)
                        }

                        override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                        }
                    })
            hintDialog.show()
            return hintDialog
        }

        fun showPhoneAuthPage(context: Context) {
            // Both branches open PhoneAuthContainerFragment immersively with from "other_page".
            // The pre-login result picks the auth type: a failure gives "default" and a success
            // gives "one_key".
            JPushLoginManager.getInstance().preLoginDeprecated(context, object : ResultCallback {
                override fun fail(errorCode: Int?) {
                    val bundle = Bundle()
                    bundle.putString("key_phone_auth_type", "default")
                    bundle.putString("key_phone_auth_from", "other_page")
                    val options = ContainerOptions(immersive = true)
                    ContainerLauncher.startFragment(
                        context, PhoneAuthContainerFragment::class.java,
                        bundle, options
                    )
                }

                override fun success(securityNum: String) {
                    val bundle = Bundle()
                    bundle.putString("key_phone_auth_type", "one_key")
                    bundle.putString("key_phone_auth_from", "other_page")
                    val options = ContainerOptions(immersive = true)
                    ContainerLauncher.startFragment(
                        context, PhoneAuthContainerFragment::class.java,
                        bundle, options
                    )
                }
            })
        }
    }
}
