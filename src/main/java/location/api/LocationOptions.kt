package location.api

import app.location2.LocationProvider

/**
 * What one location request asks for: the source, and whether the address and the nearby POI list
 * are wanted.
 */
data class LocationOptions(
    var accuracy: LocationProvider = LocationProvider.AUTO,
    var isNeedAddress: Boolean = true,
    var isNeedLocationPoiList: Boolean = false
) {
    companion object {
        @JvmField
        val DEFAULT = LocationOptions()
    }
}
