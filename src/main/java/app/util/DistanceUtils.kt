/*
 * Computes the great-circle distance between two coordinates on a sphere of mean Earth radius. For
 * each point, the longitude comes before the latitude.
 */
package app.util

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object DistanceUtils {

    private const val EARTH_RADIUS_KM = 6371.0

    /**
     * Great-circle distance in km between two points given in degrees (haversine).
     */
    @JvmStatic
    fun calculate(fromLon: Double, fromLat: Double, toLon: Double, toLat: Double): Double {
        val dLat = Math.toRadians(toLat - fromLat)
        val dLon = Math.toRadians(toLon - fromLon)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(fromLat)) * cos(Math.toRadians(toLat)) * sin(dLon / 2) * sin(dLon / 2)
        // Example: one degree of latitude along a meridian gives a ≈ 7.6e-5 and a result of ≈
        // 111.2 km.
        return 2 * EARTH_RADIUS_KM * asin(sqrt(a))
    }
}
