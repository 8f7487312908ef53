/*
 * Static access to the device token and SDK key, forwarding to AliDeviceTokenManager.
 */
package com.daltavia.security.api

import android.content.Context
import com.daltavia.security.token.AliDeviceTokenManager

object SecurityService {
    @JvmStatic
    fun fetchDeviceToken(context: Context?, delay: Boolean = true): String {
        return AliDeviceTokenManager.fetchDeviceToken(context, delay)
    }

    @JvmStatic
    fun setDeviceToken(context: Context, key: String) {
        AliDeviceTokenManager.initSdkWithKey(context, key)
    }

    @JvmStatic
    fun getDeviceToken(context: Context?): String {
        // Always fetches with the default delay of true.
        return fetchDeviceToken(context)
    }
}
