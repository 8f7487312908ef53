package location

import android.Manifest

/**
 * The runtime permissions a location request asks for.
 */
object LocationPermissions {

    @JvmStatic
    fun getPermissions(): Array<String> =
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
}
