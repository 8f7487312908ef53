/*
 * Runs a runtime-permission request through a PermissionView, using a PermissionChecker to pick
 * which missing permissions to ask for. requestPermissions completes at once with onGranted when
 * nothing needs asking. It reports onDenied when any candidate was refused before and no rationale
 * would be shown. Otherwise it shows descriptions, records a location request time and asks the
 * view to request. The view's result must then be passed to onRequestPermissionsResult, which
 * recomputes the denied list and notifies the stored listener before closing the view.
 */
package app.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.permission4.PermissionConfig
import app.permission5.PermissionCallback
import app.permission5.PermissionChecker
import app.util.CommonModule
import cache.CacheStore
import json.JsonUtils
import permission2.PermissionLogs
import permission2.PermissionModule

class PermissionRequester(val view: PermissionView, val strategy: PermissionChecker) {

    private val TAG = PermissionRequester::class.java.simpleName

    /**
     * Set by requestPermissions and read by onRequestPermissionsResult, so each new request
     * replaces the previous callback.
     */
    private var listener: PermissionCallback? = null
    private var deniedPermissions: List<String>? = null

    private fun showPermissionDesc() {
        // Keeps permissions hasPermission accepts and sorts their configs by ascending priority.
        // Then it keeps the first config per title, so two permissions sharing a title show one
        // description.
        val configs = deniedPermissions?.filter { strategy.hasPermission(it) }
                ?.map { PermissionModule.getPermissionConfig(it) }
                ?.sortedWith(PermissionOrderComparator())?.distinctBy { it?.title }
        view.showDesc(configs)
    }

    private fun isRefused(permission: String): Boolean {
        // Reads a persisted flag stored under "<permission>_refuse"; this class only reads it and
        // never writes it.
        return CacheStore.notClearCache.getBoolean("${permission}_refuse", false)
    }

    fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        PermissionLogs.logger.info(TAG, "onRequestPermissionsResult:: permissions=${JsonUtils.toJson(permissions)}, grantResults=${JsonUtils.toJson(grantResults)}")
        // grantResults is read by the same index as permissions, so a shorter array throws.
        deniedPermissions = permissions.toList().mapIndexedNotNull { index, permission ->
            val denied = grantResults[index] != PackageManager.PERMISSION_GRANTED
            onPermissionResult(permission)
            if (denied) permission else null
        }

        // A null or empty list counts as granted, and onGranted receives every permission in the
        // result, not just the requested subset.
        if (deniedPermissions?.isEmpty() != false) {
            listener?.onGranted(permissions.toList())
        } else {
            PermissionLogs.logger.info(TAG, "onRequestPermissionsResult:: deniedPermissions =${JsonUtils.toJson(deniedPermissions)}")
            listener?.onDenied(deniedPermissions)
        }

        view.close()
    }

    private fun onPermissionResult(permission: String) {}

    fun requestPermissions(permissions: Array<String>?, callback: PermissionCallback?) {
        PermissionLogs.logger.info(TAG, "requestPermissions:: permissions=${JsonUtils.toJson(permissions)}")
        listener = callback
        if (permissions.isNullOrEmpty()) {
            view.close()
            return
        }

        //只要有不可请求的权限，则视为全部拒绝
        deniedPermissions = permissions.filter { ContextCompat.checkSelfPermission(CommonModule.getContext(), it) != PackageManager.PERMISSION_GRANTED }
                .filter { strategy.requestPermission(it) }

        PermissionLogs.logger.info(TAG, "requestPermissions:: deniedPermissions = $deniedPermissions")
        // Permissions already granted or rejected by the checker's requestPermission are dropped
        // above. E.g. with CAMERA already granted, only the remaining ones are asked for; if none
        // remain, onGranted gets the full original array.
        if (deniedPermissions?.isNotEmpty() != true) {
            view.close()
            callback?.onGranted(permissions.toList())
            return
        }

        val cantRequest = deniedPermissions?.filter { permission ->
            PermissionLogs.logger.info(TAG, "requestPermissions:: permission=$permission, should=${view.shouldShowRequestPermissionRationaleCompat(permission)} , isRefuse=${isRefused(permission)}")
            // A permission counts as unrequestable only when no rationale would be shown and the
            // refuse flag is set; onDenied then gets just those, not all denied ones.
            !view.shouldShowRequestPermissionRationaleCompat(permission) && isRefused(permission)
        }
        if (cantRequest?.isNotEmpty() == true) {
            PermissionLogs.logger.warn(TAG, "requestPermissions:: all permissions can't request, permissions = $cantRequest, treat as denied")
            view.close()
            callback?.onDenied(cantRequest)
            return
        }

        PermissionLogs.logger.info(TAG, "requestPermissions:: following permissions can request, start request for permissions = $cantRequest")
        showPermissionDesc()
        //记录请求时间
        if (deniedPermissions?.contains(Manifest.permission.ACCESS_FINE_LOCATION) == true || deniedPermissions?.contains(Manifest.permission.ACCESS_COARSE_LOCATION) == true) {
            PermissionLogs.logger.info(TAG, "requestPermissions :: record request location permission time")
            CacheStore.notClearCache.putLong("perf_permission_location_last_request_time", System.currentTimeMillis())
        }
        // The listener is called only after the view hands the system result to
        // onRequestPermissionsResult.
        view.requestPermissionsCompat(deniedPermissions?.toTypedArray())
    }

    private class PermissionOrderComparator : Comparator<PermissionConfig?> {

        override fun compare(thiz: PermissionConfig?, that: PermissionConfig?): Int {
            // compareValues sorts a null priority, including one from a null config, before any
            // non-null priority.
            return compareValues(thiz?.priority, that?.priority)
        }
    }
}
