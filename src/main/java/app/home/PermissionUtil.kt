/*
 * Maps two permission groups, storage and location, to their Android permissions and classifies
 * each as GRANTED, UNGRANTED or NO_ASK. statusOf drives every query: it checks the grants, reads a
 * cached asked flag that requestPermissions writes, and records the result in lastStatus, which
 * existStatusNoAsk reads later. NO_ASK can only appear after requestPermissions has run for that
 * group, since the flag starts unset. openAppSettings sends the user to the app's system settings
 * page.
 */
package app.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cache.CacheStore
import com.daltavia.ui.base.view.CustomTextHintDialog

object PermissionUtil {
    const val PERMISSION_STORAGE = "storage"
    const val PERMISSION_LOCATION = "location"
    const val GRANTED = 0
    const val UNGRANTED = 1
    const val NO_ASK = 2
    const val REQUEST_CODE = 1001

    private const val KEY_ASKED_PREFIX = "permission_asked_"

    /**
     * A linked map keeps insertion order, so getStatusArrayByName lists storage before location.
     */
    private val PERMISSIONS = linkedMapOf(
        PERMISSION_STORAGE to arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        PERMISSION_LOCATION to arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    )

    /**
     * Last status computed per group; empty until statusOf runs, so existStatusNoAsk is false
     * before any check.
     */
    private val lastStatus = HashMap<String, Int>()

    var noAskPermissionRefuse = false

    class PermissionStatus(val permissionName: String, val permissions: Array<String>, val status: Int)

    fun getStatusArrayByName(activity: Activity): List<PermissionStatus> =
        PERMISSIONS.map { (name, permissions) -> PermissionStatus(name, permissions, statusOf(activity, name)) }

    fun isGrantedManually(activity: Activity, callback: (Boolean) -> Unit) {
        // True only when storage is NO_ASK: asked before and no rationale is shown for any of its
        // permissions now.
        callback(statusOf(activity, PERMISSION_STORAGE) == NO_ASK)
    }

    fun checkLocationPermission(activity: Activity): Boolean =
        statusOf(activity, PERMISSION_LOCATION) == GRANTED

    fun existStatusNoAsk(): Boolean = lastStatus.values.any { it == NO_ASK }

    /**
     * Wires the dialog's buttons and shows it: positive opens app settings and reports true,
     * negative reports false; a null callback is skipped.
     */
    fun locationPermissionRequest(activity: Activity, dialog: CustomTextHintDialog, callback: ((Boolean) -> Unit)?) {
        dialog.setOnClickListener(object : CustomTextHintDialog.ClickListener {
            override fun onPositiveClick(dialog: CustomTextHintDialog) {
                openAppSettings(activity)
                callback?.invoke(true)
            }

            override fun onNegativeClick(dialog: CustomTextHintDialog) {
                callback?.invoke(false)
            }
        })
        dialog.show()
    }

    /**
     * If location is already granted, location requests resume; otherwise the system prompt opens
     * and its result goes to the activity under REQUEST_CODE.
     */
    fun locationPermissionRequest(activity: Activity, geoLocator: GeoLocator) {
        if (checkLocationPermission(activity)) {
            geoLocator.resumeRequestLocation()
        } else {
            requestPermissions(activity, PERMISSION_LOCATION)
        }
    }

    fun requestPermissions(activity: Activity, permissionName: String) {
        // Unknown group names are ignored; the asked flag is written before the prompt so a later
        // denial without rationale reads as NO_ASK.
        val permissions = PERMISSIONS[permissionName] ?: return
        CacheStore.cache.putBoolean(KEY_ASKED_PREFIX + permissionName, true)
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    fun openAppSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    private fun statusOf(activity: Activity, permissionName: String): Int {
        // An unknown group name counts as GRANTED.
        val permissions = PERMISSIONS[permissionName] ?: return GRANTED
        val status = when {
            // GRANTED needs every permission in the group; one missing grant moves on to the next
            // case.
            permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED } -> GRANTED
            // The system shows no rationale both before the first request and after a permanent
            // denial, so the asked flag separates them; e.g. storage asked and denied with
            // don't-ask-again gives no rationale for either permission, hence NO_ASK.
            CacheStore.cache.getBoolean(KEY_ASKED_PREFIX + permissionName) &&
                permissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> NO_ASK
            else -> UNGRANTED
        }
        lastStatus[permissionName] = status
        return status
    }
}
