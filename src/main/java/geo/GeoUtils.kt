/*
 * Computes the great-circle distance in kilometres between two points, each given longitude first
 * and then latitude, using the spherical law of cosines on a sphere of radius 6371 km.
 */
package geo

import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

object GeoUtils {
    @JvmStatic
    fun distanceKm(lng1: Double, lat1: Double, lng2: Double, lat2: Double): Double {
        val earthRadius = 6371 // km
        // degrees to radians
        val lat1Rad = lat1 * 0.017453292519943295
        val lat2Rad = lat2 * 0.017453292519943295
        val dLng = lng2 * 0.017453292519943295 - lng1 * 0.017453292519943295

        // spherical law of cosines
        val a = sin(lat1Rad) * sin(lat2Rad) +
                cos(lat1Rad) * cos(lat2Rad) *
                cos(dLng)

        // Clamping keeps acos defined when floating-point rounding pushes a just past 1.
        val distance = acos(a.coerceIn(-1.0, 1.0)) * earthRadius
        return distance
    }
}
