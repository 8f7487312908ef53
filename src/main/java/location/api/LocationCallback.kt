/*
 * Single-method callback that receives a location fix or null.
 */
package location.api

import com.daltavia.base.location.model.LocationModel

fun interface LocationCallback {
    fun onLocation(location: LocationModel?)
}
