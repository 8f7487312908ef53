/*
 * Serializes the client's custom data map into one JSON string stored under custom_data, rather
 * than as a nested object.
 */
package com.daltavia.apm.apmtools.dispatcher.collector

import android.content.Context

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.CUSTOM_DATA

import org.json.JSONObject

class CustomCollector : ICollector {
    override fun collect(context: Context, collectData: JSONObject) {
        val customMap = MiApmClient.getCustomDatas()
        collectData.put(CUSTOM_DATA.CUSTOM_DATA_KEY, JSONObject(customMap).toString())
    }
}
