/*
 * Gives a fix, possibly null, for each request and exposes its last one.
 */
package location.api

import com.daltavia.base.location.model.LocationModel

interface LocationProvider {

    val lastLocation: LocationModel?

    fun getMyLocation(options: LocationOptions, callback: (LocationModel?) -> Unit)
}
