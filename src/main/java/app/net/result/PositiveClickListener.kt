/*
 * Handles the buttons of the permission dialog that PermissionCallback builds. Confirm sets the
 * shared flag, opens a settings screen, runs and clears the pending listener, and records a click
 * event. The cancel handler is empty because the dialog's dismiss listener records cancels.
 */
package app.net.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.analytics2.SensorsTracker
import app.util5.logWarning
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.base.view.CustomTextHintDialog
import java.util.Locale
import kotlin.jvm.internal.Ref
import permission.PermissionRequest

class PositiveClickListener(
    val onClickedPositive: Ref.BooleanRef,
    val context: Context,
    val permissionCallback: PermissionCallback,
    val eventType: String,
    val eventTitle: String
) :
    CustomTextHintDialog.ClickListener {


    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        // Set first so that a later dismiss sees a confirm and does not also log a cancel.
        onClickedPositive.element = true
        val brand = Build.BRAND
        // When the brand contains vivo, the app's details settings page is opened directly; other
        // brands go through PermissionRequest's settings route.
        if (brand.lowercase(Locale.getDefault()).contains("vivo")) {
            val packageUri = Uri.fromParts("package", context.packageName, null)
            val appDetailSettingIntent = Intent()
            // NEW_TASK is needed because context may not be an Activity.
            appDetailSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appDetailSettingIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            appDetailSettingIntent.data = packageUri
            context.startActivity(appDetailSettingIntent)
        } else {
            PermissionRequest.with(context).setting().start(0)
        }
        permissionCallback.listener?.onAction()
        // Clearing keeps the action one-shot: another confirm will not run it again until a new
        // listener is set.
        permissionCallback.listener = null
        logWarning(
            PermissionCallback.TAG,
            "createPermissionDialog :: onPositiveBtnClick :: eventType = $eventType"
        )
        SensorsTracker.trackSensorsEvent(
            "common_popup_click",
            SensorsModel.build()
                .common_popup_type(eventType)
                .common_popup_button_content("去开启")
                .title(eventTitle)
        )
    }

    /**
     * Left empty because the dismiss listener already records the cancel event.
     */
    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {

    }
}
