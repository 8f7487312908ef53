/*
 * On storage permission grant, this logs the result and opens the activity's selector view.
 */
package com.daltavia.business.moment.publish.ui.publish

import kotlin.jvm.internal.Lambda
import moment3.getMomentLogger

internal class StoragePermissionGranted(
    private val activity: PublishMomentActivity
) : Lambda<Unit>(1), (List<String>) -> Unit {

    override fun invoke(p1: List<String>) {
        getMomentLogger().i(activity.TAG, "requestStoragePermissions :: onGranted ::")
        activity.showSelectorView()
    }
}
