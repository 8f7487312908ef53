/*
 * Answers connectivity questions for callers that may pass a null Context: proxy settings, the
 * active network's coarse type, and whether the active network, any network or Wi‑Fi is connected.
 * The network checks reach ConnectivityManager through the application context and treat a missing
 * context or service as no connection. Each method logs its result through
 * CommonHolder.commonLogger and keeps no state, so calls can come in any order.
 */
package com.daltavia.base.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import app.common.CommonHolder
import text.isNullOrBlankLiteral

object ConnectivityUtils {

    @JvmField
    val TAG = ConnectivityUtils::class.java.simpleName

    @JvmStatic
    fun isUseProxy(context: Context?): Boolean {
        var proxyPort = -1
        var proxyHost: String? = null

        // Only JVM system properties are read; port "8080" gives 8080, while "abc" or a missing
        // property leaves -1.
        System.getProperty("http.proxyPort")?.let {
            proxyPort = it.toIntOrNull() ?: -1 //以防非法字符串
        }
        System.getProperty("http.proxyHost")?.let {
            proxyHost = it
        }

        // Host "proxy" with port "0" still yields false, because the port must be positive.
        val isProxy = !(proxyHost.isNullOrBlankLiteral() || proxyPort <= 0)
        CommonHolder.commonLogger.info(TAG, "isUseProxy :: $isProxy")
        return isProxy
    }

    @JvmStatic
    fun getNetworkType(context: Context?): NetworkType {
        val manage = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = manage?.activeNetworkInfo
        // Only WIFI, CMWAP or NONE come out: any mobile connection maps to CMWAP, and other
        // connected types or a null manager or network map to NONE.
        val networkType = if (networkInfo != null && networkInfo.isConnected) {
            when (networkInfo.type) {
                ConnectivityManager.TYPE_MOBILE -> NetworkType.CMWAP
                ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI //wifi
                else -> NetworkType.NONE
            }
        } else {
            NetworkType.NONE
        }
        CommonHolder.commonLogger.info(TAG, "getNetworkType :: $networkType")
        return networkType
    }

    /**
     * 判断网络是否可用或者连接了网络
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        var isForceOffline = false
        try {
            val connManager = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val activeNetworkInfo = connManager?.activeNetworkInfo
            // True needs both isConnected and state CONNECTED on the active network; any exception
            // is printed and leaves false.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                if (activeNetworkInfo.state == NetworkInfo.State.CONNECTED) {
                    isForceOffline = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CommonHolder.commonLogger.info(TAG, "isNetworkAvailable :: $isForceOffline")
        return isForceOffline
    }

    /**
     * 判断连接网络是否连接
     * 如果wlan或者3g、2g任意网络已连接，返回true
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context?): Boolean {
        var netInfo = false
        try {
            val cm = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            //如果仅仅是用来判断网络连接，采用下面的方法就可以
            val networkInfo = cm?.allNetworkInfo
            if (networkInfo != null) {
                for (n in networkInfo) {
                    if (n.isConnected) {
                        netInfo = true
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CommonHolder.commonLogger.info(TAG, "isNetworkConnected :: $netInfo")
        return netInfo
    }

    @JvmStatic
    fun isWifiConnected(context: Context?): Boolean {
        var isWifiConnected = false
        try {
            val cm = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (cm != null) {
                // From API 23 only the active network counts, so connected Wi‑Fi that is not the
                // default network gives false; older devices query the Wi‑Fi network whether or
                // not it is active.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                    isWifiConnected = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        ?: false
                } else {
                    @Suppress("DEPRECATION")
                    val netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    isWifiConnected = netInfo?.isConnected ?: false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CommonHolder.commonLogger.info(TAG, "isWifiConnected :: $isWifiConnected")
        return isWifiConnected
    }

    /**
     * AUTO and CMNET are never produced by getNetworkType.
     */
    enum class NetworkType {
        AUTO,
        WIFI,  // WIFI
        CMWAP,  // cmwap
        CMNET, //cmnet
        NONE;// 无网络
    }
}
