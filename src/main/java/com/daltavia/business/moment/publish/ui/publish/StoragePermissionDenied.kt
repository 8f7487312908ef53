/*
 * Handles a denied storage permission. It logs the denial and toasts that the storage permission
 * is missing. It starts PermissionRequest's setting request only when the activity's
 * mOnStoragePermissionSetting flag is already set.
 */
package com.daltavia.business.moment.publish.ui.publish

import com.daltavia.business.moment.publish.R
import kotlin.jvm.internal.Lambda
import moment3.getMomentLogger
import permission.PermissionRequest
import app.util.ToastUtils

internal class StoragePermissionDenied(
    private val activity: PublishMomentActivity
) : Lambda<Unit>(1), (List<String>) -> Unit {

    override fun invoke(p1: List<String>) {
        getMomentLogger().i(activity.TAG, "requestStoragePermissions :: onDenied ::")
        ToastUtils.showToastAt(activity.getString(R.string.moment_publish_toast_no_permissions, "存储"), 1)
        // The flag is only read here and left unchanged, so repeated denials keep starting the
        // request while it stays true.
        if (activity.mOnStoragePermissionSetting) {
            PermissionRequest.with(activity).setting().start(0)
        }
    }
}
