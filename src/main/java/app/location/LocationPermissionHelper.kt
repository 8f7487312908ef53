/*
 * Guides the user to grant location permission and turn on the device's location service, then
 * starts a location request whose result is uploaded, and notifies the listener. A typical path
 * runs from showPermissionDialog, through requestLocationPermissions and onGranted, into
 * checkLocationService, and then to requestLocation and onLocationReady. When the user is sent to
 * system settings, either by the service dialog or by a repeated denial, a flag is set. The host
 * must call onResumeLocation on resume so the flow can re-check and continue. Each of the two
 * dialogs is built once on first need and reused after that.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.net.result.PermissionCallback
import app.permission2.LocationPermissionChecker
import app.util5.logDebug
import app.util5.logWarning
import cache.CacheStore
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.base.view.CustomTextHintDialog
import app.common3.DeviceUtils
import location.LocationManager
import permission2.PermissionModule

class LocationPermissionHelper(private val context: Context, private val listener: OnLocationReadyListener? = null) {
    private val tag = LocationPermissionHelper::class.java.simpleName

    /**
     * Permission prompt, built lazily in showPermissionDialog and reused on later calls.
     */
    private var permissionDialog: CustomTextHintDialog? = null

    /**
     * Service-off prompt, built lazily in checkLocationService and reused on later calls.
     */
    private var locationDialog: CustomTextHintDialog? = null
    /**
     * Set by openLocationSettings and cleared by the next onResumeLocation that reaches its second
     * branch, which also records whether the service was turned on.
     */
    private var pendingSettings = false
    /**
     * Set after a repeated denial shows the settings dialog, and always reset at the end of
     * onResumeLocation.
     */
    private var onPermissionSetting = false
    private val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * The permission branch wins only if permission is now granted; otherwise a pending return
     * from location settings is handled instead.
     */
    fun onResumeLocation() {
        logWarning(tag, "notifyLocationWithOnResume :: onPermissionSetting = $onPermissionSetting")
        if (onPermissionSetting && hasLocationPermission()) {
            // Passing true lets the service dialog appear if the permission was granted but the
            // service is still off.
            if (checkLocationService(true)) {     // 此时已经设置了定位权限
                requestLocation()
                listener?.onLocationReady()
            }
        } else if (pendingSettings) {
            // 由系统设置界面返回，发送神策事件
            val positive = checkLocationService(false)
            if (positive) {
                requestLocation()
                listener?.onLocationReady()
            }
            pendingSettings = false
            SensorsTracker.instance.trackJsonEvent("location_service_settings_result", SensorsJsonObject.build().put("no_location_service_positive", positive).put("\$title", context.toString()))
        }
        // Reset on every resume, so a later resume does not repeat the permission branch.
        onPermissionSetting = false
    }

    private fun hasLocationPermission(): Boolean = ActivityUtils.hasPermissions(context, permissions)

    /**
     * Returns true when the permission is limited or a provider is enabled, and false otherwise.
     * The dialog is shown only when canShow is true, the device is not restricted and the activity
     * is available; the result is still false then, so callers continue from onResumeLocation.
     */
    private fun checkLocationService(canShow: Boolean): Boolean {
        if (LocationPermissionChecker.isLocationPermissionLimited()) {
            return true
        }
        if (PermissionCallback.getInstance().isProviderEnabled(context)) {
            return true
        }
        if (DeviceUtils.isRestrictedDevice() || !canShow || !ActivityUtils.isActivityAvailable(context)) {
            return false
        }
        // 关闭定位服务，弹窗提醒开启
        if (locationDialog == null) {
            locationDialog = CustomTextHintDialog(context)
                .setTitleText(context.getString(R.string.location_service_dialog_title_text))
                .setContentText(context.getString(R.string.location_service_dialog_content_text))
                .setPositiveText(context.getString(R.string.location_service_dialog_positive_text))
                .setNegativeText(context.getString(R.string.location_service_dialog_negative_text))
                .setCancelabelTouchOutside(false)
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                        SensorsTracker.instance.trackJsonEvent("common_popup_click", SensorsJsonObject.build().put("common_popup_type", "未开启定位服务提示弹窗").put("common_popup_button_content", "取消").put("\$title", context.toString()))
                    }

                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        // This sets pendingSettings, so the next onResumeLocation re-checks the
                        // service.
                        openLocationSettings() // 打开系统定位设置
                        SensorsTracker.instance.trackJsonEvent("common_popup_click", SensorsJsonObject.build().put("common_popup_type", "未开启定位服务提示弹窗").put("common_popup_button_content", "去开启").put("\$title", context.toString()))
                    }
                })
        }
        locationDialog?.show()
        SensorsTracker.instance.trackJsonEvent("common_popup_expose", SensorsJsonObject.build().put("common_popup_type", "未开启定位服务提示弹窗").put("\$title", context.toString()))
        return false
    }

    /**
     * 用户点击"去开启"按钮，打开系统定位设置界面
     */
    fun openLocationSettings() {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        // Set after launching the settings screen, so the following resume is treated as a return
        // from it.
        pendingSettings = true
    }

    fun requestLocationPermissions() {
        logWarning(tag, "requestLocationPermissions ::")
        // Read before the request, while the callback writes false. The first denial therefore
        // shows nothing, and each later denial shows the settings dialog.
        var firstRefuse = CacheStore.notClearCache.getBoolean("is_first_refuse_location_permission", true)
        PermissionModule.getLogger().requestPermissions(context, permissions, object : app.permission5.PermissionCallback() {
            override fun onDenied(denied: List<String>?): Boolean {
                CacheStore.notClearCache.put("is_first_refuse_location_permission", false)
                if (PermissionModule.getLogger().isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !LocationPermissionChecker.isLocationPermissionLimited()
                ) {
                    logDebug(tag, "requestLocationPermission :: onDenied : error, this code should not be reached")
                } else if (!firstRefuse) {
                    // Marks that the user may go to permission settings, so onResumeLocation
                    // retries once the permission is granted.
                    PermissionCallback.getInstance().showDialogIfNeeded(InviteDialogGuard.getTopActivity(), list = denied)
                    onPermissionSetting = true
                }
                return true
            }

            override fun onGranted(granted: List<String>?): Boolean {
                // Location is requested and the listener called only when the service check
                // passes; otherwise the service dialog may be showing.
                if (checkLocationService(true)) {
                    logWarning(tag, "requestLocationPermissions :: onGranted : start locate")
                    requestLocation()
                    listener?.onLocationReady()
                } else {
                    logWarning(tag, "requestLocationPermissions :: onGranted : location sensors disabled")
                }
                return super.onGranted(granted)
            }
        })
    }

    /**
     * 显示设置定位权限弹窗
     *
     * @param canShow 是否可以显示
     * @return 返回是否成功显示了弹窗
     */
    fun showPermissionDialog(canShow: Boolean, scene: String): Boolean {
        // Returns true when a dialog was shown. Missing permission on an unrestricted device shows
        // the permission dialog and returns true. Granted permission with the service off falls to
        // the else branch. A restricted device with missing permission returns false.
        logWarning(tag, "showDialogWithCheck :: canShow = $canShow, context = $context")
        if (!ActivityUtils.isActivityAvailable(context)) return false

        // Because of short-circuiting, the service check runs only when permission is already
        // granted, and silently at this point.
        if (canShow && (!hasLocationPermission() || !checkLocationService(false))) {
            if (!DeviceUtils.isRestrictedDevice() && !hasLocationPermission()) {
                if (permissionDialog == null) {
                    permissionDialog = CustomTextHintDialog(context)
                        .setTitleText(context.getString(R.string.location_permission_dialog_title_text))
                        .setContentText(context.getString(R.string.location_permission_dialog_content_text))
                        .setPositiveText(context.getString(R.string.location_permission_dialog_positive_text))
                        .setNegativeText(context.getString(R.string.location_permission_dialog_negative_text))
                        .setCancelabelTouchOutside(false).setOnClickListener(object : CustomTextHintDialog.ClickListener {
                            override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                                SensorsTracker.instance.trackJsonEvent("common_popup_click", SensorsJsonObject.build().put("common_popup_type", "未设置位置权限提示弹窗").put("common_popup_button_content", "取消").put("\$title", scene))
                            }

                            override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                                requestLocationPermissions()
                                SensorsTracker.instance.trackJsonEvent("common_popup_click", SensorsJsonObject.build().put("common_popup_type", "未设置位置权限提示弹窗").put("common_popup_button_content", "去开启").put("\$title", scene))
                            }
                        })
                }
                permissionDialog?.show()
                SensorsTracker.instance.trackJsonEvent("common_popup_expose", SensorsJsonObject.build().put("common_popup_type", "未设置位置权限提示弹窗").put("\$title", scene))
            } else {
                // 定位服务弹窗已显示时返回 true
                return !DeviceUtils.isRestrictedDevice() && !checkLocationService(true)
            }
            return true
        }
        return false
    }

    fun requestLocation() {
        // Each location result is passed to UserLocationManager for upload, with the context's
        // string as the title argument.
        LocationManager.locationService.requestLocation {
            UserLocationManager.uploadLocationAfterChanged(context, it, false, context.toString())
        }
    }


    /**
     * In each path shown, it is called right after requestLocation is issued, not when a location
     * result arrives.
     */
    interface OnLocationReadyListener {
        /**
         * 定位准备工作已完成
         */
        fun onLocationReady()
    }
}
