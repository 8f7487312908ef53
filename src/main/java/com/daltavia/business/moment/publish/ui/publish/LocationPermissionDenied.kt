/*
 * Handles a denied location permission. It records in the persistent cache that the user has
 * refused. Then, if the activity says the system permissions dialog may be shown, it toasts that
 * the location permission is missing. Unless the shared flag is set, it also starts
 * PermissionRequest's setting request and marks a settings visit as pending on the activity.
 */
package com.daltavia.business.moment.publish.ui.publish

import cache.CacheStore
import com.daltavia.business.moment.publish.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import permission.PermissionRequest
import app.permission5.PermissionCallbacks
import app.util.ToastUtils

internal class LocationPermissionDenied(
    private val activity: PublishMomentActivity,
    private val callbacks: PermissionCallbacks?,
    private val stateHolder: Ref.BooleanRef
) : Lambda<Unit>(1), (List<String>) -> Unit {

    override fun invoke(p1: List<String>) {
        // Written to notClearCache, so the refusal mark persists where the regular cache would be
        // cleared.
        CacheStore.notClearCache.put(activity.IS_FIRST_REFUSE, false)
        val showingPermissionsDialog = CacheStore.cache.getBoolean("showed_location_permissions_dialog", false)
        if (activity.canShowSystemPermissionsDialog(callbacks, activity.locationPermissions, showingPermissionsDialog)) {
            ToastUtils.showToastAt(activity.getString(R.string.moment_publish_toast_no_permissions, "位置"), 1)
            // stateHolder is a mutable boolean shared with the caller, and when it is true the
            // settings request is skipped.
            if (!stateHolder.element) {
                PermissionRequest.with(activity).setting().start(0)
                activity.mOnLocationPermissionSetting = true
            }
        }
    }
}
