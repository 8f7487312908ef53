/*
 * Function object that fetches the device token without delay and passes it to callback. Both
 * callback and context must be assigned before invoke, or reading the unset lateinit property
 * throws.
 */
package com.daltavia.security.api

import android.content.Context

class DeviceTokenTask : () -> Unit {
    lateinit var callback: (token: String?) -> Unit
    lateinit var context: Context

    override fun invoke() {
        val deviceToken = SecurityService.fetchDeviceToken(context, false)
        callback.invoke(deviceToken)
    }
}
