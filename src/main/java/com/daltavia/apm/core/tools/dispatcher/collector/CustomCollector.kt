/*
 * Stores all of ApmSdk.getAttributes() as one JSON text string under custom_data, so they arrive
 * as an encoded string, not a nested object.
 */
package com.daltavia.apm.core.tools.dispatcher.collector

import android.content.Context
import app.apm.ApmSdk
import org.json.JSONException
import org.json.JSONObject

class CustomCollector : ICollector {
    @Throws(JSONException::class)
    override fun collect(context: Context, collectData: JSONObject) {
        val customData = ApmSdk.getAttributes()
        collectData.put(ICollector.CUSTOM_DATA.CUSTOM_DATA_KEY, JSONObject(customData as Map<*, *>).toString())
    }
}
