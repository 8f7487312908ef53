package com.daltavia.apm.core.tools.dispatcher.collector

import android.content.Context
import android.net.ConnectivityManager

/**
 * The kind of network the device is on: "wifi", "mobile", "ethernet", "other", or null when it
 * is offline or the state cannot be read.
 */
object NetWorkTypeCollector {

    @JvmStatic
    fun getNetworkType(context: Context): String? {
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = manager?.activeNetworkInfo
            if (info == null || !info.isConnected) {
                null
            } else when (info.type) {
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_MOBILE -> "mobile"
                ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                else -> "other"
            }
        } catch (e: SecurityException) {
            null
        }
    }
}
