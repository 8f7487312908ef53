/*
 * Shows a dialog that explains a permission before acting on it. setPermissionIntro must be called
 * before requestPermission, because the dialog reads the stored title and content. On the positive
 * button, the app settings open when the permission must be granted manually; otherwise
 * permission.permissionName is requested.
 */
package app.home

import android.app.Activity
import com.daltavia.ui.base.view.CustomTextHintDialog

class AppAskPermissions {
    private var introTitle = ""
    private var introContent = ""
    private var introDetails: List<String> = emptyList()

    fun setPermissionIntro(title: String, content: String, details: ArrayList<String>, grantManually: Boolean, permissionName: String) {
        introTitle = title
        // In manual mode each detail follows the content on its own line. For example, "A" with
        // details ["b","c"] gives "A\nb\nc".
        introContent = if (grantManually) (listOf(content) + details).joinToString("\n") else content
        introDetails = details
    }

    fun requestPermission(activity: Activity, permission: PermissionUtil.PermissionStatus, grantManually: Boolean) {
        CustomTextHintDialog(activity)
            .setTitleText(introTitle)
            .setContentText(introContent)
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    if (grantManually) {
                        PermissionUtil.openAppSettings(activity)
                    } else {
                        PermissionUtil.requestPermissions(activity, permission.permissionName)
                    }
                }
            })
            .show()
    }
}
