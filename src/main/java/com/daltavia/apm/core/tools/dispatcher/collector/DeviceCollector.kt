/*
 * Writes a fixed platform name, a device id from DeviceUtil.getHwUuid, and the model, brand and OS
 * release from Build into the given object. Of the DEVICE_DATA keys, MANUFACTURER and PRODUCT are
 * not written here.
 */
package com.daltavia.apm.core.tools.dispatcher.collector

import android.content.Context
import android.os.Build
import com.daltavia.base.common.utils.DeviceUtil
import org.json.JSONException
import org.json.JSONObject

class DeviceCollector : ICollector {
    @Throws(JSONException::class)
    override fun collect(context: Context, collectData: JSONObject) {
        collectData.put(ICollector.DEVICE_DATA.PLATFORM, "Android")
        collectData.put(ICollector.DEVICE_DATA.DEVICE_ID, DeviceUtil.getHwUuid(context))
        collectData.put(ICollector.DEVICE_DATA.MODEL, Build.MODEL)
        collectData.put(ICollector.DEVICE_DATA.BRAND, Build.BRAND)
        collectData.put(ICollector.DEVICE_DATA.OS_VERSION, Build.VERSION.RELEASE)
    }
}
