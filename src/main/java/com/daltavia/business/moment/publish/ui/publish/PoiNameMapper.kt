/*
 * Maps a POI to its name for joinToString. A null poiName becomes an empty string, so the joined
 * log text shows a blank entry instead of null.
 */
package com.daltavia.business.moment.publish.ui.publish

import com.daltavia.base.location.model.LocationPoi
import kotlin.jvm.internal.Lambda

internal object PoiNameMapper : Lambda<CharSequence>(1), (LocationPoi) -> CharSequence {

    override fun invoke(it: LocationPoi): CharSequence {
        return it.poiName ?: ""
    }
}
