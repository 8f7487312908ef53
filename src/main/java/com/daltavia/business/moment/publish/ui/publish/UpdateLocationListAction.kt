/*
 * Refreshes the activity's two POI lists from a new result, then always hides the loading view. If
 * the activity's locationDialog flag is set, it finally calls momentView.
 */
package com.daltavia.business.moment.publish.ui.publish

import com.daltavia.base.location.model.LocationPoi
import com.daltavia.business.moment.publish.R
import com.daltavia.core.uikit.view.UiKitLoadingView
import kotlin.jvm.internal.Lambda

internal class UpdateLocationListAction(
    private val locationPois: MutableList<LocationPoi>?,
    private val activity: PublishMomentActivity
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // A null result leaves both lists as they were, but the loading view is still hidden
        // below.
        locationPois?.let {
            activity.locationList.clear()
            activity.locationwhere.clear()
            // locationwhere starts with a placeholder POI of type "1" with empty text, so it is
            // one longer than locationList: 5 POIs give lengths 6 and 5.
            activity.locationwhere.add(LocationPoi().apply {
                setType("1")
                setTitle("")
                setAddress("")
                setSelected("")
                setDistance(1.0)
            })
            activity.locationwhere.addAll(it)
            activity.locationList.addAll(it)
            activity.locationAdapter?.notifyDataSetChanged()
        }
        activity.findViewById<UiKitLoadingView>(R.id.loading).hide()
        if (activity.locationDialog) {
            activity.momentView()
        }
    }
}
