/*
 * Handles one location result. When silent is false, it first passes the model to
 * doLocationResult. It always logs the POI names and hands poiList, which may be null, to
 * setRecommendPoiLocations.
 */
package com.daltavia.business.moment.publish.ui.publish

import com.daltavia.base.location.model.LocationModel
import kotlin.jvm.internal.Lambda
import moment3.getMomentLogger

internal class SingleTimeLocationCallback(
    private val silent: Boolean,
    private val activity: PublishMomentActivity
) : Lambda<Unit>(1), (LocationModel?) -> Unit {

    override fun invoke(it: LocationModel?) {
        if (!silent) {
            activity.doLocationResult(it)
        }
        // If the model or its list is null, the log line shows null instead of names.
        getMomentLogger().i(activity.TAG, "getSingleTimeAddress :: poi list = ${it?.poiList?.joinToString(transform = PoiNameMapper)}")
        activity.setRecommendPoiLocations(it?.poiList)
    }
}
