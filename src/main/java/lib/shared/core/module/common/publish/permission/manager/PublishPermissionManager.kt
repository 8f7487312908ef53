/*
 * Checks and requests the fine and coarse location permissions for the wrapped activity. A denial
 * opens the system settings page and raises a flag kept in the companion, so every instance sees
 * it. Callers read the flag through the getter and clear it through the setter.
 */
package lib.shared.core.module.common.publish.permission.manager

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import permission.PermissionRequest

/**
 * Location permission for publishing; remembers, across instances, that the member was sent to the
 * system settings to grant it.
 */
class PublishPermissionManager(private val activity: AppCompatActivity) {

    interface Callback {
        fun onGranted()
    }

    fun hasLocationPermissions(): Boolean = PermissionRequest.checkPermissions(activity, LOCATION_PERMISSIONS)

    fun isOnLocationPermissionSetting(): Boolean = onLocationPermissionSetting

    fun setOnLocationPermissionSetting(onSetting: Boolean) {
        onLocationPermissionSetting = onSetting
    }

    fun requestLocationPermission(callback: Callback) {
        PermissionRequest.with(activity).permission(*LOCATION_PERMISSIONS)
            .onGranted { callback.onGranted() }
            .onDenied {
                onLocationPermissionSetting = true
                PermissionRequest.with(activity).setting().start(0)
            }
            .start()
    }

    companion object {
        private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        /**
         * This flag lives at companion level, so it outlives the manager that set it.
         */
        private var onLocationPermissionSetting = false
    }
}
