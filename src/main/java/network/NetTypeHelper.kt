/*
 * Reads the active network from ConnectivityManager and maps it to a label, first by transport
 * type and then, for cellular, by radio subtype. A missing service, no active network, or a
 * network that is not connected gives null. A SecurityException raised while reading the state
 * also gives null.
 */
package network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * The network the device is on: "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (an unknown cellular
 * kind), "OTHER", or null when it is offline or the state cannot be read.
 */
object NetTypeHelper {

    /**
     * Only the lint warning is suppressed; without the network-state permission, reading the state
     * throws the SecurityException caught below.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getNetType(context: Context): String? {
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = manager?.activeNetworkInfo
            if (info == null || !info.isConnected) {
                null
            } else when (info.type) {
                ConnectivityManager.TYPE_WIFI -> "WIFI"
                ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                    // Subtypes are grouped by generation; any subtype not listed here, unknown
                    // included, falls through to MOBILE.
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_EHRPD -> "3G"
                    TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                    TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    else -> "MOBILE"
                }
                else -> "OTHER"
            }
        } catch (e: SecurityException) {
            null
        }
    }
}
