/*
 * On location permission grant, this asks the activity for a one-time address lookup and ignores
 * the list of granted permissions.
 */
package com.daltavia.business.moment.publish.ui.publish

import kotlin.jvm.internal.Lambda

internal class LocationPermissionGranted(
    private val activity: PublishMomentActivity
) : Lambda<Unit>(1), (List<String>) -> Unit {

    override fun invoke(p1: List<String>) {
        activity.getSingleTimeAddress()
    }
}
