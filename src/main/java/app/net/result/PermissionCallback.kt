/*
 * Builds and throttles the dialog shown after permissions are refused; the dialog sends the user
 * to system settings and records analytics. createPermissionDialog finds the permissions still
 * missing, turns their names into one sentence and wires three hooks: PositiveClickListener
 * handles confirm, the show listener logs an exposure, and the dismiss listener logs a cancel
 * unless the shared flag shows confirm was pressed. showDialogIfNeeded and DefaultDeniedCallback
 * reach the dialog through the companion singleton. Its listener and lastShowTime are shared state
 * that prepare() resets before a new request.
 */
package app.net.result

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.permission5.PermissionCallback as PermissionListener
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomTextHintDialog
import kotlin.jvm.internal.Ref
import permissiontools.PermissionNameResolver

class PermissionCallback {
    /**
     * One-shot action that PositiveClickListener runs on confirm and then clears; prepare() also
     * clears it.
     */
    var listener: ActionListener? = null

    fun createPermissionDialog(
        context: Context,
        title: String?,
        content: String?,
        permissions: Array<out String>?
    ): CustomTextHintDialog? {
        logWarning(TAG, "createPermissionDialog :: permissions size = ${permissions?.size}")
        // A null or empty request gives no dialog, and showDialogIfNeeded copes with the null
        // through its safe call.
        if (permissions == null || permissions.isEmpty()) {
            return null
        }
        // Shared with PositiveClickListener, which sets it on confirm, so the dismiss listener can
        // tell a confirm from a cancel.
        val onClickedPositive = Ref.BooleanRef()
        var eventTitle = ""
        if (context is Activity) {
            val contextName = context.localClassName
            eventTitle = contextName
        }
        // Keeps only the part after the last dot, e.g. a localClassName of ui.home.MainActivity
        // becomes MainActivity for the analytics title.
        if (eventTitle.contains(".")) {
            eventTitle = eventTitle.split(".").last()
        }
        logWarning(TAG, "createPermissionDialog :: eventTitle = $eventTitle")
        var eventType = "权限设置提醒"
        val realTitle = if (StringUtils.isEmptyString(title)) context.getString(R.string.permission_dialog_title_text) else title
        val realContent = if (StringUtils.isEmptyString(content)) {
            val permissionList = permissions.map { permission ->
                val sdkInt = Build.VERSION.SDK_INT
                logWarning(TAG, "createPermissionDialog :: OnShowListener -> onShow :: SDK_INT = $sdkInt")
                // Below API 23 every requested permission is kept. From 23 on, granted ones map to
                // null and are filtered out, so the text names only what is still missing.
                if (sdkInt < 23) {
                    permission
                } else {
                    val checkResult = ContextCompat.checkSelfPermission(context, permission)
                    logWarning(TAG, "createPermissionDialog :: OnShowListener -> onShow ::\ncheckResult = $checkResult, permission = $permission")
                    if (checkResult == PackageManager.PERMISSION_GRANTED) null else permission
                }
            }
                .filterNotNull()
                .let { PermissionNameResolver.getPermissionNames(context, it) }
            var desc = ""
            if (!permissionList.isNullOrEmpty()) {
                val maxIndex = permissionList.lastIndex
                val listSize = permissionList.size
                for (index in 0 until listSize) {
                    var permissionName = permissionList[index]
                    logWarning(TAG, "createPermissionDialog :: OnShowListener -> onShow :: maxIndex = $maxIndex, index = $index, permissionName = $permissionName")
                    // The first name goes in bare, middle names get one separator and the last
                    // gets another: [A, B, C] gives A、B和C and [A, B] gives A和B. A single name
                    // stays as is because index 0 is tested first.
                    desc = "$desc${if (index == 0) permissionName else if (index < maxIndex) "、$permissionName" else "和$permissionName"}"
                }
                // The event type gets a prefix when the camera or microphone name is among the
                // missing permissions.
                if (permissionList.contains(context.getString(R.string.permission_name_camera)) || permissionList.contains(context.getString(R.string.permission_name_microphone))) {
                    eventType = "相机麦克风$eventType"
                }
            }
            logWarning(TAG, "createPermissionDialog :: OnShowListener -> onShow :: desc = $desc")
            // desc fills both format arguments. If every permission is already granted, desc stays
            // empty and the sentence is built around empty text.
            context.getString(R.string.permission_dialog_content_text, desc, desc)
        } else {
            content
        }
        val dialog = CustomTextHintDialog(context).setTitleText(realTitle ?: "")
                .setContentText(realContent ?: "")
                .setNegativeText(context.getString(R.string.dialog_negative_button))
                .setPositiveText(context.getString(R.string.permission_dialog_positive_text))
                .setOnClickListener(PositiveClickListener(onClickedPositive, context, this, eventType, eventTitle))
        // The exposure event fires on every show, using the title and type fixed above.
        dialog.setOnShowListener {
            logWarning(TAG, "createPermissionDialog :: OnShowListener -> onShow :: eventType = $eventType")
            SensorsTracker.trackSensorsEvent(
                "common_popup_expose",
                SensorsModel.build()
                    .common_popup_type(eventType)
                    .title(eventTitle)
            )
        }
        // Any dismissal without a prior confirm is logged as a cancel click. onNegativeClick does
        // nothing itself, so this is the only place cancels are tracked.
        dialog.setOnDismissListener {
            logWarning(TAG, "createPermissionDialog :: OnDismissListener -> onDismiss :: onClickedPositive = ${onClickedPositive.element}, eventType = $eventType")
            if (!onClickedPositive.element) {
                SensorsTracker.trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build()
                        .common_popup_type(eventType)
                        .common_popup_button_content("取消")
                        .title(eventTitle)
                )
            }
        }
        return dialog
    }

    fun createPermissionDialogFromList(
        context: Context,
        list: List<String>?
    ): CustomTextHintDialog? {
        val permissions = list?.toTypedArray()
        return createPermissionDialog(context, null, null, permissions)
    }

    fun isProviderEnabled(clazz: Any?): Boolean {
        logWarning(
            TAG,
            "isProviderEnabled :: clazz = $clazz"
        )

        // A Context is taken from an Activity, from a Fragment's host activity, or from a plain
        // Context. Any other input, or a Fragment with no activity, counts as enabled.
        if (clazz is Activity || clazz is Fragment || clazz is Context) {
            val context: Context? = when (clazz) {
                is Activity -> clazz
                is Fragment -> {
                    clazz.activity
                }
                else -> {
                    clazz as? Context
                }
            }
            if (context != null) {
                val locationService = context.getSystemService(Context.LOCATION_SERVICE)
                val manager = locationService as? LocationManager
                val isGpsProviderEnabled =
                    manager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val isNetworkProviderEnabled =
                    manager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                logWarning(
                    TAG,
                    "isProviderEnabled :: isGpsProviderEnabled = $isGpsProviderEnabled, isNetworkProviderEnabled = $isNetworkProviderEnabled"
                )
                // Only the GPS provider decides the result; the network provider is just logged. A
                // missing LocationManager yields null, which also counts as enabled.
                return isGpsProviderEnabled != false
            }
        }
        return true
    }

    fun showDialogIfNeeded(
        topActivity: Context?,
        dialog: CustomTextHintDialog? = null,
        list: List<String>?
    ) {
        // Nothing happens unless ActivityUtils.isValid accepts the context.
        if (ActivityUtils.isValid(topActivity)) {
            // Example: after a show at 1000 ms, a call at 1300 ms is dropped and one at 1600 ms
            // goes through. lastShowTime starts at 0, which lets the first call pass.
            val currentTime = System.currentTimeMillis()
            // Shown at most once every 500 ms
            if (currentTime - lastShowTime > 500) {
                // A dialog passed in by the caller wins over building one from list.
                val shownDialog = dialog ?: createPermissionDialogFromList(topActivity!!, list)
                shownDialog?.show()
                // The time is stamped even when no dialog was built, so an empty list still blocks
                // the next 500 ms.
                lastShowTime = currentTime
            }
        }
    }

    /**
     * Default outcome handler: a denial shows the settings dialog over the current top activity
     * and returns false, while a grant just returns true.
     */
    open class DefaultDeniedCallback : PermissionListener() {
        private val tag = this::class.java.simpleName

        override fun onDenied(permissions: List<String>?): Boolean {
            logWarning(tag, "onDenied:: showDefaultDeniedDialog ")
            getInstance().showDialogIfNeeded(InviteDialogGuard.getTopActivity(), list = permissions)
            return false
        }

        override fun onGranted(permissions: List<String>?): Boolean {
            return true
        }
    }


    companion object {
        /**
         * Created lazily under the companion's lock; the lock covers getInstance only, not the
         * fields of the instance it returns.
         */
        private var instance: PermissionCallback? = null

        @Synchronized
        fun getInstance(): PermissionCallback {
            if (instance == null) {
                instance = PermissionCallback()
            }
            return instance!!
        }

        val TAG: String = PermissionCallback::class.java.simpleName

        /**
         * Throttle timestamp for showDialogIfNeeded in epoch milliseconds, shared by all callers;
         * 0 means nothing has been shown yet.
         */
        var lastShowTime = 0L

        /**
         * Clears the shared state before a new permission request: the one-shot dialog action and
         * the dialog throttle.
         */
        @JvmStatic
        fun prepare() {
            instance?.listener = null
            lastShowTime = 0L
        }
    }

    /**
     * Confirm-button action held in listener, which runs at most once per assignment.
     */
    interface ActionListener {
        fun onAction()
    }
}
