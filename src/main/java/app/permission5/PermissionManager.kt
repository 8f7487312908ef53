/*
 * Implements the permission module. It checks which runtime permissions are still missing, gates
 * location requests on LocationPermissionChecker, and hands the rest to PermissionActivity,
 * reporting back through a PermissionCallback. Module-level requests merge each
 * PermissionRequester's permissions into one system request. They stop early if
 * isPermissionGranted reports any of them, and otherwise run every requester's own request flow.
 * The caller's onGranted fires once, only after each requester's grantOrDeny() reads true.
 * hasModulePermissions reads those same grantOrDeny() flags, and initialize opens the system
 * app-details settings screen.
 */
package app.permission5

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cache.CacheStore
import com.daltavia.core.permission.ui.PermissionActivity
import app.permission2.LocationPermissionChecker
import permission2.PermissionLogs
import permission2.PermissionModule as PermissionRegistry
import permission2.PermissionRequester
import json.JsonUtils
import android.content.Intent
import android.net.Uri
import android.provider.Settings

internal class PermissionManager : PermissionModule {

    private val TAG = PermissionManager::class.java.simpleName

    override fun requestPermissions(
        context: Context,
        permissions: Array<String>?,
        callback: PermissionCallback?
    ) {
        // Logs the stack trace of a freshly built Exception so the log records which code path
        // asked for the permissions.
        PermissionLogs.logger.info(TAG, "requestPermission :: permissions=${JsonUtils.toJson(permissions)}, callFrom = ${Log.getStackTraceString(Exception())}")

        // Only permissions not yet granted are requested; a null array yields an empty list and so
        // goes straight to the all-granted branch.
        val permissionsToRequest = permissions?.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        } ?: emptyList()


        if (permissionsToRequest.isNotEmpty()) {
            PermissionLogs.logger.debug(TAG, "requestPermission :: performing request permissions = ${permissionsToRequest.joinToString()}")

            // If any missing permission is fine or coarse location and the checker returns false,
            // the whole request is refused. onDenied then receives the full original array, not
            // just the missing subset, and nothing is shown to the user.
            if (permissionsToRequest.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                || permissionsToRequest.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                if (LocationPermissionChecker.isLocationPermissionLimited()) {
                    PermissionLogs.logger.debug(TAG, "requestPermission :: location permission can be request")
                } else {
                    PermissionLogs.logger.warn(TAG, "requestPermission :: location permission can't request now")
                    callback?.onDenied(permissions?.toList() ?: emptyList())
                    return
                }
            }

            if (permissionsToRequest.isNotEmpty()) {
                PermissionActivity.start(context, permissionsToRequest.toTypedArray(), object :
                    PermissionCallback() {
                    override fun onGranted(grantedPermissions: List<String>?): Boolean {
                        PermissionLogs.logger.info(TAG, "requestPermission:: onGranted=${JsonUtils.toJson(grantedPermissions)}")

                        callback?.onGranted(grantedPermissions)

                        return false
                    }

                    override fun onDenied(denyPermissions: List<String>?): Boolean {
                        PermissionLogs.logger.info(TAG, "requestPermission:: onDenied=${JsonUtils.toJson(denyPermissions)}")

                        // Denial is delivered on the main looper after 100 ms, while grant is
                        // passed on immediately from within the activity callback.
                        Handler(Looper.getMainLooper()).postDelayed({
                            callback?.onDenied(denyPermissions)
                        }, 100)

                        return false
                    }
                })
            } else {
                PermissionLogs.logger.warn(TAG, "requestPermission :: not permission can be request now")
                callback?.onGranted(permissions?.toList() ?: emptyList())
            }
        } else {
            PermissionLogs.logger.debug(TAG, "requestPermission :: all permission has been granted, no need to request}")
            // When nothing is missing, the caller still gets onGranted with every permission it
            // passed in.
            callback?.onGranted(permissions?.toList() ?: emptyList())
        }
    }

    /**
     * Returns true only when every onlySysPermissions entry is granted, no requester lists an
     * ungranted permission, and every requester's grantOrDeny() is true. With empty arrays, all()
     * gives true and any() gives false, so the result is true.
     */
    override fun hasModulePermissions(
        context: Context,
        IModulePermissions: Array<out PermissionRequester>,
        onlySysPermissions: Array<String>
    ): Boolean {
        // 是否已经请求处理了系统权限
        val isHandleSysPermissions = onlySysPermissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        // 模块所需的系统权限中，是否还有未授予的
        val isModuleSysPermissions = IModulePermissions.flatMap {
            it.permissions.toSet()
        }.any {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }

        // 是否已经处理了app本身的权限功能
        val isHandleModuleFuncPermission = IModulePermissions.all {
            it.grantOrDeny()
        }

        return isHandleSysPermissions && !isModuleSysPermissions && isHandleModuleFuncPermission
    }

    /**
     * Despite the name, the return value is a "denied" flag. It is true when a location permission
     * is missing and the checker forbids requesting it, or when an Activity context shows a
     * rationale while the cached flag is false. In every other case it is false, including an
     * unknown permission and a non-Activity context.
     */
    override fun isPermissionGranted(context: Context, permission: String): Boolean {

        val isPermissionGranted =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        val denied: Boolean

        if (isPermissionGranted) {
            PermissionLogs.logger.info(TAG, "isPermissionDeniedPermanently :: already granted, permission = $permission")
            denied = false
        } else {
            // 特殊处理定位权限
            if (permission == Manifest.permission.ACCESS_FINE_LOCATION || permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                if (!LocationPermissionChecker.isLocationPermissionLimited()) {
                    PermissionLogs.logger.warn(TAG, "isPermissionDeniedPermanently :: can't request location permission now, treat is as denied")
                    return true
                }
            }

            // The config title doubles as the CacheStore key; a permission without a titled config
            // returns false before any cache lookup.
            val permissionConfig = PermissionRegistry.getPermissionConfig(permission)
            val permissionKey = permissionConfig?.title

            if (permissionKey.isNullOrBlank()) {
                PermissionLogs.logger.error(TAG, "isPermissionDeniedPermanently :: error, this permission is not support yes, permission =$permission")
                return false
            }

            // Missing entries default to false, so a permission never recorded counts as not
            // first.
            val isFirst = CacheStore.notClearCache.getBoolean(permissionKey, false)

            if (context is Activity) {
                val shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(context, permission)
                PermissionLogs.logger.info(TAG, "isPermissionDeniedPermanently :: permission = $permission isFirst = $isFirst, shouldShowRational = $shouldShowRequestPermissionRationale")
                // Example: cached false and rationale true gives denied true; cached true gives
                // false whatever the rationale.
                denied = !isFirst && shouldShowRequestPermissionRationale
            } else {
                PermissionLogs.logger.error(TAG, "isPermissionDeniedPermanently :: error, current context is not Activity, permission = $permission")
                denied = false
            }
        }

        return denied
    }

    override fun requestModulePermissions(
        context: Context,
        IModulePermissions: Array<out PermissionRequester>,
        callback: PermissionCallback?
    ) {
        val permissions =
            IModulePermissions.flatMap { it.permissions.toSet() }.toTypedArray() // 合并各模块的权限

        // Evaluated before any request, so it records whether system permissions were missing at
        // the start, not after the dialog.
        val isAnyNotGranted = permissions.any {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }

        // 权限已被永久拒绝时，直接判定失败
        val isPermissionDenied = permissions.any { isPermissionGranted(context, it) }

        if (isPermissionDenied) {
            // 直接回调权限失败
            callback?.onDenied(permissions.toList())
        } else {
            // The block registers denied and granted handlers through onDenied and onGranted; only
            // the granted path goes on to the per-module flows.
            requestPermission(context, permissions) {
                onDenied {
                    callback?.onDenied(it)
                }

                onGranted {
                    // 存在未授予的系统权限时，先执行 dismiss
                    if (isAnyNotGranted) {
                        IModulePermissions.forEach {
                            it.dismiss()
                        }
                    }
                    // 执行 request
                    var flag = false
                    IModulePermissions.forEach {
                        it.request(context, {
                            it.grantOrDeny(true)
                            val allDealt = IModulePermissions.all { success -> success.grantOrDeny() }
                            if (allDealt && flag.not()) {
                                callback?.onGranted(permissions.toList())
                                flag = true
                            }
                        }, {
                            // A failure only marks this requester false, so the all-true check can
                            // no longer pass, and no caller callback is made here.
                            it.grantOrDeny(false)
                        })
                    }
                }
            }
        }
    }

    override fun initialize(context: Context) {
        PermissionLogs.logger.info(TAG, "goPermissionSetting ::")

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
        // Android, so it is added only in that case.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
